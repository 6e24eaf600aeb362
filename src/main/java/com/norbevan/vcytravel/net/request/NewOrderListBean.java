/*
 * Holds one page of orders together with the prompt text shown above the list. Both are read and
 * written through plain getters and setters.
 */
package com.norbevan.vcytravel.net.request;

import com.norbevan.vcytravel.net.result.OrderBean;

import java.util.List;

/**
 * 订单列表的一页及列表上方的提示（HTML）。
 */
public class NewOrderListBean {
    private String prompt;
    private List<OrderBean> resultList;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Returns the stored list itself, or null until setResultList has been called.
     */
    public List<OrderBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<OrderBean> resultList) {
        this.resultList = resultList;
    }
}
