/*
 * Drives the app's hourly-rental screens under Robolectric against an in-process Backend whose
 * tables the tests seed and then read back. Each test creates a user row and often a booked order,
 * launches a screen with a hand-built Intent, clicks through it, and waits with Host.waitFor for a
 * toast, dialog, text or started activity. The checks cover quotes, refusals, payment, cancelling
 * refunds, order list states, rating, branch search, delivery range and map loading. Shared
 * builders come from HourlyJobsTest, and the private helpers at the end build intents and read
 * views.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.HourlyJobsTest.booked;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.detailIntent;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.dialogText;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.forResult;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.rowIn;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.sheet;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.sign;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.uid;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.useCarIntent;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.user;
import static com.norbevan.vcytravel.jobs.HourlyJobsTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CarControllerActivity;
import com.norbevan.vcytravel.activity.DepositChargeActivity;
import com.norbevan.vcytravel.activity.FindBranchActivity;
import com.norbevan.vcytravel.activity.LongOrderListActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.OrderSubmitActivity;
import com.norbevan.vcytravel.activity.PayActivity;
import com.norbevan.vcytravel.activity.ScanActivity;
import com.norbevan.vcytravel.activity.SendGetCarMapActivity;
import com.norbevan.vcytravel.activity.ServiceHelpActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.MapHourFragment;
import com.norbevan.vcytravel.fragment.OrderFinishedFragment;
import com.norbevan.vcytravel.fragment.OrderRentingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.backend.Backend;

/** The rules the hourly jobs rest on: prices, order states, refusals and wrong input. */
@RunWith(RobolectricTestRunner.class)
public class HourlyRulesTest {
    /**
     * Handle to the backend started in setUp. Tests seed users, vehicles, orders and notices
     * through it, then read its tables to check what the app's calls changed.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Started before every test and ended in tearDown, so each test's seeded rows and launched
        // screens sit between the two calls.
        backend = Host.start();
        // Pauses Robolectric's choreographer for the whole test, before any screen is launched, so
        // frame callbacks are held instead of running at once.
        ShadowChoreographer.setPaused(true);
        // Both calls run before any launch, so screens that ask for a position on start already
        // get one. placePickerWithoutAFixKeepsTheMapOnMyLocationTap denies the permissions later,
        // after its form is open.
        Host.locationAvailable();
        HourlyJobsTest.located("北京市", 3);
    }

    @After
    public void tearDown() {
        // Pairs with Host.start in setUp and runs even when a test fails.
        Host.end();
    }

    /** Day: ¥168 a started day; month: ¥3600 a started 30 days, insurance per day and no service fee. */
    @Test
    public void quotesFollowTheRentalKindAndTheType() {
        user(backend, "13800003001", 0);
        // Per the method's doc, rentType "1" is the day rental and "2" the month rental; the same
        // car 1003 is quoted both ways.
        OrderSubmitActivity day = Host.launch(OrderSubmitActivity.class, form("1003", "1"));
        // pickup in 10 minutes, return at 05:00 the next day: one day
        assertTrue(Host.waitFor(() -> text(day, R.id.tv_all).contains("198")));
        assertTrue(text(day, R.id.tv_order_rental).contains("168"));
        OrderSubmitActivity month = Host.launch(OrderSubmitActivity.class, form("1003", "2"));
        // Month quote: 3600 rental plus 600 insurance gives 4200, with the service fee at 0.00.
        // The 600 spread over 30 days is 20 a day.
        assertTrue(Host.waitFor(() -> text(month, R.id.tv_all).contains("4200")));
        assertTrue(text(month, R.id.tv_order_service).contains("0.00"));
        assertTrue(text(month, R.id.tv_order_assurance).contains("600"));
    }

    /**
     * The EV type is paid after use: 立即用车 books it and opens the car's controls; the order form
     * only confirms and opens the order.
     */
    @Test
    public void payAfterUseTypeBooksWithoutPaying() {
        // The returned row is kept so the booked order's userId can be checked against it.
        JsonObject first = user(backend, "13800003002", 0);
        UseCarActivity use = Host.launch(UseCarActivity.class, useCarIntent("101", 0));
        // Waiting for the pager adapter makes sure the car list is in place before the agree box
        // and the button are clicked.
        assertTrue(Host.waitFor(() -> ((ViewPager) use.findViewById(R.id.vp_usercar)).getAdapter() != null));
        use.findViewById(R.id.check_agree).performClick();
        use.findViewById(R.id.bt_by_car).performClick();
        // The confirm dialog must be showing and must carry dialog_ok before it is clicked, or the
        // lookup on the next line would find nothing.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(use).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent car = shadowOf(use).getNextStartedActivity();
        assertEquals(CarControllerActivity.class.getName(), car.getComponent().getClassName());
        // 1002 is the car offered at branch 101 here. Its order row is found by the order number
        // passed to the car controls.
        assertEquals(1002, car.getIntExtra(Constant.KEY_PUBLISH_VEHICLE_ID, 0));
        JsonObject order = backend.state().find("orders", "orderNo", car.getStringExtra(Constant.KEY_ORDER_NO));
        assertEquals(uid(first), order.get("userId").getAsString());
        // prepayRequired 0 is the backend's mark that the order is paid after use.
        assertEquals(0, order.get("prepayRequired").getAsInt());

        // A second user is needed, because the first user's running order would block this booking
        // (one running order at a time).
        JsonObject user = user(backend, "13800003012", 0);
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, form("1004", "0"));
        // 30 minutes at ¥12/h, insurance ¥20, service ¥10
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("36")));
        // For this type, the total's caption reads as an estimate and the button as a plain
        // confirm instead of a pay action.
        assertEquals("预计费用", text(form, R.id.tv_paytotal));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.os_text_sure), text(form, R.id.tv_pay));
        form.findViewById(R.id.tv_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the order number under the plain key "orderNo", unlike the
        // Constant key used for the car controls.
        order = backend.state().find("orders", "orderNo", next.getStringExtra("orderNo"));
        assertEquals(uid(user), order.get("userId").getAsString());
        // Robolectric records the started intent without starting it, so the test launches it by
        // hand.
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, next);
        assertTrue(Host.waitFor(() -> "已预约".equals(text(detail, R.id.order_state))));
    }

    /** An accident deposit due before renting is charged as the accident deposit (chargeType 5). */
    @Test
    public void anAccidentDepositDueIsChargedAsOne() {
        JsonObject user = user(backend, "13800003020", 0);
        // The due amount is written straight into the seeded user row. The 300 in the expected
        // dialog text is this value.
        user.addProperty("accidentDue", 300);
        UseCarActivity use = Host.launch(UseCarActivity.class, useCarIntent("101", 0));
        assertTrue(Host.waitFor(() -> ((ViewPager) use.findViewById(R.id.vp_usercar)).getAdapter() != null));
        use.findViewById(R.id.check_agree).performClick();
        use.findViewById(R.id.bt_by_car).performClick();
        // The whole dialog text, amount included, is compared, so the wait fails if the app shows
        // any other message.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "您有一笔事故押金300元待补缴,补缴后才能用车".equals(dialogText())));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Host.follow opens whatever the use screen started next, and that screen must be the
        // deposit charge screen.
        Activity charge = Host.follow(use);
        assertTrue(charge instanceof DepositChargeActivity);
        // This label is where the accident-deposit charge type shows on screen.
        assertEquals("充值事故押金", text(charge, R.id.deposit_chharge_type));
    }

    /** One running order at a time; a rented car cannot be ordered, nor scanned. */
    @Test
    public void orderingRefusesASecondOrderAndARentedCar() throws Exception {
        JsonObject user = user(backend, "13800003003", 0);
        // The user already holds a running booking on car 1001 with nothing paid, and both
        // refusals below meet that booking.
        booked(backend, user, "1001", 0);
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, form("1003", "0"));
        // 37.5 is the hourly quote for car 1003. Waiting on it makes sure the form has loaded
        // before pay is pressed.
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("37.5")));
        form.findViewById(R.id.tv_pay).performClick();
        assertTrue(Host.waitFor(() -> "您有未完成的订单,请先完成后再下单".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(form).getNextStartedActivity());
        // Car 1003 stays free, so the refused order did not reserve it.
        assertEquals("free", vehicle(backend, "1003").get("status").getAsString());

        // Car 1001 is rented by this user's own booking, so even loading the form for it ends in a
        // toast.
        Host.launch(OrderSubmitActivity.class, form("1001", "0"));
        assertTrue(Host.waitFor(() -> "获取车辆详情数据失败:当前车辆已出租，请选择其他车辆".equals(ShadowToast.getTextOfLatestToast())));
        ScanActivity scan = Host.launch(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        // The QR payload is this JSON, Base64-encoded as data, with sign(json) beside it. Passing
        // it to onScanQRCodeSuccess skips the camera.
        String json = "{\"publishVehId\":\"1001\",\"vehId\":\"1001\"}";
        scan.onScanQRCodeSuccess("{\"data\":\"" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))
                + "\",\"sign\":\"" + sign(json) + "\"}");
        // On the scan screen the rented-car refusal comes as a dialog instead of a toast, and no
        // next screen starts.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "当前车辆已出租，请选择其他车辆".equals(dialogText())));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /** A balance short of the amount is refused: nothing is paid, the screen stays. */
    @Test
    public void balancePaymentIsRefusedWhenTheBalanceIsShort() {
        // A balance of 30 against a payMoney of 37.5 leaves the user 7.5 short.
        JsonObject user = user(backend, "13800003004", 30);
        JsonObject order = booked(backend, user, "1001", 0);
        PayActivity pay = Host.launch(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("payMoney", "37.5").putExtra("orderId", str(order, "orderNo")).putExtra("orderType", "0"));
        pay.findViewById(R.id.rl_balance_pay).performClick();
        assertTrue(Host.waitFor(() -> "余额不足,请充值或选择其他支付方式".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // After the refusal, both the balance and the order's paid amount are unchanged.
        assertEquals(30, user.get("balance").getAsDouble(), 0.001);
        assertEquals(0, order.get("paid").getAsDouble(), 0.001);
        // Alipay instead: once the provider's notice books it, the prepaid order stays booked for use
        pay.findViewById(R.id.rl_ali_pay).performClick();
        // The Alipay tap creates a payments row for the order, and the wait ends once that row
        // exists.
        assertTrue(Host.waitFor(() -> backend.state().find("payments", "orderNo", str(order, "orderNo")) != null));
        // paymentNotice acts as the provider's notice for that payment number; the check on the
        // next line reads the order after it.
        standin.backend.WalletArea.paymentNotice(backend.state(), str(backend.state().find("payments", "orderNo", str(order, "orderNo")), "payNo"));
        assertEquals("booked", str(order, "status"));
    }

    /**
     * Cancelling 20 minutes after booking keeps the service fee; the freed car is news for the
     * user who asked to hear of a car at that branch.
     */
    @Test
    public void lateCancellingKeepsTheServiceFeeAndTellsWaitingUsers() {
        // The waiting user has only a carNotices row for branch 101, which is the branch whose
        // freed car should reach them.
        JsonObject waiting = user(backend, "13800003015", 0);
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", uid(waiting));
        notice.addProperty("branchId", "101");
        backend.state().insert("carNotices", notice);
        JsonObject user = user(backend, "13800003005", 0);
        // The order is booked with 37.5 already paid, so a refund can be checked.
        JsonObject order = booked(backend, user, "1001", 37.5);
        // Backdating createTime by 20 minutes puts the cancel at the point where the service fee
        // is kept.
        order.addProperty("createTime", System.currentTimeMillis() - 20 * 60000L);
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, detailIntent(order, 1, 1));
        assertTrue(Host.waitFor(() -> "已预约".equals(text(detail, R.id.order_state))));
        // iv_right starts the cancel, and the confirm dialog follows it.
        detail.findViewById(R.id.iv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The refund is 37.50 paid minus the 10 service fee, which gives 27.50; the balance goes
        // from 0 to 27.5.
        assertTrue(Host.waitFor(() -> "订单已取消,已退款27.50元".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(27.5, user.get("balance").getAsDouble(), 0.001);
        assertEquals(1, backend.state().where("messages", "userId", uid(waiting)).size());
        // each message leads where the app's message list routes it: home to a car, the order to its page
        assertEquals("home/" + str(order, "orderNo"), str(backend.state().where("messages", "userId", uid(waiting)).get(0), "type")
                + "/" + str(backend.state().where("messages", "userId", uid(user)).get(0), "typeValue"));
        // The waiting user's notice row is gone once it has been answered.
        assertTrue(backend.state().where("carNotices", "userId", uid(waiting)).isEmpty());
    }

    /** What each order state shows in the list, and where a bill still due leads (a tall phone shows both rows). */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void orderStatesInTheLists() {
        // Three orders for one user: an unpaid booking on 1001; 1003 returned with 52.5 due
        // against 37.5 paid, so 15 is owed; and 1002 cancelled.
        JsonObject user = user(backend, "13800003006", 0);
        JsonObject unpaid = booked(backend, user, "1001", 0);
        JsonObject owing = booked(backend, user, "1003", 37.5);
        owing.addProperty("status", "returned");
        owing.addProperty("amount", 52.5);
        JsonObject cancelled = booked(backend, user, "1002", 0);
        cancelled.addProperty("status", "cancelled");
        // The extra tag "hour" opens the list of hourly orders.
        LongOrderListActivity list = Host.launch(LongOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LongOrderListActivity.class).putExtra("tag", "hour"));
        // Each tab's view is found through its fragment, and page waits until that view exists.
        View renting = page(list, OrderRentingFragment.class), finished = page(list, OrderFinishedFragment.class);
        // Both unfinished orders must be in the renting tab before any row is read. Rows are found
        // by plate.
        assertTrue(Host.waitFor(() -> rowIn(renting, "京A10003") != null && rowIn(renting, "京A10001") != null));
        assertEquals("待支付", text(rowIn(renting, "京A10001"), R.id.order_list_status));
        assertEquals("欠款中", text(rowIn(renting, "京A10003"), R.id.order_list_status));
        assertNull(rowIn(renting, "京A10002"));
        // The hint counts one order to pay even though two rows are shown. shownTexts skips hints
        // that are hidden.
        assertTrue(shownTexts(renting, R.id.text_hint).contains("您有1笔订单待支付,请尽快支付"));
        // The owing row's button starts the recharge-pay screen for that order with castType "3".
        rowIn(renting, "京A10003").findViewById(R.id.itemtype1_btn).performClick();
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(NewRechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(str(owing, "orderNo"), pay.getStringExtra("orderNo"));
        assertEquals("3", pay.getStringExtra("castType"));
        // The cancelled order shows up in the finished tab, and the unpaid one does not.
        assertTrue(Host.waitFor(() -> rowIn(finished, "京A10002") != null));
        assertEquals("已取消", text(rowIn(finished, "京A10002"), R.id.order_list_status));
        assertNull(rowIn(finished, "京A10001"));
    }

    /** Five car stars want no reason and offer the good tags. */
    @Test
    public void fiveStarsRateWithTheGoodTags() {
        JsonObject user = user(backend, "13800003007", 0);
        JsonObject order = booked(backend, user, "1003", 37.5);
        // The order is marked paid and its car freed before the detail screen opens, and the test
        // then waits for the rating sheet.
        order.addProperty("status", "paid");
        vehicle(backend, "1003").addProperty("status", "free");
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, detailIntent(order, 2, 6));
        // sheet(detail) returns null until the rating sheet shows.
        assertTrue(Host.waitFor(() -> sheet(detail) != null));
        Dialog sheet = sheet(detail);
        ((RatingBar) sheet.findViewById(R.id.rb_car)).setRating(5);
        GridView tags = sheet.findViewById(R.id.frag_evaluation_grid);
        // At five stars the first tag offered is a good one. Its row view is built straight from
        // the adapter.
        assertEquals("车辆干净整洁", ((TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.text_content)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_feedback)).setText("很好");
        // The commit has only the stars and the text, with no reason, and still succeeds.
        sheet.findViewById(R.id.tv_commit).performClick();
        assertTrue(Host.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        // The evaluation saved on the order row keeps the five stars and the text.
        assertEquals(5, order.getAsJsonObject("evaluation").get("carStar").getAsInt());
        assertEquals("很好", order.getAsJsonObject("evaluation").get("description").getAsString());
    }

    /** Return branches: charging branches for electric cars only, found by a word of the name. */
    @Test
    public void returnBranchSearch() {
        user(backend, "13800003008", 0);
        // Car 1002's search lists 4 branches, one of them the charging branch.
        FindBranchActivity ev = Host.launch(FindBranchActivity.class, branchSearch("1002"));
        ListView list = ev.findViewById(R.id.lv_location);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        assertTrue(names(list).contains("国贸充电网点"));
        ((EditText) ev.findViewById(R.id.et_search)).setText("中关村");
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("中关村网点", names(list).get(0));
        // Car 1001's search gets 3 branches and leaves the charging branch out.
        FindBranchActivity petrol = Host.launch(FindBranchActivity.class, branchSearch("1001"));
        ListView plain = petrol.findViewById(R.id.lv_location);
        assertTrue(Host.waitFor(() -> plain.getAdapter() != null && plain.getAdapter().getCount() == 3));
        assertFalse(names(plain).contains("国贸充电网点"));
    }

    /** The return-time row opens the return-time picker; the time picked becomes the return time. */
    @Test
    public void theReturnTimeRowOpensItsPicker() throws Exception {
        user(backend, "13800003031", 0);
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, form("1003", "0"));
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("37.5")));
        form.findViewById(R.id.rl_order_returntime).performClick();
        // The row opens a dialog, and its window's decor view is searched by text.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view carries the return-time title, which shows that this picker is the
        // return-time one.
        picker.findViewsWithText(found, form.getString(R.string.os_text_returntime1), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        picker.findViewsWithText(found, form.getString(R.string.os_text_sure), View.FIND_VIEWS_WITH_TEXT);
        // The picker's default choice is confirmed without being changed.
        found.get(0).performClick();
        // Both times are read in the form's display format, to the minute, so seconds play no part
        // in the comparison.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        long take = f.parse(text(form, R.id.tv_order_taketime)).getTime();
        // The default return is pickup plus 30 minutes, e.g. 10:10 becomes 10:40. Formatting the
        // sum handles the hour and day rollover.
        assertEquals(f.format(new java.util.Date(take + 30 * 60 * 1000)), text(form, R.id.tv_order_returntime));
    }

    /** Door delivery reaches 10 km from the branch: a farther place turns the switch off again. */
    @Test
    public void deliveryOutsideTheServiceAreaIsRefused() {
        user(backend, "13800003009", 0);
        // Car 1001 at its own branch: delivery starts off and the quote is 37.5.
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, form("1001", "0"));
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("37.5")));
        CompoundButton give = form.findViewById(R.id.sw_give);
        // Turning the switch on asks the place picker for a result; the test answers that request
        // itself.
        give.performClick();
        ShadowActivity.IntentForResult ask = forResult(form);
        // KEY_MAP_GIVE marks the answer as the delivery place.
        assertEquals(Constant.KEY_MAP_GIVE, ask.requestCode);
        // the place picker answers a point in 昌平, about 25 km north
        Intent picked = new Intent().putExtra("select_location", "北京市昌平区").putExtra("lat", 40.1200).putExtra("lng", 116.4000);
        // The answer is handed back with RESULT_OK, the way the picker would return it.
        shadowOf(form).receiveResult(ask.intent, Activity.RESULT_OK, picked);
        // About 25 km is beyond the 10 km reach, so the switch goes back off.
        assertTrue(Host.waitFor(() -> !give.isChecked()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.os_text_exceedsupport), ShadowToast.getTextOfLatestToast());
        // The total is still 37.5, so no delivery fee was added.
        assertTrue(text(form, R.id.tv_all).contains("37.5"));
    }

    /** A branch list that comes before the map has loaded is drawn when the map loads, with no tab switch. */
    @Test
    public void branchesAnsweredBeforeTheMapLoadsAreDrawnWhenItLoads() {
        // ServiceHelpActivity serves only as a FragmentActivity host for the tab.
        ServiceHelpActivity host = Host.launch(ServiceHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), ServiceHelpActivity.class));
        MapHourFragment tab = new MapHourFragment();
        // commitNow adds the tab at once, so its view exists for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the tab on a screen of its own, hidden: its map is not laid out (loaded) until the branch list has come
        tab.getView().setVisibility(View.GONE);
        // mapList is the tab's private branch list, read by reflection. Once it is non-empty, the
        // branches have arrived while the view is still hidden.
        assertTrue(Host.waitFor(() -> !((List<?>) ReflectionHelpers.getField(tab, "mapList")).isEmpty()));
        TextureMapView mapView = tab.getView().findViewById(R.id.map);
        // A gone view is not laid out, so the map is still 0 high and has not loaded.
        assertEquals(0, mapView.getHeight());
        tab.getView().setVisibility(View.VISIBLE);
        AMap map = mapView.getMap();
        // Markers whose object text contains ",101," belong to branch 101. Finding one shows that
        // the list which came early was drawn after the map loaded.
        assertTrue(Host.waitFor(() -> map.getMapScreenMarkers().stream().anyMatch(m -> String.valueOf(m.getObject()).contains(",101,"))));
    }

    /** Location refused: the delivery place picker says so, and its my-location button leaves the map where it is. */
    @Test
    public void placePickerWithoutAFixKeepsTheMapOnMyLocationTap() {
        user(backend, "13800003091", 0);
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, form("1001", "0"));
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("37.5")));
        ((CompoundButton) form.findViewById(R.id.sw_give)).performClick();
        ShadowActivity.IntentForResult ask = forResult(form);
        // The permissions are denied after the form has asked for the picker and before the picker
        // is launched, so the picker starts with no location fix.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The picker is launched from the form's own request intent.
        SendGetCarMapActivity place = Host.launch(SendGetCarMapActivity.class, ask.intent);
        assertTrue(Host.waitFor(() -> place.getString(R.string.map_text_faillocation).equals(ShadowToast.getTextOfLatestToast())));
        AMap map = ((com.amap.api.maps.MapView) place.findViewById(R.id.callcar_map)).getMap();
        // This is the camera target before the tap; LatLng values are compared by value.
        com.amap.api.maps.model.LatLng before = map.getCameraPosition().target;
        place.findViewById(R.id.sdv_map_location).performClick();
        // Host.idle lets any camera move queued by the tap run before the target is read again.
        Host.idle();
        assertEquals(before, map.getCameraPosition().target);
    }

    // ---- helpers ----

    private static String str(JsonObject row, String f) {
        // JsonObject.get returns null for a missing field, so this throws if the field is absent;
        // callers pass only fields that the seeded rows carry.
        return row.get(f).getAsString();
    }
    /** The order form as the car list / scan screens start it for a car of its branch. */
    private Intent form(String vehId, String rentType) {
        // The vehicle's branch is looked up so that pickup and return are both at that branch.
        JsonObject v = vehicle(backend, vehId);
        JsonObject b = backend.state().find("branches", "branchId", str(v, "branchId"));
        // vehId and publishVehId are the same integer here, while rentType stays a string.
        return new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class)
                .putExtra("takeCar", str(b, "name")).putExtra("takeBranchId", str(b, "branchId"))
                .putExtra("returnCar", str(b, "name")).putExtra("retBranchId", str(b, "branchId"))
                .putExtra("vehId", Integer.parseInt(vehId)).putExtra("publishVehId", Integer.parseInt(vehId))
                .putExtra("rentType", rentType);
    }

    /** The return-branch search as the order form opens it (ll_order_return). */
    private Intent branchSearch(String vehId) {
        // The search is centred on Host.LAT and Host.LNG, passed as strings, and tied to the car's
        // branch and publish id.
        return new Intent(RuntimeEnvironment.getApplication(), FindBranchActivity.class)
                .putExtra("vehBranchId", str(vehicle(backend, vehId), "branchId")).putExtra("branchLat", String.valueOf(Host.LAT))
                .putExtra("branchLng", String.valueOf(Host.LNG)).putExtra("branchType", "2").putExtra("branchCityId", "")
                .putExtra("publishVehId", vehId);
    }
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Each row is built through getView with no recycled view, so rows off screen are read as
        // well.
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            out.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.tv_item_result_name)).getText().toString());
        }
        return out;
    }

    /** The view of the list screen's tab (its fragment). */
    private static View page(android.support.v4.app.FragmentActivity a, Class<?> cls) {
        // A one-slot array lets the lambda store the view it finds.
        View[] found = new View[1];
        Host.waitFor(() -> {
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f)) found[0] = f.getView();
            }
            return found[0] != null;
        });
        // The result of Host.waitFor is not checked, so a missing tab is reported here by name.
        if (found[0] == null) throw new AssertionError("no " + cls.getSimpleName());
        return found[0];
    }

    /** The texts of the shown views of this id. */
    private static List<String> shownTexts(View v, int id) {
        List<String> out = new ArrayList<>();
        // isShown is false if this view or any ancestor is not visible. A view with a matching id
        // must be a TextView, or the cast fails.
        if (v.getId() == id && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Every child is walked recursively, so matching views are found at any depth.
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(shownTexts(((ViewGroup) v).getChildAt(k), id));
        }
        return out;
    }
}
