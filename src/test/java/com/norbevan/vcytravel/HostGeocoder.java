package com.norbevan.vcytravel;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.backend.Backend;

/**
 * The host's place names (a host adaptation, opted into with
 * {@code @Config(shadows = HostGeocoder.class)}): Robolectric's Geocoder knows no places, so the
 * AMap location stand-in would report fixes without a city. Like a device's geocoder, this one
 * knows the cities of the backend stand-in's seed (name and centre): a position within
 * CITY_RADIUS of a city's centre lies in that city, and a city's name gives its centre.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /** How far from a city's centre a position still lies in the city (metres). */
    static final float CITY_RADIUS = 30000;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        List<Address> list = new ArrayList<>();
        float[] metres = new float[1];
        for (JsonObject c : cities()) {
            Location.distanceBetween(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble(), metres);
            if (list.size() < max && metres[0] <= CITY_RADIUS) list.add(address(c, lat, lng));
        }
        return list;
    }

    @Implementation
    protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(lat, lng, max));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> list = new ArrayList<>();
        for (JsonObject c : cities()) {
            String city = c.get("name").getAsString();
            if (list.size() < max && (name.equals(city) || name.equals(city.replace("市", "")))) {
                list.add(address(c, c.get("lat").getAsDouble(), c.get("lng").getAsDouble()));
            }
        }
        return list;
    }

    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocationName(name, max));
    }

    private static List<JsonObject> cities() {
        return Backend.startForApp().state().table("cities");
    }

    private static Address address(JsonObject city, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setLocality(city.get("name").getAsString());
        a.setAddressLine(0, city.get("name").getAsString());
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }
}
