/*
 * Checks the routing rules of the app's start one case at a time. Each test gets a fresh backend
 * in setUp and releases it in tearDown. splashOpens launches the splash from the launcher intent
 * and returns the class of the activity it moves to. The other tests open the privacy screen
 * directly, or go through the splash with a session the backend rejects. Between launches a test
 * changes the stored need_agree value, granted permissions or the network location provider to
 * pick the branch under test.
 */
package com.norbevan.vcytravel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.PrivacyActivity;
import com.norbevan.vcytravel.activity.SplashActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/** The rules the start rests on: the splash's routing, the privacy screen's other ends, a stale session. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private Backend backend;
    private Context app;

    @Before
    public void setUp() {
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    /** need_agree 1 (unset) or 0 without location: privacy; 0 with location, or another value: home. */
    @Test
    public void splashRoutesByConsentAndLocation() {
        // Nothing is stored yet, so need_agree reads as unset and the splash opens privacy. State
        // from each step carries into the next launch.
        assertEquals(PrivacyActivity.class, splashOpens());
        SharedPreferencesUtils.put(app, "need_agree", 0);
        Host.locationOn();
        // need_agree 0 with location on, but fine location not yet granted, still opens privacy.
        assertEquals(PrivacyActivity.class, splashOpens());
        // Granting fine location alone is enough for the splash to route home.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(MainActivity.class, splashOpens());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turning off the network provider sends the splash back to privacy despite the
        // permission.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(PrivacyActivity.class, splashOpens());
        // The provider is still off, yet need_agree 2 goes home; only 1 and 0 were seen routing to
        // privacy.
        SharedPreferencesUtils.put(app, "need_agree", 2);
        assertEquals(MainActivity.class, splashOpens());
    }

    /** Network location off: the 去设置 / 取消 dialog; 取消 records the consent and opens home without a fix. */
    @Test
    public void agreeWithLocationOffOffersSettings() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is switched off; this is the case in which the agree click
        // shows the dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity privacy = launchPrivacy();
        privacy.findViewById(R.id.btn_agree).performClick();
        // Read right after the click, so the dialog is expected to show without idling.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(privacy.getString(R.string.need_location_permition), shadowOf(dialog).getMessage().toString());
        // The negative button is 取消 in this dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SharedPreferencesUtils.get(app, "need_agree", 1));
        // No fix was taken, so map_lat keeps its empty default.
        assertEquals("", SharedPreferencesUtils.get(app, "map_lat", ""));
    }

    /** Permissions granted but no fix: the failure toast, then home. */
    @Test
    public void agreeWithoutAFixSaysLocationFailed() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is on, but no Host location setup is made, and the test expects the failure
        // toast.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity privacy = launchPrivacy();
        privacy.findViewById(R.id.btn_agree).performClick();
        String[] perms = shadowOf(privacy).getLastRequestedPermission().requestedPermissions;
        shadowOf((android.app.Application) app).grantPermissions(perms);
        int[] granted = new int[perms.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Answers with request code 0 rather than the recorded code, unlike grantAndFollow in
        // StartJobsTest.
        privacy.onRequestPermissionsResult(0, perms, granted);
        assertEquals("定位失败，请检查定位权限是否开启", Host.toast());
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SharedPreferencesUtils.get(app, "need_agree", 1));
    }

    /** A session the server no longer knows: the home status call ends it with a notice. */
    @Test
    public void staleSessionOnHomeLogsOut() {
        JsonObject user = Host.loggedIn(backend, "13800000011");
        // A changed token on the backend's user row makes the app's stored session unknown to the
        // server.
        user.addProperty("token", "changed-elsewhere");
        SharedPreferencesUtils.put(app, "need_agree", 0);
        Host.locationAvailable();
        Activity main = Host.follow(Host.launch(SplashActivity.class, launchIntent()));
        assertTrue(main instanceof MainActivity);
        assertEquals("登录已过期,请重新登陆", Host.toast());
        // The logout clears ServerApi.USER_ID to empty as well as the application's login flag.
        assertEquals("", ServerApi.USER_ID);
        assertTrue(!((RentalApplication) app).isLogin());
    }

    private Class<?> splashOpens() {
        // The splash must finish on its own before it is followed.
        Activity splash = Host.launch(SplashActivity.class, launchIntent());
        assertTrue(splash.isFinishing());
        return Host.follow(splash).getClass();
    }

    private Activity launchPrivacy() {
        return Host.launch(PrivacyActivity.class, new Intent(app, PrivacyActivity.class));
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
