package com.norbevan.vcytravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.apache.commons.codec.digest.DigestUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.fresco.HeapPoolFactory;
import standin.backend.Backend;

/**
 * The host side of the app under Robolectric, for the launcher and the tests: the backend stand-in,
 * Fresco on a heap pool, the device's location, and the screens started as the app starts them.
 */
public final class Host {
    /** Where the host's location fix puts the device: the seeded city's centre. */
    public static final double LAT = 39.9087, LNG = 116.3975;

    private Host() {
    }

    /** The backend stand-in, back at its seeded state, and Fresco with a heap memory pool. */
    public static Backend start() {
        Backend backend = Backend.startForApp();
        backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setPoolFactory(new HeapPoolFactory()).build());
        return backend;
    }

    /** A device that lets the app locate it: permission granted, providers on, one fix. */
    public static void locationAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(p, true);
            Location fix = new Location(p);
            fix.setLatitude(LAT);
            fix.setLongitude(LNG);
            fix.setAccuracy(20);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** Starts a screen with the Intent its caller builds, through create/start/resume. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Starts the screen that the given one asked for last (or null), as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until a toast shows and returns its text (null when none came). */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A registered user (password 123456) who has logged in on this device: the backend stand-in
     * knows the user, and the app holds the session as a login leaves it. Returns the user's row.
     */
    public static JsonObject loggedIn(Backend backend, String phone) {
        JsonObject u = backend.state().newUser(phone, DigestUtils.md5Hex("123456"));
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(app, "isLogins", true);
        SharedPreferencesUtils.put(app, Constant.USER_ID, u.get("userId").getAsString());
        SharedPreferencesUtils.put(app, Constant.USER_TOKEN, u.get("token").getAsString());
        SharedPreferencesUtils.put(app, Constant.PHONE, phone);
        ((RentalApplication) app).isLoginState();
        return u;
    }
}
