/*
 * Parameter object for a nearby list query: session, coordinates and page, all as strings, plus an
 * optional search keyword.
 */
package com.norbevan.vcytravel.net.request;

/**
 * 附近天使（或求助）列表，可按关键字搜索。
 */
public class AngelListRequest {
    private String userId;
    private String token;
    private String lng;
    private String lat;
    private String page;
    private String keyWord;

    /**
     * This form leaves keyWord null.
     */
    public AngelListRequest(String userId, String token, String lng, String lat, String page) {
        this.userId = userId;
        this.token = token;
        this.lng = lng;
        this.lat = lat;
        this.page = page;
    }

    /**
     * Same as the five-argument form, plus keyWord for a search.
     */
    public AngelListRequest(
            String userId, String token, String lng, String lat, String page, String keyWord) {
        this.userId = userId;
        this.token = token;
        this.lng = lng;
        this.lat = lat;
        this.page = page;
        this.keyWord = keyWord;
    }
}
