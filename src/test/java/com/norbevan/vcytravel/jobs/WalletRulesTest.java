/*
 * Robolectric tests of the wallet's money rules. Each test gets a backend from Host.start, logs a
 * user in, and edits that user's JSON record (balance, deposit, points, wishes). It then launches
 * a screen with the extras its caller would pass, taps views, and checks toasts, view texts and
 * the backend's tables. Client payments end in a "支付失败" toast, so a payment that must succeed is
 * finished with WalletArea.paymentNotice and the payNo of its payment record. The private helpers
 * at the end seed coupons, build the extras bundles of the calling screens, and answer the
 * location picker.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.WalletJobsTest.assertListShows;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.assertShows;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.assertToast;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.clickRow;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.follow;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.handler;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.lastPayment;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.launch;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.recharged;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.redeem;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.returnedOrder;
import static com.norbevan.vcytravel.jobs.WalletJobsTest.rowTexts;
import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.DepositChargeActivity;
import com.norbevan.vcytravel.activity.DiscountCouponActivity;
import com.norbevan.vcytravel.activity.IntegralInfoActivity;
import com.norbevan.vcytravel.activity.NewBalancePayActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.NewWalletActivity;
import com.norbevan.vcytravel.activity.PastCouponActivity;
import com.norbevan.vcytravel.activity.PaySucessForBalanceActivity;
import com.norbevan.vcytravel.activity.PrivilegeOrderActivity;
import com.norbevan.vcytravel.activity.PrivilegeRentActivity;
import com.norbevan.vcytravel.activity.RechargeMoneyActivity;
import com.norbevan.vcytravel.activity.RechargePayActivity;
import com.norbevan.vcytravel.activity.WalletActivity;
import com.norbevan.vcytravel.constants.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Backend;
import standin.backend.WalletArea;

/** The rules the wallet's jobs rest on: amounts, bonuses, deposits, coupons, points, special cars. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {
    /**
     * Backend for the running test, shared with the helpers. Tests change user records in place,
     * and later read the same objects back to check what the screens wrote.
     */
    private Backend backend;

    /**
     * Runs before each test. Host.start must come first, because every helper and Host.loggedIn
     * call needs the backend it returns.
     */
    @Before
    public void setUp() {
        backend = Host.start();
    }

    /**
     * Pairs with Host.start, so each test ends the host it began.
     */
    @After
    public void tearDown() {
        Host.end();
    }

    /**
     * Checks the new top-up screen: a preset that is refused, empty, zero and oversized amounts,
     * and the bonus for a typed amount. The balance is checked only after the payment notice is
     * applied.
     */
    @Test
    public void topUpChecksTheAmountAndGivesTheLargestBonusReached() {
        JsonObject u = Host.loggedIn(backend, "13800100001");
        u.addProperty("deposit", 2000.0);
        // A recharge on event 801 is recorded first. The expected balance of 400 at the end counts
        // 70 from it.
        recharged(backend, u, 50, "801");
        NewBalancePayActivity pay = launch(NewBalancePayActivity.class, null);
        // the first-top-up preset is spent: the next one is taken
        assertTrue(Host.waitFor(() -> text(pay, R.id.et_input_money).equals("100.0")));
        AdapterView<?> grid = pay.findViewById(R.id.act_new_balance_pay_grid_view);
        // The first preset cell is refused with a toast rather than filling in an amount.
        grid.performItemClick(null, 0, 0);
        assertToast("当前金额暂时不允许充值");

        EditText amount = pay.findViewById(R.id.et_input_money);
        // After rl_dismiss, paying reports that no amount is chosen, so the dismiss leaves the
        // screen with no amount.
        pay.findViewById(R.id.rl_dismiss).performClick();
        pay.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        assertToast("请先选择金额再进行充值");
        amount.setText("0");
        // The field rewrites a lone 0 as "0.", and paying with that text is refused as a wrong
        // amount.
        assertEquals("0.", amount.getText().toString());
        pay.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        assertToast("请输入正确金额");
        amount.setText("20000000");
        // An amount this large raises a toast, and the field is emptied instead of keeping it.
        assertToast("输入金额过大");
        assertEquals("", amount.getText().toString());
        Host.settle(); // the notices asked for the earlier amounts are back
        amount.setText("300");
        // Typing 300 brings the bonus notice: 300.00 paid earns 30.00. This is the bonus the
        // payment notice credits below.
        assertTrue(Host.waitFor(() -> text(pay, R.id.tv_notice).equals("充值300.00元,赠送30.00元")));
        // a typed amount (eventId 0) gets the bonus it was promised once paid
        pay.findViewById(R.id.act_balance_layout_btn_ali_pay).performClick();
        // The payment fails on the client side, but a payment record is still written; lastPayment
        // reads its payNo.
        pay.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        assertToast("支付失败");
        // Applying the notice for that payNo is what credits the balance. Without it, the balance
        // stays at its earlier 70.
        WalletArea.paymentNotice(backend.state(), lastPayment(backend, u).get("payNo").getAsString());
        // 70 already held + 300 paid + 30 bonus = 400.
        assertEquals(70 + 300 + 30, u.get("balance").getAsDouble(), 0.001);
    }

    /**
     * Checks the old top-up flow. Each bad amount is refused at its own step: "00" while typing,
     * empty and 0 on the next button. A valid 30 then reaches the pay screen, where the missing
     * deposit blocks Alipay.
     */
    @Test
    public void oldTopUpChecksTheAmountAndNeedsTheDepositFirst() {
        Host.loggedIn(backend, "13800100002");
        RechargeMoneyActivity screen = launch(RechargeMoneyActivity.class, null);
        EditText amount = screen.findViewById(R.id.et_input_money);
        amount.setText("00");
        assertToast("金额不能以00开头,请输入正确金额");
        screen.findViewById(R.id.recharge_next).performClick();
        assertToast("充值金额不能为空");
        amount.setText("0");
        screen.findViewById(R.id.recharge_next).performClick();
        assertToast("充值金额不能为0");
        amount.setText("30");
        screen.findViewById(R.id.recharge_next).performClick();
        // follow returns the screen started by the next button, so the shown amount can be read
        // from it.
        RechargePayActivity pay = (RechargePayActivity) follow(screen);
        assertEquals("¥ 30 元", text(pay, R.id.tv_money_count));
        pay.findViewById(R.id.rl_alipay).performClick();
        assertToast("请先缴纳保证金再充值余额");
        // The refusal comes before any payment is recorded, so the payments table stays empty.
        assertTrue(backend.state().table("payments").isEmpty());
    }

    /**
     * Three users: one who has paid the deposit, one with freeMarginStatus 2, and one with too few
     * wishes.
     */
    @Test
    public void theDepositIsPaidOnceAndWishesMustSuffice() {
        JsonObject paid = Host.loggedIn(backend, "13800100003");
        paid.addProperty("deposit", 2000.0);
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        // The Alipay status text appearing is the sign that the wallet has loaded the user.
        assertTrue(Host.waitFor(() -> "去授权".equals(text(wallet, R.id.tv_alipay_status))));
        wallet.findViewById(R.id.tv_recharge_deposit).performClick();
        // The deposit tap opens a dialog first; the "already paid" toast follows its cancel
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertToast("您已缴纳保证金,无需重复缴纳");

        // a granted deposit reduction: no deposit is due
        JsonObject free = Host.loggedIn(backend, "13800100004");
        // With freeMarginStatus 2, the old wallet refuses a deposit top-up outright.
        free.addProperty("freeMarginStatus", 2);
        WalletActivity old = launch(WalletActivity.class, null);
        old.findViewById(R.id.btn_recharge_margin).performClick();
        assertToast("您是免保证金用户,无需充值保证金");

        // too few wishes: the wish row takes no tap, WeChat stays chosen
        JsonObject few = Host.loggedIn(backend, "13800100005");
        few.addProperty("wishCount", 5);
        Bundle b = new Bundle();
        b.putString("tag", "deposit_charge");
        b.putString("money", "2000.0");
        DepositChargeActivity charge = launch(DepositChargeActivity.class, b);
        // The description shows 5 wishes against the 10 needed to cover the deposit.
        assertTrue(Host.waitFor(() -> text(charge, R.id.tv_ruyi_desc).equals("您有5个如意,10个如意可抵扣保证金")));
        charge.findViewById(R.id.act_balance_layout_btn_ruyi_pay).performClick();
        charge.findViewById(R.id.act_balance_layout_btn_go_to_pay).performClick();
        // The pay button takes the WeChat route and fails because no WeChat client is installed.
        assertToast("请先安装微信客户端");
        // The ignored wish tap spends no wishes.
        assertEquals(5, few.get("wishCount").getAsInt());
        // The payment record carries chargeType "2", the value recorded here for the WeChat
        // payment that stayed chosen.
        assertEquals("2", lastPayment(backend, few).get("chargeType").getAsString());
    }

    /**
     * With tag "WalletActivity", RechargePayActivity acts as a deposit payment of 2000.0 and
     * offers the balance. The deposit is paid from the balance and then withdrawn from the old
     * wallet.
     */
    @Test
    public void theOldWalletPaysTheDepositFromTheBalanceAndWithdrawsIt() {
        JsonObject u = Host.loggedIn(backend, "13800100006");
        u.addProperty("balance", 2500.0);
        Bundle b = new Bundle();
        b.putString("tag", "WalletActivity");
        RechargePayActivity pay = launch(RechargePayActivity.class, b);
        assertTrue(Host.waitFor(() -> text(pay, R.id.tv_money_count).equals("¥ 2000.0")));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_left_pay).getVisibility());
        pay.findViewById(R.id.rl_left_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // peekNextStartedActivity waits without consuming the intent. getNextStartedActivity on
        // the next line then takes it.
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(PaySucessForBalanceActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2000.0, u.get("deposit").getAsDouble(), 0.001);
        // 2500 balance − 2000 deposit = 500.
        assertEquals(500.0, u.get("balance").getAsDouble(), 0.001);

        WalletActivity wallet = launch(WalletActivity.class, null);
        assertTrue(Host.waitFor(() -> text(wallet, R.id.tv_margin).equals("2000.00")));
        wallet.findViewById(R.id.tv_btn_margin_get).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming the withdrawal dialog quotes the 2000.00 deposit. The button then shows the
        // withdrawal in progress, and the record's deposit drops to 0.
        assertToast("提现申请已提交,保证金2000.00元将在3-5个工作日内原路退回");
        assertEquals("押金提现中", text(wallet, R.id.tv_btn_margin_get));
        assertEquals(0.0, u.get("deposit").getAsDouble(), 0.001);
    }

    /**
     * Wishes held as a deposit are withdrawable only when the user has no open order. The open
     * order is the same record, first left as returned and then switched to paid.
     */
    @Test
    public void wishesComeBackOnWithdrawalButNotWhileAnOrderIsOpen() {
        JsonObject u = Host.loggedIn(backend, "13800100007");
        u.addProperty("depositByWish", 1);
        u.addProperty("wishCount", 3);
        // returnedOrder creates an order in status "returned" for 35. While it exists, the
        // withdraw row is not clickable.
        JsonObject open = returnedOrder(backend, u, 35);
        NewWalletActivity busy = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> text(busy, R.id.tv_wishes_count).equals("3枚")));
        assertFalse(busy.findViewById(R.id.ll_wish_withdraw).isClickable());

        open.addProperty("status", "paid");
        // The screen launched earlier has already loaded, so a second wallet is launched to read
        // the changed order.
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        Host.settle(); // the wallet has loaded
        assertTrue(wallet.findViewById(R.id.ll_wish_withdraw).isClickable());
        wallet.findViewById(R.id.ll_wish_withdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertToast("提现申请已提交,10个如意已退回您的账户");
        // 3 held + 10 returned = 13 wishes, and depositByWish is cleared to 0.
        assertTrue(Host.waitFor(() -> text(wallet, R.id.tv_wishes_count).equals("13枚")));
        assertEquals("心愿提现中", text(wallet, R.id.tv_wish_wishdraw));
        assertEquals(0, u.get("depositByWish").getAsInt());
    }

    /**
     * WELCOME20 is a minimum-spend coupon and WEEKEND8 an 8折 coupon. On a 120 bill both count as
     * usable. The 8折 coupon takes 24.00 off and leaves 96.00; picking it a second time removes it.
     */
    @Test
    public void aCouponCountsOnlyFromItsMinimumAndADiscountCouponTakesItsShare() {
        JsonObject u = Host.loggedIn(backend, "13800100008");
        u.addProperty("balance", 500.0);
        redeem(backend, u, "WELCOME20");
        redeem(backend, u, "WEEKEND8");
        JsonObject order = returnedOrder(backend, u, 120);
        NewRechargePayActivity pay = launch(NewRechargePayActivity.class, bill(order));
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_new_recharge_pay_text_can_use_coupon).equals("2张优惠劵可用")));
        pickCoupon(pay, "周末折扣券");
        assertShows("¥96.00", pay, R.id.act_new_recharge_pay_text_payment);
        assertEquals("已优惠24.00元", text(pay, R.id.act_new_recharge_pay_text_can_use_coupon));
        // the same coupon again: no coupon
        pickCoupon(pay, "周末折扣券");
        assertShows("¥120.00", pay, R.id.act_new_recharge_pay_text_payment);
        assertEquals("2张优惠劵可用", text(pay, R.id.act_new_recharge_pay_text_can_use_coupon));

        NewRechargePayActivity small = launch(NewRechargePayActivity.class, bill(returnedOrder(backend, u, 40)));
        // 满50 is not reached by a bill of 40; the 8折 coupon has no minimum
        assertShows("1张优惠劵可用", small, R.id.act_new_recharge_pay_text_can_use_coupon);
    }

    /**
     * A balance of 10 cannot cover a bill of 60, so the balance button is not clickable and
     * confirming goes to Alipay. The one coupon is expired, so none is usable and it appears among
     * past coupons.
     */
    @Test
    public void aBillAboveTheBalanceGoesToAlipayAndExpiredCouponsArePast() {
        JsonObject u = Host.loggedIn(backend, "13800100009");
        u.addProperty("balance", 10.0);
        redeem(backend, u, "WELCOME20");
        // The user's only coupon is the one just redeemed. Its endTime is set one second in the
        // past.
        JsonObject c = backend.state().where("userCoupons", "userId", u.get("userId").getAsString()).get(0);
        c.addProperty("endTime", System.currentTimeMillis() - 1000);
        JsonObject order = returnedOrder(backend, u, 60);
        NewRechargePayActivity pay = launch(NewRechargePayActivity.class, bill(order));
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_new_recharge_pay_text_payment).equals("¥60.00")));
        assertEquals("暂无可用优惠券", text(pay, R.id.act_new_recharge_pay_text_can_use_coupon));
        assertFalse(pay.findViewById(R.id.act_new_recharge_pay_layout_btn_balance_pay).isClickable());
        pay.findViewById(R.id.act_new_balance_btn_confirm_pay).performClick();
        assertToast("支付失败");
        // The failed client payment leaves the order unpaid, while a payment record for the full
        // 60 exists.
        assertEquals("returned", order.get("status").getAsString());
        assertEquals(60.0, lastPayment(backend, u).get("money").getAsDouble(), 0.001);

        PastCouponActivity past = launch(PastCouponActivity.class, null);
        RecyclerView list = past.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains("新用户立减券")));
    }

    /**
     * Of 350 points, 300 are offered and take 3.00 off: 120 → 117. After the notice, the order is
     * paid and points are 350 − 300 + 117 = 167. That is one point earned per yuan paid.
     */
    @Test
    public void pointsTakeMoneyOffAnOrderAndAPaidOrderEarnsPoints() {
        JsonObject u = Host.loggedIn(backend, "13800100010");
        u.addProperty("points", 350);
        JsonObject order = returnedOrder(backend, u, 120);
        // as OrderDetailActivity starts it for a bill due
        RechargePayActivity pay = orderPay(order, "120");
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_recharge_pay_text_score_str).equals("可用积分350")));
        assertEquals("300", text(pay, R.id.act_recharge_pay_text_use_integral));
        ((Switch) pay.findViewById(R.id.act_recharge_pay_switch_open_state)).setChecked(true);
        assertEquals("¥117.00元", text(pay, R.id.tv_money_count));
        pay.findViewById(R.id.rl_alipay).performClick();
        assertToast("支付失败");
        JsonObject p = lastPayment(backend, u);
        assertEquals(117.0, p.get("money").getAsDouble(), 0.001);

        WalletArea.paymentNotice(backend.state(), p.get("payNo").getAsString());
        assertEquals("paid", order.get("status").getAsString());
        // Spent points are deducted and the 117 paid is added, as the history rows +117 and -300
        // show.
        assertEquals(350 - 300 + 117, u.get("points").getAsInt());
        // the history shows points earned as a gain, points spent as a deduction
        RecyclerView history = launch(IntegralInfoActivity.class, null).findViewById(R.id.rvList);
        assertListShows("+117", history);
        assertTrue(rowTexts(history).contains("-300"));
    }

    /** A prepayment is paid whole: its pay screen offers no points. */
    @Test
    public void noPointsGoOnAPrepayment() {
        JsonObject u = Host.loggedIn(backend, "13800100013");
        u.addProperty("points", 700);
        // booked creates an unpaid booking for car 1001, and 37.5 is its prepayment. Points are
        // still loaded and shown, but the switch to use them is hidden.
        JsonObject order = HourlyJobsTest.booked(backend, u, "1001", 0);
        // as OrderDetailActivity starts it for an unpaid booking (status 0)
        RechargePayActivity pay = orderPay(order, "37.5");
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_recharge_pay_text_score_str).equals("可用积分700")));
        assertEquals(View.GONE, pay.findViewById(R.id.act_recharge_pay_switch_open_state).getVisibility());
    }

    /** A code redeemed after a second page was loaded: the list starts again from the newest, once each. */
    @Test
    public void aRedeemedCouponShowsOnTopOfAListReloadedFromItsFirstPage() {
        // Twelve unexpired coupons make two pages of ten and two. After redeeming WEEKEND8, the
        // list reloads from its first page: it holds 10 rows, with the new 8折 coupon first.
        JsonObject u = Host.loggedIn(backend, "13800100014");
        twelveCoupons(backend, u, System.currentTimeMillis() + 86400000L);
        Bundle b = new Bundle();
        b.putString("turnTag", "NewMenuFragment");
        DiscountCouponActivity screen = launch(DiscountCouponActivity.class, b);
        RecyclerView list = screen.findViewById(R.id.rvList);
        RecyclerView.Adapter<?> rows = twoPagesShown(list);

        ((EditText) screen.findViewById(R.id.et_cdkey)).setText("WEEKEND8");
        screen.findViewById(R.id.ll_cdkey).performClick();
        assertToast("恭喜你,兑换成功!");
        // The count leaves 12 once the reload replaces the rows. The wait's result is not asserted
        // because the next line checks the exact count.
        Host.waitFor(() -> rows.getItemCount() != 12);
        assertEquals(10, rows.getItemCount());
        // The inner adapter is bound directly to read row 0's title without depending on the
        // list's layout.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows;
        RecyclerView.ViewHolder first = a.createViewHolder(list, a.getItemViewType(0));
        a.bindViewHolder(first, 0);
        assertEquals("8折", text(first.itemView, R.id.coupon_title));
    }

    /** Expired coupons over two pages: the second page is added below the first. */
    @Test
    public void pastCouponsOfASecondPageAreAddedBelowTheFirst() {
        // Coupons that ended a second ago fill the past list, which must also grow from 10 rows to
        // 12.
        twelveCoupons(backend, Host.loggedIn(backend, "13800100014"), System.currentTimeMillis() - 1000);
        twoPagesShown(launch(PastCouponActivity.class, null).findViewById(R.id.rvList));
    }

    /** Points turned on and off again: the whole bill is paid from the balance and shown paid. */
    @Test
    public void pointsTurnedOffAgainLeaveTheWholeBill() {
        // The switch is turned on and then off, which must restore the full 120. Paying from the
        // balance then leaves 500 − 120 = 380, and the next screen shows 120.00 charged.
        JsonObject u = Host.loggedIn(backend, "13800100014");
        u.addProperty("points", 350);
        u.addProperty("balance", 500.0);
        RechargePayActivity pay = orderPay(returnedOrder(backend, u, 120), "120");
        assertTrue(Host.waitFor(() -> text(pay, R.id.act_recharge_pay_text_score_str).equals("可用积分350")));
        Switch points = pay.findViewById(R.id.act_recharge_pay_switch_open_state);
        points.setChecked(true);
        points.setChecked(false);
        pay.findViewById(R.id.rl_left_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals("120.00", text(follow(pay), R.id.tv_charge));
        assertEquals(380.0, u.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aSpecialCarNeedsAFreeCarAndAVerifiedUser() {
        // The user is not verified here, so the second tap stops at the real-name check.
        Host.loggedIn(backend, "13800100011");
        // the one car of 人民广场网点 (上海) is out
        JsonObject car = backend.state().find("vehicles", "vehId", "1006");
        car.addProperty("status", "booked");
        Bundle b = new Bundle();
        b.putString("cityId", "1503");
        b.putString("eventId", "902");
        b.putString("type", "6");
        PrivilegeRentActivity rent = launch(PrivilegeRentActivity.class, b);
        RecyclerView list = rent.findViewById(R.id.rvList);
        assertListShows("人民广场网点", list);
        // The title comes from the event, 902 in the extras.
        assertEquals("周末特惠", text(rent, R.id.tv_title));
        clickRow(list, "人民广场网点");
        assertToast("数据错误");

        car.addProperty("status", "free");
        PrivilegeRentActivity again = launch(PrivilegeRentActivity.class, b);
        RecyclerView rows = again.findViewById(R.id.rvList);
        assertListShows("人民广场网点", rows);
        clickRow(rows, "人民广场网点");
        assertToast("请先完成实名认证");
    }

    @Test
    public void aSpecialCarKeepsItsDepositUnlessPaidAndDeliversWithinRange() {
        // Sets verified to 2 with no deposit, so the 2000 deposit is part of the total 2114.0. A
        // point out of range is refused and turns delivery off. A point in range adds a 30.0 fee:
        // 2114 + 30 = 2144.
        JsonObject u = Host.loggedIn(backend, "13800100012");
        u.addProperty("verified", 2);
        PrivilegeOrderActivity order = specialCarOrder();
        assertTrue(Host.waitFor(() -> text(order, R.id.tv_all).equals("¥2114.0")));
        assertEquals("¥2000", text(order, R.id.tv_order_deposit));

        ((Switch) order.findViewById(R.id.sw_give)).setChecked(true);
        deliverTo(order, 31.2304, 121.4737);
        // The first point is outside the special-car range. The toast appears, and the switch is
        // set back off.
        assertToast("超出特惠里程范围");
        assertFalse(((Switch) order.findViewById(R.id.sw_give)).isChecked());
        ((Switch) order.findViewById(R.id.sw_give)).setChecked(true);
        deliverTo(order, 39.9200, 116.4200);
        assertTrue(Host.waitFor(() -> text(order, R.id.tv_all).equals("¥2144.0")));
        assertEquals("¥30.0", text(order, R.id.tv_order_give));
    }

    /** Delivery to the door sends the place picked for it, not the branch. */
    @Test
    public void aSpecialCarIsDeliveredToThePlacePicked() {
        // The order's sendPoint is checked against the name the picker returned, "送车地点".
        JsonObject u = Host.loggedIn(backend, "13800100015");
        u.addProperty("verified", 2);
        u.addProperty("deposit", 2000.0);
        PrivilegeOrderActivity order = specialCarOrder();
        assertTrue(Host.waitFor(() -> text(order, R.id.tv_order_rental).equals("¥84")));
        ((Switch) order.findViewById(R.id.sw_give)).setChecked(true);
        deliverTo(order, 39.9200, 116.4200);
        assertTrue(Host.waitFor(() -> text(order, R.id.tv_order_give).equals("¥30.0")));
        order.findViewById(R.id.tv_pay).performClick();
        // Paying creates the user's order in the backend. The wait ends once it is there.
        assertTrue(Host.waitFor(() -> !backend.state().where("orders", "userId", u.get("userId").getAsString()).isEmpty()));
        assertEquals("送车地点", backend.state().where("orders", "userId", u.get("userId").getAsString()).get(0).get("sendPoint").getAsString());
    }

    @Test
    public void zhimaAuthorisationWithoutAScopeStillSendsItsCode() throws Exception {
        // The user has no credit authorisation yet, so the wallet shows "去授权".
        Host.loggedIn(backend, "13800100016");
        NewWalletActivity wallet = launch(NewWalletActivity.class, null);
        assertTrue(Host.waitFor(() -> "去授权".equals(text(wallet, R.id.tv_alipay_status))));
        // The map has resultStatus 9000 and a result with an auth_code but no scope entry. It is
        // delivered as message 2 to the wallet's handler. The expected toast is the credit-query
        // failure, so the code still goes on to that query.
        Map<String, String> auth = new LinkedHashMap<>();
        auth.put("resultStatus", "9000");
        auth.put("result", "success=true&auth_code=A1B2C3&result_code=200&user_id=2088");
        handler(wallet).sendMessage(Message.obtain(null, 2, auth));
        assertToast("芝麻信用查询失败,请稍后重试");
    }

    // ---------------------------------------------------------------- helpers

    /** Twelve coupons of the user (立减1元 to 立减12元) that end at endTime: more than one page. */
    private static void twelveCoupons(Backend backend, JsonObject u, long endTime) {
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("couponId", String.valueOf(backend.state().nextId()));
            c.addProperty("userId", u.get("userId").getAsString());
            c.addProperty("price", i);
            c.addProperty("couponType", 1);
            c.addProperty("endTime", endTime);
            c.addProperty("status", "unused");
            c.addProperty("eventTitle", "新用户立减券");
            c.addProperty("eventDesc", "立减" + i + "元");
            backend.state().insert("userCoupons", c);
        }
    }

    /** The rows of a list of twelve coupons: the first page of ten, then all twelve once scrolled to its end. */
    private static RecyclerView.Adapter<?> twoPagesShown(RecyclerView list) {
        RecyclerView.Adapter<?> rows = ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertTrue(Host.waitFor(() -> rows.getItemCount() == 10));
        Host.settle(); // the screen asks for the first page twice (at its start and its refresh): both answered
        list.scrollBy(0, 100000); // to the end of the first page
        assertTrue(Host.waitFor(() -> rows.getItemCount() == 12));
        return rows;
    }

    /** The order form of special car 901 at branch 101, as the special-car list opens it. */
    private static PrivilegeOrderActivity specialCarOrder() {
        Bundle b = new Bundle();
        b.putString("eventId", "901");
        b.putString("companyTypeId", "11");
        b.putString("companyId", "1");
        b.putString("type", "5");
        b.putString("shopId", "101");
        return launch(PrivilegeOrderActivity.class, b);
    }

    /** RechargePayActivity as OrderDetailActivity starts it to pay an order (typeFlag 1). */
    private static RechargePayActivity orderPay(JsonObject order, String money) {
        Bundle b = new Bundle();
        b.putString("tag", "OrderDetailActivity");
        b.putString("orderNo", order.get("orderNo").getAsString());
        b.putString("money", money);
        b.putString("typeFlag", "1");
        return launch(RechargePayActivity.class, b);
    }

    /** The extras an order list puts for a bill due. */
    private static Bundle bill(JsonObject order) {
        Bundle b = new Bundle();
        b.putString("orderNo", order.get("orderNo").getAsString());
        b.putString("castType", "3");
        b.putString("use_type", "A");
        return b;
    }

    /**
     * Opens the coupon screen from the pay screen, waits until the titled coupon is listed, and
     * taps its row.
     */
    private static void pickCoupon(NewRechargePayActivity pay, String title) {
        pay.findViewById(R.id.act_new_recharge_pay_layout_btn_coupon).performClick();
        DiscountCouponActivity coupons = (DiscountCouponActivity) follow(pay);
        RecyclerView list = coupons.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> rowTexts(list).contains(title)));
        clickRow(list, title);
    }

    /** The place the location picker gives back. */
    private static void deliverTo(Activity order, double lat, double lng) {
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Constant.KEY_MAP_GIVE, asked.requestCode);
        Intent picked = new Intent().putExtra("select_location", "送车地点").putExtra("lat", lat).putExtra("lng", lng);
        shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        Host.idle();
    }
}
