/*
 * Drives the account screens under Robolectric against the Backend that Host.start returns, and
 * checks that each refusal shows its toast and leaves the backend rows as they were, while each
 * accepted path stores the backend's token. Every test starts from setUp, which also clears the
 * login and the static verification code, and ends in tearDown. Fields are filled and keys pressed
 * through helpers shared with AccountJobsTest. Codes are read from the backend's outbox through
 * lastCode, so a test must ask for a code before reading it. The delete-account test runs
 * codeChecked twice, and that helper resets the dialog record on each run.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.AccountJobsTest.NEW_PHONE;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.PHONE;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.click;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.lastCode;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.md5;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.popupList;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.pref;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.toastAfter;
import static com.norbevan.vcytravel.jobs.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.AuthenticationNewActivity;
import com.norbevan.vcytravel.activity.ChangePasswordActivity;
import com.norbevan.vcytravel.activity.ChangePhoneFirstActivity;
import com.norbevan.vcytravel.activity.ChangePhoneSecondActivity;
import com.norbevan.vcytravel.activity.EditNameActivity;
import com.norbevan.vcytravel.activity.ForgetPasswordActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.PerfectActivity;
import com.norbevan.vcytravel.activity.PhoneCancellationActivity;
import com.norbevan.vcytravel.activity.RegisterActivity;
import com.norbevan.vcytravel.constants.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.Backend;

/** The rules, refusals and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Backend for the current test. The tests treat the rows it hands out as live: a change made
     * to a held row reaches the server (the verified flag, the swapped token), and the server's
     * changes show up in it (token, password, nickname).
     */
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
        // Login state and Constant.VERTIFICATION_CODE are static and outlive a test, so both are
        // reset here. The register test waits for the code to become non-empty, and the reset test
        // expects it to stay empty; both checks only mean something from this empty start.
        RentalApplication.getInstance().clearLogin();
        Constant.VERTIFICATION_CODE = "";
    }

    @After
    public void tearDown() {
        // Pairs with Host.start in setUp.
        Host.end();
    }

    @Test
    public void codeLogin_phoneAndAgreementAreCheckedOnTheDevice() {
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        // With the phone field empty, asking for a code shows the prompt string. The seven-digit
        // number then fails the format check. The empty outbox shows that neither attempt reached
        // the server.
        assertEquals(login.getString(R.string.str_tishi), toastAfter(login, R.id.tv_code));
        type(login, R.id.et_phone, "1380000");
        assertEquals(login.getString(R.string.error_phonenumber), toastAfter(login, R.id.tv_code));
        assertTrue(backend.state().table("outbox").isEmpty());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "1234");
        // The agreement box starts unticked on this screen, so the login is refused on the device
        // and no user row is created for the phone.
        assertEquals("请勾选315智慧出行《用户协议》和《租车协议》", toastAfter(login, R.id.btn_login));
        assertNull(backend.state().find("users", "phone", PHONE));
    }

    @Test
    public void codeLogin_acceptsOnlyTheCodeLastSentToThePhone() {
        // Unlike the unknown phone in the next test, this user already exists with the verified
        // field set. The test expects the login screen simply to finish rather than go on to the
        // identity check.
        JsonObject user = backend.state().newUser(PHONE, md5("123456"));
        user.addProperty("verified", 2);
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, PHONE);
        toastAfter(login, R.id.tv_code);
        String first = lastCode(backend, PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // the resend countdown
        // A second code can only be asked for once the countdown has run out; after this request,
        // lastCode returns the newer code.
        toastAfter(login, R.id.tv_code);
        click(login, R.id.btn_checkbox);

        // Types the first code, or a different one if the server happened to send the same code
        // twice, so the typed code is never the latest. A refused code also empties the field and
        // keeps the screen open.
        type(login, R.id.et_password, first.equals(lastCode(backend, PHONE)) ? otherCode(first) : first);
        assertEquals("验证码错误", toastAfter(login, R.id.btn_login));
        assertEquals("", text(login, R.id.et_password));
        assertFalse(login.isFinishing());

        // The latest code is accepted, and the token stored in preferences must equal the
        // backend's token for this user.
        type(login, R.id.et_password, lastCode(backend, PHONE));
        click(login, R.id.btn_login);
        assertTrue(Host.waitFor(login::isFinishing));
        assertEquals(user.get("token").getAsString(), pref(Constant.USER_TOKEN));
    }

    @Test
    public void codeLogin_anUnknownPhoneBecomesANewAccountThatGoesOnToTheIdentityCheck() {
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, NEW_PHONE);
        toastAfter(login, R.id.tv_code);
        // The code is read only after tv_code has asked for it, because lastCode reads the outbox.
        type(login, R.id.et_password, lastCode(backend, NEW_PHONE));
        click(login, R.id.btn_checkbox);
        click(login, R.id.btn_login);

        assertTrue(Host.waitFor(login::isFinishing));
        JsonObject user = backend.state().find("users", "phone", NEW_PHONE);
        assertNotNull(user);
        assertEquals(user.get("token").getAsString(), pref(Constant.USER_TOKEN));
        // A new account goes on to AuthenticationNewActivity, tagged through the turnTag extra as
        // coming from registration.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthenticationNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RegisterActivity", next.getStringExtra("turnTag"));
    }

    @Test
    public void register_refusesATakenPhone_aMissingOrWrongCode_andAnUntickedAgreement() {
        backend.state().newUser(PHONE, md5("123456"));
        RegisterActivity register = Host.launch(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("tag", "RegisterActivity"));
        type(register, R.id.et_phone2, PHONE);
        type(register, R.id.et_code2, "1234");
        type(register, R.id.et_psd, "abc123");
        type(register, R.id.et_psd2, "abc123");
        // No code has been requested yet, so registering is refused with the get-code string.
        // Asking for a code for the taken phone is then refused with the already-registered
        // message.
        assertEquals(register.getString(R.string.get_code), toastAfter(register, R.id.btn_register));
        assertEquals("该手机号已注册,请直接登录", toastAfter(register, R.id.tv_code));

        type(register, R.id.et_phone2, NEW_PHONE);
        click(register, R.id.tv_code);
        // Waits for the app's static code to be filled in, which the reset in setUp makes a real
        // wait.
        assertTrue(Host.waitFor(() -> !Constant.VERTIFICATION_CODE.isEmpty()));
        String code = lastCode(backend, NEW_PHONE);
        // otherCode gives a four-digit code that differs from the one sent, so the screen must
        // refuse it with the input-again string.
        type(register, R.id.et_code2, otherCode(code));
        assertEquals(register.getString(R.string.str_inputagain), toastAfter(register, R.id.btn_register));
        type(register, R.id.et_code2, code);
        click(register, R.id.btn_checkbox);   // untick the agreement
        assertEquals(register.getString(R.string.str_place_select), toastAfter(register, R.id.btn_register));
        // After the three refusals, the new phone still has no user row.
        assertNull(backend.state().find("users", "phone", NEW_PHONE));
    }

    @Test
    public void passwords_anUnknownPhoneCannotReset_andAWrongOldPasswordCannotChange() {
        ForgetPasswordActivity forget = Host.launch(ForgetPasswordActivity.class,
                new Intent(app, ForgetPasswordActivity.class).putExtra("tag", "ForgetPasswordActivity"));
        type(forget, R.id.et_phone2, NEW_PHONE);
        // An unregistered phone is refused before any code is stored, so the static code keeps the
        // empty value set in setUp.
        assertEquals("该手机号未注册", toastAfter(forget, R.id.tv_code));
        assertEquals("", Constant.VERTIFICATION_CODE);

        JsonObject user = Host.loggedIn(backend, PHONE);
        ChangePasswordActivity change = Host.launch(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(change, R.id.et_psd_old, "999999");
        type(change, R.id.et_psd_new, "654321");
        type(change, R.id.et_new_psd_again, "654321");
        assertEquals("原密码错误", toastAfter(change, R.id.btn_change));
        // The stored hash must still be the md5 of 123456 after the refused change, and the screen
        // stays open.
        assertEquals(md5("123456"), user.get("password").getAsString());
        assertFalse(change.isFinishing());
    }

    @Test
    public void session_aTokenThatEndedElsewhereSendsTheUserBackToLogin() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        String nick = user.get("nickName").getAsString();
        user.addProperty("token", backend.state().newToken());   // the password was reset on another phone
        EditNameActivity edit = Host.launch(EditNameActivity.class,
                new Intent(app, EditNameActivity.class).putExtra("nickName", nick));
        type(edit, R.id.et_nickname, "周末自驾");

        // Saving a name with a token the server no longer knows shows the expiry toast. The name
        // stays as it was, the login is cleared and the stored token is emptied. LoginActivity is
        // started from the application context, which is why shadowOf(app) is read rather than the
        // edit screen.
        assertEquals("登录已过期,请重新登陆", toastAfter(edit, R.id.tv_right));
        assertEquals(nick, user.get("nickName").getAsString());
        assertFalse(RentalApplication.getInstance().isLogin());
        assertEquals("", pref(Constant.USER_TOKEN));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePhone_refusesAWrongCode_aTakenPhone_andAMalformedOne() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        // Another account already owns NEW_PHONE, which the second screen must refuse.
        backend.state().newUser(NEW_PHONE, md5("123456"));
        ChangePhoneFirstActivity first = Host.launch(ChangePhoneFirstActivity.class, new Intent(app, ChangePhoneFirstActivity.class));
        // toastAfter is used here only to send the code and wait for it; its text is not checked.
        toastAfter(first, R.id.act_change_phone_first_text_btn_send_code);
        String code = lastCode(backend, PHONE);
        type(first, R.id.edit_btn_code, otherCode(code));
        assertEquals("验证码错误", toastAfter(first, R.id.btn_next));
        assertFalse(first.isFinishing());
        type(first, R.id.edit_btn_code, code);
        click(first, R.id.btn_next);
        assertTrue(Host.waitFor(first::isFinishing));

        // Host.follow opens the screen the first one started. It is cast because the test expects
        // ChangePhoneSecondActivity.
        ChangePhoneSecondActivity second = (ChangePhoneSecondActivity) Host.follow(first);
        type(second, R.id.act_change_phone_first_text_phone_num, NEW_PHONE);
        assertEquals("该手机号已被其他账号绑定", toastAfter(second, R.id.act_change_phone_first_text_btn_send_code));
        // A seven-digit number is refused as malformed. The account's phone stays PHONE through
        // both refusals.
        type(second, R.id.act_change_phone_first_text_phone_num, "1390000");
        assertEquals("手机号格式不正确", toastAfter(second, R.id.act_change_phone_first_text_btn_send_code));
        assertEquals(PHONE, user.get("phone").getAsString());
    }

    @Test
    public void editName_emptyOrSpecialCharactersStayOnTheDevice() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        String nick = user.get("nickName").getAsString();
        EditNameActivity edit = Host.launch(EditNameActivity.class,
                new Intent(app, EditNameActivity.class).putExtra("nickName", nick));
        // Whitespace alone counts as empty and gives the name-check string.
        type(edit, R.id.et_nickname, "  ");
        assertEquals(edit.getString(R.string.str_name_check), toastAfter(edit, R.id.tv_right));
        // The escape pair forms a single character outside the Basic Multilingual Plane, which the
        // screen must reject as a special character. The nickname stays as it was.
        type(edit, R.id.et_nickname, "开车\uD83D\uDE97");
        assertEquals("昵称不能包含特殊字符", toastAfter(edit, R.id.tv_right));
        assertEquals(nick, user.get("nickName").getAsString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void perfect_nothingChosenIsRefused_andAPartAnswerLeavesTheProfileIncomplete() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        PerfectActivity perfect = Host.launch(PerfectActivity.class, new Intent(app, PerfectActivity.class));
        // Submit is tapped only after it becomes enabled. With nothing chosen, it is refused with
        // the no-change toast.
        assertTrue(Host.waitFor(() -> perfect.findViewById(R.id.act_perfect_user_info_layout_btn_submit).isEnabled()));
        assertEquals("您还没有做任何修改！", toastAfter(perfect, R.id.act_perfect_user_info_layout_btn_submit));

        click(perfect, R.id.act_perfect_spinner2);
        // Picks position 2 (the third row) of the spinner's popup list. The backend option row the
        // saved educationId points to must carry the description checked below.
        popupList().performItemClick(null, 2, 2);
        assertEquals("保存用户信息成功", toastAfter(perfect, R.id.act_perfect_user_info_layout_btn_submit));
        assertEquals("本科", backend.state().find("perfectOptions", "id", user.get("educationId").getAsInt())
                .get("description").getAsString());
        // Only the education answer is saved: the profession stays 0 and the profile stays marked
        // incomplete (isPerfect 0).
        assertEquals(0, user.get("professionId").getAsInt());
        assertEquals(0, user.get("isPerfect").getAsInt());
    }

    @Test
    public void deleteAccount_aBalanceNeedsConsent_andAnOpenOrderBlocksIt() {
        JsonObject user = Host.loggedIn(backend, PHONE);
        // A positive balance makes the delete screen ask for consent. The open order inserted
        // below, with status inuse, is what the server refuses on.
        user.addProperty("balance", 50.0);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "H1");
        order.addProperty("userId", user.get("userId").getAsString());
        order.addProperty("status", "inuse");
        backend.state().insert("orders", order);

        // codeChecked passes the code step and returns once the balance dialog is up.
        PhoneCancellationActivity confirm = codeChecked();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(confirm.getString(R.string.need_Phone_Cancellation), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 不同意
        // Idling lets the decline take effect: the screen closes and the user row remains.
        Host.idle();
        assertTrue(confirm.isFinishing());
        assertNotNull(backend.state().find("users", "phone", PHONE));

        // The second pass needs a fresh screen. codeChecked resets the dialog record, so the wait
        // sees the new dialog and not the one just dismissed.
        confirm = codeChecked();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The toast count is taken first, so the wait ends on a new toast and not on one shown
        // earlier.
        int before = ShadowToast.shownToastCount();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 同意
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > before));
        assertEquals("您还有未完成的订单,暂时无法注销账户", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.state().find("users", "phone", PHONE));
        assertTrue(RentalApplication.getInstance().isLogin());
    }

    /** The delete screen as CancellationActivity opens it, up to the balance question. */
    private PhoneCancellationActivity codeChecked() {
        // Without this reset, the second call would find the first launch's dismissed dialog and
        // return at once.
        ShadowDialog.reset();
        PhoneCancellationActivity confirm = Host.launch(PhoneCancellationActivity.class,
                new Intent(app, PhoneCancellationActivity.class));
        // Requests a code for the logged-in phone; the code typed next is the last one in its
        // outbox.
        toastAfter(confirm, R.id.act_change_phone_first_text_btn_send_code);
        type(confirm, R.id.edit_btn_code, lastCode(backend, PHONE));
        click(confirm, R.id.btn_next);
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        return confirm;
    }

    /** A 4-digit code other than the given one. */
    private static String otherCode(String code) {
        // Adds one and wraps within four digits, so the result always differs from the input: 0420
        // gives 0421, and 9999 gives (9999 + 1) % 10000 = 0, formatted as 0000.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }
}
