/*
 * Drives the long-rent flows of the app through its real screens under Robolectric: booking from
 * the home tab, paying or cancelling, picking a coupon, managing a running rental, renewing,
 * asking for a car swap and opening or locking the car. Each test starts a fresh backend, logs a
 * user in and saves a city, then seeds orders through the helpers: book makes two API calls over
 * HTTP, and delivered and inUse edit the stored order directly. Screens are opened with open, home
 * or follow, tapped, and polled through shows, toasted and listOnceFilled until the expected
 * answer arrives. Checks then read the backend's JSON records. Toast history and the static
 * fast-tap guard are shared across tests, so each is reset before it is relied on.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.ChangeCarActivity;
import com.norbevan.vcytravel.activity.LongCarControllerActivity;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.PaySucessForBalanceActivity;
import com.norbevan.vcytravel.activity.RenewalOrderDetailActivity;
import com.norbevan.vcytravel.activity.RoutePoiActivity;
import com.norbevan.vcytravel.activity.SelectBranchListActivity;
import com.norbevan.vcytravel.activity.SelectCarActivity;
import com.norbevan.vcytravel.activity.UsableDiscountActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.NewLongFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.backend.Backend;
import standin.widget.DateWheels;

/** The long-rent jobs (P2-J29..J32, P1-J25, P1-J26, the long-rent car screen), each from its screen. */
@RunWith(RobolectricTestRunner.class)
public class LongRentJobsTest {
    /**
     * Millisecond constants: HOUR is 3,600,000 and DAY is 86,400,000. The long literal keeps days
     * × DAY from overflowing int.
     */
    static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;
    /**
     * A new backend for every test, from Host.start in setUp. The helpers query its state to find
     * orders, vehicles and coupons.
     */
    private Backend backend;
    /**
     * The logged-in user's record. Tests write properties straight onto it (verified, deposit,
     * balance) and later read balance back from it after the app has paid or refunded.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        backend = Host.start();
        Host.locationAvailable();
        // frames wait for their vsync time, so a screen that keeps redrawing does not stall the looper
        ShadowChoreographer.setPaused(true);
        user = Host.loggedIn(backend, "13800000088");
        user.addProperty("verified", 2);
        user.addProperty("deposit", 2000);
        // the city the user picked last (P2-J2)
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), Constant.CITY_AREA_ID, 3);
        // Clears the static tap guard, so the first tap of this test is not dropped as a quick
        // repeat of a tap from an earlier test.
        freshStart();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    @Test
    public void p2j29_bookLongTermRental() {
        ActivityController<MainActivity> main = home();
        View form = longTab(main.get()).getView();
        form.findViewById(R.id.text_get_car_dot).performClick();
        Activity branches = follow(main.get());
        assertTrue(branches instanceof SelectBranchListActivity);
        ListView list = listOnceFilled(branches, R.id.list_view_address);
        View row = list.getAdapter().getView(1, null, list); // row 0 is the district's header
        assertEquals("西单网点", text(row, R.id.text_branch_name));
        assertEquals("可租2辆", text(row, R.id.text_veh_num));
        row.performClick();
        Activity picker = follow(branches);
        assertTrue(picker instanceof SelectCarActivity);
        ListView cars = listOnceFilled(picker, R.id.list_view_car); // tab 网点选车: the branch's cars
        assertEquals("京B20001", text(cars.getAdapter().getView(0, null, cars), R.id.text_car_num));
        // Reset right before the item click so toasted only accepts a toast raised by this pick.
        ShadowToast.reset();
        shadowOf(cars).performItemClick(0);
        toasted("车辆选择成功");
        // Both the car list and the branch list must close, so the pick leads straight back to the
        // home screen.
        assertTrue(picker.isFinishing() && branches.isFinishing());

        main.pause().resume(); // back on the tab: the form shows the chosen car and its dates
        shows(form, R.id.text_veh_num, "京B20001");
        assertEquals("西单网点", text(form, R.id.text_get_car_dot));
        assertEquals("2天", text(form, R.id.text_duration));
        form.findViewById(R.id.layout_btn_end_time).performClick(); // return three days later
        // The date picker is searched for in the home screen's own window tree. This test then
        // takes it to be there and uses it without a null check.
        DateWheels wheels = find(main.get().getWindow().getDecorView(), DateWheels.class);
        Calendar end = wheels.getValue();
        end.add(Calendar.DAY_OF_MONTH, 3);
        wheels.setValue(end);
        main.get().findViewById(R.id.tv_finish).performClick();
        // The form starts at 2 days and the end moves 3 days later, so 2 + 3 = 5 days.
        assertEquals("5天", text(form, R.id.text_duration));
        form.findViewById(R.id.check_agree).performClick();
        form.findViewById(R.id.text_btn_use_car).performClick();
        // Booking answers asynchronously, so the test polls with peek, which leaves the intent
        // queued; getNextStartedActivity on the next line then takes it.
        assertTrue(Host.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LongOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order is looked up in backend state by the orderNo the app put on the intent. The
        // later checks read that stored record.
        JsonObject order = backend.state().find("orders", "orderNo", next.getStringExtra("orderNo"));
        assertEquals("long", order.get("kind").getAsString());
        assertEquals("2001", order.get("vehId").getAsString());
        assertEquals("booked", backend.state().find("vehicles", "vehId", "2001").get("status").getAsString());
        assertEquals(650.0, order.get("amount").getAsDouble(), 0.001); // 5 days × (3300/30 + 20)
    }

    @Test
    public void p2j29_payWhatAReturnedOrderOwesFromTheTab() throws Exception {
        // Starts from a 2-day booking of 260. delivered sets paid to 260, and the amount becomes
        // 260 + 50 = 310 below, so only the 50 difference is expected on the pay screen.
        JsonObject order = delivered(booked(2));
        order.addProperty("status", "returned");
        order.addProperty("amount", order.get("amount").getAsDouble() + 50); // the return's extra fee
        ActivityController<MainActivity> main = home();
        View tab = longTab(main.get()).getView();
        shows(tab, R.id.text_btn_use_car, "去支付");
        tab.findViewById(R.id.text_btn_use_car).performClick();
        Activity pay = follow(main.get());
        assertTrue(pay instanceof NewRechargePayActivity);
        assertEquals("3", pay.getIntent().getStringExtra("castType"));
        shows(pay, R.id.act_new_recharge_pay_text_payment, "¥50.00");
    }

    @Test
    public void p1j25_confirmPayOrCancelLongOrder() throws Exception {
        // 1000 is enough to cover the 260 bill, so paying from the balance succeeds.
        user.addProperty("balance", 1000);
        JsonObject order = booked(2);
        LongOrderDetailActivity detail = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        shows(detail, R.id.tv_vehicle_no, "京B20001");
        assertEquals("提交订单", text(detail, R.id.tv_Submit_orders));
        // Two days at 130 a day (110 rent + 20) gives 260.
        assertEquals("¥260.00", text(detail, R.id.tv_total_cost));
        detail.findViewById(R.id.cb_protocol).performClick();
        tapToToast(detail.findViewById(R.id.tv_Submit_orders), "订单提交成功,请尽快支付");
        Activity pay = follow(detail);
        assertTrue(pay instanceof NewRechargePayActivity);
        assertEquals("1", pay.getIntent().getStringExtra("castType"));

        // pay with the balance, which covers the bill
        shows(pay, R.id.act_new_recharge_pay_text_payment, "¥260.00");
        pay.findViewById(R.id.act_new_balance_btn_confirm_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(PaySucessForBalanceActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // 1000 − 260 = 740 left after paying from the balance.
        assertEquals(740.0, user.get("balance").getAsDouble(), 0.001);
        assertEquals("booked", order.get("status").getAsString());

        // before the pickup: cancel from the order's detail, the money goes back
        LongOrderDetailActivity paid = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        // The cancel action only appears once the paid order's details have loaded, so the test
        // waits for it instead of clicking at once.
        assertTrue(Host.waitFor(() -> paid.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE));
        paid.findViewById(R.id.tv_right).performClick();
        // Reset before confirming, so an earlier toast such as the submit one cannot satisfy the
        // check.
        ShadowToast.reset();
        clickInDialog(R.id.dialog_ok);
        toasted("订单已取消,已付金额已退回余额");
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals("free", backend.state().find("vehicles", "vehId", "2001").get("status").getAsString());
        // The refund brings the balance back to 740 + 260 = 1000.
        assertEquals(1000.0, user.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void p2j32_chooseDiscountForLongOrder() throws Exception {
        JsonObject cash = coupon(1, 20, 0), rate = coupon(2, 9, 0); // ¥20 off; 9折 = ¥26 off ¥260
        JsonObject order = booked(2);
        LongOrderDetailActivity detail = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        // Of the ¥20 and ¥26 reductions the larger one applies: 260 − 26 = 234.
        shows(detail, R.id.tv_total_cost, "¥234.00"); // the best one applies
        ListView offers = detail.findViewById(R.id.available_offers_list_view);
        shadowOf(offers).performItemClick(0);
        // The offers row starts the coupon list for a result. That request is taken here, so the
        // list can be built from the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        UsableDiscountActivity choose = open(UsableDiscountActivity.class, asked.intent);
        ListView rows = listOnceFilled(choose, R.id.list_view);
        // Row 1 holds the ¥20 cash coupon. The test clicks that row next.
        assertEquals("-¥20.00", text(rows.getAdapter().getView(1, null, rows), R.id.text_money));
        shadowOf(rows).performItemClick(1);
        assertTrue(choose.isFinishing());
        // The chosen result is handed back by hand, because two screens built apart do not pass
        // results to each other.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // With the ¥20 coupon in place of the 9折 one, 260 − 20 = 240.
        shows(detail, R.id.tv_total_cost, "¥240.00");

        detail.findViewById(R.id.cb_protocol).performClick();
        tapToToast(detail.findViewById(R.id.tv_Submit_orders), "订单提交成功,请尽快支付");
        assertEquals(240.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(cash.get("couponId").getAsString(), order.get("couponId").getAsString());
        assertEquals("used", cash.get("status").getAsString());
        // Only the chosen coupon is used up. The other stays available.
        assertEquals("unused", rate.get("status").getAsString());
    }

    @Test
    public void p2j30_manageLongRentalFromHomeTab() throws Exception {
        // A 30-day order (30 × 130 = 3900), moved so its pickup time has passed.
        JsonObject order = delivered(booked(30));
        ActivityController<MainActivity> main = home();
        View tab = longTab(main.get()).getView();
        shows(tab, R.id.text_car_num, "京B20001");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_has_order).getVisibility());
        assertEquals("西单网点", text(tab, R.id.text_branch_name));
        assertEquals("大众朗逸", text(tab, R.id.text_car_type));
        // The whistle button is only clickable once the order's car details have loaded, so the
        // test waits for that.
        assertTrue(Host.waitFor(() -> tab.findViewById(R.id.text_btn_whistle).isClickable()));

        tapToToast(tab.findViewById(R.id.text_btn_whistle), "鸣笛指令发送成功");
        // The horn counter in vehicle state goes from unset to 1 after one whistle command.
        assertEquals(1, backend.state().find("vehicles", "vehId", "2001").get("horn").getAsInt());

        tab.findViewById(R.id.text_btn_find_car).performClick(); // the route to the car
        // The route screen is started straight from the click, so no waiting is needed before
        // reading the intent.
        Intent route = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("39.9132", route.getStringExtra("endLat"));
        assertEquals(3, route.getIntExtra("routeType", 0));

        tab.findViewById(R.id.text_btn_car_controller).performClick();
        Activity car = follow(main.get());
        assertTrue(car instanceof LongCarControllerActivity);
        assertEquals(order.get("orderNo").getAsString(), car.getIntent().getStringExtra(Constant.KEY_ORDER_NO));
        shows(car, R.id.tv_call_licence, "京B20001");
    }

    @Test
    public void p2j31_renewLongRentalAndViewRenewalOrder() throws Exception {
        JsonObject order = delivered(booked(30));
        // Keeps the end before renewal so the extension can be measured against it.
        long end = order.get("endTime").getAsLong();
        ActivityController<MainActivity> main = home();
        View tab = longTab(main.get()).getView();
        shows(tab, R.id.text_car_num, "京B20001");
        assertEquals("续租", text(tab, R.id.text_btn_renewal));
        tab.findViewById(R.id.text_btn_renewal).performClick();
        // the picker opens at the window's end
        tapToToast(main.get().findViewById(R.id.tv_finish), "续租时间已更新,请确认续租订单");
        assertTrue(Host.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null));
        Activity renewal = follow(main.get());
        assertTrue(renewal instanceof LongOrderDetailActivity);
        assertEquals("C", renewal.getIntent().getStringExtra("longType"));
        shows(renewal, R.id.tv_vehicle_no, "京B20001");
        assertEquals("提交订单", text(renewal, R.id.tv_Submit_orders));
        assertEquals("续租订单详情", text(renewal, R.id.tv_title));
        assertEquals("¥3900.00", text(renewal, R.id.tv_total_cost)); // 30 days × (110 + 20)
        renewal.findViewById(R.id.cb_protocol).performClick();
        tapToToast(renewal.findViewById(R.id.tv_Submit_orders), "订单提交成功,请尽快支付");
        // The end moves by exactly 30 days. The one-minute tolerance allows for times being
        // handled in whole minutes.
        assertEquals(end + 30 * DAY, order.get("endTime").getAsLong(), 60 * 1000);
        // The first 3900 plus the renewal's 3900 gives 7800.
        assertEquals(7800.0, order.get("amount").getAsDouble(), 0.001);

        // the order list opens a renewed order on its renewal detail (LongOrderRentingAdapter)
        RenewalOrderDetailActivity info = open(RenewalOrderDetailActivity.class,
                orderIntent(RenewalOrderDetailActivity.class, order));
        ListView renewals = listOnceFilled(info, R.id.renewal_list_view);
        View row = renewals.getAdapter().getView(0, null, renewals);
        assertEquals("¥3900.00", text(row, R.id.tv_money));
        assertEquals("京B20001", text(info, R.id.tv_vehicle_no));
    }

    @Test
    public void p1j26_requestCarSwap() throws Exception {
        // An order that is in progress, as the swap screen expects.
        JsonObject order = inUse(delivered(booked(30)));
        ChangeCarActivity swap = open(ChangeCarActivity.class, orderIntent(ChangeCarActivity.class, order));
        assertEquals(order.get("orderNo").getAsString(), text(swap, R.id.tv_order_no));
        ((EditText) swap.findViewById(R.id.et_change_reason)).setText("空调不制冷");
        tapToToast(swap.findViewById(R.id.tv_return_confirm), "换车成功");
        assertTrue(swap.isFinishing());
        // The request is recorded on the order's own swapRequests array. The first entry holds the
        // typed reason with a pending status.
        JsonArray asked = order.getAsJsonArray("swapRequests");
        assertEquals("空调不制冷", asked.get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals("pending", asked.get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void longCarControl_openAndLockTheCar() throws Exception {
        JsonObject order = delivered(booked(30));
        // This screen reads the order number under Constant.KEY_ORDER_NO rather than the "orderNo"
        // extra that orderIntent sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongCarControllerActivity.class)
                .putExtra(Constant.KEY_ORDER_NO, order.get("orderNo").getAsString());
        LongCarControllerActivity car = open(LongCarControllerActivity.class, intent);
        // Before the car is first opened, the bottom button offers cancelling.
        shows(car, R.id.tv_btn_bottom, "取消订单");
        JsonObject v = backend.state().find("vehicles", "vehId", "2001");

        longPress(car.findViewById(R.id.iv_unlock), "车门已开");
        assertEquals(0, v.get("locked").getAsInt());
        // The first unlock moves the order from delivered to in use, and the bottom button
        // switches to returning the car.
        assertEquals("inuse", order.get("status").getAsString()); // the first opening starts the rental
        shows(car, R.id.tv_btn_bottom, "还车");

        longPress(car.findViewById(R.id.iv_lock), "车门已锁");
        assertEquals(1, v.get("locked").getAsInt());
    }

    // ---- helpers ----

    /**
     * The app's static fast-tap guard as a new start of the app has it (the classes outlive a test
     * here): a tap is not taken for a second tap of an earlier test.
     */
    static void freshStart() {
        try {
            java.lang.reflect.Field last = CommonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Holds the button for more than a second and lets go, as the car screen asks; then the toast. */
    static void longPress(View button, String expected) {
        long down = SystemClock.uptimeMillis();
        ShadowToast.reset();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 10, 10, 0));
        toasted(expected);
    }

    /** Taps the view; it brings the toast. */
    static void tapToToast(View v, String expected) {
        ShadowToast.reset();
        v.performClick();
        toasted(expected);
    }

    /** The toast showed since the last reset (a late one of an earlier screen does not count). */
    static void toasted(String expected) {
        // The wait's own result is ignored. The assertion after it fails with the text of the
        // latest toast, which shows what appeared instead.
        Host.waitFor(() -> ShadowToast.showedToast(expected));
        assertTrue("no toast \"" + expected + "\"; last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(expected));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the screen through create, start and resume and makes it visible. Host.idle
        // then runs before the screen is returned.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idle();
        return a;
    }

    static ActivityController<MainActivity> home() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the screen the given one asked for last, as the system would. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so calling follow twice on one
        // start fails with "no screen started".
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            // The screen class is loaded from the intent's component name, and that same intent is
            // passed on so the new screen sees its extras.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user booked car 京B20001 (西单网点) from half an hour on for the days, as the tab books it. */
    JsonObject booked(int days) throws Exception {
        return book(backend, user, days);
    }

    /**
     * Makes the same two calls the tab makes: save the chosen car at its branch, then reserve the
     * dates. The order it returns is the live record from backend state.
     */
    static JsonObject book(Backend backend, JsonObject user, int days) throws Exception {
        JsonObject car = session(user);
        car.addProperty("branchId", "102");
        car.addProperty("publishVehId", "2001");
        car.addProperty("companyTypeId", "11");
        car.addProperty("isSendCar", 0);
        call(backend, ServerApi.Api.SAVE_CAR_INFO_URL, car);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);
        // Rounds now down to the whole minute and adds 30 minutes. For example, 10:17:42 gives
        // 10:17:00 and then 10:47:00; the end is days × DAY after that.
        long begin = System.currentTimeMillis() / 60000 * 60000 + HOUR / 2;
        JsonObject dates = session(user);
        dates.addProperty("startTime", f.format(new Date(begin)));
        dates.addProperty("endTime", f.format(new Date(begin + days * DAY)));
        dates.addProperty("isSendCar", 0);
        dates.addProperty("isReturnCar", 0);
        String orderNo = call(backend, ServerApi.Api.RESERVE_LONG_RENT_URL, dates).get("orderNo").getAsString();
        return backend.state().find("orders", "orderNo", orderNo);
    }

    /** Submitted, paid, and its pickup time has come: the car waits for the user. */
    static JsonObject delivered(JsonObject order) {
        order.addProperty("submitted", 1);
        order.addProperty("paid", order.get("amount").getAsDouble());
        // shift is how far the begin lies after one hour ago, rounded down to the minute.
        // Subtracting it from both ends moves the begin into the past and keeps the length. For
        // example, a begin of 10:47 at 10:17:42 gives a shift of 90 minutes, so the begin becomes
        // 9:17.
        long shift = order.get("beginTime").getAsLong() - (System.currentTimeMillis() - HOUR) / 60000 * 60000;
        order.addProperty("beginTime", order.get("beginTime").getAsLong() - shift);
        order.addProperty("endTime", order.get("endTime").getAsLong() - shift);
        return order;
    }

    /** The user opened the car: the rental is under way. */
    static JsonObject inUse(JsonObject order) {
        // Sets the same status the first unlock produces and stamps the start of use with the
        // current time.
        order.addProperty("status", "inuse");
        order.addProperty("useStartTime", System.currentTimeMillis());
        return order;
    }

    /** A coupon the user holds (as redeeming one leaves it). */
    JsonObject coupon(int type, double price, double minMoney) {
        JsonObject c = new JsonObject();
        c.addProperty("couponId", String.valueOf(backend.state().nextId()));
        c.addProperty("userId", user.get("userId").getAsString());
        c.addProperty("price", price);
        c.addProperty("couponType", type);
        c.addProperty("minMoney", minMoney);
        c.addProperty("endTime", System.currentTimeMillis() + 30 * DAY);
        c.addProperty("status", "unused");
        c.addProperty("eventTitle", type == 2 ? "长租折扣券" : "长租立减券");
        return backend.state().insert("userCoupons", c);
    }

    /**
     * The userId and token pair that every API call carries for the logged-in user.
     */
    static JsonObject session(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("userId").getAsString());
        o.addProperty("token", user.get("token").getAsString());
        return o;
    }

    /** One call to the backend stand-in as the app makes it; the envelope's data. */
    static JsonObject call(Backend backend, ServerApi.Api api, JsonObject data) throws Exception {
        URL url = new URL(backend.baseUrl() + api.toString() + "?data="
                + URLEncoder.encode(data.toString(), StandardCharsets.UTF_8.name()));
        try (InputStream in = url.openStream()) {
            JsonObject env = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(env.toString(), 0, env.get("errcode").getAsInt());
            return env.has("data") && env.get("data").isJsonObject() ? env.getAsJsonObject("data") : new JsonObject();
        }
    }

    static Intent orderIntent(Class<? extends Activity> screen, JsonObject order) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderNo", order.get("orderNo").getAsString());
    }

    /** Clicks a view of the dialog that shows last (the app's custom dialog layouts). */
    static void clickInDialog(int id) {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        d.getWindow().getDecorView().findViewById(id).performClick();
    }

    /** The long-rent tab of the home screen, once its pager has laid it out. */
    static NewLongFragment longTab(MainActivity main) {
        // A one-slot array because the lambda cannot assign a local variable. Every fragment is
        // checked and the last matching one with a view is kept, so the wait only succeeds once
        // the tab has been laid out.
        NewLongFragment[] tab = new NewLongFragment[1];
        Host.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewLongFragment && f.getView() != null) tab[0] = (NewLongFragment) f;
            }
            return tab[0] != null;
        });
        assertNotNull("no long-rent tab", tab[0]);
        return tab[0];
    }

    /** The list (the first with that id on the screen) once it shows rows. */
    static ListView listOnceFilled(Activity screen, int id) {
        // The wait's result is asserted, so a list that stays empty or missing fails here instead
        // of at a later row lookup.
        ListView[] list = new ListView[1];
        assertTrue(Host.waitFor(() -> {
            list[0] = screen.findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        }));
        return list[0];
    }

    /** Waits until the view shows the text (the answer it waits for arrived). */
    static void shows(Object where, int id, String expected) {
        // Takes an Activity, whose decor view is searched, or a View. Any other type fails with a
        // ClassCastException.
        View root = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        Host.waitFor(() -> expected.equals(text(root, id)));
        assertEquals(expected, text(root, id));
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, checking each view before its children. The first match in that
        // order wins, and null is returned if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
