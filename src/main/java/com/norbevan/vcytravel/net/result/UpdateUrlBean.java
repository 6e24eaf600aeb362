package com.norbevan.vcytravel.net.result;

/** Newest app version and where to fetch it (CHECK_VERSION); isLast 0 means an update exists. */
public class UpdateUrlBean {
    private int isLast;
    private String serverUrl;
    private String version;

    public int getIsLast() {
        return isLast;
    }

    public void setIsLast(int isLast) {
        this.isLast = isLast;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
