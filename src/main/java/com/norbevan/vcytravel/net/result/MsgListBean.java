package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Messages of the message centre (MSG_LIST_NEW). */
public class MsgListBean {
    private List<MsgBean> data;

    public List<MsgBean> getData() {
        return data;
    }

    public void setData(List<MsgBean> data) {
        this.data = data;
    }
}
