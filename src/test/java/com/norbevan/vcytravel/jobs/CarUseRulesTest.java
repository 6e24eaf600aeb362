/*
 * Robolectric tests that drive the car-use screens against an in-process backend whose state is
 * plain JSON objects, checking the rules behind them: the return area and its fetch fee, long-rent
 * settlement, fees by rent kind, the car's refusals, the unlock and lock keys over the network and
 * over Bluetooth, the fault form and the Bluetooth frame parser. Each test logs a user in, seeds
 * or edits the backend's orders and vehicles directly, opens a screen through shared helpers from
 * CarUseJobsTest, then presses keys and waits on dialogs, toasts or started activities. The
 * assertions read the same JSON objects the backend changed. setUp and tearDown bracket every test
 * with a fresh host.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.CarUseJobsTest.controller;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.dialogSays;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.find;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.hold;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.order;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.pickFault;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.started;
import static com.norbevan.vcytravel.jobs.CarUseJobsTest.takePhoto;
import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CarControllerActivity;
import com.norbevan.vcytravel.activity.ConfirmReturnCarActivity;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.MalfunctionActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.bluetooth.CommandBleDbBean;
import com.norbevan.vcytravel.bluetooth.ConvertUtil;
import com.norbevan.vcytravel.bluetooth.DeviceControlManager;
import com.norbevan.vcytravel.bluetooth.IParseResultCallback;
import com.norbevan.vcytravel.bluetooth.ParseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import standin.backend.Backend;

/** The rules the car-use jobs rest on: the return area, fees by kind, the car's refusals, the key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CarUseRulesTest {
    /**
     * Replaced in every setUp, so no order or vehicle edit carries over from one test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Host.start must come before any login or order call, since those all go through the
        // backend it returns.
        backend = Host.start();
        // Runs the same device setup the sibling job tests use, so screens behave the same in both
        // classes.
        CarUseJobsTest.device();
    }

    @After
    public void tearDown() {
        // Closes the host started in setUp even when the test failed.
        Host.end();
    }

    /** Outside the area but near: returned for the fetch fee, with the operator's reply; far: refused. */
    @Test
    public void theReturnAreaDecidesTheReturn() {
        JsonObject user = Host.loggedIn(backend, "13800009001");
        JsonObject near = order(backend, user, "1001", "hour", "inuse");
        // 0.009 degrees of latitude is roughly one kilometre: outside the area yet close enough to
        // be accepted for a fee.
        moveCar("1001", 0.009);
        ConfirmReturnCarActivity confirm = confirmReturn(near);
        confirm.findViewById(R.id.tv_return).performClick();
        // The message is read twice in one check, and dialogMessage returns an empty string while
        // no dialog shows, so the wait simply polls until the prompt appears.
        assertTrue(Host.waitFor(() -> dialogMessage().startsWith("车辆不在还车区域内")
                && dialogMessage().contains("还车将收取调度费30.00元")));
        // Accepting the fee prompt is what settles the order and moves on to payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        started(confirm, NewRechargePayActivity.class);
        assertEquals(30, near.get("outAreaFee").getAsDouble(), 0.001);
        // The total is the time fee plus a further fixed 10 plus the 30 fetch fee, so the fee is
        // added on top rather than replacing any charge.
        assertEquals(near.get("timeFee").getAsDouble() + 10 + 30, near.get("amount").getAsDouble(), 0.001);
        // The operator's reply is stored against the order number and must mention the same 30.00
        // fee the user was shown.
        JsonObject reply = backend.state().find("chargeReplies", "orderNo", near.get("orderNo").getAsString());
        assertTrue(reply.get("remark").getAsString().contains("收取调度费30.00元"));
        JsonObject msg = backend.state().find("messages", "typeValue", near.get("orderNo").getAsString());
        assertEquals("returnOperationDetail", msg.get("type").getAsString());

        JsonObject far = order(backend, user, "1003", "hour", "inuse");
        // Ten times the near offset, about ten kilometres, which the app refuses outright.
        moveCar("1003", 0.09);
        ConfirmReturnCarActivity refused = confirmReturn(far);
        refused.findViewById(R.id.tv_return).performClick();
        assertTrue(Host.waitFor(() -> dialogSays(RuntimeEnvironment.getApplication().getString(R.string.notallowreturn))));
        // The refusal leaves the order in use; nothing is settled.
        assertEquals("inuse", far.get("status").getAsString());
    }

    /** A long rent returns inside a fence of its city and pays by the days used: the rest goes back. */
    @Test
    public void aLongRentReturnedEarlySettlesByTheDaysUsed() {
        JsonObject user = Host.loggedIn(backend, "13800009010");
        JsonObject order = order(backend, user, "2001", "long", "inuse");
        // A minute short of ten days, so time spent running the test cannot push the use past ten
        // days; the settlement below expects exactly ten.
        order.addProperty("useStartTime", System.currentTimeMillis() - 10 * 24 * 3600_000L + 60_000);
        // With 3300 paid for 30 days, each day costs 110, which gives the 1100 and 2200 checked
        // below.
        order.addProperty("paid", 3300);
        Bundle b = new Bundle();
        b.putString("snId", "SN2001");
        b.putString("snPassword", "pw2001");
        b.putString("orderNo", order.get("orderNo").getAsString());
        b.putInt("orderStatus", 2);
        b.putInt("mIsInArea", -1);
        b.putString("use_type", "B");
        // as the long-rent car screen opens it
        ConfirmReturnCarActivity confirm = Host.launch(ConfirmReturnCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmReturnCarActivity.class).putExtras(b));
        // The long-rent return key both locks and returns, so one click is enough to settle.
        assertEquals("锁门,并还车", text(confirm, R.id.tv_return));
        confirm.findViewById(R.id.tv_return).performClick();
        started(confirm, LongOrderDetailActivity.class);
        // 10 days at 3300 / 30: 1100 of the 3300 paid, 2200 back to the balance
        assertEquals("paid", order.get("status").getAsString());
        assertEquals(1100, order.get("amount").getAsDouble(), 0.001);
        assertEquals(2200, user.get("balance").getAsDouble(), 0.001);
        // Settling frees the vehicle as well as closing the order.
        assertEquals("free", backend.state().find("vehicles", "vehId", "2001").get("status").getAsString());
    }

    /**
     * Only one of the three photos is taken, so the return is stopped by a toast before anything
     * reaches the backend.
     */
    @Test
    public void aReturnInTheAreaNeedsThreePhotos() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800009002");
        JsonObject order = order(backend, user, "1001", "hour", "inuse");
        ConfirmReturnCarActivity confirm = confirmReturn(order);
        takePhoto(confirm, R.id.malfunction_pic1);
        confirm.findViewById(R.id.tv_return).performClick();
        assertTrue(Host.waitFor(() -> "请上传3张车辆照片".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("inuse", order.get("status").getAsString());
        // No after-return photos are stored when the check fails.
        assertFalse(order.has("photosAfter"));
    }

    /** Time by kind (hour capped per day, day per started day, month per started 30 days), mileage. */
    @Test
    public void theControllerShowsTheFeeOfTheRentKind() {
        JsonObject user = Host.loggedIn(backend, "13800009003");
        long now = System.currentTimeMillis();
        JsonObject hour = order(backend, user, "1001", "hour", "inuse");
        // 26 h less 30 s is one full day plus 1 h 59 m 30 s: the day is charged at the cap 168 and
        // the two started hours at 15 each, 168 + 30 = 198.
        hour.addProperty("useStartTime", now - 26 * 3600_000L + 30_000);
        CarControllerActivity a = controller(hour);
        // one day at the cap 168 + 2 h at 15/h
        assertEquals("198.00元", text(a, R.id.act_car_controller_text_time_money));
        JsonObject day = order(backend, user, "1003", "day", "inuse");
        // Exactly 25 h, already past by the time the screen reads it, counts as two started days:
        // 2 × 168 = 336.
        day.addProperty("useStartTime", now - 25 * 3600_000L);
        // Ten kilometres driven; at 12.00 shown, the day kind charges 1.2 per kilometre.
        backend.state().find("vehicles", "vehId", "1003").addProperty("mileage", day.get("startMileage").getAsDouble() + 10);
        CarControllerActivity b = controller(day);
        assertEquals("336.00元", text(b, R.id.act_car_controller_text_time_money));
        assertEquals("12.00元", text(b, R.id.act_car_controller_text_distance_money));
        assertEquals("10公里", text(b, R.id.tv_mileage));
        JsonObject month = order(backend, user, "1005", "month", "inuse");
        // 31 days are two started 30-day periods, so 17600 is two periods of 8800.
        month.addProperty("useStartTime", now - 31 * 24 * 3600_000L);
        // 800 km driven still shows 0.00: the month kind charges no mileage.
        backend.state().find("vehicles", "vehId", "1005").addProperty("mileage", month.get("startMileage").getAsDouble() + 800);
        CarControllerActivity c = controller(month);
        assertEquals("17600.00元", text(c, R.id.act_car_controller_text_time_money));
        assertEquals("0.00元", text(c, R.id.act_car_controller_text_distance_money));
    }

    /** The car refuses to lock with a door open; the key stays unlocked. */
    @Test
    public void aCarWithADoorOpenDoesNotLock() {
        JsonObject user = Host.loggedIn(backend, "13800009004");
        JsonObject order = order(backend, user, "1001", "hour", "inuse");
        JsonObject car = backend.state().find("vehicles", "vehId", "1001");
        // The car starts unlocked with a door open, so a lock command is the only thing that could
        // change locked.
        car.addProperty("locked", 0);
        car.addProperty("doors", "open");
        CarControllerActivity a = controller(order);
        hold(a, R.id.iv_lock);
        assertTrue(Host.waitFor(() -> dialogSays("车门未关好,请关好车门后再锁车")));
        // The refusal leaves the car unlocked.
        assertEquals(0, car.get("locked").getAsInt());
    }

    /** A press that slides off the key (cancelled, not released) leaves the key working for the next. */
    @Test
    public void aPressThatSlidesOffTheKeyLeavesItWorking() {
        JsonObject user = Host.loggedIn(backend, "13800009011");
        JsonObject order = order(backend, user, "1001", "hour", "inuse");
        JsonObject car = backend.state().find("vehicles", "vehId", "1001");
        CarControllerActivity a = controller(order);
        View key = a.findViewById(R.id.iv_unlock);
        long down = SystemClock.uptimeMillis();
        // A press that starts on the key and then ends in ACTION_CANCEL rather than ACTION_UP, as
        // when a finger slides off.
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // Lets any handlers posted by the cancelled press run before the next press, so the second
        // hold sees whatever state the first left behind.
        Host.idle();
        hold(a, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        // The full hold after the cancelled one opens the car, so the cancel did not leave the key
        // stuck.
        assertEquals(0, car.get("locked").getAsInt());
    }

    /** A car still on the charger asks first; going on ends the charging record, then it opens. */
    @Test
    public void aChargingCarAsksBeforeItOpens() {
        JsonObject user = Host.loggedIn(backend, "13800009005");
        JsonObject order = order(backend, user, "1004", "hour", "inuse");
        JsonObject car = backend.state().find("vehicles", "vehId", "1004");
        // Vehicle 1004 is seeded as charging; the test depends on that seed.
        assertEquals(1, car.get("charging").getAsInt());
        CarControllerActivity a = controller(order);
        hold(a, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> dialogSays("车辆正在充电,请确认已拔下充电枪并盖好充电口后再用车")));
        // Until the prompt is accepted the car stays locked.
        assertEquals(1, car.get("locked").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        // Accepting ends the charging record and marks the order as confirmed before the door
        // opens.
        assertEquals(0, car.get("charging").getAsInt());
        assertTrue(order.has("chargingConfirmed"));
    }

    /** A booked car's bottom key cancels the order (the hourly area's CANCEL_CALL_CAR). */
    @Test
    public void aBookedOrderIsCancelledFromTheKey() {
        JsonObject user = Host.loggedIn(backend, "13800009006");
        JsonObject order = order(backend, user, "1001", "hour", "booked");
        CarControllerActivity a = controller(order);
        // For a booked order the bottom key is labelled as cancel, and the same return-car view
        // carries the click.
        assertEquals("取消订单", text(a, R.id.tv_btn_bottom));
        a.findViewById(R.id.iv_return_car).performClick();
        assertTrue(dialogSays("您确定要取消订单吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The controller closes itself once the backend has cancelled the order.
        assertTrue(Host.waitFor(a::isFinishing));
        assertEquals("cancelled", order.get("status").getAsString());
    }

    /**
     * A car out of the network's reach (199): declining the Bluetooth key keeps the server's
     * commands (they work again once the car is back online); taking it scans, and without the
     * car's module in reach the key gives up after 5 s.
     */
    @Test
    public void theBluetoothKeyWithoutTheCarsModule() {
        JsonObject user = Host.loggedIn(backend, "13800009007");
        JsonObject order = order(backend, user, "1001", "hour", "inuse");
        JsonObject car = backend.state().find("vehicles", "vehId", "1001");
        CarUseJobsTest.bluetoothPhone();
        // Offline makes the app offer the Bluetooth key instead of sending a server command.
        car.addProperty("online", 0);
        CarControllerActivity a = controller(order);
        String offer = RuntimeEnvironment.getApplication().getString(R.string.please_use_bluetooth);
        hold(a, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> dialogSays(offer)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        car.addProperty("online", 1);
        hold(a, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> "车门已开".equals(ShadowToast.getTextOfLatestToast())));
        // The backend records the command it forwarded to the car.
        assertEquals("OPEN_DOOR", car.get("lastCommand").getAsString());

        car.addProperty("online", 0);
        hold(a, R.id.iv_lock);
        assertTrue(Host.waitFor(() -> dialogSays(offer)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the offer binds the Bluetooth service; waiting for a bound connection shows
        // the switch to the Bluetooth path happened.
        assertTrue(Host.waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty()));
        hold(a, R.id.iv_lock);
        // Six seconds passes the 5 s the key waits for the car's module, which no shadow device
        // provides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(Host.waitFor(() -> "没有找到蓝牙设备,请重试".equals(ShadowToast.getTextOfLatestToast())));
        // The car was unlocked by the earlier server command and the failed Bluetooth lock leaves
        // it so.
        assertEquals(0, car.get("locked").getAsInt());
    }

    /** A ZXT key (200): the app fetches the key from the server and scans 20 s for the module. */
    @Test
    public void theZxtKeyScansForTheModule() {
        JsonObject user = Host.loggedIn(backend, "13800009008");
        JsonObject order = order(backend, user, "1001", "hour", "inuse");
        JsonObject car = backend.state().find("vehicles", "vehId", "1001");
        CarUseJobsTest.bluetoothPhone();
        car.addProperty("online", 0);
        // This Bluetooth type takes the key-fetch path instead of the plain Bluetooth key.
        car.addProperty("bleType", "ZXT");
        CarControllerActivity a = controller(order);
        hold(a, R.id.iv_unlock);
        assertTrue(Host.waitFor(() -> dialogSays(RuntimeEnvironment.getApplication().getString(R.string.please_use_bluetooth))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the key's name and password come from GET_ZXT_BLUETOOTH_DATA; then the phone's Bluetooth is checked
        assertTrue(Host.waitFor(() -> !loading()));
        hold(a, R.id.iv_unlock);
        // 21 s passes the 20 s scan for the module, which ends in the timeout toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(Host.waitFor(() -> "扫描超时".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, car.get("locked").getAsInt());
    }

    /** The fault form's checks in the app's order, then the server's refusal of an unknown plate. */
    @Test
    public void aFaultReportIsChecked() {
        Host.loggedIn(backend, "13800009009");
        MalfunctionActivity screen = Host.launch(MalfunctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MalfunctionActivity.class));
        AdapterView<?> grid = screen.findViewById(R.id.malf_gridView);
        // Fault kinds load asynchronously; picking one needs the grid filled.
        assertTrue(Host.waitFor(() -> grid.getChildCount() > 0));
        View send = screen.findViewById(R.id.malfunction_confirm);
        // Each empty field is caught in turn before any request: plate first, then description,
        // then fault kind.
        send.performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_malfunction_carnum)).setText("京Z99999");
        send.performClick();
        assertEquals("故障说明不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_malf_introduction)).setText("刹车异响");
        send.performClick();
        assertEquals("请选择故障类型", ShadowToast.getTextOfLatestToast());
        pickFault(grid, "其他");
        send.performClick();
        // The plate passes the app's checks, so only the backend can refuse it.
        assertTrue(Host.waitFor(() -> "车牌号不存在,请核对后重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the send key offers a retry and the screen stays open for corrections.
        assertEquals("重新上传", ((TextView) send).getText().toString());
        assertFalse(screen.isFinishing());
        // The refused plate left no report in the backend.
        assertNull(backend.state().find("faultReports", "vehNo", "京Z99999"));
    }

    /** The plate scan asked for before the camera is granted: the grant opens the scanner, not the camera. */
    @Test
    public void aPlateScanAskedBeforeTheCameraIsGrantedOpensTheScanner() {
        Host.loggedIn(backend, "13800009010");
        // With the camera denied, the scan key has to ask for the permission first, which is the
        // case under test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MalfunctionActivity screen = Host.launch(MalfunctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MalfunctionActivity.class));
        screen.findViewById(R.id.ll_scaning).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver a permission result by itself, so the result is passed to
        // the screen by hand with the same request code it asked with.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        // The grant for a scan request must start the plate scanner, not the photo camera.
        started(screen, com.ellaro.plate.DFVehiclePlateActivity.class);
    }

    /** Two frames of the car's device in one Bluetooth notification: both are read, in their order. */
    @Test
    public void twoDeviceFramesInOneNotificationAreBothRead() {
        // Clears the parser's buffered bytes so frames from earlier tests cannot join these.
        ParseManager.getInstance().reSet();
        byte[] first = DeviceControlManager.getInstance().getNormalCmd(7).getCmd();
        byte[] second = DeviceControlManager.getInstance().getNormalCmd(8).getCmd();
        java.util.List<String> replies = new java.util.ArrayList<>();
        // The two commands are merged into one array as if they had arrived in a single
        // notification.
        ParseManager.getInstance().parse(ConvertUtil.byteMerger(first, second), new IParseResultCallback() {
            @Override
            public void onSendNormalCmd(int cmdCode) {
            }

            @Override
            public void onCancleRepeatSend(int type, int count) {
                // Each parsed frame reports its type and count; collecting them shows how many
                // frames were read and in which order.
                replies.add(type + "/" + count);
            }

            @Override
            public void parseEnd(CommandBleDbBean commandBleDbBean, String msgCmd, int code) {
            }
        });
        // The frame's serial sits big-endian in bytes 4 and 5: bytes 0x01 and 0x02 give 258. The
        // second command carries the next serial.
        int serial = ((first[4] & 0xFF) << 8) | (first[5] & 0xFF);
        assertEquals(java.util.Arrays.asList("0/" + serial, "0/" + (serial + 1)), replies);
    }

    // ---- helpers ----

    /** The car's device reports a new place: dLat degrees north of where it stood. */
    private void moveCar(String vehId, double dLat) {
        // Edits the vehicle's stored position in place; the car is moved north by adding to lat.
        JsonObject car = backend.state().find("vehicles", "vehId", vehId);
        car.addProperty("lat", car.get("lat").getAsDouble() + dLat);
    }

    /** The return screen as the controller's 还车 key opens it. */
    private static ConfirmReturnCarActivity confirmReturn(JsonObject order) {
        // Opens the controller for the order and presses its return-car key, the same route a user
        // takes.
        CarControllerActivity a = controller(order);
        a.findViewById(R.id.iv_return_car).performClick();
        // Host.follow gives the activity the controller started, cast since the press must open
        // the return screen.
        return (ConfirmReturnCarActivity) Host.follow(a);
    }

    /**
     * Reads the latest dialog's message, or an empty string when none is showing, so callers can
     * test it inside waits without null checks.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog still counts as latest, so isShowing is checked to avoid reading an
        // old prompt.
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_dialog_message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * True while a showing dialog holds a progress bar, i.e. a loading dialog is up; false with no
     * dialog.
     */
    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), android.widget.ProgressBar.class) != null;
    }
}
