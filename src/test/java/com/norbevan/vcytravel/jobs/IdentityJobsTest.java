package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AuthenticationMannualScanActivity;
import com.norbevan.vcytravel.activity.AuthenticationManualActivity;
import com.norbevan.vcytravel.activity.AuthenticationNewActivity;
import com.norbevan.vcytravel.activity.DepositActivity;
import com.norbevan.vcytravel.activity.DrivingLicenseActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.MalfunctionActivity;
import com.norbevan.vcytravel.activity.UserInfoActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.NewMenuFragment;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.Backend;

/** The identity jobs: P1-J5, P2-J7 (verify identity), P1-J6, P2-J8 (OCR scans), P1-J10 (deposit reduction). */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        // A new backend for every test, so one test's user records and stored files do not reach
        // the next.
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    @Test
    public void p1j5_verifyIdentity() throws IOException {
        // Each test logs in with its own number, so the records it checks belong to that test
        // alone.
        JsonObject user = Host.loggedIn(backend, "13800000005");
        cameraAndStorageGranted();
        MainActivity main = home();
        // GET_SUPPORT: not verified yet, the banner asks to verify; tapping it loads GET_USER_INFO
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.act_main_layout_btn_go_to_auth).getVisibility() == View.VISIBLE
                && main.getString(R.string.str_not_authentication).equals(text(main, R.id.text_go_to_auth))));
        main.findViewById(R.id.act_main_layout_btn_go_to_auth).performClick();
        // The banner click asks the backend for the profile before it starts the next screen, so
        // the test polls until an activity is queued.
        assertTrue(Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        AuthenticationNewActivity auth = (AuthenticationNewActivity) Host.follow(main);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.rl_upload).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.ll_msg).getVisibility());

        // automatic path: the liveness check needs Linkface's licence token, which is not here
        auth.findViewById(R.id.btn_liveness).performClick();
        Host.idle();
        // Besides the logged refusal, no activity is started, so the user stays on the
        // verification screen.
        assertTrue(livenessRefused());
        assertNull(shadowOf(auth).getNextStartedActivity());

        // manual path: three photos, then MALF_CHECK
        auth.findViewById(R.id.btn_manual_audit).performClick();
        AuthenticationManualActivity manual = (AuthenticationManualActivity) Host.follow(auth);
        // Pressing next with no photos only shows the select_again toast and keeps the screen
        // open.
        manual.findViewById(R.id.btn_next).performClick();
        assertEquals(manual.getString(R.string.select_again), Host.toast());
        // Camera and gallery answers are mixed so that both result paths of the screen feed the
        // same upload.
        givePhoto(manual, R.id.iv_upload_idcard, R.id.idcard_remainer, true);
        givePhoto(manual, R.id.iv_upload_idcard2, R.id.idcard_remainer2, false);
        givePhoto(manual, R.id.iv_upload_driving, R.id.driving_remainer, true);
        manual.findViewById(R.id.btn_next).performClick();
        // The uploads and the submit run asynchronously; the screen finishes only after the
        // backend accepts them.
        assertTrue(Host.waitFor(manual::isFinishing));
        assertEquals("资料提交成功,请等待审核", Host.toast());
        // The submission leaves the backend record at verified 1, which the reopened home screen
        // shows as the waiting text.
        assertEquals(1, user.get("verified").getAsInt());
        for (String photo : new String[]{"idCardFrontUrl", "idCardBackUrl", "driverLicenseUrl"}) {
            // Every photo URL must point into the backend's file store, proving each file was
            // uploaded and not just referenced.
            assertTrue(user.get(photo).getAsString().startsWith(backend.baseUrl() + "files/"));
        }
        // the home screen it opens reports the review
        MainActivity again = (MainActivity) Host.follow(manual);
        assertTrue(Host.waitFor(() -> again.getString(R.string.waiting).equals(text(again, R.id.text_go_to_auth))));
    }

    @Test
    public void p2j7_startVerificationAndLiveness() {
        JsonObject user = Host.loggedIn(backend, "13800000007");
        // A refused review with its note: verified 3 makes the drawer show the failed label.
        user.addProperty("verified", 3);
        user.addProperty("verifiedMessage", "证件照片不清晰,请重新上传");
        MainActivity main = home();
        NewMenuFragment menu = drawer(main);
        assertEquals(main.getString(R.string.str_vertification_failed), text(menu.getView(), R.id.tv_ID_certification));
        menu.getView().findViewById(R.id.ll_authenticate).performClick();
        AuthenticationNewActivity auth = (AuthenticationNewActivity) Host.follow(main);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.rl_upload).getVisibility());

        // the camera is asked for first; once granted, the liveness check starts and is refused
        auth.findViewById(R.id.btn_liveness).performClick();
        // The liveness button first asks for the camera with request code 0 and starts nothing
        // else yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(auth).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        // Consumes the permission dialog's intent, so the null check below sees only activities
        // started after the grant.
        shadowOf(auth).getNextStartedActivity();   // the system's permission dialog
        grant(auth, asked);
        assertTrue(livenessRefused());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void p1j6_scanIdCardAndDrivingLicence() {
        // Granted before launch: without the camera a scanner finishes at once, as p2j8 shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AuthenticationMannualScanActivity idScreen = Host.launch(AuthenticationMannualScanActivity.class,
                new Intent(app, AuthenticationMannualScanActivity.class));
        // the ID card scanner opens on the camera; its engine has no licence and recognises nothing,
        // so the user goes back and the fields stay empty
        idScreen.findViewById(R.id.malfunction_pic1).performClick();
        scanAndGiveUp(idScreen, "com.ellaro.idcard.DFIDCardActivity", "请将正页或背面置于框内，对齐边缘");
        assertEquals("", text(idScreen, R.id.et_name));
        assertEquals("", text(idScreen, R.id.et_id_card));
        // the validity dates can be picked by hand
        idScreen.findViewById(R.id.tv_start_time).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March; the screen prints it unpadded,
        // giving "2016-3-5".
        picker.updateDate(2016, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("2016-3-5", text(idScreen, R.id.tv_start_time));

        // the driving licence scanner the same way: the licence screen reports an unknown result
        idScreen.findViewById(R.id.tv_next_step).performClick();
        DrivingLicenseActivity licence = (DrivingLicenseActivity) Host.follow(idScreen);
        licence.findViewById(R.id.malfunction_pic1).performClick();
        scanAndGiveUp(licence, "com.ellaro.driver.DFDriverLicenseActivity", "请将正页置于框内，对齐边缘");
        // The canceled scanner result reaches the licence screen, which reports it with this toast
        // and leaves the field empty.
        assertEquals("未知结果", Host.toast());
        assertEquals("", text(licence, R.id.et_driving_license));
    }

    @Test
    public void p2j8_scanDocumentWithOcr() {
        Host.loggedIn(backend, "13800000008");
        // no camera permission yet: a scanner closes at once, reporting no camera
        Activity noCamera = Host.launch(com.ellaro.vehicle.DFVehicleLicenseActivity.class,
                new Intent(app, com.ellaro.vehicle.DFVehicleLicenseActivity.class));
        assertTrue(noCamera.isFinishing());
        assertEquals(com.ellaro.card.CardActivity.RESULT_CAMERA_NOT_AVAILABLE, shadowOf(noCamera).getResultCode());

        // the plate scanner of the fault report, once the camera is granted: no licence, no plate
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MalfunctionActivity report = Host.launch(MalfunctionActivity.class, new Intent(app, MalfunctionActivity.class));
        report.findViewById(R.id.ll_scaning).performClick();
        scanAndGiveUp(report, "com.ellaro.plate.DFVehiclePlateActivity", "保持车辆和牌照都在框内");
        assertEquals("", text(report, R.id.et_malfunction_carnum));

        // the bank card scanner (no caller in the app) takes its orientation and flash switch from the Intent
        Intent bank = new Intent(app, com.ellaro.bankcard.BankCardActivity.class)
                .putExtra(com.ellaro.bankcard.BankCardActivity.KEY_DF_BANKCARD_ORIENTATION,
                        com.ellaro.bankcard.BankCardActivity.DF_BANKCARD_ORIENTATION_VERTICAL)
                .putExtra(com.ellaro.card.CardActivity.EXTRA_IS_OPEN_FLASH, false);
        Activity bankCard = Host.launch(com.ellaro.bankcard.BankCardActivity.class, bank);
        assertFalse(bankCard.isFinishing());
        assertTrue(((android.widget.CheckBox) bankCard.findViewById(com.ellaro.card.R.id.id_cb_switch_orientation)).isChecked());
        assertEquals(View.GONE, bankCard.findViewById(com.ellaro.card.R.id.id_cb_flash_light).getVisibility());
    }

    @Test
    public void p1j10_applyForDepositReduction() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800000010");
        cameraAndStorageGranted();
        MainActivity main = home();
        NewMenuFragment menu = drawer(main);
        // The drawer's profile entry leads to the profile screen, which starts with the deposit_no
        // status.
        menu.getView().findViewById(R.id.ll_mine).performClick();
        UserInfoActivity profile = (UserInfoActivity) Host.follow(main);
        assertEquals(profile.getString(R.string.deposit_no), text(profile, R.id.tv_deposit_status));
        profile.findViewById(R.id.rl_deposit).performClick();
        DepositActivity deposit = (DepositActivity) Host.follow(profile);

        deposit.findViewById(R.id.btn_submit).performClick();
        // Submitting with no photos only shows the select_again toast.
        assertEquals(deposit.getString(R.string.select_again), Host.toast());
        givePhoto(deposit, R.id.iv_certification, R.id.tv_certification, true);
        givePhoto(deposit, R.id.iv_work, R.id.tv_work, false);
        deposit.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.waitFor(deposit::isFinishing));
        assertEquals("保证金减免申请已提交,请等待审核", Host.toast());
        // The backend record now holds status 1 and both uploaded URLs.
        assertEquals(1, user.get("freeMarginStatus").getAsInt());
        assertTrue(user.get("freeMarginUrl").getAsString().startsWith(backend.baseUrl() + "files/"));
        assertTrue(user.get("freeMarginOtherUrl").getAsString().startsWith(backend.baseUrl() + "files/"));
        // The profile screen, still open beneath, shows deposit_ing once the deposit screen
        // closes.
        assertEquals(profile.getString(R.string.deposit_ing), text(profile, R.id.tv_deposit_status));
    }

    // ---------------------------------------------------------------- helpers

    private void cameraAndStorageGranted() {
        // The camera for capture and storage for writing and reading the photo files.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The home screen of a located, returning user. */
    private MainActivity home() {
        // Seeds what the home screen reads at start: last map position, city name, area id 3 and
        // need_agree 0.
        Host.locationAvailable();
        SharedPreferencesUtils.put(app, "map_lat", String.valueOf(Host.LAT));
        SharedPreferencesUtils.put(app, "map_lng", String.valueOf(Host.LNG));
        SharedPreferencesUtils.put(app, Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, 3);
        SharedPreferencesUtils.put(app, "need_agree", 0);
        // setup drives create, start and resume; the idle then runs the work those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle();
        return main;
    }

    /** Opens the drawer and waits until it shows the profile GET_USER_INFO gave. */
    private static NewMenuFragment drawer(MainActivity main) {
        main.findViewById(R.id.iv_menu).performClick();
        NewMenuFragment menu = null;
        // Scans the attached fragments for the drawer; if several matched, the last one would be
        // used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMenuFragment) menu = (NewMenuFragment) f;
        }
        assertNotNull(menu);
        View v = menu.getView();
        // The user level text starts with "LV" only after the profile reply has been bound to the
        // drawer.
        assertTrue(Host.waitFor(() -> text(v, R.id.frag_menu_text_user_level).startsWith("LV")));
        return menu;
    }

    /** The liveness stand-in refused the check (no licence token): the app logs the code and stays. */
    private static boolean livenessRefused() {
        return Host.waitFor(() -> {
            // Polls the log lines under tag MainTestActivity until one carries errorCode=1002.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainTestActivity")) {
                if (item.msg.contains("errorCode=1002")) return true;
            }
            return false;
        });
    }

    private static void grant(Activity a, ShadowActivity.PermissionsRequest asked) {
        // Grants in the shadow package manager first, so later permission checks agree with the
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        // Every requested permission is answered as granted, under the request's own code.
        for (int i = 0; i < results.length; i++) results[i] = PackageManager.PERMISSION_GRANTED;
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        // Runs what the callback posted, such as the start of the liveness check.
        Host.idle();
    }

    /**
     * Taps a photo slot, picks camera or album in the sheet, and answers as the camera (a photo at
     * the EXTRA_OUTPUT the app named) or the gallery (the Uri of a picked photo) would.
     */
    static void givePhoto(Activity screen, int slot, int label, boolean camera) throws IOException {
        screen.findViewById(slot).performClick();
        Host.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first ListView in the sheet's view tree holds the choices.
        ListView rows = find(sheet.getWindow().getDecorView(), ListView.class);
        // Row 0 is the camera and row 1 the album; the row doubles as position and id.
        int row = camera ? 0 : 1;
        rows.performItemClick(rows.getChildAt(row), row, row);
        Host.idle();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The camera choice must fire IMAGE_CAPTURE and the album choice PICK.
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.intent.getAction());
        File photo;
        Intent result = null;
        if (camera) {
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera result carries no data: the photo is written at the file named by the
            // last segment of the EXTRA_OUTPUT Uri, inside the external storage root.
            photo = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        } else {
            // A gallery pick gets a file named after its slot id, so two picks on one screen do
            // not share a file.
            photo = new File(screen.getCacheDir(), "picked-" + slot + ".png");
            result = new Intent().setData(Uri.fromFile(photo));
        }
        // A small 64×40 bitmap saved as PNG; PNG ignores the quality value of 100.
        Bitmap bm = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // result stays null for the camera, since the photo is already in place, and holds the
        // file Uri for the gallery.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        String done = screen.getString(R.string.str_uploadagin);
        // The label switches to str_uploadagin once the screen has taken the photo.
        assertTrue(Host.waitFor(() -> done.equals(text(screen, label))));
    }

    /**
     * Opens the scanner the screen asked for: it runs on the camera, but its engine's licence is
     * missing, so it recognises nothing; the user goes back and the screen gets the scanner's result.
     */
    private static void scanAndGiveUp(Activity screen, String scannerClass, String tips) {
        // The click before this call must have queued the scanner for a result.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(scannerClass, scan.intent.getComponent().getClassName());
        assertEquals(tips, scan.intent.getStringExtra(com.ellaro.card.CardActivity.EXTRA_SCAN_TIPS));
        // Runs the scanner from the very Intent the screen built, so its extras drive it.
        Activity scanner = Host.launch(scanClass(scan.intent), scan.intent);
        cameraFrameRecognisesNothing(scanner);
        // After an unrecognised frame the scanner is still open.
        assertFalse(scanner.isFinishing());
        scanner.findViewById(com.ellaro.card.R.id.id_iv_back).performClick();
        assertTrue(scanner.isFinishing());
        // The back button finishes the scanner with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // Hands the scanner's result code and Intent back to the screen as the system would.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Host.idle();
    }

    /**
     * The camera hands the scanner a preview frame (the scanner skips the preview's first second);
     * the engine without its licence finds no card in it, and the scanner keeps scanning.
     */
    private static void cameraFrameRecognisesNothing(Activity scanner) {
        try {
            // getCardScanner is not public, so reflection opens it.
            java.lang.reflect.Method m = com.ellaro.card.CardActivity.class.getDeclaredMethod("getCardScanner");
            m.setAccessible(true);
            com.ellaro.card.CardScanner<?> camera = (com.ellaro.card.CardScanner<?>) m.invoke(scanner);
            // 1100 ms is past the skipped first second with a 100 ms margin.
            Thread.sleep(1100);
            long before = framesScanned();
            // A blank frame sized as YUV 4:2:0: full-size luma plus quarter-size chroma; a 640×480
            // preview would give 460,800 bytes.
            camera.onPreviewFrame(new byte[camera.getPreviewWidth() * camera.getPreviewHeight() * 3 / 2], null);
            // Counts the marker lines before the frame and waits for at least one more, proving
            // the frame was processed.
            assertTrue(Host.waitFor(() -> framesScanned() > before));
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static long framesScanned() {
        // Counts log lines under tag CardScanner that contain the marker text, one per processed
        // frame.
        return ShadowLog.getLogsForTag("CardScanner").stream().filter(i -> i.msg.contains("检测一帧时间")).count();
    }

    /**
     * Host adaptation: the support FileProvider keeps the roots it resolved in a static cache, and
     * Robolectric gives each test another external storage folder; a test starts with no cache.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> scanClass(Intent i) {
        try {
            // Loads the activity class named by the Intent's component; a missing class fails the
            // test with an AssertionError.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first view of the type, checking v itself before its
     * children, or null if none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
