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
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.AuthenticationNewActivity;
import com.norbevan.vcytravel.activity.CancellationActivity;
import com.norbevan.vcytravel.activity.ChangePasswordActivity;
import com.norbevan.vcytravel.activity.ChangePhoneFirstActivity;
import com.norbevan.vcytravel.activity.ChangePhoneSecondActivity;
import com.norbevan.vcytravel.activity.EditNameActivity;
import com.norbevan.vcytravel.activity.ForgetPasswordActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.PerfectActivity;
import com.norbevan.vcytravel.activity.PhoneCancellationActivity;
import com.norbevan.vcytravel.activity.RegisterActivity;
import com.norbevan.vcytravel.activity.SettingActivity;
import com.norbevan.vcytravel.activity.UserInfoActivity;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import standin.backend.Backend;

/** The account jobs, each through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The seeded account's phone; NEW_PHONE is for registration and as the target of a phone
     * change, so it must differ from PHONE.
     */
    static final String PHONE = "13800000001";
    static final String NEW_PHONE = "13900000002";

    private Backend backend;
    private Application app;

    /**
     * Must run before any screen is launched, because Host.start also resets Fresco, the location
     * client and the static singletons that screens use in onCreate.
     */
    @Before
    public void setUp() {
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
        // the session and the last SMS digest are static: none may leak in from an earlier test
        RentalApplication.getInstance().clearLogin();
        Constant.VERTIFICATION_CODE = "";
    }

    /**
     * Stops the screens that are still running and waits out pending requests, so that a late
     * answer or toast cannot land in the next test's assertions.
     */
    @After
    public void tearDown() {
        Host.end();
    }

    /**
     * The user is seeded with "verified" set to 2 before login, so the login answer carries that
     * state; the code that is typed is read back from the outbox after the send toast has
     * confirmed the request.
     */
    @Test
    public void p1j1_logInWithSmsCode() {
        JsonObject user = backend.state().newUser(PHONE, md5("123456"));
        user.addProperty("verified", 2);
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, PHONE);
        assertEquals("发送验证码成功", toastAfter(login, R.id.tv_code));
        type(login, R.id.et_password, lastCode(backend, PHONE));
        // The login button is tapped only after the checkbox is ticked, and the test follows that
        // order.
        click(login, R.id.btn_checkbox);
        click(login, R.id.btn_login);

        // The login answer is asynchronous; waiting for the screen to finish is the sign that the
        // session has been stored, and the three checks below depend on it.
        assertTrue(Host.waitFor(login::isFinishing));
        assertEquals(user.get("token").getAsString(), ServerApi.TOKEN);
        assertEquals(user.get("token").getAsString(), pref(Constant.USER_TOKEN));
        assertEquals(user.get("userId").getAsString(), pref(Constant.USER_ID));
        assertTrue(RentalApplication.getInstance().isLogin());
    }

    /**
     * Keeps the old token so that the reset can be shown to issue a new one on the user's row.
     */
    @Test
    public void p1j2_resetForgottenPassword() {
        JsonObject user = backend.state().newUser(PHONE, md5("123456"));
        String oldToken = user.get("token").getAsString();
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tv_forget);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) Host.follow(login);
        type(forget, R.id.et_phone2, PHONE);
        click(forget, R.id.tv_code);
        // This screen's send is confirmed by the static digest it fills in rather than by a toast,
        // which is why setUp empties it first.
        assertTrue(Host.waitFor(() -> !Constant.VERTIFICATION_CODE.isEmpty()));
        type(forget, R.id.et_code2, lastCode(backend, PHONE));
        type(forget, R.id.et_psd, "654321");
        type(forget, R.id.et_psd2, "654321");

        assertEquals("登录成功", toastAfter(forget, R.id.btn_register));
        // Only the Intent for MainActivity is checked; the screen itself is never started.
        assertEquals(MainActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forget.isFinishing() && login.isFinishing());
        assertEquals(md5("654321"), user.get("password").getAsString());
        // a reset ends the old sessions; the device holds the new one
        assertFalse(oldToken.equals(user.get("token").getAsString()));
        assertEquals(user.get("token").getAsString(), pref(Constant.USER_TOKEN));
    }

    /**
     * Host.loggedIn seeds the password as the MD5 of 123456, so that is the old password typed
     * here.
     */
    @Test
    public void p1j3_changePassword() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        SettingActivity setting = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting, R.id.tv_change_password);
        ChangePasswordActivity change = (ChangePasswordActivity) Host.follow(setting);
        type(change, R.id.et_psd_old, "123456");
        type(change, R.id.et_psd_new, "654321");
        type(change, R.id.et_new_psd_again, "654321");

        assertEquals("修改密码成功", toastAfter(change, R.id.btn_change));
        assertEquals(md5("654321"), user.get("password").getAsString());
        // The device keeps the new hash under PASSWORD, and it must match the hash stored on the
        // server row.
        assertEquals(md5("654321"), pref(Constant.PASSWORD));
        assertTrue(change.isFinishing() && setting.isFinishing());
    }

    /**
     * Two screens, and one code sent to each phone: the first proves ownership of PHONE, the
     * second binds NEW_PHONE.
     */
    @Test
    public void p1j4_changeBoundPhone() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        SettingActivity setting = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting, R.id.act_setting_layout_btn_change_phone);
        ChangePhoneFirstActivity first = (ChangePhoneFirstActivity) Host.follow(setting);
        assertEquals(PHONE, text(first, R.id.act_change_phone_first_text_phone_num));
        assertEquals("发送验证码成功", toastAfter(first, R.id.act_change_phone_first_text_btn_send_code));
        type(first, R.id.edit_btn_code, lastCode(backend, PHONE));
        click(first, R.id.btn_next);
        // The first screen starts the second only once the code check has been answered, so follow
        // would find no Intent before this wait.
        assertTrue(Host.waitFor(first::isFinishing));

        ChangePhoneSecondActivity second = (ChangePhoneSecondActivity) Host.follow(first);
        type(second, R.id.act_change_phone_first_text_phone_num, NEW_PHONE);
        assertEquals("发送验证码成功", toastAfter(second, R.id.act_change_phone_first_text_btn_send_code));
        type(second, R.id.edit_btn_code, lastCode(backend, NEW_PHONE));

        assertEquals("更换成功", toastAfter(second, R.id.btn_next));
        assertEquals(NEW_PHONE, user.get("phone").getAsString());
        assertEquals(NEW_PHONE, pref(Constant.PHONE));
        assertTrue(second.isFinishing());
    }

    /**
     * The profile screen needs the Intent that userInfoScreen builds from a real GET_USER_INFO
     * answer, or it has no user to show.
     */
    @Test
    public void p1j7_editNickname() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        UserInfoActivity info = Host.launch(UserInfoActivity.class, userInfoScreen(app));
        click(info, R.id.rl_edit_nickname);
        EditNameActivity edit = (EditNameActivity) Host.follow(info);
        assertEquals(user.get("nickName").getAsString(), text(edit, R.id.et_nickname));
        type(edit, R.id.et_nickname, "周末自驾");

        assertEquals("修改成功", toastAfter(edit, R.id.tv_right));
        assertTrue(Host.waitFor(edit::isFinishing));
        assertEquals("周末自驾", user.get("nickName").getAsString());
        // Robolectric does not pass a finished screen's result back to its caller, so the result
        // is handed over by hand here; the caller then shows the new nickname.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("周末自驾", text(info, R.id.tv_nickname));
    }

    @Test
    public void p2j5_register() {
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login, R.id.tv_register);
        RegisterActivity register = (RegisterActivity) Host.follow(login);
        type(register, R.id.et_phone2, NEW_PHONE);
        click(register, R.id.tv_code);
        assertTrue(Host.waitFor(() -> !Constant.VERTIFICATION_CODE.isEmpty()));
        type(register, R.id.et_code2, lastCode(backend, NEW_PHONE));
        type(register, R.id.et_psd, "abc123");
        type(register, R.id.et_psd2, "abc123");

        assertEquals("注册成功,已登录", toastAfter(register, R.id.btn_register));
        JsonObject user = backend.state().find("users", "phone", NEW_PHONE);
        assertNotNull(user);
        assertEquals(md5("abc123"), user.get("password").getAsString());
        assertEquals(user.get("token").getAsString(), pref(Constant.USER_TOKEN));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(AuthenticationNewActivity.class.getName(), next.getComponent().getClassName());
        // The tag tells the authentication screen that it was opened from registration.
        assertEquals("RegisterActivity", next.getStringExtra("turnTag"));
        assertTrue(register.isFinishing() && login.isFinishing());
    }

    /**
     * Points and score are set on the row before userInfoScreen fetches it, so the profile answer
     * carries 256 and 700.
     */
    @Test
    public void p2j9_profileAndAvatar() throws IOException {
        JsonObject user = Host.loggedIn(backend, PHONE);
        user.addProperty("points", 256);
        user.addProperty("zhimaScore", 700);
        UserInfoActivity info = Host.launch(UserInfoActivity.class, userInfoScreen(app));
        assertEquals(user.get("nickName").getAsString(), text(info, R.id.tv_nickname));
        assertEquals(PHONE, text(info, R.id.tv_phone));
        // points, Zhima score, the user's credit
        assertEquals("256/700/100", text(info, R.id.text_integral_num) + "/" + text(info, R.id.text_credit_score_num) + "/" + text(info, R.id.text_my_credit_num));
        assertEquals("未认证", text(info, R.id.tv_authencation_statu));

        // Storage permissions are granted before the tap so the avatar row opens its sheet.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.rl_edit_logo);
        // The sheet is a dialog, so its list is searched for in the dialog window's view tree
        // rather than in the screen's.
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        sheet.performItemClick(null, 1, 1);   // 相册
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8x8 PNG in the cache folder stands in for the photo picked from the gallery; its size
        // in bytes is compared later.
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counted before the result is delivered, so only a toast produced by the upload can
        // satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = user.get("avatar").getAsString();
        assertEquals(avatar, pref("img"));
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void p2j10_completePersonalInformation() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        UserInfoActivity info = Host.launch(UserInfoActivity.class, userInfoScreen(app));
        assertEquals(info.getString(R.string.go_to_perfect_text), text(info, R.id.text_my_perfect_type));
        click(info, R.id.layout_btn_perfect_user_info);
        PerfectActivity perfect = (PerfectActivity) Host.follow(info);
        View submit = perfect.findViewById(R.id.act_perfect_user_info_layout_btn_submit);
        // The submit view starts disabled and is enabled later, so the drop-downs are used only
        // after that.
        assertTrue(Host.waitFor(submit::isEnabled));
        int[] spinners = {R.id.act_perfect_spinner1, R.id.act_perfect_spinner2, R.id.act_perfect_spinner3,
                R.id.act_perfect_spinner4, R.id.act_perfect_spinner5};
        // Each of the five drop-downs gets its second entry (index 1); the spinner's text must
        // then read exactly what the adapter held at that position.
        for (int spinner : spinners) {
            click(perfect, spinner);
            ListView choices = popupList();
            String chosen = choices.getAdapter().getItem(1).toString();
            choices.performItemClick(null, 1, 1);
            assertEquals(chosen, text(perfect, spinner));
        }

        assertEquals("保存用户信息成功", toastAfter(perfect, R.id.act_perfect_user_info_layout_btn_submit));
        assertTrue(perfect.isFinishing());
        assertEquals(1, user.get("isPerfect").getAsInt());
        assertEquals("企业职员", backend.state().find("perfectOptions", "id", user.get("professionId").getAsInt())
                .get("description").getAsString());
        // The caller's label changes only after the update reaches it, so it is awaited instead of
        // asserted at once.
        assertTrue(Host.waitFor(() -> info.getString(R.string.go_to_update_text).equals(text(info, R.id.text_my_perfect_type))));
    }

    @Test
    public void p2j11_settingsAgreementsCacheAndLogout() {
        Host.loggedIn(backend, PHONE);
        SettingActivity setting = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting, R.id.tv_service);
        // The agreement Intent is only inspected and never started, so no WebView is created.
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));

        click(setting, R.id.tv_clear_cache);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Counted before the positive button is pressed, since clearing the cache reports back
        // through a toast.
        int toasts = ShadowToast.shownToastCount();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", text(setting, R.id.tv_cache));

        click(setting, R.id.btn_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.exit_or_not), ((TextView) exit.findViewById(R.id.tv_dialog_message)).getText().toString());
        exit.findViewById(R.id.dialog_ok).performClick();
        // Logout is checked straight after the OK tap, with no wait, while the screen finishing is
        // awaited below.
        assertFalse(RentalApplication.getInstance().isLogin());
        assertEquals("", ServerApi.TOKEN);
        assertEquals("", pref(Constant.USER_TOKEN));
        assertTrue(Host.waitFor(setting::isFinishing));
    }

    @Test
    public void p2j12_deleteMyAccount() {
        Host.loggedIn(backend, PHONE);
        SettingActivity setting = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting, R.id.tv_Cancellation_account);
        CancellationActivity notice = (CancellationActivity) Host.follow(setting);
        // Next stays disabled until the agreement checkbox is ticked; click would fail its
        // tappable check if the order were swapped.
        assertFalse(notice.findViewById(R.id.btn_cancellation_next).isEnabled());
        click(notice, R.id.cb_cancellation_agree);
        click(notice, R.id.btn_cancellation_next);
        PhoneCancellationActivity confirm = (PhoneCancellationActivity) Host.follow(notice);
        assertEquals(PHONE, text(confirm, R.id.act_change_phone_first_text_phone_num));
        assertEquals("发送验证码成功", toastAfter(confirm, R.id.act_change_phone_first_text_btn_send_code));
        type(confirm, R.id.edit_btn_code, lastCode(backend, PHONE));

        assertEquals("注销成功", toastAfter(confirm, R.id.btn_next));
        assertNull(backend.state().find("users", "phone", PHONE));
        assertFalse(RentalApplication.getInstance().isLogin());
        // Deleting the account sets need_agree to 1, read here with a default of 0.
        assertEquals(1, SharedPreferencesUtils.get(app, "need_agree", 0));
        assertTrue(confirm.isFinishing() && setting.isFinishing());
    }

    // ---- helpers (shared with AccountRulesTest) ----

    static String md5(String s) {
        return DigestUtils.md5Hex(s);
    }

    /** The code of the SMS the stand-in last sent to the phone. */
    static String lastCode(Backend backend, String phone) {
        // The outbox rows for this phone; the last one is taken as the most recent send.
        List<JsonObject> sent = backend.state().where("outbox", "phone", phone);
        // Fails with the phone in the message when no SMS went out, instead of failing on an empty
        // list further down.
        assertFalse("no SMS to " + phone, sent.isEmpty());
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    /**
     * Sets the text directly with no key events, so listeners that react to typed keys do not
     * fire.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, as a finger can give it: only on a view that takes one. */
    static void click(Activity a, int id) {
        // Tapping a disabled or non-clickable view fails the test, so a screen that blocks the
        // user also blocks the test.
        View v = a.findViewById(id);
        assertTrue("not tappable: " + a.getResources().getResourceEntryName(id), v.isClickable() && v.isEnabled());
        v.performClick();
        // Runs whatever the tap posted to the main looper, so a screen started by the tap is
        // already recorded for Host.follow.
        Host.idle();
    }

    /** Taps the view and returns the toast that the tap led to. */
    static String toastAfter(Activity a, int id) {
        // Toasts are counted rather than compared by text, because a repeated toast, such as two
        // send confirmations, has the same text as the last one.
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        // Host.waitFor gives up after ten seconds, and the assertion then reports the missing
        // toast.
        assertTrue("no toast", Host.waitFor(() -> ShadowToast.shownToastCount() > shown));
        return ShadowToast.getTextOfLatestToast();
    }

    static String pref(String key) {
        // String.valueOf turns a stored boolean or number into text, so every key can be compared
        // as a string.
        return String.valueOf(SharedPreferencesUtils.get(RuntimeEnvironment.getApplication(), key, ""));
    }

    /** The Intent the drawer's profile row builds: the profile GET_USER_INFO gave, as "userInfo". */
    static Intent userInfoScreen(Application app) {
        // The callback runs on the main looper, which Host.waitFor keeps turning; the reference
        // carries the answer out of the callback.
        AtomicReference<UserInfo> got = new AtomicReference<>();
        // Uses the session that is current in ServerApi, so this must run after Host.loggedIn.
        new NetManager(app).getData(ServerApi.Api.GET_USER_INFO, new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN),
                new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo info, Call call, Response response) {
                        got.set(info);
                    }
                });
        assertTrue(Host.waitFor(() -> got.get() != null));
        return new Intent(app, UserInfoActivity.class).putExtra("userInfo", got.get());
    }

    /** The list of the drop-down that PerfectActivity shows in its own window. */
    static ListView popupList() {
        // The drop-down is its own window and is not in the screen's view tree, so every window
        // root is searched.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View list = wm.getRootView(name).findViewById(R.id.pop_up_window_list_stack_room_title_view);
            // isShown skips a root that still holds an old list which is no longer visible.
            if (list != null && list.isShown()) return (ListView) list;
        }
        throw new AssertionError("no drop-down shown");
    }

    /**
     * A depth-first search that returns the root itself or its first matching descendant in child
     * order, or null when nothing matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
