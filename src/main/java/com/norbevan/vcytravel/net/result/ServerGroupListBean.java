/*
 * Holds its list under the field resList, not data as the sibling list beans do, so the getter is
 * getResList(). Each DataBean is a name, a number and a file link, all text and null until set.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Customer service groups (GET_USER_CONTACT). */
public class ServerGroupListBean {
    private List<DataBean> resList;

    public List<DataBean> getResList() {
        return resList;
    }

    public void setResList(List<DataBean> resList) {
        this.resList = resList;
    }

    public static class DataBean {
        private String name;
        private String number;
        private String fileUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
