/*
 * Holds an int state and a prompt, both filled through setters; they read 0 or null until set.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 芝麻信用授权提示。
 */
public class AliAuthHint {
    private int state;
    private String prompt;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
