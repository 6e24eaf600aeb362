package com.norbevan.vcytravel.net.result;

/** Vehicles near the user. */
public class FindNearVehBean {
    public static class DataBean {
    }
}
