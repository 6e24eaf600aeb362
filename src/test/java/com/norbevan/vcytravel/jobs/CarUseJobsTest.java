/*
 * Drives the car-use screens under Robolectric, each started with the intent the app would send,
 * against the Backend from Host.start. Each test checks both what a screen shows and how the
 * backend's order, vehicle, report and message rows change. setUp puts the device in a fixed
 * state: frames paused, a location fix, camera and storage granted, and a saved map centre and
 * city. The static order builder seeds rows the way a booking leaves them. The static helpers for
 * holding keys, taking photos, picking sheet rows, tapping markers and finding views are
 * package-visible. The Bluetooth tests add CarModule, which answers the app's GATT key exchange
 * frame by frame.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.BranchDetalsActivity;
import com.norbevan.vcytravel.activity.CarControllerActivity;
import com.norbevan.vcytravel.activity.ChangeReturnActivity;
import com.norbevan.vcytravel.activity.ChargeViolationActivity;
import com.norbevan.vcytravel.activity.ConfirmReturnCarActivity;
import com.norbevan.vcytravel.activity.FeeDetailActivity;
import com.norbevan.vcytravel.activity.GPSNavActivity;
import com.norbevan.vcytravel.activity.GuideSelectActivity;
import com.norbevan.vcytravel.activity.LongOrderListActivity;
import com.norbevan.vcytravel.activity.LookContractActivity;
import com.norbevan.vcytravel.activity.LookPictureActivity;
import com.norbevan.vcytravel.activity.MalfunctionActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.ReturnCarAreaActivity;
import com.norbevan.vcytravel.activity.RoutePoiActivity;
import com.norbevan.vcytravel.activity.TakePhotoBeforeUseCarActivity;
import com.norbevan.vcytravel.activity.UseCarActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.result.FindBranchData;
import com.norbevan.vcytravel.net.result.MapSelector;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import java.nio.file.Files;
import java.util.UUID;

import cn.zaldarix.ble_control.service.BluetoothLeService;
import standin.backend.Backend;

/** The jobs of using and returning the rented car, each from the screen the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CarUseJobsTest {
    /**
     * Backend from Host.start in setUp. The vehicle, order and message rows read from it are
     * checked after the screens act, because the tests read them as live rows.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.start();
        device();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    /** The phone as these jobs find it: located in Beijing, camera and storage granted. */
    static void device() {
        // frames only as the clock moves: the app's endless animations (the horn's ripple, a
        // scroll bar's fade) would otherwise keep one idle() drawing frames for ever
        ShadowChoreographer.setPaused(true);
        // Host.locationAvailable provides the fix. The saved map centre below uses the same
        // Host.LAT and Host.LNG, so screens reading either one see the same place.
        Host.locationAvailable();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These map keys are stored as strings, so the doubles go in through String.valueOf. The
        // area id is stored as an int.
        SharedPreferencesUtils.put(app, "map_lat", String.valueOf(Host.LAT));
        SharedPreferencesUtils.put(app, "map_lng", String.valueOf(Host.LNG));
        SharedPreferencesUtils.put(app, "map_city_name", "北京市");
        SharedPreferencesUtils.put(app, Constant.CITY_NAME, "北京市");
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, 3);
    }

    @Test
    public void p2j24_reportAVehicleFault() throws IOException {
        Host.loggedIn(backend, "13800002224");
        MalfunctionActivity screen = Host.launch(MalfunctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MalfunctionActivity.class));
        AdapterView<?> grid = screen.findViewById(R.id.malf_gridView);
        // pickFault reads the grid's child views, so the grid must first have an adapter and
        // laid-out children.
        assertTrue(Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        ((EditText) screen.findViewById(R.id.et_malfunction_carnum)).setText("京A10003");
        // The plate typed here must match the vehNo lookup below.
        pickFault(grid, "车灯故障");
        ((EditText) screen.findViewById(R.id.et_malf_introduction)).setText("左前大灯不亮");
        takePhoto(screen, R.id.malfunction_pic1);
        screen.findViewById(R.id.malfunction_confirm).performClick();
        // Success is seen through the toast text. The screen must also finish, and exactly one
        // photo must be stored with the report.
        assertTrue(Host.waitFor(() -> "故障上报成功,感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        JsonObject report = backend.state().find("faultReports", "vehNo", "京A10003");
        assertEquals("车灯故障", report.get("faultType").getAsString());
        assertEquals("左前大灯不亮", report.get("faultDesc").getAsString());
        assertEquals(1, report.getAsJsonArray("photos").size());
    }

    @Test
    public void p2j25_photographTheCarBeforeUse() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800002225");
        JsonObject order = order(user, "1002", "hour", "booked");
        CarControllerActivity screen = controller(order);
        // On a booked order, the first hold of the unlock key is expected to open the pre-use
        // photo screen, not the car.
        hold(screen, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Activity photos = Host.follow(screen);
        assertTrue(photos instanceof TakePhotoBeforeUseCarActivity);
        assertEquals("京A10002", text(photos, R.id.et_malfunction_carnum));
        // Each slot takes one camera round trip, and the counter must read 3 after all three.
        for (int slot : new int[]{R.id.malfunction_pic1, R.id.malfunction_pic2, R.id.malfunction_pic3}) takePhoto(photos, slot);
        assertEquals("3", text(photos, R.id.tv_picnum));
        photos.findViewById(R.id.photo_confirm).performClick();
        assertTrue(Host.waitFor(() -> "照片上传成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(photos.isFinishing());
        assertEquals(3, order.getAsJsonArray("photosBefore").size());
        // back on the controller, the same key now opens the car and starts the use
        hold(screen, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("inuse", order.get("status").getAsString());
    }

    @Test
    public void p1j20_operateTheRentedCar() {
        JsonObject user = Host.loggedIn(backend, "13800001220");
        JsonObject order = order(user, "1001", "hour", "inuse");
        JsonObject car = vehicle("1001");
        CarControllerActivity screen = controller(order);
        // The charge and bottom key text come from the seeded state of car 1001 and its inuse
        // order.
        assertEquals("80%", text(screen, R.id.tv_power_left));
        assertEquals("还车", text(screen, R.id.tv_btn_bottom));
        hold(screen, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        // Each command changes the vehicle row: locked is 0 after unlock and 1 after lock, and
        // horn is 1 after the horn.
        assertEquals(0, car.get("locked").getAsInt());
        hold(screen, R.id.iv_lock);
        assertTrue(Host.waitFor(() -> "车门已锁".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, car.get("locked").getAsInt());
        screen.findViewById(R.id.iv_horn).performClick();
        assertTrue(Host.waitFor(() -> "鸣笛指令发送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, car.get("horn").getAsInt());
        // Finding the car starts RoutePoiActivity at once, with the car's latitude as the end and
        // route type 3.
        screen.findViewById(R.id.iv_search_car).performClick();
        Intent find = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(car.get("lat").getAsString(), find.getStringExtra("endLat"));
        assertEquals(3, find.getIntExtra("routeType", 0));
        screen.findViewById(R.id.tv_right).performClick();
        // The return-area screen starts later than the click, so the test waits for it. Its end
        // latitude is the device's Host.LAT.
        assertTrue(Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent area = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReturnCarAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(String.valueOf(Host.LAT), area.getStringExtra("endLat"));
    }

    @Test
    public void p1j21_returnTheCar() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800001221");
        JsonObject order = order(user, "1003", "hour", "inuse");
        JsonObject car = vehicle("1003");
        // 90 minutes and 25 km since the car was opened
        order.addProperty("useStartTime", System.currentTimeMillis() - 90 * 60_000L);
        // Adds 25 to the odometer, so the trip reads 25 km over the startMileage the order
        // recorded.
        car.addProperty("mileage", car.get("mileage").getAsDouble() + 25);
        // someone waits for a car at 西单 (HAS_CAR_HINT)
        JsonObject waiting = new JsonObject();
        waiting.addProperty("userId", "waiting-user");
        waiting.addProperty("branchId", car.get("branchId").getAsString());
        backend.state().insert("carNotices", waiting);
        CarControllerActivity screen = controller(order);
        // iv_return_car opens the confirm screen, whose button text asks for photos before the
        // return.
        screen.findViewById(R.id.iv_return_car).performClick();
        ConfirmReturnCarActivity confirm = (ConfirmReturnCarActivity) Host.follow(screen);
        assertEquals("上传照片,并还车", text(confirm, R.id.tv_return));
        for (int slot : new int[]{R.id.malfunction_pic1, R.id.malfunction_pic2, R.id.malfunction_pic3}) takePhoto(confirm, slot);
        ((EditText) confirm.findViewById(R.id.et_remind)).setText("车内已清洁");
        confirm.findViewById(R.id.tv_return).performClick();
        // started() skips the camera intents that the three photos left in the start queue, then
        // waits for the pay screen.
        Intent pay = started(confirm, NewRechargePayActivity.class);
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewRechargePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("castType", 0));
        assertEquals("A", pay.getStringExtra("use_type"));
        // about 90 minutes at 15/h (0.25 a started minute) + 25 km at 1.2/km + the service fee 10
        long minutes = (long) Math.ceil((order.get("returnTime").getAsLong() - order.get("useStartTime").getAsLong()) / 60000.0);
        assertTrue(minutes >= 90 && minutes <= 92);
        assertEquals(minutes * 0.25 + 30 + 10, order.get("amount").getAsDouble(), 0.001);
        assertEquals("returned", order.get("status").getAsString());
        assertEquals("车内已清洁", order.get("returnRemark").getAsString());
        assertEquals(3, order.getAsJsonArray("photosAfter").size());
        // Returning frees and locks the car. The waiting user at the car's branch must receive a
        // message with the car-available title.
        assertEquals("free", car.get("status").getAsString());
        assertEquals(1, car.get("locked").getAsInt());
        assertEquals("有车提醒", backend.state().find("messages", "userId", "waiting-user").get("title").getAsString());
    }

    @Test
    public void p2j26_findWhereToReturnAndNavigate() {
        JsonObject user = Host.loggedIn(backend, "13800002226");
        JsonObject order = order(user, "1001", "hour", "inuse");
        CarControllerActivity screen = controller(order);
        // The device is moved next to the branch after the controller has opened. Together with
        // the saved map centre, this puts the user inside the return area.
        standAt(39.9135, 116.4105);
        // the home map was last centred there too
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "map_lat", "39.9135");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "map_lng", "116.4105");
        screen.findViewById(R.id.tv_right).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        ReturnCarAreaActivity area = (ReturnCarAreaActivity) Host.follow(screen);
        View mapView = area.findViewById(R.id.map);
        AMap map = ((com.amap.api.maps.TextureMapView) mapView).getMap();
        // Waits for the single branch marker, since tap needs its position on screen.
        assertTrue(Host.waitFor(() -> map.getMapScreenMarkers().size() == 1));
        tap(mapView, map.getMapScreenMarkers().get(0));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("王府井网点", ((TextView) pop.findViewById(R.id.text_branch_name)).getText().toString());
        // 20 places, the booked car's own place is taken by nobody else: 19 free (car 1002 is parked there)
        assertEquals("19个", ((TextView) pop.findViewById(R.id.text_stop_number)).getText().toString());
        assertTrue(((TextView) pop.findViewById(R.id.text_branch_desc)).getText().toString().contains("已在还车区域内"));
        // Navigation starts RoutePoiActivity with the branch latitude 39.914 and route type 2,
        // where the controller and branch screens pass 3.
        pop.findViewById(R.id.bt_navigation).performClick();
        Intent route = shadowOf(area).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(39.914, Double.parseDouble(route.getStringExtra("endLat")), 1e-9);
        assertEquals(2, route.getIntExtra("routeType", 0));
    }

    @Test
    public void p1j18_changeTheReturnBranch() {
        JsonObject user = Host.loggedIn(backend, "13800001218");
        JsonObject order = order(user, "1001", "hour", "inuse");
        // The hourly list's renting tab shows the change key for the inuse order.
        Activity list = orderList();
        list.findViewById(R.id.order_list_change).performClick();
        ChangeReturnActivity change = (ChangeReturnActivity) Host.follow(list);
        View mapView = change.findViewById(R.id.change_return);
        AMap map = ((com.amap.api.maps.MapView) mapView).getMap();
        // Markers carry branch rows, so the wait polls until the marker for branch 102 exists.
        assertTrue(Host.waitFor(() -> branchMarker(map, 102) != null));
        // the user zooms in on 西单 before tapping it
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(branchMarker(map, 102).getPosition(), 15));
        tap(mapView, branchMarker(map, 102));
        assertEquals("西单网点", text(change, R.id.tv_change_address));
        change.findViewById(R.id.btn_ok_change).performClick();
        assertTrue(Host.waitFor(() -> "还车网点已更换为西单网点".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(change.isFinishing());
        // The backend order's returnBranchId becomes 102.
        assertEquals("102", order.get("returnBranchId").getAsString());
    }

    /** Before the phone is located, the branch list asks to try again and the screen stays. */
    @Test
    public void p1j18_theBranchListWaitsForTheLocation() {
        JsonObject user = Host.loggedIn(backend, "13800001219");
        order(user, "1001", "hour", "inuse");
        Activity list = orderList();
        // Location is denied only after the list has opened, so the change screen has no fix when
        // its list key is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        list.findViewById(R.id.order_list_change).performClick();
        ChangeReturnActivity change = (ChangeReturnActivity) Host.follow(list);
        change.findViewById(R.id.to_change_list).performClick();
        // The toast is read right after the click, with no wait, and the screen must stay open.
        assertEquals("数据异常，请重新获取", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void p1j17_navigateToTheOrdersBranch() {
        JsonObject user = Host.loggedIn(backend, "13800001217");
        // Car 1004's order is only booked; the guide screen shows its pick-up branch.
        order(user, "1004", "hour", "booked");
        Activity list = orderList();
        list.findViewById(R.id.order_list_guidance).performClick();
        GuideSelectActivity guide = (GuideSelectActivity) Host.follow(list);
        assertEquals("国贸充电网点", text(guide, R.id.guide_get_address));
        AMap map = ((com.amap.api.maps.MapView) guide.findViewById(R.id.guide_map)).getMap();
        // the drive from the device to the pick-up branch is drawn between the two branch markers
        assertTrue(Host.waitFor(() -> map.getMapScreenMarkers().size() >= 2));
        guide.findViewById(R.id.btn_to_guide).performClick();
        // Row 0 of the navigation sheet starts GPSNavActivity. The start is the device's Host.LAT,
        // and the end is the branch latitude 39.908.
        chooseInSheet(0);
        Intent nav = shadowOf(guide).getNextStartedActivity();
        assertEquals(GPSNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(Host.LAT, nav.getDoubleExtra("mStartLat", 0), 1e-6);
        assertEquals(39.908, nav.getDoubleExtra("mEndLat", 0), 1e-6);
    }

    @Test
    public void p2j27_planARouteAndNavigate() {
        Host.loggedIn(backend, "13800002227");
        Bundle b = new Bundle();
        b.putString("endLat", "39.983");
        b.putString("endLng", "116.316");
        b.putInt("routeType", 2);
        RoutePoiActivity route = Host.launch(RoutePoiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoutePoiActivity.class).putExtras(b));
        AMap map = ((com.amap.api.maps.MapView) route.findViewById(R.id.guide_map)).getMap();
        // the drive is planned from the device's fix and drawn, with the car marker at the end
        assertTrue(Host.waitFor(() -> map.getMapScreenMarkers().size() >= 1));
        route.findViewById(R.id.btn_to_guide).performClick();
        chooseInSheet(0);
        // The first sheet row opens GPSNavActivity. The test waits for its time text, then checks
        // that the distance is given in kilometres.
        Activity nav = Host.follow(route);
        assertTrue(nav instanceof GPSNavActivity);
        TextView distance = nav.findViewById(R.id.tv_nav_distance);
        TextView time = nav.findViewById(R.id.tv_nav_time);
        assertTrue(Host.waitFor(() -> !time.getText().toString().isEmpty()));
        assertTrue(distance.getText().toString().contains("公里"));
    }

    @Test
    public void p1j22_seeABranchAndRouteThere() {
        Host.loggedIn(backend, "13800001222");
        BranchDetalsActivity branch = Host.launch(BranchDetalsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BranchDetalsActivity.class).putExtra("pickBranchId", "103"));
        // Branch 103 loads after launch, so the address text is polled until it appears.
        assertTrue(Host.waitFor(() -> text(branch, R.id.tv_branch_address).contains("建国门外大街")));
        assertEquals("充电网点，还车后请插好充电枪", text(branch, R.id.tv_notice));
        // The image opens LookPictureActivity. The guide key opens RoutePoiActivity with route
        // type 3, as from the car controller.
        branch.findViewById(R.id.iv_barnch_img).performClick();
        Intent photo = shadowOf(branch).getNextStartedActivity();
        assertEquals(LookPictureActivity.class.getName(), photo.getComponent().getClassName());
        branch.findViewById(R.id.tv_guide).performClick();
        Intent route = shadowOf(branch).getNextStartedActivity();
        assertEquals(RoutePoiActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(39.908, Double.parseDouble(route.getStringExtra("endLat")), 1e-9);
        assertEquals(3, route.getIntExtra("routeType", 0));
    }

    @Test
    public void p1j23_seeACarsFeeRules() {
        Host.loggedIn(backend, "13800001223");
        Bundle b = new Bundle();
        b.putInt("isNear", 0);
        b.putString("branchId", "101");
        b.putString("retBranchId", "101");
        // The selector carries the device position as a "lng,lat" string built from Host.LNG and
        // Host.LAT.
        b.putParcelable("mapSelector", new MapSelector("0", "0", "500", Host.LNG + "," + Host.LAT, "3", "", ""));
        b.putString("clickLat", "39.914");
        b.putString("clickLng", "116.411");
        b.putString("branchLat", String.valueOf(Host.LAT));
        b.putString("branchLng", String.valueOf(Host.LNG));
        UseCarActivity use = Host.launch(UseCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseCarActivity.class).putExtras(b));
        // The hourly rent view exists only once the cars at branch 101 have loaded.
        assertTrue(Host.waitFor(() -> use.findViewById(R.id.tv_hourRent) != null));
        use.findViewById(R.id.tv_hourRent).performClick();
        FeeDetailActivity fee = (FeeDetailActivity) Host.follow(use);
        // the first car at the branch is 京A10002, a 比亚迪秦EV: 12 元/h, 0.8 元/km, 138 元/day, service 10
        assertEquals("0.2元/分钟", text(fee, R.id.tv_fee_summarize));
        assertEquals("0.8元/公里", text(fee, R.id.tv_milefee));
        assertEquals("每日最高138元封顶", text(fee, R.id.tv_fee_day));
        assertEquals("10.0元/单", text(fee, R.id.tv_service));
    }

    @Test
    public void p1j24_readTheContract() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800001224");
        JsonObject order = order(user, "1005", "hour", "inuse");
        // setup() runs the create, start and resume steps directly, without Host.launch.
        LookContractActivity look = Robolectric.buildActivity(LookContractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookContractActivity.class)
                        .putExtra("orderNo", order.get("orderNo").getAsString())).setup().get();
        // The download is expected under external storage, at the package name, then the order
        // number with .pdf.
        File pdf = new File(Environment.getExternalStorageDirectory(),
                look.getPackageName() + "/" + order.get("orderNo").getAsString() + ".pdf");
        // the download lands in the file; the PDF viewer cannot render here (no PdfRenderer on the
        // host): its error ends the loading, and the viewer stays empty
        assertTrue(Host.waitFor(() -> pdf.exists() && !loadingShown()));
        assertEquals(0, find(look.getWindow().getDecorView(), com.github.barteksc.pdfviewer.PDFView.class).getPageCount());
        // ISO-8859-1 maps every byte to exactly one char, so the binary PDF becomes a string that
        // can be searched for its header and order text.
        String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("Order No: " + order.get("orderNo").getAsString()));
        look.findViewById(R.id.ll_image_back).performClick();
        // Leaving through the back view must delete the downloaded file.
        assertFalse(pdf.exists());
    }

    @Test
    public void p1j27_readTheReplyAboutACharge() {
        JsonObject user = Host.loggedIn(backend, "13800001227");
        JsonObject order = order(user, "1001", "hour", "returned");
        JsonObject reply = new JsonObject();
        reply.addProperty("orderNo", order.get("orderNo").getAsString());
        reply.addProperty("userId", user.get("userId").getAsString());
        reply.addProperty("vehNo", "京A10001");
        reply.addProperty("remark", "车辆右后门有新划痕,收取维修费200元");
        reply.addProperty("createTime", "2024-05-01 10:30");
        JsonArray photos = new JsonArray();
        // The reply row carries one stored file as its photo.
        photos.add(backend.storeFile("scratch.png", new byte[]{1, 2, 3}));
        reply.add("photos", photos);
        backend.state().insert("chargeReplies", reply);
        ChargeViolationActivity screen = Host.launch(ChargeViolationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeViolationActivity.class)
                        .putExtra("orderNo", order.get("orderNo").getAsString()));
        // The plate appears once the reply has loaded. The other fields are then checked without
        // waiting.
        assertTrue(Host.waitFor(() -> "京A10001".equals(text(screen, R.id.tv_veh_no))));
        assertEquals(order.get("orderNo").getAsString(), text(screen, R.id.tv_order_no));
        assertEquals("车辆右后门有新划痕,收取维修费200元", text(screen, R.id.tv_evlu_desc));
        assertEquals("2024-05-01 10:30", text(screen, R.id.tv_return_time));
        screen.findViewById(R.id.btn_call_service).performClick();
        // The call key opens a confirm dialog; its message view is found by id in the dialog's
        // decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定拨打客服电话：4000000001", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void p2j28_openTheCarOverBluetooth() {
        JsonObject car = vehicle("1001");
        // openWithTheBluetoothKey leaves the app scanning. answer completes the exchange, and the
        // vehicle row must log the open command as sent over Bluetooth.
        CarModule module = openWithTheBluetoothKey("13800002228", car);
        module.answer();
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, car.get("locked").getAsInt());
        assertEquals("OPEN_DOOR(蓝牙)", car.get("lastCommand").getAsString());
    }

    @Test
    public void p2j28_aModuleThatServesNoKeyEndsInTheKeyTimeout() {
        JsonObject car = vehicle("1001");
        CarModule module = openWithTheBluetoothKey("13800002229", car);
        // the module takes the connection, but serves no key characteristic (fff1)
        module.connectWithoutKey();
        // Idles the main looper 21 s so the key's timeout runs out. The car stays locked (1).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(1, car.get("locked").getAsInt());
    }

    /** The open key on car 1001 in use, which the server cannot reach: the app offers the Bluetooth key, the user takes it and holds the key again. */
    private CarModule openWithTheBluetoothKey(String phone, JsonObject car) {
        JsonObject order = order(Host.loggedIn(backend, phone), "1001", "hour", "inuse");
        // With online set to 0, the test expects the unlock hold to offer the Bluetooth key
        // instead.
        car.addProperty("online", 0);
        // The module is built before the controller opens because its constructor enables the
        // adapter and registers the key service's binding.
        CarModule module = new CarModule(car.get("mac").getAsString(), car.get("pinCode").getAsInt());
        CarControllerActivity screen = controller(order);
        hold(screen, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> dialogSays(RuntimeEnvironment.getApplication().getString(R.string.please_use_bluetooth))));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // the key's controller binds the app's Bluetooth service
        assertTrue(Host.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty()));
        // The second hold, with the Bluetooth key now chosen, starts the scan that CarModule.found
        // waits for.
        hold(screen, R.id.iv_unlock);
        return module;
    }

    // ---- helpers ----

    private JsonObject order(JsonObject user, String vehId, String kind, String status) {
        return order(backend, user, vehId, kind, status);
    }

    /** An order row as the hourly area's INSERT_ORDER leaves it (the shared order fields). */
    static JsonObject order(Backend backend, JsonObject user, String vehId, String kind, String status) {
        // vehId must name a seeded vehicle: its type and branch are copied into the order, and its
        // status is changed to match.
        JsonObject v = backend.state().find("vehicles", "vehId", vehId);
        JsonObject o = new JsonObject();
        // Order numbers are HO followed by the backend's next id, so each call gives a new one.
        o.addProperty("orderNo", "HO" + backend.state().nextId());
        o.addProperty("userId", user.get("userId").getAsString());
        o.addProperty("kind", kind);
        // rentType maps hour to 0, day to 1 and any other kind to 2. endTime is one hour after
        // beginTime for hour, and one day for every other kind.
        o.addProperty("rentType", "hour".equals(kind) ? "0" : "day".equals(kind) ? "1" : "2");
        o.addProperty("vehId", vehId);
        // publishVehId is vehId as an int, so vehId must parse as a number.
        o.addProperty("publishVehId", Integer.parseInt(vehId));
        o.addProperty("typeId", v.get("typeId").getAsString());
        o.addProperty("pickupBranchId", v.get("branchId").getAsString());
        o.addProperty("returnBranchId", v.get("branchId").getAsString());
        long now = System.currentTimeMillis();
        o.addProperty("beginTime", now);
        o.addProperty("endTime", now + ("hour".equals(kind) ? 3600_000L : 86_400_000L));
        o.addProperty("status", status);
        o.addProperty("amount", 0);
        o.addProperty("paid", 0);
        o.addProperty("createTime", now);
        // The car is marked booked, then inuse for any status other than booked, returned
        // included.
        v.addProperty("status", "booked");
        if (!"booked".equals(status)) {
            // the car was opened a moment ago: the use started then
            o.addProperty("useStartTime", now);
            o.addProperty("startMileage", v.get("mileage").getAsDouble());
            v.addProperty("status", "inuse");
        }
        // Tests keep and read the row this returns to see the backend's later changes.
        return backend.state().insert("orders", o);
    }

    /** The next screen of that class the activity started (earlier starts, e.g. the camera, skipped). */
    static Intent started(Activity a, Class<? extends Activity> cls) {
        // A one-element array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            // Drains the start queue. Intents that don't match are consumed here and are gone for
            // any later getNextStartedActivity.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The failure message carries the latest toast, which shows what the app said instead of
        // starting the screen.
        assertNotNull("no " + cls.getSimpleName() + "; toast " + ShadowToast.getTextOfLatestToast(), found[0]);
        return found[0];
    }

    /** The device's next location fix (the user walked there). */
    private static void standAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The same fix is pushed on both the GPS and network providers, whichever the app
            // listens to.
            Location fix = new Location(p);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(10);
            // Time is a second ahead of now, so this fix is later than any fix stamped at the
            // current time.
            fix.setTime(System.currentTimeMillis() + 1000);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** The car controller as the hourly map's 用车 key starts it. */
    static CarControllerActivity controller(JsonObject order) {
        Bundle b = new Bundle();
        b.putInt(Constant.KEY_PUBLISH_VEHICLE_ID, order.get("publishVehId").getAsInt());
        b.putString(Constant.KEY_ORDER_NO, order.get("orderNo").getAsString());
        b.putInt(Constant.KEY_ORDER_TYPE, 0);
        // Order status is 2 for an inuse order and 1 for any other.
        b.putInt(Constant.KEY_ORDER_STATUS, "inuse".equals(order.get("status").getAsString()) ? 2 : 1);
        b.putInt(Constant.KEY_IS_COME_TAKE_CAR, 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CarControllerActivity.class).putExtras(b);
        CarControllerActivity a = Host.launch(CarControllerActivity.class, i);
        // Waits until the licence field shows a plate (the seeded plates start with 京), meaning
        // the vehicle has loaded.
        assertTrue(Host.waitFor(() -> text(a, R.id.tv_call_licence).startsWith("京")));
        return a;
    }

    /** The drawer's 订单 row: the hourly order list, its renting tab. */
    private static Activity orderList() {
        Activity list = Host.launch(LongOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LongOrderListActivity.class).putExtra("tag", "hour"));
        // Waits for the guidance key, which exists only once an order row is shown.
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.order_list_guidance) != null));
        return list;
    }

    /** A press held for 1.2 s on a door key (the command needs at least one second). */
    static void hold(Activity a, int id) {
        View key = a.findViewById(id);
        long down = SystemClock.uptimeMillis();
        // Both events share the down time, and the up event's time is 1200 ms later. The press
        // therefore spans 1.2 s without the test clock moving.
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling lets the command's request and its toast run.
        Host.idle();
    }

    /** Taps a photo slot, takes the camera in the sheet and answers with a picture the camera wrote. */
    static void takePhoto(Activity screen, int slot) throws IOException {
        // The screen must have a tv_picnum counter; its text before the shot is what the final
        // wait compares against.
        TextView count = screen.findViewById(R.id.tv_picnum);
        String before = count.getText().toString();
        screen.findViewById(slot).performClick();
        // Row 0 of the sheet is the camera.
        chooseInSheet(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names the file through EXTRA_OUTPUT. The picture is written under external
        // storage using only the URI's last path segment.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
        try (FileOutputStream f = new FileOutputStream(shot)) {
            // A blank 40×30 PNG at quality 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        // Answers with RESULT_OK and no data intent; the picture is already in the file the app
        // named.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Waits until the counter changes, so a shot the screen doesn't count fails here.
        assertTrue(Host.waitFor(() -> !before.equals(count.getText().toString())));
    }

    /** Picks a row of the action sheet on screen. */
    static void chooseInSheet(int row) {
        // Idles first so the sheet dialog is shown. The first ListView in its decor view holds the
        // rows.
        Host.idle();
        ListView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Passes the child view as well, so listeners that read the clicked view get it.
        rows.performItemClick(rows.getChildAt(row), row, row);
        Host.idle();
    }

    static void pickFault(AdapterView<?> grid, String description) {
        // Only laid-out children are searched. getChildAt returns null past them and those are
        // skipped, so a fault type off screen is not found and ends in the AssertionError.
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell != null && description.equals(((TextView) cell.findViewById(R.id.tv_malf)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no fault type " + description);
    }

    static boolean dialogSays(String message) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // True only when the latest dialog is showing and contains a TextView whose text equals
        // message exactly.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), TextView.class, message) != null;
    }

    private static boolean loadingShown() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Loading counts as shown while the latest dialog is visible and holds a ProgressBar.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), android.widget.ProgressBar.class) != null;
    }

    /** The map's marker of a branch (markers of the return-branch map carry FindBranchData rows). */
    private static Marker branchMarker(AMap map, int branchId) {
        // Searches only markers on screen. It returns null when none carries a row with this
        // branch id, and the callers' waits poll on that null.
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof FindBranchData.DataBean && ((FindBranchData.DataBean) m.getObject()).getVehBranchId() == branchId) {
                return m;
            }
        }
        return null;
    }

    /** A finger tap on the map view where the marker stands. */
    static void tap(View mapView, Marker m) {
        // Handles both map view kinds these screens use; any other view fails the cast.
        AMap map = mapView instanceof com.amap.api.maps.MapView ? ((com.amap.api.maps.MapView) mapView).getMap()
                : ((com.amap.api.maps.TextureMapView) mapView).getMap();
        // Projects the marker's map position to pixels in the view.
        Point p = map.getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, 5 px above the projected position, make
        // a short tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        Host.idle();
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Matches by class only.
        return find(v, cls, null);
    }

    static <T extends View> T find(View v, Class<T> cls, String text) {
        // Depth-first: the view itself is tested first, then each child in order, and the first
        // match wins. A non-null text needs cls to be a TextView kind, since v is cast to
        // TextView.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private JsonObject vehicle(String vehId) {
        // Returns the live vehicle row, so tests see the lock, horn and status changes the screens
        // cause.
        return backend.state().find("vehicles", "vehId", vehId);
    }

    /**
     * A phone with Bluetooth LE switched on, as Robolectric's Bluetooth shadows host it; the system
     * binds the app's own key service (Robolectric binds only what a test registers).
     */
    static void bluetoothPhone() {
        Context app = RuntimeEnvironment.getApplication();
        // Declares BLE support and turns the adapter on, so the app's Bluetooth checks pass and
        // the scan can start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Creates the real service and registers its binder for the service's intent, so a
        // bindService call from the app connects to it.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, BluetoothLeService.class), new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent(app, BluetoothLeService.class)));
    }

    /**
     * The car's Bluetooth module, as a device the test adds to Robolectric's Bluetooth host: it
     * advertises its address, takes the app's GATT connection, serves the fff1 characteristic and
     * answers the key's frames (FE cmd len content xor EF): the random code for the token request,
     * then "done" for the control code.
     */
    static final class CarModule {
        /**
         * Address the module reports; found() looks up the remote device by it.
         */
        private final String mac;
        /**
         * Expected token, checked as the big-endian int at bytes 5 to 8 of the app's first write.
         */
        private final int token;
        /**
         * Sent back in answer to the token request. The app must echo its first byte, 0x12, at
         * index 5 of the control frame.
         */
        private final byte[] randomCode = {0x12, 0x34, 0x56, 0x78};

        CarModule(String mac, int token) {
            this.mac = mac;
            this.token = token;
            // The phone is prepared per module, before the app goes looking for the key service.
            bluetoothPhone();
        }

        /** Shows itself to the scan; the connection the app then opens. */
        private BluetoothGatt found() {
            Context app = RuntimeEnvironment.getApplication();
            BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // Waits for the app's LE scan. The failure message lists the latest toast, the adapter
            // state and any started activity to show why no scan came.
            assertTrue("no scan: " + ShadowToast.getTextOfLatestToast() + " enabled=" + adapter.isEnabled() + " next=" + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity(),
                    Host.waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty()));
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            // Reports the device to every registered scan callback at -60 dBm with an empty scan
            // record.
            for (BluetoothAdapter.LeScanCallback c : shadowOf(adapter).getLeScanCallbacks()) c.onLeScan(device, -60, new byte[0]);
            assertTrue(Host.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty()));
            // The app's first GATT on this device is the one the exchange runs on.
            return shadowOf(device).getBluetoothGatts().get(0);
        }

        /** Shows itself to the scan, accepts the connection and runs the key exchange. */
        void answer() {
            BluetoothGatt gatt = found();
            // Service fff0 with key characteristic fff1, writable and notifying, for the app to
            // find after discovery.
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(key);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(key);
            // Reporting the connection is what lets the app go on to discovery and its first
            // write.
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            // the token request: FE 10 01 00 04 <token> xor EF
            assertTrue(Host.waitFor(() -> shadowOf(gatt).getLatestWrittenBytes() != null));
            byte[] request = shadowOf(gatt).getLatestWrittenBytes();
            // Bytes 5 to 8 of the request must be the token, read big-endian by ByteBuffer.
            assertEquals(token, java.nio.ByteBuffer.wrap(request, 5, 4).getInt());
            // Answers with command 0x01 carrying the random code.
            notify(gatt, key, frame(0x01, randomCode));
            // the control code: FE 10 03 00 05 <random code> <type> xor EF
            assertTrue(Host.waitFor(() -> shadowOf(gatt).getLatestWrittenBytes().length == 12));
            byte[] control = shadowOf(gatt).getLatestWrittenBytes();
            assertEquals(0x12, control[5]);
            // The reply puts the type byte first in its content, pads with zeros, and sends it as
            // command 0x03.
            notify(gatt, key, frame(0x03, new byte[]{control[9], 0, 0, 0}));
        }

        /** Shows itself to the scan and accepts the connection, serving no fff1 characteristic. */
        void connectWithoutKey() {
            BluetoothGatt gatt = found();
            BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // Only fff2, read-only, is served, so the app finds no fff1 to write the key to.
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            // Idling lets discovery run; the caller then waits out the key timeout.
            Host.idle();
        }

        private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic key, byte[] value) {
            // Sets the value on the characteristic object the app's callback reads, then calls the
            // callback directly, as a notification would.
            key.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key);
            Host.idle();
        }

        private static byte[] frame(int command, byte[] content) {
            // Always 11 bytes with a content length of 4, so content needs at least four bytes;
            // any further bytes are ignored.
            byte[] f = new byte[11];
            f[0] = (byte) 0xFE;
            f[1] = 0x10;
            f[2] = (byte) command;
            f[3] = 0;
            f[4] = 4;
            System.arraycopy(content, 0, f, 5, 4);
            // The checksum is the XOR of bytes 1 to 8. For command 0x01 with 12 34 56 78:
            // 10^01^00^04^12^34^56^78 = 1D.
            byte x = f[1];
            for (int i = 2; i < 9; i++) x ^= f[i];
            f[9] = x;
            f[10] = (byte) 0xEF;
            return f;
        }
    }
}
