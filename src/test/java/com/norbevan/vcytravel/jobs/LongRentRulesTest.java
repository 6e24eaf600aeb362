/*
 * Drives the long-rent screens under Robolectric against the Backend that Host.start returns, and
 * checks the business rules behind them. These cover what the booking form demands and in which
 * order, the delivery fences, how prices add up, which actions each order state allows, renewals,
 * the car key, the car picker's paging and car swaps. Each test seeds rows through the shared
 * helpers of LongRentJobsTest (book, delivered, inUse, session, call). It then either taps views
 * and checks the toast they raise, or reads back the backend rows that the app's requests changed.
 * setUp gives every test a new backend with a logged-in user, its city set in preferences, and
 * tearDown ends it.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.LongRentJobsTest.DAY;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.HOUR;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.book;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.call;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.clickInDialog;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.delivered;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.find;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.inUse;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.listOnceFilled;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.longPress;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.longTab;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.orderIntent;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.session;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.shows;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.follow;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.home;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.open;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.tapToToast;
import static com.norbevan.vcytravel.jobs.LongRentJobsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.ChangeCarActivity;
import com.norbevan.vcytravel.activity.LongCarControllerActivity;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.SelectCarActivity;
import com.norbevan.vcytravel.activity.SendCarBranchActivity;
import com.norbevan.vcytravel.adapter.LongOrderRentingAdapter;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.SelectCarFragment;
import com.norbevan.vcytravel.fragment.SelectCarTypeFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.result.LongOrderListBean;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.backend.Backend;
import standin.widget.DateWheels;

/** The rules the long-rent jobs rest on: checks of the form, fences, prices, states, renewals, swaps. */
@RunWith(RobolectricTestRunner.class)
public class LongRentRulesTest {
    /**
     * Rows are read and changed through backend.state(). Tests change the JsonObjects it returns
     * in place (submitted, online, balance), and the screens opened afterwards show those values.
     */
    private Backend backend;
    /**
     * The logged-in user's row. Its balance is set by some tests and read back after refunds and
     * failed payments.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        backend = Host.start();
        Host.locationAvailable();
        // With the Choreographer paused, frame callbacks do not run by themselves. Tests move work
        // on through Host.settle, Host.waitFor and looper idling instead.
        ShadowChoreographer.setPaused(true);
        user = Host.loggedIn(backend, "13800000089");
        user.addProperty("verified", 2);
        user.addProperty("deposit", 2000);
        // City name and area id 3 match the cityId "3" that pickerIntent passes, so the branches
        // and cars the tests expect come from this city.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), Constant.CITY_AREA_ID, 3);
        LongRentJobsTest.freshStart();
    }

    @After
    public void tearDown() {
        // Pairs with Host.start in setUp, so each test starts from its own backend.
        Host.end();
    }

    /**
     * The start-time field refuses while no car is chosen. The book button first wants a pickup
     * branch and, once that is known, the agreement box. None of these refusals writes an order
     * row.
     */
    @Test
    public void bookingForm_wantsACarAPlaceAndTheAgreement() throws Exception {
        ActivityController<MainActivity> main = home();
        View form = longTab(main.get()).getView();
        shows(form, R.id.text_btn_use_car, "立即预约");
        tapToToast(form.findViewById(R.id.layout_btn_start_time), "请先选择车辆");
        tapToToast(form.findViewById(R.id.text_btn_use_car), "请先选择取车网点");

        // Saves branch 104 and car 2003 on the server through the same request the app uses, so
        // the form can only learn them from the backend.
        JsonObject car = session(user);
        car.addProperty("branchId", "104");
        car.addProperty("publishVehId", "2003");
        call(backend, ServerApi.Api.SAVE_CAR_INFO_URL, car);
        // A pause and resume round trip makes the tab show the saved choice; the branch text is
        // asserted only after it.
        main.pause().resume();
        shows(form, R.id.text_get_car_dot, "中关村网点");
        Thread.sleep(1000); // the button ignores a second tap within a second
        tapToToast(form.findViewById(R.id.text_btn_use_car), "请勾选畅途租车《用户协议》和《租车协议》");
        // The refusals above must not have created an order for this user.
        assertTrue(backend.state().where("orders", "userId", user.get("userId").getAsString()).isEmpty());
    }

    /**
     * After the return-car event on the default EventBus, the book button still stops at the
     * branch check rather than going on to the agreement.
     */
    @Test
    public void bookingForm_afterACarIsReturned_stillWantsAPlace() throws Exception {
        ActivityController<MainActivity> main = home();
        View form = longTab(main.get()).getView();
        shows(form, R.id.text_btn_use_car, "立即预约");
        // the car control screen tells the tabs that the car was returned
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.norbevan.vcytravel.net.result.MessageEvent("CarControllerActivity_return_car", ""));
        tapToToast(form.findViewById(R.id.text_btn_use_car), "请先选择取车网点");
    }

    /**
     * An unpaid order relabels the book button to order details and locks the branch, time and car
     * fields with one toast. On the detail screen, submitting without the rules box ticked is
     * refused, and submitted stays 0.
     */
    @Test
    public void unpaidOrder_blocksTheFormAndWantsTheRules() throws Exception {
        JsonObject order = book(backend, user, 2);
        ActivityController<MainActivity> main = home();
        View form = longTab(main.get()).getView();
        shows(form, R.id.text_btn_use_car, "订单详情");
        tapToToast(form.findViewById(R.id.text_get_car_dot), "您已存在未支付订单");
        tapToToast(form.findViewById(R.id.layout_btn_start_time), "您已存在未支付订单");
        tapToToast(form.findViewById(R.id.layout_veh), "您已存在未支付订单");

        LongOrderDetailActivity detail = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        shows(detail, R.id.tv_vehicle_no, "京B20001");
        tapToToast(detail.findViewById(R.id.tv_Submit_orders), "请勾选《订单说明及退改规则》");
        assertEquals(0, order.get("submitted").getAsInt());
    }

    /**
     * A place outside the delivery fence is refused and one inside is accepted. Accepting it leads
     * to the car type picker, whose choice is saved with the delivery address. The return map then
     * saves the return address and closes, and a reservation with both door services is priced
     * with their fees.
     */
    @Test
    public void doorDeliveryAndReturn_onlyInsideTheFences_andCostTheirFees() throws Exception {
        MessageTripJobsTest.located(); // the map opens at the fix the start left
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCarBranchActivity.class).putExtra("use_car_type", 1);
        SendCarBranchActivity map = open(SendCarBranchActivity.class, intent);
        ListView places = listOnceFilled(map, R.id.list_view_address);
        AMap amap = ((TextureMapView) map.findViewById(R.id.map)).getMap();
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.8652, 116.3786), 15)); // outside the fences
        // The address list follows the camera. Waiting until the nearby place heads the list shows
        // that the new centre has been searched.
        assertTrue(Host.waitFor(() -> "北京南站".equals(((PoiItem) places.getAdapter().getItem(0)).getTitle())));
        // Cleared so that toasted checks the toast raised by this click, not an earlier one.
        ShadowToast.reset();
        shadowOf(places).performItemClick(0);
        toasted("暂不支持电子围栏外地点");
        // Back at the device's fix, inside the fences, the first place is accepted and the screen
        // moves on.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Host.LAT, Host.LNG), 15));
        assertTrue(Host.waitFor(() -> "天安门".equals(((PoiItem) places.getAdapter().getItem(0)).getTitle())));
        shadowOf(places).performItemClick(0);
        Activity types = follow(map);
        assertTrue(types instanceof SelectCarActivity);
        ListView list = listOnceFilled(types, R.id.list_view_car); // only the tab 车型选车
        assertEquals(3, list.getAdapter().getCount());
        ShadowToast.reset();
        // Row 2 of the three types is type 13. Picking it stores the type on the user's
        // longReserves row along with the delivery place.
        shadowOf(list).performItemClick(2);
        toasted("车辆选择成功");
        // chosen is the live row. The returnAddress written later by the return map is read from
        // this same object without another find.
        JsonObject chosen = backend.state().find("longReserves", "userId", user.get("userId").getAsString());
        assertEquals("13", chosen.get("typeId").getAsString());
        assertEquals("天安门", chosen.get("sendCarAddress").getAsString());

        // the return place at the door too (the tab passes the order number it has: none yet)
        Intent back = new Intent(RuntimeEnvironment.getApplication(), SendCarBranchActivity.class)
                .putExtra("use_car_type", 2).putExtra("orderNo", "");
        SendCarBranchActivity returnMap = open(SendCarBranchActivity.class, back);
        ListView returns = listOnceFilled(returnMap, R.id.list_view_address);
        ShadowToast.reset();
        // The first place is saved at once and the return map finishes itself.
        shadowOf(returns).performItemClick(0);
        toasted("还车地址已保存");
        assertTrue(returnMap.isFinishing());
        assertEquals("天安门", chosen.get("returnAddress").getAsString());

        // The date pattern the reservation request takes here: month and day are not zero-padded.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA);
        // Start three hours ahead and end two days later, so the order spans 2 days.
        long begin = System.currentTimeMillis() + 3 * HOUR;
        JsonObject dates = session(user);
        dates.addProperty("startTime", f.format(new Date(begin)));
        dates.addProperty("endTime", f.format(new Date(begin + 2 * DAY)));
        dates.addProperty("isSendCar", 1);
        dates.addProperty("sendAddress", "王府井书店");
        dates.addProperty("isReturnCar", 1);
        dates.addProperty("returnAddress", "王府井书店");
        // Both door services at a place inside the fence, each adding its 50 fee. The order is
        // matched to car 2003 from the saved choice. Traced: 8000 / 30 × 2 = 533.33, plus 80
        // insurance plus 50 plus 50, gives 713.33.
        String orderNo = call(backend, ServerApi.Api.RESERVE_LONG_RENT_URL, dates).get("orderNo").getAsString();
        JsonObject order = backend.state().find("orders", "orderNo", orderNo);
        assertEquals("2003", order.get("vehId").getAsString());
        // 2 days × 8000/30 + insurance 2 × 40 + delivery 50 + collection 50
        assertEquals(713.33, order.get("amount").getAsDouble(), 0.001);
    }

    /**
     * The coupon needs 2000 before it is offered, so a 260 order hides it. Each service tapped is
     * added to the total, and the submitted order keeps the final amount and the ids of the
     * services.
     */
    @Test
    public void orderPrice_addsTheServices_couponsOnlyFromTheirMinimum() throws Exception {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", String.valueOf(backend.state().nextId()));
        coupon.addProperty("userId", user.get("userId").getAsString());
        coupon.addProperty("couponType", 1);
        coupon.addProperty("price", 200);
        coupon.addProperty("minMoney", 2000);
        coupon.addProperty("status", "unused");
        backend.state().insert("userCoupons", coupon);
        JsonObject order = book(backend, user, 2);
        LongOrderDetailActivity detail = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        // 260 is the first basic row, ¥220, plus the second, ¥40. Both rows are built through the
        // adapter's getView with no recycled view.
        shows(detail, R.id.tv_total_cost, "¥260.00");
        ListView basic = detail.findViewById(R.id.basic_cost_list_view);
        assertEquals("¥220.00", text(basic.getAdapter().getView(0, null, basic), R.id.tv_money));
        assertEquals("¥40.00", text(basic.getAdapter().getView(1, null, basic), R.id.tv_money));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_usable_discount).getVisibility()); // ¥260 < ¥2000

        ListView services = detail.findViewById(R.id.select_service_list_view);
        Host.settle(); // the first repricing is back
        shadowOf(services).performItemClick(0); // 不计免赔: 2 × ¥30
        // 260 + 60 = 320.
        shows(detail, R.id.tv_total_cost, "¥320.00");
        shadowOf(services).performItemClick(1); // 车辆整备: ¥10
        // 320 + 10 = 330.
        shows(detail, R.id.tv_total_cost, "¥330.00");
        // With the protocol box ticked, submit goes through and the order row takes the amount and
        // the picked service ids.
        detail.findViewById(R.id.cb_protocol).performClick();
        tapToToast(detail.findViewById(R.id.tv_Submit_orders), "订单提交成功,请尽快支付");
        assertEquals(330.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals("[1,2]", order.get("serviceIds").toString());
    }

    /**
     * A submitted, unpaid order offers payment and a cancel action and hides the rules box. A
     * delivered, unused order can be cancelled at the car, and the paid amount is refunded to the
     * balance. An order in use shows neither the bottom bar nor the cancel action.
     */
    @Test
    public void orderState_decidesPayCancelOrNothing() throws Exception {
        // Balance starts at 0, so after the refund it equals the order amount exactly.
        user.addProperty("balance", 0);
        JsonObject order = book(backend, user, 30);
        order.addProperty("submitted", 1); // submitted, not paid: to pay, or cancel
        LongOrderDetailActivity unpaid = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, order));
        shows(unpaid, R.id.tv_Submit_orders, "去支付");
        assertEquals(View.GONE, unpaid.findViewById(R.id.layout_order_rule).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_right).getVisibility());
        unpaid.findViewById(R.id.tv_Submit_orders).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(NewRechargePayActivity.class.getName(), pay.getComponent().getClassName());
        // castType "3" is what the detail screen sends the pay screen for this order kind. The
        // payment test opens the pay screen with the same value.
        assertEquals("3", pay.getStringExtra("castType"));

        // paid and the car delivered: cancelled at the car, the money back
        delivered(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongCarControllerActivity.class)
                .putExtra(Constant.KEY_ORDER_NO, order.get("orderNo").getAsString());
        LongCarControllerActivity car = open(LongCarControllerActivity.class, intent);
        shows(car, R.id.tv_btn_bottom, "取消订单");
        // The return key on a delivered order that is not yet in use cancels it once the dialog is
        // confirmed. Car 2001 then goes back to free.
        car.findViewById(R.id.iv_return_car).performClick();
        ShadowToast.reset();
        clickInDialog(R.id.dialog_ok);
        toasted("订单已取消,已付金额已退回余额");
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals("free", backend.state().find("vehicles", "vehId", "2001").get("status").getAsString());
        assertEquals(order.get("amount").getAsDouble(), user.get("balance").getAsDouble(), 0.001);

        // a rental under way can no longer be cancelled
        JsonObject running = inUse(delivered(book(backend, user, 30)));
        LongOrderDetailActivity detail = open(LongOrderDetailActivity.class, orderIntent(LongOrderDetailActivity.class, running));
        // waitFor is needed because the bottom bar is hidden only after the order request returns.
        assertTrue(Host.waitFor(() -> detail.findViewById(R.id.ll_botton).getVisibility() == View.GONE));
        // assertNotEquals VISIBLE accepts both GONE and INVISIBLE for the cancel action.
        assertNotEquals(View.VISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
    }

    /**
     * With 100 on the account against 260 due, the balance option cannot be clicked. The confirm
     * button takes the other payment route, which reports failure. Paid amount, balance and status
     * all stay as they were.
     */
    @Test
    public void payment_balanceTooLow_goesToAlipay_whichLeavesTheOrderUnpaid() throws Exception {
        user.addProperty("balance", 100);
        JsonObject order = book(backend, user, 2);
        order.addProperty("submitted", 1);
        // castType matches what the detail screen sends. use_type "B" is passed along with the
        // order extras.
        Intent intent = orderIntent(NewRechargePayActivity.class, order).putExtra("castType", "3").putExtra("use_type", "B");
        NewRechargePayActivity pay = open(NewRechargePayActivity.class, intent);
        shows(pay, R.id.act_new_recharge_pay_text_payment, "¥260.00");
        assertFalse(pay.findViewById(R.id.act_new_recharge_pay_layout_btn_balance_pay).isClickable());
        tapToToast(pay.findViewById(R.id.act_new_balance_btn_confirm_pay), "支付失败");
        assertEquals(0.0, order.get("paid").getAsDouble(), 0.001);
        assertEquals(100.0, user.get("balance").getAsDouble(), 0.001);
        assertEquals("booked", order.get("status").getAsString());
    }

    /**
     * A renewal time has to lie after the current end: picking exactly endTime is refused, and no
     * renewal is stored. Once a renewal has been submitted and confirmed but not paid, the tab's
     * renewal button turns into a pay action.
     */
    @Test
    public void renewal_afterTheEndOnly_thenWaitsForPayment() throws Exception {
        JsonObject order = delivered(book(backend, user, 30));
        long end = order.get("endTime").getAsLong();
        ActivityController<MainActivity> main = home();
        View tab = longTab(main.get()).getView();
        shows(tab, R.id.text_car_num, "京B20001");
        tab.findViewById(R.id.text_btn_renewal).performClick();
        Calendar atEnd = Calendar.getInstance();
        atEnd.setTimeInMillis(end);
        find(main.get().getWindow().getDecorView(), DateWheels.class).setValue(atEnd);
        tapToToast(main.get().findViewById(R.id.tv_finish), "请选择车辆到期后的时间喔");
        assertEquals(0, order.getAsJsonArray("renewals").size());

        // a renewal submitted and not paid yet: the tab offers it for payment
        JsonObject renew = session(user);
        renew.addProperty("orderNo", order.get("orderNo").getAsString());
        // Ten days past the end, in the unpadded month and day pattern the requests use.
        renew.addProperty("renewalTime", new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.CHINA).format(new Date(end + 10 * DAY)));
        call(backend, ServerApi.Api.UPDATE_RENEWAL_TIME_URL, renew);
        JsonObject confirm = session(user);
        confirm.addProperty("orderNo", order.get("orderNo").getAsString());
        confirm.addProperty("longType", "C");
        // longType "C" marks this order request as the renewal. The screen the tab opens later
        // carries the same value in its intent.
        call(backend, ServerApi.Api.INSERT_LONG_ORDER_URL, confirm);
        // The pause and resume round trip reloads the tab, so the button shows the unpaid renewal.
        main.pause().resume();
        shows(tab, R.id.text_btn_renewal, "续租待支付");
        tab.findViewById(R.id.text_btn_renewal).performClick();
        Activity due = follow(main.get());
        assertEquals("C", due.getIntent().getStringExtra("longType"));
        shows(due, R.id.tv_Submit_orders, "去支付");
        assertEquals("¥1300.00", text(due, R.id.tv_total_cost)); // 10 days × (110 + 20)
    }

    /** A press that slides off the door key (cancelled, not released) leaves the key working for the next. */
    @Test
    public void carControl_aPressThatSlidesOffTheKeyLeavesItWorking() throws Exception {
        JsonObject order = delivered(book(backend, user, 30));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongCarControllerActivity.class)
                .putExtra(Constant.KEY_ORDER_NO, order.get("orderNo").getAsString());
        LongCarControllerActivity car = open(LongCarControllerActivity.class, intent);
        shows(car, R.id.tv_btn_bottom, "取消订单");
        View key = car.findViewById(R.id.iv_unlock);
        long down = SystemClock.uptimeMillis();
        // A DOWN and then, 300 ms later, a CANCEL at the same point: the gesture ends without an
        // UP, as when the finger slides off.
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // A full long press afterwards must still unlock the car. The backend row's locked field
        // at 0 confirms that the request went through.
        longPress(key, "车门已开");
        assertEquals(0, backend.state().find("vehicles", "vehId", "2001").get("locked").getAsInt());
    }

    /** A car out of the network's reach (199): the Bluetooth key the user takes opens it with the car's own address and pin. */
    @Test
    public void carControl_theBluetoothKeyOpensACarOutOfReach() throws Exception {
        JsonObject order = delivered(book(backend, user, 30));
        JsonObject car = backend.state().find("vehicles", "vehId", "2001");
        // online 0 makes the key ask for Bluetooth instead of going over the network. The module
        // is built from the car row's own mac and pinCode.
        car.addProperty("online", 0);
        CarUseJobsTest.CarModule module = new CarUseJobsTest.CarModule(car.get("mac").getAsString(), car.get("pinCode").getAsInt());
        LongCarControllerActivity screen = open(LongCarControllerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LongCarControllerActivity.class).putExtra(Constant.KEY_ORDER_NO, order.get("orderNo").getAsString()));
        shows(screen, R.id.tv_btn_bottom, "取消订单");
        CarUseJobsTest.hold(screen, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> CarUseJobsTest.dialogSays(screen.getString(R.string.please_use_bluetooth))));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty()));
        CarUseJobsTest.hold(screen, R.id.iv_unlock);
        // The module's reply is what raises the toast and unlocks the car.
        module.answer();
        toasted("车门已开");
        assertEquals(0, car.get("locked").getAsInt());
    }

    /** The car picker, re-created by the system (rotation, process restore), lists the same branch's cars and models again. */
    @Test
    public void carPicker_reCreatedKeepsItsBranch() {
        // setup runs the activity through create, start and resume.
        ActivityController<SelectCarActivity> first = Robolectric.buildActivity(SelectCarActivity.class, pickerIntent()).setup();
        MessageTripJobsTest.fragment(first.get(), SelectCarTypeFragment.class); // the pager has made its tabs
        android.os.Bundle saved = new android.os.Bundle();
        // The state is saved before the destroy, as the system does. The bundle then restores a
        // new instance built from the same intent.
        first.saveInstanceState(saved).pause().stop().destroy();
        ActivityController<SelectCarActivity> picker = Robolectric.buildActivity(SelectCarActivity.class, pickerIntent()).setup(saved);
        ListView cars = MessageTripJobsTest.fragment(picker.get(), SelectCarFragment.class).getView().findViewById(R.id.list_view_car);
        ListView models = MessageTripJobsTest.fragment(picker.get(), SelectCarTypeFragment.class).getView().findViewById(R.id.list_view_car);
        // The fragments checked are the restored ones, and each list must reach its two rows
        // again.
        assertTrue(Host.waitFor(() -> cars.getAdapter().getCount() == 2 && models.getAdapter().getCount() == 2));
    }

    /** A pull past the last page that finds nothing is asked for again by the next pull, so cars added meanwhile show. */
    @Test
    public void carPicker_anEmptyLaterPageIsAskedForAgain() throws Exception {
        ActivityController<SelectCarActivity> picker = Robolectric.buildActivity(SelectCarActivity.class, pickerIntent()).setup();
        View cars = MessageTripJobsTest.fragment(picker.get(), SelectCarFragment.class).getView();
        View models = MessageTripJobsTest.fragment(picker.get(), SelectCarTypeFragment.class).getView();
        ListView carList = cars.findViewById(R.id.list_view_car), modelList = models.findViewById(R.id.list_view_car);
        assertTrue(Host.waitFor(() -> carList.getAdapter().getCount() == 2 && modelList.getAdapter().getCount() == 2));
        // The first pulls ask past the two-row first page and get nothing back. Host.settle lets
        // those empty replies arrive before the rows are added.
        pullUp(cars);
        pullUp(models);
        Host.settle();
        for (int i = 0; i < 10; i++) { // ten more models, one free car each, at the branch: a second page of two
            // deepCopy keeps the seeded type 11 and car 2001 unchanged when the copies get new
            // ids: types 50 to 59 and cars 2050 to 2059.
            JsonObject type = backend.state().find("vehicleTypes", "typeId", "11").deepCopy();
            type.addProperty("typeId", String.valueOf(50 + i));
            backend.state().table("vehicleTypes").add(type);
            JsonObject car = backend.state().find("vehicles", "vehId", "2001").deepCopy();
            car.addProperty("vehId", String.valueOf(2050 + i));
            car.addProperty("typeId", String.valueOf(50 + i));
            backend.state().table("vehicles").add(car);
        }
        pullUp(cars);
        pullUp(models);
        // Four rows in each list means the page that came back empty was asked for again rather
        // than skipped.
        assertTrue(Host.waitFor(() -> carList.getAdapter().getCount() == 4 && modelList.getAdapter().getCount() == 4));
    }

    /** A long order with no continued text (its type row hidden) still binds its row in the order list. */
    @Test
    public void orderList_anOrderWithoutContinuedTextStillShows() {
        LongOrderListBean.ResultListBean order = new LongOrderListBean.ResultListBean();
        order.setOrderNoStr("订单号 LO1");
        order.setStatusStr("租赁中");
        // The row is created and bound straight through createViewHolder and bindViewHolder on a
        // FrameLayout parent, with no RecyclerView. Only the number and the status text are set on
        // the order.
        LongOrderRentingAdapter rows = new LongOrderRentingAdapter(1, Robolectric.buildActivity(Activity.class).setup().get());
        rows.setData(java.util.Collections.singletonList(order));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        LongOrderRentingAdapter.ViewHolder row = rows.createViewHolder(parent, 0);
        rows.bindViewHolder(row, 0);
        // The type row is hidden and the order number is still bound.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.order_long_type).getVisibility());
        assertEquals("订单号 LO1", text(row.itemView, R.id.order_list_orderno));
    }

    /**
     * The reason is checked before the order state. An empty reason is refused first, then a
     * delivered order that is not yet in use. Once the order is in use the swap goes through. A
     * second screen for the same order is refused while that request stands, so exactly one
     * request is stored.
     */
    @Test
    public void carSwap_wantsAReasonARentalUnderWayAndOneRequestAtATime() throws Exception {
        JsonObject order = delivered(book(backend, user, 30));
        ChangeCarActivity swap = open(ChangeCarActivity.class, orderIntent(ChangeCarActivity.class, order));
        tapToToast(swap.findViewById(R.id.tv_return_confirm), "换车原因不能为空");
        ((EditText) swap.findViewById(R.id.et_change_reason)).setText("刹车异响");
        tapToToast(swap.findViewById(R.id.tv_return_confirm), "只有用车中的订单可以申请换车");

        inUse(order);
        tapToToast(swap.findViewById(R.id.tv_return_confirm), "换车成功");
        ChangeCarActivity again = open(ChangeCarActivity.class, orderIntent(ChangeCarActivity.class, order));
        ((EditText) again.findViewById(R.id.et_change_reason)).setText("还是异响");
        tapToToast(again.findViewById(R.id.tv_return_confirm), "换车申请处理中,请勿重复提交");
        assertEquals(1, order.getAsJsonArray("swapRequests").size());
    }

    /** The long-rent car picker of branch 西单网点 (102) in 北京市, with its car tab, as the booking form opens it. */
    private static Intent pickerIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SelectCarActivity.class)
                .putExtra("type", 2).putExtra("cityId", "3").putExtra("branchId", "102");
    }

    /** Pulls the list up from its bottom edge, as the user asks for the next page. */
    private static void pullUp(View tab) throws Exception {
        // mListener is SwipyRefreshLayout's private listener field. Calling its onRefresh with
        // BOTTOM runs the same load-more callback a bottom pull triggers, without simulating the
        // drag. If the library renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swipy_layout)))
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }
}
