/*
 * Carries ready-made text for sharing: a page url and title, two prompts for old and new users,
 * and a separate share title and message. Every field is a String with a bare getter/setter pair
 * and no default, so each reads null until set.
 */
package com.norbevan.vcytravel.net.result;

/** Recommend-a-friend page and share texts (GET_RECOMMAND_HTML_URL). */
public class ShareBean {
    private String url;
    /**
     * title and shareTitle are separate fields, and setting one never changes the other.
     */
    private String title;
    private String oldUserPrompt;
    private String newUserPrompt;
    private String shareTitle;
    private String shareMessage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOldUserPrompt() {
        return oldUserPrompt;
    }

    public void setOldUserPrompt(String oldUserPrompt) {
        this.oldUserPrompt = oldUserPrompt;
    }

    public String getNewUserPrompt() {
        return newUserPrompt;
    }

    public void setNewUserPrompt(String newUserPrompt) {
        this.newUserPrompt = newUserPrompt;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
