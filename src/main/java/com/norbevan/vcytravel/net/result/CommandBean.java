package com.norbevan.vcytravel.net.result;

/**
 * 公务车控制指令的应答；界面只看成功与否，不读应答内容。
 */
public class CommandBean {
}
