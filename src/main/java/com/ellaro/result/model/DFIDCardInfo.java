/*
 * Holds one identity card reading as Gson builds it from the parsing service's JSON, with every
 * field a raw string readable only through getters. Gson sets the private fields by reflection, so
 * there are no setters, and any key missing from the JSON leaves its field null.
 */
package com.ellaro.result.model;

import com.google.gson.annotations.SerializedName;

/**
 * 解析服务返回的身份证信息
 */
public class DFIDCardInfo {
    @SerializedName("name")
    private String name;
    @SerializedName("sex")
    private String sex;
    @SerializedName("nation")
    private String nation;
    /**
     * The birth date arrives as three separate strings, year, month and day, and nothing here
     * combines them.
     */
    @SerializedName("year")
    private String year;
    @SerializedName("month")
    private String month;
    @SerializedName("day")
    private String day;
    @SerializedName("address")
    private String address;
    @SerializedName("number")
    private String number;
    @SerializedName("authority")
    private String authority;
    /**
     * The JSON key is snake case, time_limit, while the Java field is camel case; only the
     * annotation value has to match the response.
     */
    @SerializedName("time_limit")
    private String timeLimit;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    /**
     * Prints all ten fields, null ones as "null", so a log line shows exactly what was parsed.
     */
    @Override
    public String toString() {
        return "DFIDCardInfo{"
                + "name=" + name
                + ", sex=" + sex
                + ", nation=" + nation
                + ", year=" + year
                + ", month=" + month
                + ", day=" + day
                + ", address=" + address
                + ", number=" + number
                + ", authority=" + authority
                + ", timeLimit=" + timeLimit
                + '}';
    }
}
