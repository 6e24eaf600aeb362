/*
 * Runs the wallet jobs end to end under Robolectric. Each test logs a user into the Backend, sets
 * fields on that user's row, and opens a screen with `launch` and the extras the app would pass.
 * It then moves on to started screens with `follow` and checks texts, clickability, toasts and
 * backend rows. Payment SDK answers are played back in two steps. First `WalletArea.paymentNotice`
 * marks the payment paid on the server, then `payResult` posts a result map to the activity's
 * private `mHandler`. The tests run the two steps in that order. The helpers at the end build
 * launch intents, flatten view trees into text, and make direct API calls with the user's session
 * to set up what happened before a job.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CreditScoreActivity;
import com.norbevan.vcytravel.activity.DepositChargeActivity;
import com.norbevan.vcytravel.activity.DiscountCouponActivity;
import com.norbevan.vcytravel.activity.IntegralInfoActivity;
import com.norbevan.vcytravel.activity.NewBalancePayActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.NewWalletActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.PaySucessForBalanceActivity;
import com.norbevan.vcytravel.activity.PrivilegeActivity;
import com.norbevan.vcytravel.activity.PrivilegeOrderActivity;
import com.norbevan.vcytravel.activity.PrivilegeRentActivity;
import com.norbevan.vcytravel.activity.RechargeDetailsActivity;
import com.norbevan.vcytravel.activity.RechargePayActivity;
import com.norbevan.vcytravel.activity.UserInfoActivity;
import com.norbevan.vcytravel.net.result.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Backend;
import standin.backend.WalletArea;

/** The wallet's jobs, each from its screen as the app starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Assigned by `setUp` before each test; the user rows and order rows the tests change are live
     * rows in its state.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Every helper below that talks to the server is given this Backend, so it is created
        // before any test body runs.
        backend = Host.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, pairing with `Host.start`.
        Host.end();
    }

    @Test
    public void p2j34_seeMyWalletAndItsDetails() {
        JsonObject u = Host.loggedIn(backend, "13800003401");
        u.addProperty("deposit", 2000.0);
        u.addProperty("wishCount", 12);
        u.addProperty("weizhangDeposit", 500.0);
        // A 100 top-up under event "802" is paid and notified. The wallet then shows 110, the 100
        // plus a 10 bonus, and the details list shows "+100.00" and "+10.00".
        recharged(backend, u, 100, "802");

        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        // The wallet loads from the server asynchronously, so the test waits for the cash text
        // before reading the other fields.
        assertTrue(Host.waitFor(() -> text(wallet, R.id.tv_cash).equals("¥110.0")));
        assertEquals("¥2000.0", text(wallet, R.id.tv_deposit));
        assertEquals("500.0元", text(wallet, R.id.tv_regulations_count));
        assertEquals("12枚", text(wallet, R.id.tv_wishes_count));
        // A user with a deposit on file may top up the balance, so the top-up view is clickable.
        assertTrue(wallet.findViewById(R.id.tv_recharge_balance).isClickable());

        // The right title button opens the recharge details list.
        wallet.findViewById(R.id.tv_right).performClick();
        RechargeDetailsActivity details = (RechargeDetailsActivity) follow(wallet);
        RecyclerView list = details.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("余额充值")));
        assertTrue(rowTexts(list).contains("+100.00"));
        assertTrue(rowTexts(list).contains("+10.00"));
        assertEquals(View.GONE, details.findViewById(R.id.rl_no_list).getVisibility());
    }

    @Test
    public void p2j35_topUpMyBalance() throws Exception {
        JsonObject u = Host.loggedIn(backend, "13800003501");
        u.addProperty("deposit", 2000.0);
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        // The top-up view only becomes clickable after the wallet has loaded the deposit, so the
        // test waits before tapping.
        assertTrue(Host.waitFor(() -> wallet.findViewById(R.id.tv_recharge_balance).isClickable()));
        wallet.findViewById(R.id.tv_recharge_balance).performClick();
        NewBalancePayActivity pay = (NewBalancePayActivity) follow(wallet);
        // the first preset a new user may take: 首充50送20
        assertTrue(Host.waitFor(() -> text(pay, R.id.tv_notice).equals("充值50.00元,赠送20.00元")));
        // The amount field is prefilled with the preset's 50.
        assertEquals("50.0", text(pay, R.id.et_input_money));

        // Alipay is chosen and paid with no SDK answer yet. The screen reports failure, and the
        // payment row stays "unpaid" at 50 while the balance stays 0.
        pay.findViewById(R.id.act_balance_layout_btn_ali_pay).performClick();
        pay.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        assertToast("支付失败");
        JsonObject p = lastPayment(backend, u);
        assertEquals("unpaid", p.get("status").getAsString());
        assertEquals(50.0, p.get("money").getAsDouble(), 0.001);
        assertEquals(0.0, u.get("balance").getAsDouble(), 0.001);

        // Alipay pays and tells the server; the SDK's answer to the app is 9000
        WalletArea.paymentNotice(backend.state(), p.get("payNo").getAsString());
        // `payResult` posts message code 1 carrying status "9000" to the screen's handler, and the
        // screen's success path then shows the success toast and finishes.
        payResult(pay, 1, "9000");
        assertToast("支付成功");
        assertTrue(pay.isFinishing());
        // The 50 paid plus the 20 gift gives a balance of 70.
        assertEquals(70.0, u.get("balance").getAsDouble(), 0.001);
        NewWalletActivity again = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> text(again, R.id.tv_cash).equals("¥70.0")));
    }

    @Test
    public void p2j36_payTheSecurityDepositWithWishes() {
        JsonObject u = Host.loggedIn(backend, "13800003601");
        u.addProperty("wishCount", 12);
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        // "去授权" means Zhima is not authorised. Without a deposit the balance top-up is not
        // clickable either.
        assertTrue(Host.waitFor(() -> "去授权".equals(text(wallet, R.id.tv_alipay_status))));
        assertFalse(wallet.findViewById(R.id.tv_recharge_balance).isClickable());
        wallet.findViewById(R.id.tv_recharge_deposit).performClick();
        // not authorised with Zhima: charge the deposit or authorise
        Dialog choice = ShadowDialog.getLatestDialog();
        // In this choice dialog the charge-deposit action sits on the cancel button, not on the ok
        // button.
        Button charge = choice.findViewById(R.id.dialog_cancel);
        assertEquals("冲保证金", charge.getText().toString());
        charge.performClick();
        // The deposit screen is started after a server call, so the test waits for the start
        // before following it.
        assertTrue(Host.waitFor(() -> shadowOf(wallet).peekNextStartedActivity() != null));
        DepositChargeActivity deposit = (DepositChargeActivity) follow(wallet);
        // The deposit amount reaches the screen as the string "2000.0" in the "money" extra.
        assertEquals("2000.0", deposit.getIntent().getStringExtra("money"));
        assertEquals("充值用车押金", text(deposit, R.id.deposit_chharge_type));
        // With 12 wishes the screen offers 10 of them to cover the deposit.
        assertTrue(Host.waitFor(() -> text(deposit, R.id.tv_ruyi_desc).equals("您有12个如意,10个如意可抵扣保证金")));

        deposit.findViewById(R.id.act_balance_layout_btn_ruyi_pay).performClick();
        deposit.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认使用10个如意抵扣2000.00元保证金?", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        // After confirming, the wish count goes from 12 to 12 - 10 = 2, and `depositByWish` is set
        // to 1.
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertToast("如意支付成功");
        assertEquals(2, u.get("wishCount").getAsInt());
        assertEquals(1, u.get("depositByWish").getAsInt());

        NewWalletActivity again = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> text(again, R.id.tv_wishes_count).equals("2枚")));
        // A deposit paid with wishes unlocks both the balance top-up and the wish withdrawal.
        assertTrue(again.findViewById(R.id.tv_recharge_balance).isClickable());
        assertTrue(again.findViewById(R.id.ll_wish_withdraw).isClickable());
        again.findViewById(R.id.tv_right).performClick();
        RecyclerView list = follow(again).findViewById(R.id.rvList);
        assertListShows("如意抵扣保证金", list);
        // The details list records the wish payment as a row of minus 10 wishes.
        assertTrue(rowTexts(list).contains("-10个如意"));
    }

    @Test
    public void p1j11_topUpAViolationDeposit() throws Exception {
        JsonObject u = Host.loggedIn(backend, "13800001101");
        // as UseCarActivity starts it after CHECK_MORE_DEPOSIT
        Bundle b = new Bundle();
        // "tag", "chargeType" and "money" are all strings; this combination selects the
        // violation-deposit variant of the screen.
        b.putString("tag", "ACCIDENT_RECHARGE");
        b.putString("chargeType", "4");
        b.putString("money", "500.0");
        DepositChargeActivity screen = launch(DepositChargeActivity.class, b);
        assertEquals("充值违章押金", text(screen, R.id.deposit_chharge_type));
        // The wish payment part is hidden for this kind of deposit.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_wish_pay_part).getVisibility());

        // WeChat is the default; it is not on this device
        screen.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        assertToast("请先安装微信客户端");
        screen.findViewById(R.id.act_balance_layout_btn_ali_pay).performClick();
        screen.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        // With Alipay and no SDK answer, the screen reports failure, but the payment row already
        // exists with `chargeType` "4".
        assertToast("支付失败");
        JsonObject p = lastPayment(backend, u);
        assertEquals("4", p.get("chargeType").getAsString());
        // Until the payment notice arrives, the user row has no `weizhangDeposit` at all.
        assertFalse(u.has("weizhangDeposit"));

        WalletArea.paymentNotice(backend.state(), p.get("payNo").getAsString());
        payResult(screen, 1, "9000");
        assertToast("支付成功");
        assertTrue(screen.isFinishing());
        // The 500 from the "money" extra is credited to `weizhangDeposit`.
        assertEquals(500.0, u.get("weizhangDeposit").getAsDouble(), 0.001);
    }

    @Test
    public void p2j37_withdrawMyDeposit() {
        JsonObject u = Host.loggedIn(backend, "13800003701");
        u.addProperty("deposit", 2000.0);
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> "提取押金".equals(text(wallet, R.id.tv_deposit_withdraw))));
        // With a deposit of 2000 paid in money, only the deposit withdrawal is clickable; the wish
        // withdrawal stays off because no wishes were used.
        assertTrue(wallet.findViewById(R.id.ll_deopsit_withdraw).isClickable());
        assertFalse(wallet.findViewById(R.id.ll_wish_withdraw).isClickable());

        wallet.findViewById(R.id.ll_deopsit_withdraw).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提取押金吗？提现后将无法用车", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        // The toast names the refund amount, taken from the 2000 deposit.
        assertToast("提现申请已提交,保证金2000.00元将在3-5个工作日内原路退回");
        // After the request is accepted the wallet reloads: the deposit shows 0, the label changes
        // to "withdrawing", and the row can no longer be tapped.
        assertTrue(Host.waitFor(() -> text(wallet, R.id.tv_deposit).equals("¥0.0")));
        assertEquals("押金提现中", text(wallet, R.id.tv_deposit_withdraw));
        assertFalse(wallet.findViewById(R.id.ll_deopsit_withdraw).isClickable());
        assertEquals(0.0, u.get("deposit").getAsDouble(), 0.001);
    }

    /** Ends where Zhima is reached: the stand-in cannot query it, so the score is refused. */
    @Test
    public void p2j38_authoriseZhimaCredit() throws Exception {
        Host.loggedIn(backend, "13800003801");
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> "去授权".equals(text(wallet, R.id.tv_alipay_status))));
        wallet.findViewById(R.id.ll_alipay_credit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("授权芝麻信用,芝麻分达到650分可免缴保证金", ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_ok).performClick();
        // Alipay's answer after the user agreed in its app: the auth code goes to the server
        Map<String, String> auth = new LinkedHashMap<>();
        auth.put("resultStatus", "9000");
        auth.put("result", "success=true&auth_code=A1B2C3&result_code=200&scope=kuaijie");
        // Message code 2 carries Alipay's auth answer as a map straight to the wallet's handler,
        // which sends the auth code on to the server.
        handler(wallet).sendMessage(Message.obtain(null, 2, auth));
        assertToast("芝麻信用查询失败,请稍后重试");
        // The refused credit query leaves the status label unchanged.
        assertEquals("去授权", text(wallet, R.id.tv_alipay_status));
    }

    @Test
    public void p1j8_seeTheCreditScore() {
        JsonObject u = Host.loggedIn(backend, "13800000801");
        // The backend row and the parcelled `UserInfo` both carry 700, so the profile screen and
        // the credit screen agree.
        u.addProperty("zhimaScore", 700);
        UserInfo info = new UserInfo();
        info.setCreditScore(700);
        UserInfoActivity profile = launch(UserInfoActivity.class, userInfo(info));
        assertEquals("700", text(profile, R.id.text_credit_score_num));
        profile.findViewById(R.id.layout_btn_credit_score).performClick();
        CreditScoreActivity score = (CreditScoreActivity) follow(profile);
        // The profile screen passes the score on in the "creditScore" extra.
        assertEquals(700, score.getIntent().getIntExtra("creditScore", 0));
        // 700 is at least 650, so the hint says the deposit can be waived.
        assertTrue(Host.waitFor(() -> text(score, R.id.act_credit_score_text_hint2).equals("您的芝麻分为700分,已达到650分,可免缴保证金")));
        assertEquals("VCY出行与芝麻信用合作,信用良好的用户可享免押金用车", text(score, R.id.act_credit_score_text_hint1));
    }

    @Test
    public void p2j39_settleAnOrderBillWithACouponAndTheBalance() {
        JsonObject u = Host.loggedIn(backend, "13800003901");
        u.addProperty("balance", 200.0);
        // A returned order of 120, split at 497 into a time fee of 100 plus 20 insurance.
        JsonObject order = returnedOrder(backend, u, 120);
        // the bill's parts: the time and the insurance booked with the order
        order.addProperty("timeFee", 100.0);
        order.addProperty("insurance", 20.0);
        // Redeemed before the bill opens, so the payment screen counts one usable coupon.
        redeem(backend, u, "WELCOME20");

        // as the order list starts it for an order with a bill due
        Bundle b = new Bundle();
        b.putString("orderNo", order.get("orderNo").getAsString());
        // "castType" "3" and "use_type" "A" are the extras the order list sends for a bill that is
        // due.
        b.putString("castType", "3");
        b.putString("use_type", "A");
        NewRechargePayActivity pay = launch(NewRechargePayActivity.class, b);
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_new_recharge_pay_text_payment).contains("120")));
        assertEquals("1张优惠劵可用", text(pay, R.id.act_new_recharge_pay_text_can_use_coupon));
        assertEquals("( ¥200.00 )", text(pay, R.id.act_new_banlance_mybalance).replace("￥", "¥"));
        // The bill's item rows add up to the order amount: 100 + 20 = 120.
        assertEquals(120.0, itemsSum(pay.findViewById(R.id.act_new_recharge_pay_list_view)), 0.001);

        pay.findViewById(R.id.act_new_recharge_pay_layout_btn_coupon).performClick();
        DiscountCouponActivity coupons = (DiscountCouponActivity) follow(pay);
        RecyclerView list = coupons.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("新用户立减券")));
        // Tapping the coupon row closes the coupon screen, and the payment due drops from 120 to
        // 100.
        clickRow(list, "新用户立减券");
        assertTrue(coupons.isFinishing());
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_new_recharge_pay_text_payment).contains("100")));
        assertEquals("已优惠20.00元", text(pay, R.id.act_new_recharge_pay_text_can_use_coupon));

        // Paying from the balance takes 200 - 100 = 100, marks the order "paid" and the coupon
        // "used", and opens the success screen showing 100.00.
        pay.findViewById(R.id.act_new_balance_btn_confirm_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        PaySucessForBalanceActivity done = (PaySucessForBalanceActivity) follow(pay);
        assertEquals("100.00", text(done, R.id.tv_charge));
        assertEquals(100.0, u.get("balance").getAsDouble(), 0.001);
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("used", backend.state().where("userCoupons", "userId", u.get("userId").getAsString()).get(0).get("status").getAsString());
    }

    @Test
    public void p1j12_redeemACouponCode() {
        JsonObject u = Host.loggedIn(backend, "13800001201");
        // from the drawer
        Bundle b = new Bundle();
        // The "turnTag" extra tells the screen it was opened from the drawer.
        b.putString("turnTag", "NewMenuFragment");
        DiscountCouponActivity screen = launch(DiscountCouponActivity.class, b);
        // A user with no coupons sees the empty layout once loading ends.
        assertTrue(Host.waitFor(() -> screen.findViewById(R.id.no_order_layout).getVisibility() == View.VISIBLE));

        // An empty code is refused locally before any server call.
        screen.findViewById(R.id.ll_cdkey).performClick();
        assertToast("请输入兑换码");
        EditText code = screen.findViewById(R.id.et_cdkey);
        code.setText("NOSUCHCODE");
        screen.findViewById(R.id.ll_cdkey).performClick();
        assertToast("兑换码无效,请核对后重新输入");
        code.setText("WEEKEND8");
        screen.findViewById(R.id.ll_cdkey).performClick();
        assertToast("恭喜你,兑换成功!");
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("周末折扣券")));
        // A successful redemption clears the code field and adds exactly one coupon row.
        assertEquals("", code.getText().toString());
        assertEquals(1, backend.state().where("userCoupons", "userId", u.get("userId").getAsString()).size());

        code.setText("WEEKEND8");
        screen.findViewById(R.id.ll_cdkey).performClick();
        // The same code a second time is refused as already used.
        assertToast("该兑换码已使用");
    }

    @Test
    public void p2j43_claimAPromotionCoupon() {
        JsonObject u = Host.loggedIn(backend, "13800004301");
        PrivilegeActivity screen = launch(PrivilegeActivity.class, null);
        AdapterView<?> cards = screen.findViewById(R.id.fancycoverflow);
        // The cover flow holds 8 cards once loaded; the test waits for that count before tapping.
        assertTrue(Host.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 8));
        // the first card: 长租立减券 to claim
        cards.performItemClick(null, 0, 0);
        assertToast("领取成功,优惠券已放入您的账户");
        List<JsonObject> mine = backend.state().where("userCoupons", "userId", u.get("userId").getAsString());
        assertEquals(1, mine.size());
        // The first card's coupon comes from template "503".
        assertEquals("503", mine.get(0).get("templateId").getAsString());
        // Claiming the same card again is refused.
        cards.performItemClick(null, 0, 0);
        assertToast("您已领取过该优惠券");

        // a recharge event opens the payment of its amount
        cards.performItemClick(null, 2, 0);
        // `getNextStartedActivity` takes the intent off the queue without launching it, so only
        // its extras are checked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RechargePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PrivilegeFragment", next.getStringExtra("tag"));
        // The recharge card passes its amount of 100 and event "802" on to the payment screen.
        assertEquals("100", next.getStringExtra("money"));
        assertEquals("802", next.getStringExtra("eventId"));

        // 兑换优惠券: a code in the dialog
        screen.findViewById(R.id.tv_right).performClick();
        Dialog redeem = ShadowDialog.getLatestDialog();
        ((EditText) redeem.findViewById(R.id.edit)).setText("WELCOME20");
        redeem.findViewById(R.id.btn_confirm_dh).performClick();
        assertToast("恭喜你,兑换成功!");
        // A successful redemption closes the dialog, and the user now holds two coupons.
        assertFalse(redeem.isShowing());
        assertEquals(2, backend.state().where("userCoupons", "userId", u.get("userId").getAsString()).size());
    }

    @Test
    public void p2j44_bookANightSpecialCar() {
        JsonObject u = Host.loggedIn(backend, "13800004401");
        u.addProperty("verified", 2);
        u.addProperty("deposit", 2000.0);
        // as PrivilegeActivity starts it for the night card
        Bundle b = new Bundle();
        // Location "0"/"0", city "3", event "901" and type "5" are the extras the night card
        // sends.
        b.putString("cityId", "3");
        b.putString("eventId", "901");
        b.putString("lat", "0");
        b.putString("lng", "0");
        b.putString("type", "5");
        PrivilegeRentActivity rent = launch(PrivilegeRentActivity.class, b);
        RecyclerView list = rent.findViewById(R.id.rvList);
        // The station list comes from the server, so the test waits for a known station before
        // tapping the 84 row.
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("王府井网点")));
        assertEquals("夜间特惠", text(rent, R.id.tv_title));
        clickRow(list, "¥84.00");
        assertTrue(Host.waitFor(() -> shadowOf(rent).peekNextStartedActivity() != null));
        PrivilegeOrderActivity order = (PrivilegeOrderActivity) follow(rent);
        assertTrue(Host.waitFor(() -> text(order, R.id.tv_order_rental).equals("¥84")));
        // rent 84 + service 10 + insurance 20; the deposit is waived for a user who paid it
        assertEquals("¥114.0", text(order, R.id.tv_all));

        order.findViewById(R.id.tv_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        // Paying books the order and opens its detail screen with `orderType` 9 and the new
        // `orderNo`. That `orderNo` is the key used to find the backend row.
        Intent detail = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9, detail.getIntExtra("orderType", 0));
        JsonObject booked = backend.state().find("orders", "orderNo", detail.getStringExtra("orderNo"));
        assertEquals(u.get("userId").getAsString(), booked.get("userId").getAsString());
        // The booked order's amount matches the 114 total shown on the screen.
        assertEquals(114.0, booked.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void p1j9_seeThePointsHistory() {
        JsonObject u = Host.loggedIn(backend, "13800000901");
        u.addProperty("balance", 300.0);
        // A bill of 256.4 paid from a balance of 300.
        JsonObject order = returnedOrder(backend, u, 256.4);
        // a bill paid from the balance earns its points
        call(backend, "BALANCE_PAY", u, "{\"orderKind\":\"3\",\"orderNo\":\"" + order.get("orderNo").getAsString() + "\",\"payMoney\":\"256.40\"}");
        UserInfo info = new UserInfo();
        // The points the payment added to the user row are passed to the profile through the
        // parcelled `UserInfo`.
        info.setUserScore(u.get("points").getAsInt());
        UserInfoActivity profile = launch(UserInfoActivity.class, userInfo(info));
        profile.findViewById(R.id.layout_btn_integral).performClick();
        IntegralInfoActivity points = (IntegralInfoActivity) follow(profile);
        // 256.40 paid shows as 256 points in the header and in the history row.
        assertTrue(Host.waitFor(() -> text(points, R.id.act_integral_info_text_integral_num).equals("256")));
        RecyclerView list = points.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("256")));
        assertTrue(rowTexts(list).contains("订单" + order.get("orderNo").getAsString() + "消费赠送"));
        assertEquals(View.GONE, points.findViewById(R.id.act_integral_info_layout_empty).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        // An explicit intent against the application context; `null` extras leaves the intent
        // without extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Host.launch(cls, intent);
    }

    /** Starts the screen the given one asked for last, as the system would. */
    static Activity follow(Activity from) {
        // `assertNotNull` makes a screen that started nothing fail right at this call instead of
        // at a later cast.
        Activity next = Host.follow(from);
        assertNotNull(next);
        return next;
    }

    /** The profile as the drawer passes it on (from GET_USER_INFO). */
    static Bundle userInfo(UserInfo info) {
        // Sets sex "1" on the caller's own `UserInfo` object before putting it under the
        // "userInfo" key.
        info.setSex("1");
        Bundle b = new Bundle();
        b.putParcelable("userInfo", info);
        return b;
    }

    /** Waits until the view shows the text, and fails with what it shows instead. */
    static void assertShows(String expected, Activity a, int id) {
        // The result of `waitFor` is ignored, so a timeout falls through to `assertEquals`, which
        // reports the text actually shown.
        Host.waitFor(() -> text(a, id).equals(expected));
        assertEquals(expected, text(a, id));
    }

    /** Waits until a row of the list shows the text, and fails with what the rows show instead. */
    static void assertListShows(String expected, View list) {
        Host.waitFor(() -> rowTexts(list).contains(expected));
        // The failure message lists everything the rows show.
        assertTrue(expected + " not in " + rowTexts(list), rowTexts(list).contains(expected));
    }

    /** The texts of the list's rows, joined. */
    static String rowTexts(View v) {
        // Checks with `contains` on this joined text are substring checks: "256" also matches any
        // longer text that holds 256.
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Depth-first walk: each `TextView` whose own visibility is VISIBLE adds its text and a
        // '|'; other views only pass the walk on to their children.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Taps the list row that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        // Only the rows the `RecyclerView` currently has as children are searched, and the first
        // row that matches is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (rowTexts(row).contains(text)) {
                row.performClick();
                // Runs the work queued by the tap before returning, so callers can check the next
                // screen straight away.
                Host.idle();
                return;
            }
        }
        // The error lists all row texts so a wrong label can be seen.
        throw new AssertionError("no row shows " + text + ": " + rowTexts(list));
    }

    /** What the bill's item rows (res.PayMoneyDetailBean items) add up to. */
    private static double itemsSum(AdapterView<?> items) {
        double sum = 0;
        for (int k = 0; k < items.getAdapter().getCount(); k++) {
            // Each adapter item is cast to `ItemListBean` and its money string parsed; a
            // non-numeric string throws `NumberFormatException`.
            sum += Double.parseDouble(((com.norbevan.vcytravel.net.result.PayMoneyDetailBean.ItemListBean) items.getAdapter().getItem(k)).getMoney());
        }
        return sum;
    }

    static void assertToast(String expected) {
        Host.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // Reset after each match, so a later `assertToast` cannot be satisfied by this toast.
        ShadowToast.reset();
    }

    static Handler handler(Activity a) throws Exception {
        // Reads the private `mHandler` declared on the activity's own runtime class.
        Field f = a.getClass().getDeclaredField("mHandler");
        f.setAccessible(true);
        return (Handler) f.get(a);
    }

    /** Delivers the Alipay SDK's answer to the screen as NewPayUtils.aliPay does. */
    static void payResult(Activity a, int what, String status) throws Exception {
        Map<String, String> result = new LinkedHashMap<>();
        // Only "resultStatus" varies; "result" and "memo" are sent empty.
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        // `sendMessage` sets the handler as the target; `Host.idle` then runs the handling before
        // the caller asserts.
        handler(a).sendMessage(Message.obtain(null, what, result));
        Host.idle();
    }

    /** A top-up the user made earlier, paid and notified. */
    static void recharged(Backend backend, JsonObject u, double money, String eventId) {
        // The double is concatenated as text, so 100 is sent as "100.0". The payment row this
        // creates is then notified as paid.
        call(backend, "RECHARGE", u, "{\"chargeType\":\"1\",\"payType\":\"2\",\"money\":\"" + money + "\",\"eventId\":\"" + eventId + "\"}");
        WalletArea.paymentNotice(backend.state(), lastPayment(backend, u).get("payNo").getAsString());
    }

    /** A code the user redeemed earlier. */
    static void redeem(Backend backend, JsonObject u, String code) {
        // Redeems through the API with the user's session, so the coupon exists before the screen
        // loads.
        call(backend, "GET_REDEEMCODE", u, "{\"code\":\"" + code + "\"}");
    }

    /** An order whose car was returned and whose bill is due, as the return leaves it. */
    static JsonObject returnedOrder(Backend backend, JsonObject u, double amount) {
        JsonObject o = new JsonObject();
        // Order numbers take the backend's next id, so several orders in one test never share a
        // number.
        o.addProperty("orderNo", "HO" + backend.state().nextId());
        o.addProperty("userId", u.get("userId").getAsString());
        o.addProperty("kind", "hour");
        o.addProperty("vehId", "1001");
        o.addProperty("typeId", "11");
        o.addProperty("status", "returned");
        // `timeFee` starts equal to `amount`; tests may overwrite it to split the bill into parts.
        o.addProperty("timeFee", amount);
        o.addProperty("amount", amount);
        o.addProperty("paid", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        return backend.state().insert("orders", o);
    }

    /** One call of the app's server API with the user's session (for what happened before the job). */
    static void call(Backend backend, String api, JsonObject u, String json) {
        JsonObject data = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
        // The user's `userId` and `token` are added to every body, overwriting any keys of the
        // same name in `json`.
        data.addProperty("userId", u.get("userId").getAsString());
        data.addProperty("token", u.get("token").getAsString());
        try {
            // The enum's `toString` gives the path, and leading slashes are dropped so it joins
            // cleanly onto `baseUrl`. An unknown API name throws `IllegalArgumentException`.
            String path = com.norbevan.vcytravel.net.api.ServerApi.Api.valueOf(api).toString().replaceAll("^/+", "");
            // The whole JSON body is URL-encoded as UTF-8 and passed as the single "data" query
            // parameter.
            java.net.URL url = new java.net.URL(backend.baseUrl() + path + "?data=" + java.net.URLEncoder.encode(data.toString(), "UTF-8"));
            try (java.io.InputStream in = url.openStream()) {
                String body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                // Any reply without `errcode` 0 fails the test, with the reply body as the
                // message.
                assertTrue(body, body.contains("\"errcode\":0"));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject lastPayment(Backend backend, JsonObject u) {
        List<JsonObject> rows = backend.state().where("payments", "userId", u.get("userId").getAsString());
        // Takes the last row `where` returns as the latest payment; a user with no payment rows
        // fails here.
        assertFalse(rows.isEmpty());
        return rows.get(rows.size() - 1);
    }
}
