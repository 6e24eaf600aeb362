/*
 * Wraps a list of the top-level Message class in one data field, with no checks or copying.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Messages of the user (GET_PUSH_MESSAGE_LIST). */
public class MessageListBean {
    private List<Message> data;

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }
}
