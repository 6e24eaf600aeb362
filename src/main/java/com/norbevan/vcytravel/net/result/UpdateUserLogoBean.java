/*
 * Holds one string from the upload reply; the underscore field name is carried into both accessor
 * names.
 */
package com.norbevan.vcytravel.net.result;

/** Address of the uploaded avatar (UPLOAD_USER_LOGO). */
public class UpdateUserLogoBean {
    private String avatar_img_url;

    public String getAvatar_img_url() {
        return avatar_img_url;
    }

    public void setAvatar_img_url(String avatar_img_url) {
        this.avatar_img_url = avatar_img_url;
    }
}
