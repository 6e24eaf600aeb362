/*
 * Mutable display holder for an identity card. The eight text fields start null and front starts
 * false; setters store what they are given without checks.
 */
package com.ellaro.viewmodel;

/**
 * 界面展示用的身份证信息
 */
public class DFIDCardViewData {
    private boolean front;
    private String name;
    private String sex;
    private String nation;
    /**
     * Unlike DFIDCardInfo, which keeps year, month and day apart, the birthday is one string, so
     * whatever fills it must join the parts.
     */
    private String birthday;
    private String address;
    /**
     * Stored as given; no length or checksum test happens here.
     */
    private String number;
    private String authority;
    /**
     * One free-text string; no start or end date is parsed out of it.
     */
    private String timeLimit;

    public void setFront(boolean front) {
        this.front = front;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }
}
