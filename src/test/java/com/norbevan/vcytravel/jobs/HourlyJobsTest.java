/*
 * Drives the app's hourly-rental screens under Robolectric against an in-process backend, one test
 * per user job: each starts a screen with the intent its caller would build, taps through it and
 * then checks both the screen and the backend's stored records. setUp must run first, because it
 * starts the backend, fixes the phone's location and writes the chosen city into preferences.
 * Records come from the static builders (user, booked, finished), which also write into the
 * backend. The view helpers (dialogButton, sheet, fragment, row, shown) return null or false until
 * the UI settles, so they can be polled through Host.waitFor.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CarListActivity;
import com.norbevan.vcytravel.activity.CheckEvaluationActivity;
import com.norbevan.vcytravel.activity.FindBranchActivity;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.LongOrderListActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.OrderSubmitActivity;
import com.norbevan.vcytravel.activity.PayActivity;
import com.norbevan.vcytravel.activity.RouteDetailActivity;
import com.norbevan.vcytravel.activity.ScanActivity;
import com.norbevan.vcytravel.activity.SendGetCarMapActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.MapHourFragment;
import com.norbevan.vcytravel.net.result.MapSelector;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.backend.Backend;

/** The hourly-rental jobs, each from its screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class HourlyJobsTest {
    /**
     * Set fresh in every setUp by Host.start; tests read and change its state tables ("orders",
     * "vehicles", "openRequests", "carNotices") directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Starts the backend before anything else, since the location and city steps below and
        // every test rely on it.
        backend = Host.start();
        // frames only as the clock moves: the app's endless animations (loading spinners) would
        // otherwise keep one idle() drawing frames forever
        ShadowChoreographer.setPaused(true);
        // The location fix comes first, then the Beijing city choice (area 3), so screens open as
        // after the app's first-run location and city steps; p2j14 overrides the city with Tianjin
        // (area 4).
        Host.locationAvailable();
        located("北京市", 3);
    }

    @After
    public void tearDown() {
        // Host.end runs after every test, even a failed one, so the next test starts with a fresh
        // backend from Host.start.
        Host.end();
    }

    /** The map tab: the map fills the screen, its controls lie over it. */
    @Test
    public void p2j13_findAnHourlyCarOnTheMap() {
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        MapHourFragment tab = fragment(main, MapHourFragment.class);
        TextureMapView mapView = tab.getView().findViewById(R.id.map);
        AMap map = mapView.getMap();
        // The map must have a laid-out size before its projection and markers mean anything, so
        // the test waits for a non-zero height.
        assertTrue(Host.waitFor(() -> mapView.getHeight() > 0));
        // back on the home screen: its status call refreshes the map's branches
        ctl.pause().resume();
        // Both markers must exist, so the pause and resume refresh is known to have finished
        // before the camera moves.
        assertTrue(Host.waitFor(() -> branchMarker(map, "101") != null && branchMarker(map, "104") != null));
        // the user pans and zooms in on 王府井 (its neighbour 国贸 would cover it at this zoom)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(branchMarker(map, "101").getPosition(), 15));
        // Lets the camera move and the marker redraw settle before the projection is used to find
        // the tap point.
        Host.idle();
        tap(mapView, branchMarker(map, "101"));
        Intent use = shadowOf(main).getNextStartedActivity();
        assertEquals(UseCarActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("101", use.getStringExtra("branchId"));
        // A tap on a marker opens that branch with isNear 0; the use-car button below opens the
        // same screen with isNear 1.
        assertEquals(0, use.getIntExtra("isNear", -1));
        tab.getView().findViewById(R.id.bt_use_car).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("isNear", -1));
    }

    /** Tianjin is not open: the map's window at the city centre asks for it. */
    @Test
    public void p2j14_askToOpenServiceInMyCity() {
        JsonObject user = user(backend, "13800001114", 0);
        // Overrides setUp's Beijing choice with Tianjin, area 4, which is the areaId the open
        // request must carry.
        located("天津市", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapHourFragment tab = fragment(main, MapHourFragment.class);
        View mapView = tab.getView().findViewById(R.id.map);
        assertTrue(Host.waitFor(() -> mapView.findViewById(R.id.tv_notice) != null));
        View window = mapView.findViewById(R.id.tv_notice);
        while (!window.hasOnClickListeners()) window = (View) window.getParent();
        window.performClick();
        // The request is sent asynchronously, so the test polls the openRequests table for a row
        // with this user's id.
        assertTrue(Host.waitFor(() -> !backend.state().where("openRequests", "userId", uid(user)).isEmpty()));
        assertEquals("4", backend.state().where("openRequests", "userId", uid(user)).get(0).get("areaId").getAsString());
        assertNotNull(Host.toast());
    }

    /** 王府井's two cars; the second one (a prepaid type) is booked and the app asks for the payment. */
    @Test
    public void p2j15_rentAnHourlyCarNowAtABranch() {
        JsonObject user = user(backend, "13800001115", 100);
        UseCarActivity use = Host.launch(UseCarActivity.class, useCarIntent("101", 0));
        // the branch's cars have arrived in the pager
        assertTrue(Host.waitFor(() -> ((ViewPager) use.findViewById(R.id.vp_usercar)).getAdapter() != null));
        // Moves the pager to the branch's second car; the idle lets the page change finish before
        // booking.
        use.findViewById(R.id.sdv_right).performClick();
        Host.idle();
        use.findViewById(R.id.bt_by_car).performClick();
        // Without the agreement checkbox, the book button only shows this toast and sends no
        // order.
        assertEquals("请勾选示例用车《用户协议》和《租车协议》", ShadowToast.getTextOfLatestToast());
        use.findViewById(R.id.check_agree).performClick();
        use.findViewById(R.id.bt_by_car).performClick();
        // the fee note (计费规则) is confirmed
        assertTrue(Host.waitFor(() -> dialogButton() != null));
        dialogButton().performClick();
        assertTrue(Host.waitFor(() -> shadowOf(use).peekNextStartedActivity() != null));
        Intent pay = shadowOf(use).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // 30 minutes at ¥15/h, the day's insurance ¥20 and the service fee ¥10
        assertEquals(37.5, Double.parseDouble(pay.getStringExtra("payMoney")), 0.001);
        JsonObject order = backend.state().find("orders", "orderNo", pay.getStringExtra("orderId"));
        assertEquals(uid(user), order.get("userId").getAsString());
        assertEquals("1001", order.get("vehId").getAsString());
        assertEquals("booked", order.get("status").getAsString());
        assertEquals("booked", vehicle(backend, "1001").get("status").getAsString());
        // After starting the payment screen, the use-car screen closes itself.
        assertTrue(use.isFinishing());
    }

    /** 西单's only hourly car is out: the user asks to hear when one is free. */
    @Test
    public void p2j16_getNotifiedWhenACarBecomesFree() {
        JsonObject other = user(backend, "13800002116", 0);
        // Another user's booking takes car 1003, 西单's only hourly car, so branch 102 has none free
        // for this user.
        booked(backend, other, "1003", 0);
        JsonObject user = user(backend, "13800001116", 0);
        UseCarActivity use = Host.launch(UseCarActivity.class, useCarIntent("102", 0));
        // Waiting for the branch address as well as the hint makes sure the branch data has
        // loaded, not just the layout.
        assertTrue(Host.waitFor(() -> shown(use, R.id.layout_hour_has_car_hint)
                && "西单网点".equals(text(use, R.id.tv_smalladdress))));
        assertFalse(shown(use, R.id.bt_by_car));
        use.findViewById(R.id.text_btn_has_car_hint).performClick();
        // Confirms the notify dialog; the result toast and the carNotices record then come from
        // the backend call.
        dialogButton().performClick();
        assertTrue(Host.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(use.isFinishing());
        JsonObject notice = backend.state().find("carNotices", "userId", uid(user));
        assertEquals("102", notice.get("branchId").getAsString());
    }

    /**
     * The order form as 立即用车 opens it (pay-first app setting): 不计免赔, another return branch and
     * delivery to the user's place, then the order and the payment screen.
     */
    @Test
    public void p2j17_confirmAnOrderAndChooseExtras() {
        JsonObject user = user(backend, "13800001117", 0);
        Intent i = new Intent(app(), OrderSubmitActivity.class);
        i.putExtra("takeBranchId", "101");
        i.putExtra("vehId", 1001);
        i.putExtra("publishVehId", 1001);
        i.putExtra("rentType", "0");
        OrderSubmitActivity form = Host.launch(OrderSubmitActivity.class, i);
        // Base total ¥37.50 before extras, as in the booking test.
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("37.5")));
        assertEquals("京A10001", text(form, R.id.tv_order_number));
        ((CompoundButton) form.findViewById(R.id.sw_free)).performClick();
        // Switching on 不计免赔 adds ¥30: 37.5 + 30 = 67.5.
        assertTrue(text(form, R.id.tv_all).contains("67.5"));

        form.findViewById(R.id.ll_order_return).performClick();
        // The return-branch row starts FindBranchActivity for a result; the test launches that
        // screen itself with the recorded intent and later hands its result back by hand.
        ShadowActivity.IntentForResult ask = forResult(form);
        FindBranchActivity find = Host.launch(FindBranchActivity.class, ask.intent);
        ListView list = find.findViewById(R.id.lv_location);
        // The list is expected to hold three branches before a row is picked by its name.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        int xidan = -1;
        // The row for 西单 is found by building each adapter row and reading its name, so the test
        // does not depend on the list order.
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            View row = list.getAdapter().getView(k, null, list);
            if ("西单网点".equals(((TextView) row.findViewById(R.id.tv_item_result_name)).getText().toString())) xidan = k;
        }
        list.performItemClick(null, xidan, xidan);
        // Delivers the picker's result code and intent to the form as onActivityResult would
        // receive them.
        shadowOf(form).receiveResult(ask.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals("西单网点", text(form, R.id.tv_order_returncar));

        ((CompoundButton) form.findViewById(R.id.sw_give)).performClick();
        // Switching on delivery starts the place picker for a result, collected the same way as
        // the branch picker.
        ask = forResult(form);
        SendGetCarMapActivity place = Host.launch(SendGetCarMapActivity.class, ask.intent);
        // the place picker takes the phone's fix (the user keeps it)
        AMap placeMap = ((com.amap.api.maps.MapView) place.findViewById(R.id.callcar_map)).getMap();
        // The picker's camera must reach the phone's latitude (within 1e-4°) before the user's
        // confirm takes that spot.
        assertTrue(Host.waitFor(() -> Math.abs(placeMap.getCameraPosition().target.latitude - Host.LAT) < 1e-4));
        place.findViewById(R.id.bt_by_car).performClick();
        shadowOf(form).receiveResult(ask.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        // Delivery adds another ¥30: 67.5 + 30 = 97.5.
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_all).contains("97.5")));

        form.findViewById(R.id.tv_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = backend.state().find("orders", "orderNo", pay.getStringExtra("orderId"));
        // The backend order records the chosen extras: return branch 102, ¥30 不计免赔, ¥30 delivery
        // and the ¥97.50 total.
        assertEquals("102", order.get("returnBranchId").getAsString());
        assertEquals(30, order.get("bjmpFee").getAsDouble(), 0.001);
        assertEquals(30, order.get("sendFee").getAsDouble(), 0.001);
        assertEquals(97.5, order.get("amount").getAsDouble(), 0.001);
        assertEquals(uid(user), order.get("userId").getAsString());
    }

    /** WeChat is not on the phone, Alipay answers not paid; the balance pays the order. */
    @Test
    public void p2j18_payANewlyCreatedOrder() {
        JsonObject user = user(backend, "13800001118", 100);
        // An unpaid (paid 0) ¥37.50 booking of car 1001 for a user holding ¥100.
        JsonObject order = booked(backend, user, "1001", 0);
        PayActivity pay = Host.launch(PayActivity.class, payIntent(order));
        assertEquals("37.5", text(pay, R.id.tv_pay_money));
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        // With no WeChat client installed, the app only shows the install toast.
        assertTrue(Host.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        pay.findViewById(R.id.rl_ali_pay).performClick();
        assertTrue(Host.waitFor(() -> app().getString(R.string.pay_text_paymentfial).equals(ShadowToast.getTextOfLatestToast())));
        // A failed Alipay attempt leaves the order unpaid.
        assertEquals(0, order.get("paid").getAsDouble(), 0.001);

        pay.findViewById(R.id.rl_balance_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("status", -1));
        // Balance payment: 100 − 37.5 = 62.5 left, and the order shows ¥37.50 paid while staying
        // booked.
        assertEquals(62.5, user.get("balance").getAsDouble(), 0.001);
        assertEquals(37.5, order.get("paid").getAsDouble(), 0.001);
        assertEquals("booked", order.get("status").getAsString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner's camera is a device: the decoded text goes to the scan screen's own callback. */
    @Test
    public void p2j19_rentByScanningACarsQrCode() throws Exception {
        user(backend, "13800001119", 0);
        ScanActivity scan = Host.launch(ScanActivity.class, new Intent(app(), ScanActivity.class));
        // The code's payload is Base64 of a JSON object naming car 1003 by both its publish and
        // vehicle id.
        String data = Base64.getEncoder().encodeToString("{\"publishVehId\":\"1003\",\"vehId\":\"1003\"}"
                .getBytes(StandardCharsets.UTF_8));
        // Calls the scan callback directly with a sign that does not match the payload; the app
        // answers with the refusal dialog.
        scan.onScanQRCodeSuccess("{\"data\":\"" + data + "\",\"sign\":\"forged\"}");
        assertEquals("该二维码不支持用车，请更换二维码", dialogText());
        dialogButton().performClick();
        // The sign is computed over the raw JSON text, not over its Base64 form, and it must match
        // exactly for the scan to open the order form.
        scan.onScanQRCodeSuccess("{\"data\":\"" + data + "\",\"sign\":\"" + sign("{\"publishVehId\":\"1003\",\"vehId\":\"1003\"}") + "\"}");
        assertTrue(Host.waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null));
        Intent form = shadowOf(scan).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());
        // The car's branch (西单, 102) is looked up from the vehicle, so both the pickup and return
        // branch are 西单.
        assertEquals("西单网点", form.getStringExtra("takeCar"));
        assertEquals("102", form.getStringExtra("retBranchId"));
        assertEquals(1003, form.getIntExtra("publishVehId", 0));
        assertEquals("0", form.getStringExtra("rentType"));
    }

    /** A paid booking seen from the payment screen, then cancelled: the car is free and the money back. */
    @Test
    public void p2j20_viewAndManageAShortRentalOrder() {
        JsonObject user = user(backend, "13800001120", 0);
        // A booking already paid with ¥37.50 for a user with a zero balance, so the refund shows
        // up directly as the balance.
        JsonObject order = booked(backend, user, "1001", 37.5);
        // Flag 1 and status 1 match how the payment screen opens a booked order's details.
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, detailIntent(order, 1, 1));
        assertTrue(Host.waitFor(() -> "已预约".equals(text(detail, R.id.order_state))));
        assertEquals("京A10001", text(detail, R.id.tv_car_no));
        assertEquals("控制车辆", text(detail, R.id.btn_confirm_use));
        assertTrue(text(detail, R.id.money_total).contains("37.50"));
        // a booking shows no fee details yet (expand_fee is hidden before use)
        assertFalse(shown(detail, R.id.rent_car_money));
        detail.findViewById(R.id.iv_right).performClick();
        assertEquals("您确定要取消订单吗？", dialogText());
        dialogButton().performClick();
        assertTrue(Host.waitFor(() -> "订单已取消,已退款37.50元".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals("free", vehicle(backend, "1001").get("status").getAsString());
        // Cancelling returns the ¥37.50 to the balance (0 + 37.5), sets the order cancelled and
        // frees car 1001.
        assertEquals(37.5, user.get("balance").getAsDouble(), 0.001);
    }

    /** A finished order opens its rating sheet; four car stars want a reason. */
    @Test
    public void p2j21_rateAFinishedOrder() {
        JsonObject user = user(backend, "13800001121", 0);
        JsonObject order = finished(user);
        // Flag 2 and status 6 match how the finished-orders list opens an order; a finished order
        // with no evaluation opens the rating sheet by itself.
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, detailIntent(order, 2, 6));
        assertTrue(Host.waitFor(() -> sheet(detail) != null));
        Dialog sheet = sheet(detail);
        ((RatingBar) sheet.findViewById(R.id.rb_car)).setRating(4);
        sheet.findViewById(R.id.tv_commit).performClick();
        // Four car stars with neither tag nor comment are refused with this toast and nothing is
        // sent.
        assertEquals("请选择标签或评论指出车辆的不足吧", ShadowToast.getTextOfLatestToast());
        GridView tags = sheet.findViewById(R.id.frag_evaluation_grid);
        // The first tag of the grid is expected to be 车内脏乱; it is then picked by position 0.
        assertEquals("车内脏乱", ((TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.text_content)).getText().toString());
        tags.performItemClick(null, 0, 0);
        sheet.findViewById(R.id.tv_commit).performClick();
        assertTrue(Host.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        JsonObject rating = order.getAsJsonObject("evaluation");
        assertEquals(4, rating.get("carStar").getAsInt());
        // The backend stores the star count and the selected options string exactly as the app
        // sends them.
        assertEquals("11", rating.get("selectOptions").getAsString());
    }

    /** The operator's check of a returned car, opened from its message (creditOperationDetail). */
    @Test
    public void p1j28_readTheEvaluationOfAFinishedOrder() {
        JsonObject user = user(backend, "13800001028", 0);
        JsonObject order = finished(user);
        // The inspection record is put on the order before the page opens, so the page's first
        // load reads it.
        JsonObject check = new JsonObject();
        check.addProperty("carStar", 4);
        check.addProperty("healthStar", 5);
        check.addProperty("standardStar", 3);
        check.addProperty("remark", "车内有垃圾未清理");
        check.addProperty("time", System.currentTimeMillis());
        order.add("inspection", check);
        Intent i = new Intent(app(), CheckEvaluationActivity.class).putExtra("orderNo", order.get("orderNo").getAsString());
        CheckEvaluationActivity page = Host.launch(CheckEvaluationActivity.class, i);
        assertTrue(Host.waitFor(() -> order.get("orderNo").getAsString().equals(text(page, R.id.tv_order_no))));
        assertEquals("京A10003", text(page, R.id.tv_veh_no));
        assertEquals("北京市西城区西单北大街2号", text(page, R.id.tv_return_area));
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.rb_car_check)).getRating(), 0.01);
        // A health score of 5 is shown as the app's start5 string.
        assertEquals(app().getString(R.string.start5), text(page, R.id.tv_health));
        assertEquals("车内有垃圾未清理", text(page, R.id.tv_evlu_desc));
        // The call-service button is expected hidden for this inspection.
        assertFalse(shown(page, R.id.btn_call_service));
    }

    /** 查看行程 of a finished order: the trip page (an outside web host) and its share panel. */
    @Test
    public void p2j22_viewAndShareTheTripRoute() {
        JsonObject user = user(backend, "13800001122", 0);
        JsonObject order = finished(user);
        // Unlike p2j21's order, this one already carries an evaluation (even an empty one), and
        // the detail screen is expected to show 查看行程 in the title bar.
        order.add("evaluation", new JsonObject());
        OrderDetailActivity detail = Host.launch(OrderDetailActivity.class, detailIntent(order, 2, 6));
        assertTrue(Host.waitFor(() -> shown(detail, R.id.tv_right) && "查看行程".equals(text(detail, R.id.tv_right))));
        detail.findViewById(R.id.tv_right).performClick();
        // Host.follow gives the activity that the click started, which must be the trip page.
        Activity route = Host.follow(detail);
        assertTrue(route instanceof RouteDetailActivity);
        String url = shadowOf((WebView) route.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The web page is tied to the order through the orderId query parameter.
        assertTrue(url, url.contains("orderId=" + order.get("orderNo").getAsString()));
        route.findViewById(R.id.iv_right).performClick();
        assertTrue(Host.waitFor(() -> shown(route, R.id.root_share)));
        route.findViewById(R.id.ll_wechat).performClick();
        Intent share = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing wraps a send intent in a chooser, and its text carries the trip URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    /** The drawer's 订单 (tag hour): a running booking and a finished order, each opening its details. */
    @Test
    public void p2j23_browseMyHourlyOrders() {
        JsonObject user = user(backend, "13800001123", 0);
        // One open booking (car 1001) and one finished order (car 1003) for the same user, so the
        // two list tabs each have a row.
        JsonObject open = booked(backend, user, "1001", 37.5);
        JsonObject done = finished(user);
        LongOrderListActivity list = Host.launch(LongOrderListActivity.class,
                new Intent(app(), LongOrderListActivity.class).putExtra("tag", "hour"));
        assertTrue(Host.waitFor(() -> row(list, "京A10001") != null));
        assertEquals("已预约", text(row(list, "京A10001"), R.id.order_list_status));
        assertEquals("王府井网点", text(row(list, "京A10001"), R.id.order_list_get));
        // an hourly row (type 0) folds away its start/end points and navigation
        assertFalse(row(list, "京A10001").findViewById(R.id.order_list_guidance).isShown());
        row(list, "京A10001").findViewById(R.id.itemtype1_btn).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(open.get("orderNo").getAsString(), detail.getStringExtra("orderNo"));
        // Opening the booked row passes its order number and status 1.
        assertEquals(1, detail.getIntExtra("status", -1));

        ((android.support.v4.view.ViewPager) list.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        assertTrue(Host.waitFor(() -> row(list, "京A10003") != null));
        assertEquals("已完成", text(row(list, "京A10003"), R.id.order_list_status));
        assertTrue(shown(row(list, "京A10003"), R.id.tv_envlate));
        row(list, "京A10003").findViewById(R.id.itemtype1_btn).performClick();
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(done.get("orderNo").getAsString(), detail.getStringExtra("orderNo"));
        assertEquals(2, detail.getIntExtra("flag", -1));
        // The finished row opens the details with flag 2 and status 6, the same pair detailIntent
        // is given in the rating and route tests.
        assertEquals(6, detail.getIntExtra("status", -1));
    }

    /** The drawer's 长租订单 (tag long): the paid long order, its car due tomorrow, runs in the first tab. */
    @Test
    public void p1j16_browseMyLongRentOrders() {
        JsonObject user = user(backend, "13800001016", 0);
        // A booked order of car 2001 is turned into a long rental by changing its kind and
        // rentType, starting a day later (86,400,000 ms).
        JsonObject order = booked(backend, user, "2001", 37.5);
        order.addProperty("kind", "long");
        order.addProperty("rentType", "14");
        order.addProperty("beginTime", System.currentTimeMillis() + 86400000L);
        LongOrderListActivity list = Host.launch(LongOrderListActivity.class,
                new Intent(app(), LongOrderListActivity.class).putExtra("tag", "long"));
        // row() compares whole TextView texts, so the label prefix must be part of the searched
        // text.
        String no = "订单编号:" + order.get("orderNo").getAsString();
        assertTrue(Host.waitFor(() -> row(list, no) != null));
        View row = row(list, no);
        assertTrue(textsOf(row).contains("京B20001"));
        assertTrue(textsOf(row).contains("待取车"));
        row.findViewById(R.id.itemtype1_btn).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(LongOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The long-order detail is opened with longType "B" for this order.
        assertEquals("B", detail.getStringExtra("longType"));
    }

    /** The hidden car list (time rent): a car of the list opens the order form for a verified user. */
    @Test
    public void p1j19_browseACarListAndStartABooking() {
        user(backend, "13800001019", 0);
        CarListActivity cars = Host.launch(CarListActivity.class,
                new Intent(app(), CarListActivity.class).putExtra("Rent_Type", "time_rent"));
        // The list is loaded once 京A10002 is on screen; only then are the absent rows meaningful.
        assertTrue(Host.waitFor(() -> row(cars, "京A10002") != null));
        // the GL8 (商务型) is filtered out by the list's economy filter; the Shanghai car by the city
        assertEquals(null, row(cars, "京A10005"));
        assertEquals(null, row(cars, "沪A10006"));
        // The row itself takes the click, because row() returns the RecyclerView's child view.
        row(cars, "京A10002").performClick();
        assertTrue(Host.waitFor(() -> shadowOf(cars).peekNextStartedActivity() != null));
        Intent form = shadowOf(cars).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("王府井网点", form.getStringExtra("takeCar"));
        assertEquals(1002, form.getIntExtra("vehId", 0));
        assertEquals("0", form.getStringExtra("rentType"));
    }

    // ---- helpers ----

    private static Context app() {
        // The Robolectric application, which every builder and intent here uses as its context.
        return RuntimeEnvironment.getApplication();
    }

    /** The device after the start's location fix and city choice. */
    static void located(String city, int areaId) {
        // Writes the preferences that the app's start-up location and city steps would leave; the
        // coordinates are always Host's fixed phone position and only the city and area change.
        Context app = app();
        SharedPreferencesUtils.put(app, "map_lat", String.valueOf(Host.LAT));
        SharedPreferencesUtils.put(app, "map_lng", String.valueOf(Host.LNG));
        SharedPreferencesUtils.put(app, "map_city_name", city);
        SharedPreferencesUtils.put(app, Constant.CITY_NAME, city);
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, areaId);
        // need_agree is set to 0 as part of the state the app's start-up steps leave.
        SharedPreferencesUtils.put(app, "need_agree", 0);
    }

    /** A verified, logged-in user with the security deposit paid and this balance. */
    static JsonObject user(Backend backend, String phone, double balance) {
        // Host.loggedIn creates the backend user and its session; the properties below then mark
        // the account as verified with the deposit paid.
        JsonObject u = Host.loggedIn(backend, phone);
        u.addProperty("verified", 2);
        u.addProperty("deposit", 2000);
        u.addProperty("balance", balance);
        return u;
    }

    static String uid(JsonObject u) {
        // The backend id, as a string, used to match orders, notices and open requests to their
        // user.
        return u.get("userId").getAsString();
    }

    static JsonObject vehicle(Backend backend, String vehId) {
        // The backend's vehicle record; tests change its status in place to free or take a car.
        return backend.state().find("vehicles", "vehId", vehId);
    }

    /** A 30-minute prepaid booking (¥37.50) of the car as INSERT_ORDER leaves it, with this much paid. */
    static JsonObject booked(Backend backend, JsonObject user, String vehId, double paid) {
        // vehId must be numeric because publishVehId is parsed from it, and the car's own branch
        // becomes both pickup and return branch.
        JsonObject v = vehicle(backend, vehId);
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        // Order numbers take the backend's next id behind "HO", so every call gives a new number.
        o.addProperty("orderNo", "HO" + backend.state().nextId());
        o.addProperty("userId", uid(user));
        o.addProperty("kind", "hour");
        o.addProperty("rentType", "0");
        o.addProperty("vehId", vehId);
        o.addProperty("publishVehId", Integer.parseInt(vehId));
        o.addProperty("typeId", v.get("typeId").getAsString());
        o.addProperty("pickupBranchId", v.get("branchId").getAsString());
        o.addProperty("returnBranchId", v.get("branchId").getAsString());
        o.addProperty("beginTime", now);
        // The booking runs 30 minutes (30 × 60,000 ms) from now.
        o.addProperty("endTime", now + 30 * 60000L);
        o.addProperty("status", "booked");
        o.addProperty("timeMoney", 7.5);
        o.addProperty("insurance", 20);
        o.addProperty("serviceCharge", 10);
        // amount is the sum of the parts above: 7.5 + 20 + 10 = 37.5, with prepayment of the whole
        // sum required.
        o.addProperty("amount", 37.5);
        o.addProperty("paid", paid);
        o.addProperty("prepayRequired", 1);
        o.addProperty("prepayAmount", 37.5);
        o.addProperty("createTime", now);
        // The car is marked booked along with the order, so branch screens see it taken.
        v.addProperty("status", "booked");
        return backend.state().insert("orders", o);
    }

    /** A used, returned and paid rental of 西单's car, an hour ago. */
    private JsonObject finished(JsonObject user) {
        // Starts from a paid booking of car 1003 and rewrites it: created an hour ago, in use from
        // 50 minutes ago and returned 20 minutes ago.
        JsonObject o = booked(backend, user, "1003", 37.5);
        o.addProperty("createTime", System.currentTimeMillis() - 3600000L);
        o.addProperty("status", "paid");
        o.addProperty("useStartTime", System.currentTimeMillis() - 3000000L);
        o.addProperty("returnTime", System.currentTimeMillis() - 1200000L);
        o.addProperty("amount", 32.5);
        o.addProperty("paid", 32.5);
        // The returned car is free again, so 西单 has a car for later screens.
        vehicle(backend, "1003").addProperty("status", "free");
        return o;
    }

    /** UseCarActivity as the hourly map starts it for a branch marker (isNear 0). */
    static Intent useCarIntent(String branchId, int isNear) {
        // Both branch extras name the same branch, so the car is returned where it is taken.
        Intent i = new Intent(app(), UseCarActivity.class);
        i.putExtra("isNear", isNear);
        i.putExtra("branchId", branchId);
        i.putExtra("retBranchId", branchId);
        // The map filter the screen receives; the arguments are passed as listed, centred on the
        // phone's position.
        i.putExtra("mapSelector", new MapSelector("0", "0", "500", Host.LNG + "," + Host.LAT, "3", "ECON", "AUTO"));
        i.putExtra("clickLat", "");
        i.putExtra("clickLng", "");
        // The branch is placed at the phone's own position, as for a branch tapped on the map.
        i.putExtra("branchLat", String.valueOf(Host.LAT));
        i.putExtra("branchLng", String.valueOf(Host.LNG));
        return i;
    }

    /** PayActivity as UseCarActivity starts it after INSERT_ORDER. */
    private static Intent payIntent(JsonObject order) {
        // The amount is fixed at "37.5", matching booked(); a change to booked()'s amount must be
        // made here too.
        return new Intent(app(), PayActivity.class).putExtra("payMoney", "37.5")
                .putExtra("orderId", order.get("orderNo").getAsString()).putExtra("orderType", "0");
    }

    /** OrderDetailActivity as the payment screen (flag 1) or the finished list (flag 2) opens it. */
    static Intent detailIntent(JsonObject order, int flag, int status) {
        // Always opens the order as orderType 0, the hourly kind used throughout these tests.
        return new Intent(app(), OrderDetailActivity.class).putExtra("orderNo", order.get("orderNo").getAsString())
                .putExtra("flag", flag).putExtra("status", status).putExtra("orderType", 0);
    }

    /** The QR code's sign: Base64 of HmacSHA1 over the data with the printing key. */
    static String sign(String data) throws Exception {
        // The sign is the standard padded Base64 of the HmacSHA1 over the data's UTF-8 bytes,
        // matching what the scan screen checks.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_HMAC_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** The screen the activity asked for with a request code (taken from both of its queues). */
    static ShadowActivity.IntentForResult forResult(Activity a) {
        // A start for a result is also queued as an ordinary start, so that queue is drained
        // first; otherwise a later getNextStartedActivity would return this intent.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static View dialogButton() {
        // Returns null while no dialog is showing, so callers can poll it with Host.waitFor until
        // the button appears.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_ok);
    }

    static String dialogText() {
        // Assumes a dialog has been shown; returns null only if the latest dialog has no message
        // view.
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    static Dialog sheet(FragmentActivity a) {
        // Null until the rating fragment has been added, and its dialog may still be null right
        // after that; both cases let waitFor keep polling.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("EvaluateFragment");
        return f == null ? null : ((DialogFragment) f).getDialog();
    }

    /** The fragment once the activity's pager has laid it out. */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // A one-element array lets the lambda hand out the fragment it finds; the last match with
        // a created view wins.
        Object[] found = new Object[1];
        Host.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        // A wait that times out fails the test here rather than returning null.
        if (found[0] == null) throw new AssertionError("no " + cls.getSimpleName());
        return cls.cast(found[0]);
    }

    /** The map's marker of a branch (the map tab tags it "name,branchId,type,..."). */
    private static Marker branchMarker(AMap map, String branchId) {
        for (Marker m : map.getMapScreenMarkers()) {
            // Only String tags are checked, and only their second comma-separated field is
            // compared with the branch id.
            if (m.getObject() instanceof String && ((String) m.getObject()).split(",")[1].equals(branchId)) return m;
        }
        return null;
    }

    /** A finger tap on the map view where the marker stands. */
    private static void tap(View mapView, Marker m) {
        // Converts the marker's map position to screen pixels with the map's current projection,
        // so the camera must have settled first.
        Point p = ((TextureMapView) mapView).getMap().getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap; the point is five pixels above the
        // marker's projected position.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        Host.idle();
    }

    /** The shown row of any list of the screen that holds this text. */
    private static View row(Activity a, String text) {
        // Searches the whole window, so rows of every list on the screen are considered.
        return rowIn(a.getWindow().getDecorView(), text);
    }

    static View rowIn(View v, String text) {
        // A match is a shown direct child of a RecyclerView whose shown TextViews include exactly
        // this text; the search is depth-first and the first match wins.
        if (v.getParent() instanceof RecyclerView && v.isShown() && textsOf(v).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View r = rowIn(((ViewGroup) v).getChildAt(k), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    static java.util.List<String> textsOf(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only TextViews on screen count, so hidden labels and rows of off-screen pages are never
        // matched.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(textsOf(((ViewGroup) v).getChildAt(k)));
        }
        return out;
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown also requires every ancestor to be visible and the view attached to a window.
        return v != null && v.isShown();
    }

    private static boolean shown(View root, int id) {
        View v = root.findViewById(id);
        // Unlike the activity form, this only checks the view's own visibility, not that of its
        // parents.
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
