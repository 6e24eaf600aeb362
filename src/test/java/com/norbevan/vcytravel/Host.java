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
import android.support.v4.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.JsonObject;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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

    /**
     * The backend stand-in, back at its seeded state, Fresco with a heap memory pool, and the
     * support FileProvider's cached roots dropped (each test has a new storage folder); the app
     * starts as a fresh process (see freshProcess).
     */
    public static Backend start() {
        Backend backend = Backend.startForApp();
        backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        freshProcess(app);
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setPoolFactory(new HeapPoolFactory()).build());
        // the app's one location client outlives a test, while Robolectric drops its queued reports
        LocationUtils.getInstance(app).destroyLocation();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's static state, which a new
     * process would not have: the singletons that hold the previous test's Application or screens
     * (location, loading dialog, activity list, EventBus subscribers) and the session in ServerApi.
     */
    private static void freshProcess(Application app) {
        clearStatic(LocationUtils.class, "instance");
        clearStatic(LoadingUtils.class, "instance");
        clearStatic(ActivityManagerUtils.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        ((RentalApplication) app).clearLogin();
    }

    private static void clearStatic(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device that lets the app locate it: permission granted, providers on, one fix. */
    public static void locationAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationOn();
    }

    /** The device's location providers on with one fix at LAT/LNG; the permission is the app's to ask. */
    public static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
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
