// Stand-in for AMap's com.amap.api.services.help.InputtipsQuery (AMap search SDK): the typed
// keyword and the city to suggest places in. Own code written from the callers.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
