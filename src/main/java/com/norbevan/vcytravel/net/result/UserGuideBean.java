package com.norbevan.vcytravel.net.result;

/** One page of the user guide. */
public class UserGuideBean {
}
