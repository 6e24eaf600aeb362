package com.norbevan.vcytravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.JsonObject;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.lzy.okgo.OkGo;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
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

    /** The screens created since the test started: their polling timers must not outlive it. */
    private static final List<Activity> SCREENS = new ArrayList<>();

    private Host() {
    }

    /**
     * The backend stand-in, back at its seeded state, the device in the time zone of its cities
     * (the server's), Fresco with a heap memory pool, and the support FileProvider's cached roots
     * dropped (each test has a new storage folder); the app starts as a fresh process (see
     * freshProcess).
     */
    public static Backend start() {
        SCREENS.clear();
        Backend backend = Backend.startForApp();
        backend.reset();
        java.util.TimeZone.setDefault(standin.backend.State.ZONE);
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { SCREENS.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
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
     * After a test: its screens still running stop as when the user leaves the app, so that the
     * polling timers they stop there no longer call the backend or toast in a later test (they are
     * not destroyed: some keep timers that touch their views after that); the answers still on
     * their way reach their screens now, not in the next test.
     */
    public static void end() {
        android.app.Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            Activity a = SCREENS.get(i);
            if (a.isDestroyed()) continue;
            if (flag(a, "mResumed")) instrumentation.callActivityOnPause(a);
            if (!flag(a, "mStopped")) instrumentation.callActivityOnStop(a);
        }
        SCREENS.clear();
        settle();
    }

    /**
     * Until no request is under way: each answer has reached its screen, and what the screens
     * asked for next is answered too. (A request runs on okhttp's pool from its start to the
     * hand-over of its answer to the main thread.)
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService();
        do {
            waitFor(() -> pool.getActiveCount() == 0);
            idle();
        } while (pool.getActiveCount() != 0);
    }

    /** One of Activity's own lifecycle flags. */
    private static boolean flag(Activity a, String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(a);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** The text of the screen's TextView of this id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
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
        ((RentalApplication) app).restoreLoginState();
        return u;
    }
}
