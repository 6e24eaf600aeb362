/*
 * Wraps a list of malfunction kinds, each an int id with its text, in one data field; no method
 * checks or copies the list.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Kinds of car malfunction the user can report (GET_MALF). */
public class MalfListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Pairs an id with its description; the two are set separately, so nothing keeps them in step.
     */
    public static class DataBean {
        private int id;
        private String description;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
