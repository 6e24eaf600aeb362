package com.norbevan.vcytravel.net.result;

import java.util.List;

/** Points that can pay part of an order (CHECK_INTEGRAL_CAN_USE). */
public class PayIntegralBean {
    private List<ListUseScoreMoneyBean> listUseScoreMoney;
    private long isStop;
    private int isVisible;
    private String rule;
    private String scoreString;

    public List<ListUseScoreMoneyBean> getListUseScoreMoney() {
        return listUseScoreMoney;
    }

    public void setListUseScoreMoney(List<ListUseScoreMoneyBean> listUseScoreMoney) {
        this.listUseScoreMoney = listUseScoreMoney;
    }

    public long getIsStop() {
        return isStop;
    }

    public void setIsStop(long isStop) {
        this.isStop = isStop;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getScoreString() {
        return scoreString;
    }

    public void setScoreString(String scoreString) {
        this.scoreString = scoreString;
    }

    public static class ListUseScoreMoneyBean {
        private double useMoney;
        private int score;
        private int id;

        public double getUseMoney() {
            return useMoney;
        }

        public void setUseMoney(double useMoney) {
            this.useMoney = useMoney;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
