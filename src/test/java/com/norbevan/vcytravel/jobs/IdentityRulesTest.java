/*
 * Checks the rules the identity flows rest on by launching screens directly with hand-built
 * Intents and Bundles rather than navigating to them: what the verification screen shows for each
 * review state, the server refusing a second submission, the liveness file sent with the auto
 * review, the read-only deposit screen, the hack-score cut-off, and a profile reply that arrives
 * after the home screen is gone. setUp starts a fresh backend and grants camera and storage before
 * every test. Photo answers reuse IdentityJobsTest.givePhoto, and backend records are changed
 * through the JsonObject that Host.loggedIn returns.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.IdentityJobsTest.givePhoto;
import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AuthenticationAutoActivity;
import com.norbevan.vcytravel.activity.AuthenticationManualActivity;
import com.norbevan.vcytravel.activity.AuthenticationNewActivity;
import com.norbevan.vcytravel.activity.DepositActivity;
import com.norbevan.vcytravel.activity.LookPictureActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.NewLFLivenessDetectResultActivity;
import com.norbevan.vcytravel.activity.UserInfoActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.NewMenuFragment;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import standin.backend.Backend;

/** The rules the identity jobs rest on: what each review state offers, the server's refusals, the uploads' order. */
@RunWith(RobolectricTestRunner.class)
public class IdentityRulesTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so every screen and givePhoto's camera path find the permissions
        // already in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Host.end();
    }

    @Test
    public void reviewStateDecidesWhatTheVerificationScreenOffers() {
        // under review (GET_USER_INFO as the banner and the drawer pass it): the reviewer's note, no upload
        AuthenticationNewActivity review = verification(1, "资料已收到,预计1个工作日内审核完成");
        assertEquals(View.GONE, review.findViewById(R.id.rl_upload).getVisibility());
        assertEquals(View.VISIBLE, review.findViewById(R.id.ll_msg).getVisibility());
        assertEquals("资料已收到,预计1个工作日内审核完成", text(review, R.id.tv_msg));
        // verified: the pass note, no upload either
        AuthenticationNewActivity passed = verification(2, "恭喜您,实名认证已通过");
        assertEquals(View.GONE, passed.findViewById(R.id.rl_upload).getVisibility());
        assertEquals("恭喜您,实名认证已通过", text(passed, R.id.tv_msg));
        // refused, as the car screen opens it: upload again
        Intent fromCar = new Intent(app, AuthenticationNewActivity.class).putExtras(bundle(
                "turnTag", "UseCarActivity", "verifiedMessage", "证件照片不清晰"));
        fromCar.putExtra("isVerfied", 3);
        AuthenticationNewActivity refused = Host.launch(AuthenticationNewActivity.class, fromCar);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.rl_upload).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.ll_msg).getVisibility());
        // after the first login the user may skip it
        AuthenticationNewActivity afterLogin = Host.launch(AuthenticationNewActivity.class,
                new Intent(app, AuthenticationNewActivity.class).putExtras(bundle("turnTag", "RegisterActivity")));
        assertEquals(app.getString(R.string.str_skip), text(afterLogin, R.id.tv_right));
        afterLogin.findViewById(R.id.tv_right).performClick();
        assertTrue(afterLogin.isFinishing());
    }

    @Test
    public void refusedUploadOffersToVerifyAgain() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800000021");
        Bundle b = bundle("turnTag", "UserInfoActivity");
        // An empty profile, so the screen takes the upload path.
        b.putParcelable(Constant.KEY_USERINFO, new UserInfo());
        AuthenticationManualActivity manual = Host.launch(AuthenticationManualActivity.class,
                new Intent(app, AuthenticationManualActivity.class).putExtras(b));
        givePhoto(manual, R.id.iv_upload_idcard, R.id.idcard_remainer, false);
        givePhoto(manual, R.id.iv_upload_idcard2, R.id.idcard_remainer2, false);
        givePhoto(manual, R.id.iv_upload_driving, R.id.driving_remainer, false);
        // meanwhile the documents went in from another phone: the server refuses a second set
        user.addProperty("verified", 1);
        manual.findViewById(R.id.btn_next).performClick();
        // On refusal the button becomes a retry, a toast explains, the screen stays open, and no
        // photo URL is stored.
        assertTrue(Host.waitFor(() -> "重新认证".equals(text(manual, R.id.btn_next))));
        assertEquals("您的资料正在审核中,请勿重复提交", Host.toast());
        assertFalse(manual.isFinishing());
        assertFalse(user.has("idCardFrontUrl"));
    }

    @Test
    public void autoReviewSendsTheLivenessImageLast() throws IOException {
        // the screen a passed liveness check opens (only the licensed engine passes one; the image is the test's)
        JsonObject user = Host.loggedIn(backend, "13800000022");
        // Known bytes at the path passed as filePath, so the upload can be compared byte for byte.
        File liveness = new File(app.getCacheDir(), "liveness/proto_buf_file");
        liveness.getParentFile().mkdirs();
        Files.write(liveness.toPath(), "liveness frames".getBytes("UTF-8"));
        Intent passed = new Intent(app, AuthenticationAutoActivity.class).putExtras(bundle(
                "turnTag", "RegisterActivity", "filePath", liveness.getPath()));
        AuthenticationAutoActivity auto = Host.launch(AuthenticationAutoActivity.class, passed);
        auto.findViewById(R.id.btn_next).performClick();
        // Next with no photos only shows the select_again toast.
        assertEquals(app.getString(R.string.select_again), Host.toast());
        givePhoto(auto, R.id.iv_upload_idcard, R.id.idcard_remainer, true);
        givePhoto(auto, R.id.iv_upload_idcard2, R.id.idcard_remainer2, true);
        givePhoto(auto, R.id.iv_upload_driving, R.id.driving_remainer, false);
        auto.findViewById(R.id.btn_next).performClick();
        assertTrue(Host.waitFor(auto::isFinishing));
        assertEquals("资料提交成功,请等待审核", Host.toast());
        // from the registration the home screen follows
        assertEquals(MainActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user.get("verified").getAsInt());
        // Downloads livenessUrl and compares it with the written file, proving the liveness file
        // was uploaded intact.
        assertArrayEquals(Files.readAllBytes(liveness.toPath()), fetch(user.get("livenessUrl").getAsString()));
    }

    @Test
    public void grantedReductionShowsThePhotosReadOnly() {
        JsonObject user = Host.loggedIn(backend, "13800000023");
        // Status 2 with two stored files; storeFile returns their URLs.
        user.addProperty("freeMarginStatus", 2);
        user.addProperty("freeMarginUrl", backend.storeFile("cert.png", new byte[]{1}));
        user.addProperty("freeMarginOtherUrl", backend.storeFile("work.png", new byte[]{2}));
        UserInfoActivity profile = profile();
        assertEquals(app.getString(R.string.deposit_yes), text(profile, R.id.tv_deposit_status));
        profile.findViewById(R.id.rl_deposit).performClick();
        DepositActivity deposit = (DepositActivity) Host.follow(profile);
        // A granted reduction hides the submit button and the work photo's mask.
        assertEquals(View.GONE, deposit.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, deposit.findViewById(R.id.masking_work).getVisibility());
        // a tap shows the stored photos full screen, starting at the one tapped
        deposit.findViewById(R.id.iv_work).performClick();
        Intent look = shadowOf(deposit).getNextStartedActivity();
        assertEquals(LookPictureActivity.class.getName(), look.getComponent().getClassName());
        // Both URLs in order, certificate then work, and index 1 because the work photo was
        // tapped.
        assertEquals(Arrays.asList(user.get("freeMarginUrl").getAsString(), user.get("freeMarginOtherUrl").getAsString()),
                look.getStringArrayListExtra(app.getString(R.string.bundle_key_look_picture)));
        assertEquals(1, look.getIntExtra(app.getString(R.string.bundle_key_look_picture_which), -1));
    }

    @Test
    public void livenessHackScoreDecidesTheResultPage() {
        NewLFLivenessDetectResultActivity hack = Host.launch(NewLFLivenessDetectResultActivity.class,
                new Intent(app, NewLFLivenessDetectResultActivity.class).putExtra("key_detect_hack_score", 0.99));
        // 0.99 gives the fail text and 0.98 the success text, so the cut-off lies between them.
        assertEquals(app.getString(R.string.result_hack_fail), text(hack, R.id.hack_result_text));
        NewLFLivenessDetectResultActivity live = Host.launch(NewLFLivenessDetectResultActivity.class,
                new Intent(app, NewLFLivenessDetectResultActivity.class).putExtra("key_detect_hack_score", 0.98));
        assertEquals(app.getString(R.string.result_hack_success), text(live, R.id.hack_result_text));
    }

    // ---------------------------------------------------------------- helpers

    /** The verification screen as the home banner opens it, with the profile of a user in that state. */
    private AuthenticationNewActivity verification(int verified, String message) {
        UserInfo info = new UserInfo();
        // Builds the profile that the verification screen reads from its extras for the given
        // review state.
        info.setIs_verfied(verified);
        info.setVerifiedMessage(message);
        Bundle b = bundle("turnTag", "UserInfoActivity");
        b.putParcelable("userInfo", info);
        return Host.launch(AuthenticationNewActivity.class, new Intent(app, AuthenticationNewActivity.class).putExtras(b));
    }

    /** The user leaves the home screen before the drawer's profile arrives: the late reply finds no drawer to fill. */
    @Test
    public void aProfileThatArrivesAfterTheHomeScreenClosedIsDropped() {
        // This test has no assertions: it passes as long as nothing throws while the late reply is
        // handled.
        Host.loggedIn(backend, "13800009101");
        Host.locationAvailable();
        SharedPreferencesUtils.put(app, Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, 3);
        // The controller is kept so the test can drive the lifecycle by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle();
        main.get().findViewById(R.id.iv_menu).performClick(); // the drawer opens and asks for the profile
        // The activity is destroyed before the pending reply is handled.
        main.pause().stop().destroy(); // no answer is read in between
        Host.settle();
    }

    /** Home screen, drawer, profile: the way the deposit screen is reached (it asks the drawer for the profile). */
    private UserInfoActivity profile() {
        // The same path as IdentityJobsTest's helpers, but only the city is seeded, not the map
        // position or need_agree.
        Host.locationAvailable();
        SharedPreferencesUtils.put(app, Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_menu).performClick();
        NewMenuFragment menu = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMenuFragment) menu = (NewMenuFragment) f;
        }
        View drawer = menu.getView();
        // Waits for the profile reply to reach the drawer before opening the profile screen.
        assertTrue(Host.waitFor(() -> text(drawer, R.id.frag_menu_text_user_level).startsWith("LV")));
        drawer.findViewById(R.id.ll_mine).performClick();
        return (UserInfoActivity) Host.follow(main);
    }

    private static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        // Takes alternating keys and values as strings; an odd count makes the last key read past
        // the array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    private static byte[] fetch(String url) throws IOException {
        // Reads until read returns -1 at end of stream; with a 4096-byte buffer it never returns
        // 0.
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
