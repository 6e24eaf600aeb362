package com.norbevan.vcytravel.net.result;

/** Answer to GET_REDEEMCODE; success alone tells that the code was redeemed. */
public class RedeemCodeBean {
}
