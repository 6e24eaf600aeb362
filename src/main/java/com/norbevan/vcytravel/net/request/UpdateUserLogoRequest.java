/*
 * Holds just the user id and token, so it carries no image data itself.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 用户认证状态或上传头像。
 */
public class UpdateUserLogoRequest {
    private String userId;
    private String token;

    public UpdateUserLogoRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
