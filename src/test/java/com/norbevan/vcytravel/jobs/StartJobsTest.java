/*
 * Drives the app's first-run path under Robolectric on a 360x640dp xhdpi screen. Each test gets a
 * fresh backend from Host.start() in setUp and releases it in tearDown. A test either seeds that
 * backend's tables or sets preferences, then launches the splash from the launcher intent and
 * follows each activity it starts. The consent test clicks agree, answers the permission request
 * through grantAndFollow, and then checks the stored location preferences, the tabs, the markers
 * and the drawer. Other tests reach home through homeAsReturningUser, so the home screen's calls
 * find the seeded rows.
 */
package com.norbevan.vcytravel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CityLocationActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.PrivacyActivity;
import com.norbevan.vcytravel.activity.SettingActivity;
import com.norbevan.vcytravel.activity.SplashActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/** The start (P2-J1..J4): splash, privacy consent, the home screen, the city, status and update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {
    /**
     * The permissions the agree button is expected to request. Only the array's length is compared
     * with the actual request, so their order does not matter here.
     */
    private static final String[] PRIVACY_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /** A zoom that shows a whole city on the phone's map. */
    private static final float CITY_ZOOM = 9;

    /**
     * Replaced in every setUp; tests insert rows into its state tables before the screens that
     * read them open.
     */
    private Backend backend;
    private Context app;

    /**
     * Host.start() must run before any launch because every test relies on the backend it returns.
     */
    @Before
    public void setUp() {
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pairs with Host.start(), so the next test begins from a fresh backend.
     */
    @After
    public void tearDown() {
        Host.end();
    }

    /**
     * Full first run: location on, consent given and permissions granted, then preferences, tabs,
     * markers and drawer are checked in that order.
     */
    @Test
    public void p2j1_startAcceptPrivacyAndSeeHome() {
        // Set before launching; StartRulesTest shows that with the network provider off, agree
        // opens a settings dialog instead of asking for permissions.
        Host.locationOn();
        // With need_agree unset, the splash routes to the privacy screen.
        Activity privacy = Host.follow(launcher());
        assertTrue(privacy instanceof PrivacyActivity);

        // 同意: the app asks for its permissions; the user grants them
        privacy.findViewById(R.id.btn_agree).performClick();
        // Only the count is compared: the request must name as many permissions as PRIVACY_PERMS,
        // four.
        assertEquals(PRIVACY_PERMS.length, shadowOf(privacy).getLastRequestedPermission().requestedPermissions.length);
        // The cast holds only if granting leads the privacy screen to start the home screen.
        MainActivity main = (MainActivity) grantAndFollow(privacy);

        // the fix and its city are stored, and need_agree is 0
        assertEquals(String.valueOf(Host.LAT), pref("map_lat"));
        assertEquals(String.valueOf(Host.LNG), pref("map_lng"));
        assertEquals("北京市", pref("map_city_name"));
        // Read with 0 as the default, so a missing area id fails the comparison instead of
        // matching.
        assertEquals(3, SharedPreferencesUtils.get(app, Constant.CITY_AREA_ID, 0));
        // Default 1 here, so only a stored 0 passes.
        assertEquals(0, SharedPreferencesUtils.get(app, "need_agree", 1));
        // The privacy screen finishes itself once home is started.
        assertTrue(privacy.isFinishing());

        // long-rent tab: Beijing has long-rent cars, so the booking form shows without the "open city" note
        clickText(main.findViewById(R.id.magic_indicator1), "长租");
        // The long-rent tab is page 1 of the pager; clickText idles the looper so the page change
        // has been applied.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_noScroll)).getCurrentItem());
        // Polled because the city check that hides the open-city note answers asynchronously.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.layout_open_city).getVisibility() == View.GONE));
        assertEquals("立即预约", ((TextView) main.findViewById(R.id.text_btn_use_car)).getText().toString());

        // hourly tab (it reloads when selected): the city's branches from the stand-in as markers
        clickText(main.findViewById(R.id.magic_indicator1), "分时");
        TextureMapView map = main.findViewById(R.id.map);
        // branches zooms out on every call, so all four of the city's markers count as on screen.
        assertTrue(Host.waitFor(() -> branches(map).size() == 4));
        // A prefix test on name, id and type, so the fields after the type do not affect the
        // check.
        assertTrue(branches(map).get(0).startsWith("王府井网点,101,BRAN,"));

        // the drawer: a guest is sent to log in
        main.findViewById(R.id.iv_menu).performClick();
        // getNextStartedActivity also removes the intent from the queue, so it is read once here.
        assertEquals("com.norbevan.vcytravel.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A guest's menu tap leaves the drawer closed.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void p2j1_refusePrivacyClosesTheApp() {
        Host.locationOn();
        // Kept so its finishing can be checked after the refusal.
        Activity splash = launcher();
        Activity privacy = Host.follow(splash);
        privacy.findViewById(R.id.btn_refused).performClick();
        // Lets posted finish calls run before the checks.
        Host.idle();
        assertTrue(privacy.isFinishing());
        assertTrue(splash.isFinishing());
        // No further screen is started after the refusal.
        assertEquals(null, shadowOf(privacy).getNextStartedActivity());
        // Reads 1 whether the key is unset or set to 1, since 1 is also the default.
        assertEquals(1, SharedPreferencesUtils.get(app, "need_agree", 1));
    }

    @Test
    public void p2j2_pickTheServiceCity() {
        // Writes need_agree 0 before launching, so consent is skipped.
        MainActivity main = homeAsReturningUser();
        TextureMapView map = main.findViewById(R.id.map);
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());

        // The location label opens the city list for a result; the intent is captured so the
        // result can be delivered back by hand.
        main.findViewById(R.id.tv_location).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Launched from the captured intent so it sees the extras the home screen put in it.
        CityLocationActivity cities = Host.launch(CityLocationActivity.class, pick);
        ListView list = cities.findViewById(R.id.lv_city);
        // Stays -1 if no row reads 上海市; the last match wins if there are several.
        int shanghai = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("上海市".equals(list.getAdapter().getItem(i))) shanghai = i;
        }
        shadowOf(list).performItemClick(shanghai);
        assertTrue(cities.isFinishing());
        // Robolectric does not pass results between activities by itself, so the list's result
        // code and data are handed to the home screen here.
        shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // The picked city's area id replaces the one stored at start.
        assertEquals(1503, SharedPreferencesUtils.get(app, Constant.CITY_AREA_ID, 0));
        // the hourly tab reloads the picked city's branches
        assertTrue(Host.waitFor(() -> branches(map).size() == 1 && branches(map).get(0).startsWith("人民广场网点,201,")));
    }

    @Test
    public void p2j3_homeStatusAndAnnouncement() {
        // The test expects verified 1 on the user row to show the auth button with the waiting
        // text.
        JsonObject user = Host.loggedIn(backend, "13800000001");
        user.addProperty("verified", 1);
        // One unread message for this user, which the home screen is expected to mark with its red
        // point.
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", "9001");
        msg.addProperty("userId", user.get("userId").getAsString());
        msg.addProperty("read", 0);
        backend.state().insert("messages", msg);

        // The first announcement gets toolTipTime 1; the popup is then expected to close without a
        // click.
        backend.state().table("announcements").get(0).addProperty("toolTipTime", 1);

        MainActivity main = homeAsReturningUser();
        // GET_SUPPORT: identity under review, an unread message, the city's service phone
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.act_main_image_red_point).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_layout_btn_go_to_auth).getVisibility());
        assertEquals(main.getString(R.string.waiting), ((TextView) main.findViewById(R.id.text_go_to_auth)).getText().toString());
        // SERVICE_PHONE_NUM is a static field that the status response writes.
        assertEquals("4000000001", ServerApi.SERVICE_PHONE_NUM);

        // GET_MAIN_MESSAGE_URL after the update check: the announcement pops up, then closes by itself
        assertTrue(Host.waitFor(() -> shown() != null && shown().findViewById(R.id.tv_msg) != null));
        // Captured first because shown() returns null once the popup hides.
        Dialog popup = shown();
        assertEquals("春节期间网点营业时间调整为 8:00-20:00", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());
        assertTrue(Host.waitFor(() -> !popup.isShowing()));
    }

    @Test
    public void p2j4_updateCheck() {
        // Creates a logged-in user before Settings opens.
        Host.loggedIn(backend, "13800000002");
        // the stand-in's newest version is the app's: Settings says it is the latest
        SettingActivity settings = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.tv_version_update).performClick();
        // The backend's newest version equals the app's 1.0, so the latest-version toast shows.
        assertEquals("当前已是最新版本,版本号为:1.0", Host.toast());

        // a newer version on the stand-in: the home screen offers it
        JsonObject v = new JsonObject();
        v.addProperty("version", "1.1");
        v.addProperty("apkUrl", backend.baseUrl() + "files/app-1.1.apk");
        v.addProperty("content", "修复问题");
        backend.state().insert("appVersions", v);
        // The returned activity is not needed; the offer is read from the latest dialog.
        homeAsReturningUser();
        assertTrue(Host.waitFor(() -> shown() instanceof AlertDialog));
        assertEquals("当前版本：1.0  发现新版本1.1 ,是否更新？",
                shadowOf((AlertDialog) shown()).getMessage().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher's start: SplashActivity as the MAIN/LAUNCHER intent opens it. */
    private Activity launcher() {
        // Taken from the manifest's launcher entry rather than built by hand, so action and
        // category match a real start.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Host.launch(SplashActivity.class, intent);
    }

    /** need_agree 0 with location granted: the splash opens the home screen. */
    private MainActivity homeAsReturningUser() {
        // Written before the launch because the splash reads it when routing.
        SharedPreferencesUtils.put(app, "need_agree", 0);
        Host.locationAvailable();
        Activity next = Host.follow(launcher());
        assertTrue(next instanceof MainActivity);
        return (MainActivity) next;
    }

    /** Grants what the screen asked for, as the system's dialog would, and opens the screen it starts. */
    private Activity grantAndFollow(Activity a) {
        // Reads back the recorded request so the answer uses the same code and permission list.
        String[] perms = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        int[] results = new int[perms.length];
        // Also grants at the application level, so later permission checks agree with the results
        // passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Each of the results, one per requested permission (four for the privacy request), is
        // PERMISSION_GRANTED.
        for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
        a.onRequestPermissionsResult(code, perms, results);
        // peekNextStartedActivity leaves the intent queued for Host.follow; polling covers a start
        // that waits on asynchronous work.
        assertTrue(Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        Activity next = Host.follow(a);
        assertNotNull(next);
        return next;
    }

    private String pref(String key) {
        // An empty default makes an unset key compare as the empty string.
        return (String) SharedPreferencesUtils.get(app, key, "");
    }

    /**
     * The branch markers around the map's centre (the app's "name,id,type,..." object of each), seen
     * as the user sees them after zooming out to the whole city.
     */
    private static List<String> branches(TextureMapView map) {
        // Zooms out first so markers across the whole city fall inside the area the screen-marker
        // query covers.
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(CITY_ZOOM));
        List<String> out = new ArrayList<>();
        // Markers with no attached object are skipped; each remaining object is read through
        // toString.
        for (Marker m : map.getMap().getMapScreenMarkers()) if (m.getObject() != null) out.add(m.getObject().toString());
        return out;
    }

    /**
     * Returns the latest dialog only while it shows, so callers can poll for it to appear or to
     * close.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Clicks the first view under root whose text matches, then idles so the click's posted work
     * runs.
     */
    private static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        // The cast holds because found is the ArrayList created just above.
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        found.get(0).performClick();
        Host.idle();
    }
}
