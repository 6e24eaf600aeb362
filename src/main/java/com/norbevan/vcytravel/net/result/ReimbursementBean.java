/*
 * Carries the invoice header data and a list of selectable kinds, each with an int type, a check
 * flag, a hint and a name. Nothing here limits how many entries are checked, so one, several or
 * none may be true at once.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Invoice title, tax number and invoice kinds for a reimbursement (GET_REIMBURSEMENT_INFO_URL). */
public class ReimbursementBean {
    private String title;
    private String identification;
    private List<ResListBean> resList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public List<ResListBean> getResList() {
        return resList;
    }

    public void setResList(List<ResListBean> resList) {
        this.resList = resList;
    }

    public static class ResListBean {
        private int type;
        /**
         * check is a primitive boolean, so an entry left unset reads false. Because of the field's
         * name, its getter is isCheck() rather than getCheck().
         */
        private boolean check;
        private String hint;
        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
