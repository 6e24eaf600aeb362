/*
 * Wraps a nested DataBean that holds the current score, a slogan and a list of score operations,
 * each with remark, creation time text, type and amount. The outer class has no fields, so code
 * works with IntegralListBean.DataBean directly, and each list entry is the nested
 * ListUserScoreOperationExtBean.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Points (integral) account and its history (GET_INTEGRAL_LIST answers with DataBean). */
public class IntegralListBean {
    /**
     * Static nested, so it can be built without an outer IntegralListBean instance.
     */
    public static class DataBean {
        /**
         * The getter hands back this same list reference, so changes made by a caller show in the
         * bean; it is null until set.
         */
        private List<ListUserScoreOperationExtBean> listUserScoreOperationExt;
        private int userScore;
        private String slogan;

        public List<ListUserScoreOperationExtBean> getListUserScoreOperationExt() {
            return listUserScoreOperationExt;
        }

        public void setListUserScoreOperationExt(List<ListUserScoreOperationExtBean> listUserScoreOperationExt) {
            this.listUserScoreOperationExt = listUserScoreOperationExt;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public static class ListUserScoreOperationExtBean {
            private String remark;
            private String createTimeString;
            /**
             * Kept as a raw int with no constants here; an unset value reads as 0.
             */
            private int scoreType;
            private int score;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreateTimeString() {
                return createTimeString;
            }

            public void setCreateTimeString(String createTimeString) {
                this.createTimeString = createTimeString;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
