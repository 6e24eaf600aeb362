/*
 * Holds one record of a count change with its status, title, remark, time text and picture
 * address, as plain fields with getters and setters.
 */
package com.norbevan.vcytravel.net.result;

/** One change of the wish coins of the user. */
public class WishesBean {
    /**
     * Unset int fields read 0; time is kept as text, so ordering records by it needs parsing
     * first.
     */
    private int status;
    private int count;
    private String title;
    private String remark;
    private String time;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
