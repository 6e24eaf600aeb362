/*
 * Pairs a platform type with the current version String, without a user id or token.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 检查版本；type 0 为 Android。
 */
public class UpdateVersionRequest {
    private String type;
    private String version;

    public UpdateVersionRequest(String type, String version) {
        this.type = type;
        this.version = version;
    }
}
