/*
 * Wraps one ranked list of users; each entry holds a rank, a picture address, a name, a phone
 * number, a myself flag and a wish total. The list keeps the order it was given, and rank is a
 * separate field, so this class does not tie display order to rank.
 */
package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Ranking of helpers by wishes (GET_WISH_RANK_URL). */
public class WishRankBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as given, not computed from the entry's position in data.
         */
        private int rank;
        private String url;
        private String userName;
        private String mobile;
        /**
         * Kept as an int rather than a boolean, so tests must compare it with a number.
         */
        private int myself;
        /**
         * Text while rank is an int, so ordering entries by total needs parsing.
         */
        private String wishTotal;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getMyself() {
            return myself;
        }

        public void setMyself(int myself) {
            this.myself = myself;
        }

        public String getWishTotal() {
            return wishTotal;
        }

        public void setWishTotal(String wishTotal) {
            this.wishTotal = wishTotal;
        }
    }
}
