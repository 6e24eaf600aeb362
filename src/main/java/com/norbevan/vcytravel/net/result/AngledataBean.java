/*
 * Holds the home data for a service user: avatar, code, service and wish counts, a start value, a
 * title and two int statuses. The counts and start are Strings, so arithmetic on them needs
 * parsing. status and waitServiceStatus are ints that read 0 until set, which cannot be told apart
 * from a reported 0.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 天使首页数据。
 */
public class AngledataBean {
    private String avatarFile;
    private String wishUserCode;
    private String serviceCount;
    private String wishCount;
    /**
     * start is a String, so comparing it as text puts "10" before "9"; parse it before any numeric
     * comparison.
     */
    private String start;
    private String title;
    private int status;
    /**
     * This field is separate from status; each one has its own setter and neither changes the
     * other.
     */
    private int waitServiceStatus;

    public String getAvatarFile() {
        return avatarFile;
    }

    public void setAvatarFile(String avatarFile) {
        this.avatarFile = avatarFile;
    }

    public String getWishUserCode() {
        return wishUserCode;
    }

    public void setWishUserCode(String wishUserCode) {
        this.wishUserCode = wishUserCode;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getWishCount() {
        return wishCount;
    }

    public void setWishCount(String wishCount) {
        this.wishCount = wishCount;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWaitServiceStatus() {
        return waitServiceStatus;
    }

    public void setWaitServiceStatus(int waitServiceStatus) {
        this.waitServiceStatus = waitServiceStatus;
    }
}
