package com.norbevan.vcytravel.jpush;

/**
 * 极光推送别名、标签操作的序号：设置、删除别名时作为 sequence 传给 JPushInterface，
 * 结果回调里凭它认出是哪次操作。
 */
public class TagAliasOperatorHelper {

    /** 本应用别名操作使用的序号。 */
    public static int sequence = 1;
}
