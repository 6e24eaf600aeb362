package com.norbevan.vcytravel.net.result;

/**
 * One place found by the location search: its name, its district/address line, the city it
 * lies in and its coordinates. cityName and cityDetails are also read directly by callers.
 */
public class ResultCity {
    public String cityName;
    public String cityDetails;
    // 所在城市, empty when the search result does not give it
    private String city;
    private double lat;
    private double lng;

    public ResultCity(String cityName, String cityDetails, String city, double lat, double lng) {
        this.cityName = cityName;
        this.cityDetails = cityDetails;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityDetails() {
        return cityDetails;
    }

    public void setCityDetails(String cityDetails) {
        this.cityDetails = cityDetails;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
