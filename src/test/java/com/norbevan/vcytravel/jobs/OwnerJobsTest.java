/*
 * Robolectric tests that take a logged-in car owner through the app's screens: listing and
 * registering cars, the car details and controller screens, the owner's summary list, history
 * orders, business use and monthly income. Each test seeds vehicle and order rows into the
 * backend's tables through car and rental, opens a screen through Host, drives its views, and then
 * checks the shown texts, started intents, toasts and the seeded JSON rows themselves. Loads are
 * awaited with Host.waitFor, Host.idle or Host.settle rather than by timing. The view helpers at
 * the end search view trees by text, id or class. setUp has to run first, because every test
 * relies on the backend and logged-in owner it sets up.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AddCarActivity;
import com.norbevan.vcytravel.activity.AddCarWebActivity;
import com.norbevan.vcytravel.activity.CMSCarConrollerActivity;
import com.norbevan.vcytravel.activity.CarOwnerOccupancyActivity;
import com.norbevan.vcytravel.activity.ChooseCarTypeActivity;
import com.norbevan.vcytravel.activity.HistoreOrderActivity;
import com.norbevan.vcytravel.activity.MyCarDetailsActivity;
import com.norbevan.vcytravel.activity.OwnerOccupancyActivity;
import com.norbevan.vcytravel.activity.UsecarForBusinessActivity;
import com.norbevan.vcytravel.activity.VehicleOrderActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.backend.Backend;

/** The car owner's jobs, each from the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OwnerJobsTest {
    /**
     * Backend returned by Host.start in setUp; tests read its stored tables with state().find to
     * see what a screen submitted.
     */
    private Backend backend;
    /**
     * The logged-in owner's JSON row; its userId and token feed the seeded cars and the expected
     * web URL.
     */
    private JsonObject owner;

    @Before
    public void setUp() {
        // Started before anything else so that Host.locationAvailable, the permission grants and
        // the login below have a backend to work against.
        backend = Host.start();
        // frames only as the clock moves: the controller's ripple would otherwise draw for ever
        ShadowChoreographer.setPaused(true);
        Host.locationAvailable();
        // Camera and storage are granted up front, so the photo helper reaches the camera intent
        // without a permission prompt in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        owner = Host.loggedIn(backend, "13800001854");
        // Every test here runs as an owner whose verified flag is 2; the doc comment on myCars
        // ties its screen to a verified user.
        owner.addProperty("verified", 2);
    }

    @After
    public void tearDown() {
        Host.end();
    }

    @Test
    public void p2j54_listMyCarsAndRegisterANewOne() {
        // Three cars cover the three list states: a free car with the default audit 2 from car(),
        // audit 1, and audit 3 with a refusal reason.
        JsonObject ready = car(owner, "京N54001", "free");
        car(owner, "京N54002", "pending").addProperty("audit", 1);
        JsonObject refused = car(owner, "京N54003", "pending");
        refused.addProperty("audit", 3);
        refused.addProperty("refuseReason", "行驶证照片不清晰");
        // myCars returns once the list has an adapter, so the status texts below can be read
        // straight away.
        OwnerOccupancyActivity list = myCars();
        ListView rows = list.findViewById(R.id.lv_mycar);
        assertEquals("在库待租", text(row(rows, "京N54001"), R.id.car_status));
        assertEquals("待审核", text(row(rows, "京N54002"), R.id.car_status));
        assertEquals("审核未通过", text(row(rows, "京N54003"), R.id.car_status));

        // A car waiting for audit only gets a toast; the null check below shows that no screen was
        // started.
        row(rows, "京N54002").performClick();
        assertEquals("车辆未审核,请等待审核", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        // The free car opens its details with vehId as an int extra; getAsInt parses the id that
        // car() stored as a string.
        row(rows, "京N54001").performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(MyCarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ready.get("vehId").getAsInt(), details.getExtras().getInt("vehId"));
        // The refused car reopens the add form with tag "list", vehId as a string extra and the
        // refusal reason, so it can be corrected and sent again.
        row(rows, "京N54003").performClick();
        assertEquals("审核未通过,请重新提交", ShadowToast.getTextOfLatestToast());
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("list", again.getStringExtra("tag"));
        assertEquals(refused.get("vehId").getAsString(), again.getStringExtra("vehId"));
        assertEquals("行驶证照片不清晰", again.getStringExtra("reason"));

        // The add button uses a different tag, naming the list screen, which tells the form it is
        // a new registration.
        list.findViewById(R.id.btn_add_car).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddCarActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("OwnerOccupancyActivity", add.getStringExtra("tag"));
    }

    @Test
    public void p1j30_putMyOwnCarIntoTheFleet() throws IOException {
        OwnerOccupancyActivity list = myCars();
        list.findViewById(R.id.btn_add_car).performClick();
        AddCarActivity form = (AddCarActivity) Host.follow(list);
        ((TextView) form.findViewById(R.id.et_addcar_number)).setText("京N30001");
        // The type row starts ChooseCarTypeActivity for a result. The test launches that activity
        // itself from the recorded intent and later hands its result back with receiveResult.
        form.findViewById(R.id.rl_car_type).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ChooseCarTypeActivity types = Host.launch(ChooseCarTypeActivity.class, asked.intent);
        // The chosen row shows a space between model and class; after the result returns, the form
        // shows the same words without it.
        View type = waitForRow(types, R.id.tv_carlist_type, "大众朗逸 经济型");
        type.performClick();
        assertTrue(types.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("大众朗逸经济型", text(form, R.id.tv_type));
        // All four photo slots are filled; the backend row is later expected to hold exactly 4
        // photos.
        photo(form, R.id.pic_left1, R.id.reminder_left1);
        photo(form, R.id.pic_right1, R.id.reminder_right1);
        photo(form, R.id.pic_left2, R.id.reminder_left2);
        photo(form, R.id.pic_right2, R.id.reminder_right2);

        // Submitting finishes the form. The new row must carry the owner's id, typeId 11 from the
        // chosen type and audit 1, which is the waiting state seen in p2j54.
        form.findViewById(R.id.btn_next).performClick();
        assertTrue(Host.waitFor(form::isFinishing));
        assertEquals("提交成功,请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject car = backend.state().find("vehicles", "vehNo", "京N30001");
        assertEquals(owner.get("userId").getAsString(), car.get("ownerUserId").getAsString());
        assertEquals("11", car.get("typeId").getAsString());
        assertEquals(1, car.get("audit").getAsInt());
        assertEquals(4, car.getAsJsonArray("photos").size());

        // back on the list: the new car waits for the audit
        OwnerOccupancyActivity again = myCars();
        assertEquals("待审核", text(row(again.findViewById(R.id.lv_mycar), "京N30001"), R.id.car_status));
    }

    @Test
    public void p1j30_addMyCarOnTheWebPage() {
        // The owner's summary screen; its add button opens a web page instead of the native form.
        CarOwnerOccupancyActivity cars = Host.launch(CarOwnerOccupancyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarOwnerOccupancyActivity.class));
        cars.findViewById(R.id.layout_btn_add_car1).performClick();
        AddCarWebActivity web = (AddCarWebActivity) Host.follow(cars);
        // the page itself is the operator's web page; the job ends at the page the app opens
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The expected URL is the backend base URL plus the owner path, with the owner's userId
        // and token as query parameters in that order.
        assertEquals(backend.baseUrl() + "owner/addVehicle.html?userId=" + owner.get("userId").getAsString()
                + "&token=" + owner.get("token").getAsString(), url);
    }

    @Test
    public void p2j55_manageOneOfMyCars() {
        JsonObject car = car(owner, "京N55001", "free");
        // Two paid rentals of 120 and 80.5 are created now, so the details screen should show
        // their sum, 200.5, as income.
        rental(car, "paid", 120, System.currentTimeMillis());
        rental(car, "paid", 80.5, System.currentTimeMillis());
        MyCarDetailsActivity details = details(car);
        assertEquals("在库待租", text(details, R.id.tv_car_status));
        assertEquals("200.5元", text(details, R.id.tv_income));
        AMap map = ((com.amap.api.maps.MapView) details.findViewById(R.id.map_usecar)).getMap();
        // The map is centred on the car's seeded position from car(), 39.9142 and 116.4113.
        assertEquals(new LatLng(39.9142, 116.4113), map.getCameraPosition().target);

        // While the car is free, the control entry only shows a toast and opens nothing. The car
        // must be taken offline first, which the next clicks do.
        details.findViewById(R.id.ll_car_control).performClick();
        assertEquals("请先将车辆下线", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.ll_onoff).performClick();
        // The status text changing is the sign that the offline call finished; the backend row's
        // status is then checked as offline.
        assertTrue(Host.waitFor(() -> "停止发布".equals(text(details, R.id.tv_car_status))));
        assertEquals("车辆已下线", Host.toast());
        assertEquals("offline", car.get("status").getAsString());

        // Now that the car is offline, control starts the controller with an int vehId. History
        // passes the same id under the extra key vehId2.
        details.findViewById(R.id.ll_car_control).performClick();
        Intent control = shadowOf(details).getNextStartedActivity();
        assertEquals(CMSCarConrollerActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(car.get("vehId").getAsInt(), control.getExtras().getInt("vehId"));
        details.findViewById(R.id.ll_history_order).performClick();
        Intent history = shadowOf(details).getNextStartedActivity();
        assertEquals(HistoreOrderActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(car.get("vehId").getAsInt(), history.getExtras().getInt("vehId2"));
    }

    @Test
    public void p1j31_operateMyCarsFromMyCarsList() {
        JsonObject car = car(owner, "京N31001", "free");
        rental(car, "paid", 300, System.currentTimeMillis());
        CarOwnerOccupancyActivity cars = ownerCars();
        // One car and one paid order of 300; the screen shows 300.00 as income and 210.00 as the
        // owner's share, which is 70 percent of 300 in this case.
        assertEquals("1", summary(cars, R.id.tv_car_num));
        assertEquals("1", summary(cars, R.id.tv_order_num));
        assertEquals("300.00", summary(cars, R.id.tv_car_income));
        assertEquals("210.00", summary(cars, R.id.tv_car_divide));
        ListView rows = cars.findViewById(R.id.list_view_owner_car);
        assertEquals("待租中", text(row(rows, "京N31001"), R.id.tv_car_state));

        // Each row carries its own offline, door and online buttons. Every action asks through a
        // confirmation dialog before it calls the backend.
        row(rows, "京N31001").findViewById(R.id.text_btn_offline).performClick();
        confirm("是否下线该车辆");
        assertTrue(Host.waitFor(() -> "已下线".equals(text(row(rows, "京N31001"), R.id.tv_car_state))));
        assertEquals("车辆已下线", ShadowToast.getTextOfLatestToast());
        assertEquals("offline", car.get("status").getAsString());
        // Settling lets the list reload after going offline, so the door buttons below are found
        // on a current row.
        Host.settle();

        // Opening and closing the door are checked through their toasts and the row's locked flag,
        // 0 after opening and 1 after closing.
        row(rows, "京N31001").findViewById(R.id.text_btn_open_door).performClick();
        confirm("确认开门");
        assertTrue(Host.waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, car.get("locked").getAsInt());
        row(rows, "京N31001").findViewById(R.id._text_btn_close_door).performClick();
        confirm("确认关门");
        assertTrue(Host.waitFor(() -> "关门成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, car.get("locked").getAsInt());
        Host.settle(); // the list the door commands refreshed is back

        // Going back online restores the free status and the list's waiting-to-rent text, closing
        // the round trip started with offline.
        row(rows, "京N31001").findViewById(R.id.text_btn_online).performClick();
        confirm("是否上线该车辆");
        assertTrue(Host.waitFor(() -> "待租中".equals(text(row(rows, "京N31001"), R.id.tv_car_state))));
        assertEquals("free", car.get("status").getAsString());
    }

    @Test
    public void p1j31_controlMyOfflineCar() {
        // The car starts offline, so the details screen's control entry opens the controller
        // directly, with no toast first.
        JsonObject car = car(owner, "京N31002", "offline");
        MyCarDetailsActivity details = details(car);
        details.findViewById(R.id.ll_car_control).performClick();
        CMSCarConrollerActivity control = (CMSCarConrollerActivity) Host.follow(details);
        assertTrue(Host.waitFor(() -> "京N31002".equals(text(control, R.id.tv_call_licence))));
        // The controller shows the mileage that car() seeds, 5000, with the kilometre unit.
        assertEquals("5000公里", text(control, R.id.tv_mileage));

        // The lock keys react to a long press, not a tap, so hold is used; each one is checked by
        // its toast and the locked flag.
        hold(control.findViewById(R.id.iv_unlock));
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, car.get("locked").getAsInt());
        hold(control.findViewById(R.id.iv_lock));
        assertTrue(Host.waitFor(() -> "车门已锁".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, car.get("locked").getAsInt());

        // Returning the car goes through a dialog. Confirming it finishes the controller and sets
        // the backend status back to free.
        control.findViewById(R.id.iv_return_car).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(control::isFinishing));
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("free", car.get("status").getAsString());
    }

    @Test
    public void p1j31_seeMyCarsHistoryOrders() {
        JsonObject car = car(owner, "京N31003", "free");
        // The paid order is created an hour earlier than the booked one. The rows are looked up by
        // order number, so the test does not depend on their order on screen.
        JsonObject done = rental(car, "paid", 96, System.currentTimeMillis() - 3600000);
        done.addProperty("usedKm", 23.5);
        JsonObject booked = rental(car, "booked", 0, System.currentTimeMillis());
        MyCarDetailsActivity details = details(car);
        details.findViewById(R.id.ll_history_order).performClick();
        HistoreOrderActivity history = (HistoreOrderActivity) Host.follow(details);
        // Order numbers show in the tv_cartype view of each recycler row, so that id is used to
        // find the row for each order.
        View first = waitForRow(history, R.id.tv_cartype, booked.get("orderNo").getAsString());
        assertEquals("已预约", text(first, R.id.tv_car_status));
        View second = waitForRow(history, R.id.tv_cartype, done.get("orderNo").getAsString());
        assertEquals("已完结", text(second, R.id.tv_car_status));
        // The paid amount of 96 shows with two decimals, and the usedKm of 23.5 added above shows
        // as the distance.
        assertEquals("¥96.00", text(second, R.id.tv_cahrge));
        assertEquals("23.5km", text(second, R.id.tv_distance));
    }

    @Test
    public void p2j56_useMyOwnCarForOfficialBusiness() {
        JsonObject car = car(owner, "京N56001", "offline");
        MyCarDetailsActivity details = details(car);
        details.findViewById(R.id.ll_usecar).performClick();
        UsecarForBusinessActivity ask = (UsecarForBusinessActivity) Host.follow(details);
        TextView submit = ask.findViewById(R.id.btn_submit);
        // The end time is filled in asynchronously; waiting until it matches a yyyy-MM-dd HH:mm
        // pattern shows the form is ready.
        assertTrue(Host.waitFor(() -> text(ask, R.id.tv_endtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        assertEquals(ask.getString(R.string.str_submit), submit.getText().toString());
        // Submit stays unclickable until a reason is typed; setting the text alone makes it
        // clickable.
        assertFalse(submit.isClickable());
        ((TextView) ask.findViewById(R.id.et_reason)).setText("客户接待");
        assertTrue(submit.isClickable());
        submit.performClick();
        assertTrue(Host.waitFor(ask::isFinishing));
        assertEquals("公务用车提交成功,等待审核", ShadowToast.getTextOfLatestToast());
        // The request is stored with audit 0. The test then sets audit 1 by hand on the same
        // stored object to stand for approval.
        JsonObject order = backend.state().find("businessOrders", "vehId", car.get("vehId").getAsString());
        assertEquals("客户接待", order.get("reason").getAsString());
        assertEquals(0, order.get("audit").getAsInt());

        order.addProperty("audit", 1); // the operator approves it
        // A fresh screen for the same car, launched through business with the vehId3 extra, now
        // offers start instead of submit because the order is approved.
        UsecarForBusinessActivity use = business(car);
        TextView start = use.findViewById(R.id.btn_submit);
        assertTrue(Host.waitFor(() -> use.getString(R.string.startuse).equals(start.getText().toString())));
        assertEquals("客户接待", text(use, R.id.et_reason));
        // The first press starts billing and moves audit to 3. The second stops it, closes the
        // order and finishes the screen.
        start.performClick();
        assertTrue(Host.waitFor(() -> use.getString(R.string.stopuse).equals(start.getText().toString())));
        assertEquals("提交订单 成功，开始计费。", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order.get("audit").getAsInt());
        start.performClick();
        assertTrue(Host.waitFor(use::isFinishing));
        assertEquals("计费成功，关闭订单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("closed").getAsInt());
        // The closing amount the backend charged is compared within 0.001, since it is a double.
        assertEquals(15.0, order.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void p2j57_seeACarsOrdersAndMonthlyIncome() {
        JsonObject car = car(owner, "京N57001", "free");
        long now = System.currentTimeMillis();
        // A paid order from a minute ago with 12 km, one in use, one cancelled, and one paid 40
        // days ago. The screen is expected to count 2 orders and 150.00 this month.
        rental(car, "paid", 150, now - 60000).addProperty("usedKm", 12);
        rental(car, "inuse", 0, now);
        rental(car, "cancelled", 0, now);
        rental(car, "paid", 999, now - 40L * 24 * 3600000); // last month
        CarOwnerOccupancyActivity cars = ownerCars();
        ListView rows = cars.findViewById(R.id.list_view_owner_car);
        // tapRow goes through the list's item click, since this screen opens the order list from
        // the ListView's listener.
        tapRow(rows, "京N57001");
        VehicleOrderActivity orders = (VehicleOrderActivity) Host.follow(cars);
        assertTrue(Host.waitFor(() -> "2".equals(text(orders, R.id.tv_thisMonth_num))));
        assertEquals("150.00", text(orders, R.id.tv_thisMonth_money));
        ListView list = orders.findViewById(R.id.list_view_veh_order);
        // Only two orders are listed, and the paid one is expected at position 1; getView builds
        // that row on its own to read its mileage and money.
        assertEquals(2, list.getAdapter().getCount());
        View paid = list.getAdapter().getView(1, null, list);
        assertEquals("12公里", text(paid, R.id.tv_veh_order_mileage));
        assertEquals("150.00元", text(paid, R.id.tv_veh_order_money));
        AMap map = ((com.amap.api.maps.TextureMapView) orders.findViewById(R.id.map_carOrder)).getMap();
        assertEquals(new LatLng(39.9142, 116.4113), map.getCameraPosition().target);
    }

    // ------------------------------------------------------------------ the screens

    /** The drawer's 我的车辆 (ll_owener) for a verified user. */
    static OwnerOccupancyActivity myCars() {
        // The intent is built from the application context; Host.launch starts the activity with
        // it.
        OwnerOccupancyActivity a = Host.launch(OwnerOccupancyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnerOccupancyActivity.class));
        // Waits until the list has an adapter, which callers treat as the car list having loaded.
        Host.waitFor(() -> ((ListView) a.findViewById(R.id.lv_mycar)).getAdapter() != null);
        return a;
    }

    /** The drawer's 车主 (ll_carOwner), once the list came. */
    static CarOwnerOccupancyActivity ownerCars() {
        CarOwnerOccupancyActivity a = Host.launch(CarOwnerOccupancyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarOwnerOccupancyActivity.class));
        // Waits until at least one row is laid out. Callers seed a car first, so an empty list
        // here fails the assertion.
        assertTrue(Host.waitFor(() -> ((ListView) a.findViewById(R.id.list_view_owner_car)).getChildCount() > 0));
        return a;
    }

    /** My car's row in the list of my cars → its details, once they came. */
    static MyCarDetailsActivity details(JsonObject car) {
        // Goes through the list instead of launching the details directly, so the screen gets the
        // same extras a tap gives it.
        OwnerOccupancyActivity list = myCars();
        row(list.findViewById(R.id.lv_mycar), car.get("vehNo").getAsString()).performClick();
        MyCarDetailsActivity d = (MyCarDetailsActivity) Host.follow(list);
        // Waits until the details show the car's plate, meaning its data has arrived.
        assertTrue(Host.waitFor(() -> car.get("vehNo").getAsString().equals(text(d, R.id.tv_carnumber))));
        return d;
    }

    /**
     * Opens the business-use screen for a car directly, passing its id as an int under the vehId3
     * key.
     */
    static UsecarForBusinessActivity business(JsonObject car) {
        return Host.launch(UsecarForBusinessActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UsecarForBusinessActivity.class).putExtra("vehId3", car.get("vehId").getAsInt()));
    }

    /** Taps OK in the confirmation dialog that shows the given question. */
    static void confirm(String question) {
        // Idling first lets the dialog appear before it is fetched as the latest dialog.
        Host.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_ok).performClick();
        // Idling after the OK click runs the work the click posted.
        Host.idle();
    }

    /** Presses a key of the controller for more than the second it asks. */
    static void hold(View key) {
        // Both events share the same down time. The up event's time is 1200 ms later, so the press
        // lasts more than a second by event time without moving the clock.
        long down = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        Host.idle();
    }

    /** Taps a photo slot, takes the camera and answers with a picture the camera wrote. */
    static void photo(Activity form, int slot, int reminder) throws IOException {
        // The slot opens a choice sheet in a dialog. Its first item is expected to start the
        // camera, and the next lines check that it does.
        form.findViewById(slot).performClick();
        Host.idle();
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        sheet.performItemClick(sheet.getChildAt(0), 0, 0);
        Host.idle();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent carries an output Uri. The picture is written to a file under external
        // storage named by that Uri's last path segment.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        try (FileOutputStream f = new FileOutputStream(shot)) {
            // A 40 by 30 PNG is enough for the form to accept the photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // The result carries no data, because the picture goes to the file named in the output
        // extra. The reminder then shows the upload-again text once the photo is handled.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(Host.waitFor(() -> form.findViewById(reminder).getVisibility() == View.VISIBLE
                && form.getString(R.string.str_uploadagin).equals(text(form, reminder))));
    }

    // ------------------------------------------------------------------ the stand-in's state

    /** An owner car the operator approved and published at branch 101, in the given state. */
    static JsonObject car(JsonObject owner, String vehNo, String status) {
        // The keys below are the fields the backend and the screens read from a vehicle row. The
        // same object is added to the table and returned, so tests read changes from it.
        JsonObject v = new JsonObject();
        // nextId gives a fresh id for each car, which also makes snId and snPassword unique per
        // car.
        String id = String.valueOf(Backend.startForApp().state().nextId());
        v.addProperty("vehId", id);
        v.addProperty("vehNo", vehNo);
        v.addProperty("typeId", "11");
        v.addProperty("branchId", "101");
        v.addProperty("lat", 39.9142);
        v.addProperty("lng", 116.4113);
        v.addProperty("fleet", "hour");
        v.addProperty("status", status);
        v.addProperty("fuel", 80);
        v.addProperty("endurance", 400);
        v.addProperty("mileage", 5000);
        v.addProperty("snId", "SN" + id);
        v.addProperty("snPassword", "pw" + id);
        v.addProperty("mac", "00:11:22:33:55:01");
        // Seeded locked with doors closed, so the door tests see the flag go to 0 and back to 1.
        v.addProperty("locked", 1);
        v.addProperty("doors", "closed");
        v.addProperty("lights", "off");
        v.addProperty("ownerUserId", owner.get("userId").getAsString());
        // Audit 2 is the approved state; tests override it with 1 or 3 for waiting or refused.
        v.addProperty("audit", 2);
        v.addProperty("refuseReason", "");
        v.add("photos", new com.google.gson.JsonArray());
        Backend.startForApp().state().table("vehicles").add(v);
        return v;
    }

    /** A renter's order of the car, created at the given time. */
    static JsonObject rental(JsonObject car, String status, double amount, long created) {
        // The order number is R plus a fresh id, so repeated rentals of one car never share a
        // number.
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "R" + Backend.startForApp().state().nextId());
        o.addProperty("userId", "renter");
        o.addProperty("kind", "hour");
        o.addProperty("vehId", car.get("vehId").getAsString());
        o.addProperty("typeId", car.get("typeId").getAsString());
        o.addProperty("status", status);
        o.addProperty("amount", amount);
        // Only a paid order carries a paid amount; for every other status paid is 0.
        o.addProperty("paid", "paid".equals(status) ? amount : 0);
        o.addProperty("createTime", created);
        o.addProperty("beginTime", created);
        // Each order runs one hour from its creation time.
        o.addProperty("endTime", created + 3600000);
        Backend.startForApp().state().table("orders").add(o);
        return o;
    }

    // ------------------------------------------------------------------ views

    /** The list's row that shows the plate (laid out or, below the fold, made by its adapter). */
    static View row(ListView list, String plate) {
        // Rows already laid out are checked first, and a laid-out row can be clicked in place.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), plate)) return list.getChildAt(i);
        }
        // Rows below the fold are built by the adapter. Such a view is not attached to the list,
        // but it keeps the listeners the adapter set on it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (holds(v, plate)) return v;
        }
        throw new AssertionError("no row " + plate);
    }

    /** Taps the list's row that shows the plate, wherever it lies. */
    static void tapRow(ListView list, String plate) {
        // Only adapter views are built here; performItemClick needs the position and item id, not
        // an attached view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (holds(v, plate)) {
                // performItemClick calls the list's OnItemClickListener with this position, which
                // a click on a detached row view would not reach.
                list.performItemClick(v, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + plate);
    }

    /** The row of a recycler list (its item view) whose view id shows the text, once it came. */
    private static View waitForRow(Activity a, int id, String text) {
        // A one-slot array carries the row out of the lambda, which can only capture an
        // effectively final variable.
        View[] found = new View[1];
        assertTrue("no row " + text, Host.waitFor(() -> {
            found[0] = findRow(a.getWindow().getDecorView(), id, text);
            return found[0] != null;
        }));
        return found[0];
    }

    private static View findRow(View v, int id, String text) {
        // Only item views, whose parent is a RecyclerView, are checked, and the id is looked up
        // inside each one, so a matching text outside a row is ignored.
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
            View t = v.findViewById(id);
            if (t instanceof TextView && text.equals(((TextView) t).getText().toString())) return v;
        }
        // Depth-first through the children; the first matching row is returned, or null when no
        // row matches yet.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findRow(((ViewGroup) v).getChildAt(i), id, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * True when the view or any descendant is a TextView whose text equals the given text exactly;
     * partial matches do not count.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for the first view of the class, the view itself included, or null.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A figure of the summary under the owner's list (the rows reuse its ids). */
    static String summary(Activity a, int id) {
        // The summary figures are siblings of the add button, so its parent is the container that
        // holds them.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.layout_btn_add_car1).getParent();
        // Only direct children of that parent are checked, so a view with the same id deeper down,
        // such as inside a list row, is never returned.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return ((TextView) root.getChildAt(i)).getText().toString();
        }
        throw new AssertionError("no summary view " + id);
    }
}
