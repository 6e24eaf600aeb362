package com.norbevan.vcytravel.net.result;

/** Answer to USER_TO_ANGEL_EVALUATION_URL; success alone tells that the rating was saved. */
public class UserToAngelEvaluateBean {
}
