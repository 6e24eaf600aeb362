/*
 * Robolectric tests that drive the app's message, trip, charging-station, car-call and
 * floating-icon screens against an in-process backend, checking refusals, state changes, races and
 * error paths. Each test seeds or changes rows in backend.state() tables (trips, discountTrips,
 * orders, vehicles, chargeStations) or the user JsonObject from Host.loggedIn. It then opens
 * screens through Host or Robolectric controllers and polls with Host.waitFor until the UI or the
 * backend rows show the expected outcome. Helpers imported from MessageTripJobsTest find rows,
 * fragments and dialogs. The two private helpers at the end start the home screen for the
 * floating-icon service and feed a picked destination into the call form.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.callForm;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.dialogText;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.fragment;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.located;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.pick;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.poll;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.row;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.texts;
import static com.norbevan.vcytravel.jobs.MessageTripJobsTest.tripIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.ChargeRuleActivity;
import com.norbevan.vcytravel.activity.ChargeStakeListActivity;
import com.norbevan.vcytravel.activity.ChargeStationDetailActivity;
import com.norbevan.vcytravel.activity.MyMessageActivity;
import com.norbevan.vcytravel.activity.MyTripActivity;
import com.norbevan.vcytravel.activity.NewMessageActivity;
import com.norbevan.vcytravel.activity.SelectCarTypeActivity;
import com.norbevan.vcytravel.activity.WaitCarActivity;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.fragment.DiscountVehicleFragment;
import com.norbevan.vcytravel.fragment.MyTripFragment;
import com.norbevan.vcytravel.fragment.SystemMsgFragment;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The rules the message and trip jobs rest on: refusals, states, races and error paths. */
@RunWith(RobolectricTestRunner.class)
public class MessageTripRulesTest {
    /**
     * Backend from Host.start. Tests read and change its tables and user records directly between
     * screen actions.
     */
    private Backend backend;
    /**
     * Application context, used to build intents and, through shadowOf, to read activities and
     * services started outside any one activity.
     */
    private Context app;

    @Before
    public void setUp() {
        // Called before every test, so each test starts from a backend of its own; Host.end in
        // tearDown pairs with it.
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, since JUnit always calls @After methods.
        Host.end();
    }

    @Test
    public void messageListsWhenEmptyWhenTheSessionExpiredAndTheOlderList() {
        JsonObject u = Host.loggedIn(backend, "13800014701");
        NewMessageActivity center = Host.launch(NewMessageActivity.class, new Intent(app, NewMessageActivity.class));
        SystemMsgFragment system = fragment(center, SystemMsgFragment.class);
        // The fragment loads asynchronously, so the test polls until the empty layout becomes
        // visible rather than checking it at once.
        assertTrue(Host.waitFor(() -> system.getView().findViewById(R.id.no_order_layout).getVisibility() == View.VISIBLE));
        assertEquals("暂无系统消息", ((TextView) system.getView().findViewById(R.id.frag_system_msg)).getText().toString());

        // the older list shows every message and opens each one's page
        MessageTripJobsTest.message(backend, u, "order", "", "订单支付成功", "您的订单HO1已支付12.00元");
        // Launched only after the message is seeded, so the list request already sees it.
        MyMessageActivity older = Host.launch(MyMessageActivity.class, new Intent(app, MyMessageActivity.class));
        RecyclerView list = older.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> row(list, "订单支付成功", "您的订单HO1已支付12.00元") != null));
        // The click goes to rl_root inside the row, which is the view the test expects to carry
        // the click handler.
        row(list, "订单支付成功").findViewById(R.id.rl_root).performClick();
        Intent page = shadowOf(older).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is checked, because the msgId value is assigned by the backend.
        assertTrue(page.getStringExtra("url").startsWith("http://api.rental.example/message.html?msgId="));
        assertTrue(page.getBooleanExtra("question_mask", false));

        // a session that expired elsewhere: the list gives way to the login prompt and the login page
        u.addProperty("token", "renewed-on-another-phone");
        // After the backend user's token was replaced, the token the app still holds no longer
        // matches. The test expects this to read as an expired session.
        NewMessageActivity again = Host.launch(NewMessageActivity.class, new Intent(app, NewMessageActivity.class));
        SystemMsgFragment expired = fragment(again, SystemMsgFragment.class);
        assertTrue(Host.waitFor(() -> expired.getView().findViewById(R.id.rl_no_login).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, expired.getView().findViewById(R.id.rvList).getVisibility());
        // The login page is expected to be started from the application context, so the
        // application's shadow is asked rather than the activity's.
        Intent login = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals("com.norbevan.vcytravel.activity.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void tripsNeedTwoPlacesAndEndWhenTheirTimeHasPassed() {
        JsonObject u = Host.loggedIn(backend, "13800014501");
        // The seeded trip uses backend ids 101 and 102, which the list is expected to show as the
        // two branch names asserted below.
        JsonObject past = new JsonObject();
        past.addProperty("tripId", backend.state().nextId());
        past.addProperty("userId", u.get("userId").getAsString());
        past.addProperty("originId", "101");
        past.addProperty("destinationId", "102");
        // 3600000 ms is one hour, so the trip time lies one hour in the past.
        past.addProperty("time", System.currentTimeMillis() - 3600000L);
        backend.state().table("trips").add(past);

        MyTripActivity page = Host.launch(MyTripActivity.class, tripIntent());
        ListView list = fragment(page, MyTripFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(list, "王府井网点", "西单网点") != null));
        View over = row(list, "王府井网点", "西单网点");
        // An ended trip hides its operate bar and shows the status bar with the ended label
        // instead.
        assertEquals(View.GONE, over.findViewById(R.id.ll_opertae_bar).getVisibility());
        assertEquals(View.VISIBLE, over.findViewById(R.id.ll_status_bar).getVisibility());
        assertTrue(texts(over).contains("已结束"));

        // a new trip from a branch to the same branch is refused
        fragment(page, MyTripFragment.class).getView().findViewById(R.id.layout_btn_add_trip).performClick();
        // The freshly added row is found by its placeholder start text, since it has no places
        // yet.
        View fresh = row(list, "出发地");
        fresh.findViewById(R.id.layout_btn_start).performClick();
        pick("国贸充电网点");
        fresh.findViewById(R.id.layout_btn_end).performClick();
        pick("国贸充电网点");
        fresh.findViewById(R.id.layout_btn_time).performClick();
        // The time is set two days ahead, so the only rule that can refuse this trip is the
        // same-place one.
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.DAY_OF_MONTH, 2);
        MessageTripJobsTest.confirmTime(at);
        fresh.findViewById(R.id.layout_btn_update).performClick();
        assertEquals("出发地和目的地不能相同", Host.toast());
        // The user still has exactly one trip, the seeded past one, which shows the refused trip
        // was never stored.
        assertEquals(1, backend.state().where("trips", "userId", u.get("userId").getAsString()).size());
    }

    @Test
    public void aTripTakenMeanwhileCannotBeGrabbedAndAGrabCanBeGivenBack() {
        JsonObject u = Host.loggedIn(backend, "13800014601");
        MyTripActivity page = Host.launch(MyTripActivity.class, tripIntent());
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        // setCurrentItem(1) above switches to the offers tab, whose fragment holds this list.
        ListView list = fragment(page, DiscountVehicleFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(list, "中关村网点", "王府井网点") != null));

        // someone else grabs it after the list was shown
        JsonObject zgc = null;
        // Finds the discount trip with origin id 104, the row shown as 中关村网点.
        for (JsonObject t : backend.state().table("discountTrips")) {
            if ("104".equals(t.get("originId").getAsString())) zgc = t;
        }
        // The trip is marked as taken only after the list has rendered, so the screen still offers
        // it and the refusal must come from the backend's answer.
        zgc.addProperty("robbedBy", "someone-else");
        row(list, "中关村网点", "王府井网点").findViewById(R.id.layout_btn_robbing).performClick();
        // Each grab goes through a confirmation dialog, so the test confirms with dialog_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("手慢了,该行程已被抢", Host.toast());

        // a grabbed trip can be given back, and the history keeps it as cancelled
        row(list, "西单网点", "中关村网点").findViewById(R.id.layout_btn_robbing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // After a successful grab the same button switches to the cancel label.
        assertTrue(Host.waitFor(() -> texts(row(list, "西单网点", "中关村网点")).contains("取消")));
        row(list, "西单网点", "中关村网点").findViewById(R.id.layout_btn_robbing).performClick();
        assertEquals("您确认取消此行程吗？", dialogText());
        // Clears earlier toasts so the next Host.toast() reads the cancel toast and not a leftover
        // one.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("已取消该行程", Host.toast());
        // Once given back, the button shows the grab label again.
        assertTrue(Host.waitFor(() -> texts(row(list, "西单网点", "中关村网点")).contains("抢单")));
        // A fresh launch is used so the history tab loads from the backend after the cancellation.
        MyTripActivity again = Host.launch(MyTripActivity.class, tripIntent());
        ListView history = fragment(again, com.norbevan.vcytravel.fragment.DiscountHistoryFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(history, "西单网点", "中关村网点", "已取消") != null));
    }

    /** The trips screen re-created by the system (rotation, process restore) keeps the offers tab and its note. */
    @Test
    public void theOffersTabKeepsItsNoteWhenTheTripsScreenIsReCreated() {
        Host.loggedIn(backend, "13800014602");
        android.os.Bundle saved = new android.os.Bundle();
        // The first instance runs its full lifecycle, saves its state into the bundle, and is then
        // torn down the way the system would.
        org.robolectric.Robolectric.buildActivity(MyTripActivity.class, tripIntent()).setup().saveInstanceState(saved).pause().stop().destroy();
        // setup(saved) builds the second instance from that bundle, so the restore path is the one
        // being tested.
        MyTripActivity page = org.robolectric.Robolectric.buildActivity(MyTripActivity.class, tripIntent()).setup(saved).get();
        View offers = fragment(page, DiscountVehicleFragment.class).getView();
        // The offers fragment's note must still be filled after the restore, not only on a first
        // launch.
        assertEquals("预约后15分钟内取消不收费", text(offers, R.id.layout_cancel_remind));
        ListView list = offers.findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(list, "中关村网点", "王府井网点") != null));
    }

    @Test
    public void aStationWithoutPhoneAndAnUnknownStation() {
        Host.loggedIn(backend, "13800013401");
        // located() gives the map screen a position before the charging fragment is hosted.
        located();
        MessageTripJobsTest.TabHost tab = MessageTripJobsTest.TabHost.with(new com.norbevan.vcytravel.fragment.NewChargeStationFragment());
        com.amap.api.maps.TextureMapView mapView = tab.findViewById(R.id.map);
        com.amap.api.maps.AMap map = mapView.getMap();
        assertTrue(Host.waitFor(() -> MessageTripJobsTest.stationMarker(map, "中关村充电站") != null));
        // Centres the camera on the marker at zoom 15, so the tap lands on a point inside the
        // visible map.
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(MessageTripJobsTest.stationMarker(map, "中关村充电站").getPosition(), 15));
        MessageTripJobsTest.tap(mapView, MessageTripJobsTest.stationMarker(map, "中关村充电站"));
        assertTrue(Host.waitFor(() -> text(tab, R.id.tv_open_time).equals("开放时间 06:00-23:00")));
        tab.findViewById(R.id.ll_charge_station_detail).performClick();
        ChargeStationDetailActivity detail = (ChargeStationDetailActivity) Host.follow(tab);
        assertEquals("未知", text(detail, R.id.tv_phone));
        // The fast-pile count is 2 of 2 free and the slow-pile count is 0 of 0, the values the
        // station is expected to carry.
        assertEquals("共2个，空闲2个", text(detail, R.id.tv_num_quick));
        assertEquals("共0个，空闲0个", text(detail, R.id.tv_num_slow));
        detail.findViewById(R.id.tv_phone).performClick();
        // With no phone number, tapping the phone field must not open a call dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Intent unknown = new Intent(app, ChargeRuleActivity.class);
        // CS99 is a station code the backend does not know, so the rule screen is expected to
        // toast instead of showing rules.
        unknown.putExtra("chargeStationCode", "CS99");
        Host.launch(ChargeRuleActivity.class, unknown);
        assertEquals("充电站不存在", Host.toast());
    }

    /** A pile list pulled to refresh ends its refresh also when the station now answers no piles. */
    @Test
    public void aPileListRefreshedToNoPilesEndsItsRefresh() {
        Intent open = new Intent(app, ChargeStakeListActivity.class);
        open.putExtra("chargeStationCode", "CS02");
        ChargeStakeListActivity piles = Host.launch(ChargeStakeListActivity.class, open);
        LRecyclerView list = piles.findViewById(R.id.rvList);
        // The inner adapter counts only data rows; the LRecyclerViewAdapter wrapping it adds its
        // own extra rows.
        RecyclerView.Adapter<?> rows = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        assertTrue(Host.waitFor(() -> rows.getItemCount() == 2));
        // Replaces station CS02's piles with an empty array, so the next refresh returns no piles.
        backend.state().find("chargeStations", "stationCode", "CS02").add("piles", new JsonArray());
        list.refresh();
        // The test treats the wrapper's count falling back to the inner count as the refresh
        // having ended, even though the data list is now empty.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == rows.getItemCount()));
    }

    @Test
    public void theCallFormChecksPhoneTypesAndOneOpenCall() {
        JsonObject u = Host.loggedIn(backend, "13800013301");
        located();
        MessageTripJobsTest.TabHost form = callForm();
        pickDestination(form);

        ((TextView) form.findViewById(R.id.et_phone)).setText("1380000");
        // A 7-digit phone number is refused before any order is written, as the empty orders query
        // below confirms.
        form.findViewById(R.id.ll_want_car).performClick();
        assertEquals("请输入正确的手机号", Host.toast());
        assertTrue(backend.state().where("orders", "userId", u.get("userId").getAsString()).isEmpty());

        // another type from the full list: the grid's chosen slot and the price follow it
        form.findViewById(R.id.ll_call_other).performClick();
        // The type screen is started for a result. The same start is also queued as a plain
        // started activity, so the next line removes it and later getNextStartedActivity calls do
        // not return it.
        org.robolectric.shadows.ShadowActivity.IntentForResult types = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The test launches the select screen itself with the captured intent, since Robolectric
        // does not run started activities.
        SelectCarTypeActivity select = Host.launch(SelectCarTypeActivity.class, types.intent);
        RecyclerView list = select.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> row(list, "别克 GL8 7座") != null));
        assertTrue(texts(row(list, "别克 GL8 7座")).containsAll(java.util.Arrays.asList("¥ 2/公里", "¥ 0.5/分钟")));
        row(list, "别克 GL8 7座").performClick();
        // Hands the select screen's result code and intent back to the form, as the system would
        // when the picker finishes.
        shadowOf(form).receiveResult(types.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The price is expected to become 42.0 once the chosen type and the picked destination are
        // both set.
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_call_price).equals("42.0")));

        // one open call at a time
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800013301");
        form.findViewById(R.id.ll_want_car).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        assertEquals(WaitCarActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The stored order carries typeId 13, the id of the type picked from the full list.
        assertEquals("13", backend.state().where("orders", "userId", u.get("userId").getAsString()).get(0).get("typeId").getAsString());
        ShadowToast.reset();
        // The first call is still open, so a second tap is refused with a toast.
        form.findViewById(R.id.ll_want_car).performClick();
        assertEquals("您有未完结的叫车订单", Host.toast());

        // a city without cars to call
        SharedPreferencesUtils.put(app, Constant.CITY_AREA_ID, 4);
        MessageTripJobsTest.TabHost tianjin = MessageTripJobsTest.TabHost.with(new com.norbevan.vcytravel.fragment.CallCarFragment());
        // The test relies on posting the page_index event with 5 to make the newly hosted fragment
        // load its data.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.norbevan.vcytravel.net.result.MessageEvent("page_index", 5));
        assertTrue(Host.waitFor(() -> tianjin.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        ShadowToast.reset();
        tianjin.findViewById(R.id.ll_call_other).performClick();
        assertEquals("请选择车型", Host.toast());
    }

    @Test
    public void cancellingACalledCarIsFreeUntilADriverSetsOutThenCostsHisMinutes() {
        JsonObject u = Host.loggedIn(backend, "13800023301");
        // A balance of 10.0 lets the fee be paid by balance at the end, and gives the 9.75
        // expected afterwards.
        u.addProperty("balance", 10.0);
        located();
        MessageTripJobsTest.TabHost form = callForm();
        pickDestination(form);
        form.findViewById(R.id.ll_want_car).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        WaitCarActivity wait = (WaitCarActivity) Host.follow(form);
        JsonObject order = backend.state().where("orders", "userId", u.get("userId").getAsString()).get(0);
        assertTrue(Host.waitFor(() -> text(wait, R.id.tv_status).equals("等待司机接单")));
        wait.findViewById(R.id.tv_right).performClick();
        assertEquals("确定取消订单吗？", dialogText());
        // The first cancel prompt is dismissed with dialog_cancel, so the order stays open for the
        // driver phase.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        // a driver set out with 京A10001 (大众朗逸, 15 an hour): his first minute is due on cancelling
        poll(wait, "司机已接单，正在赶来");
        // Taking the order marks vehicle 1001 as booked.
        assertEquals("booked", backend.state().find("vehicles", "vehId", "1001").get("status").getAsString());
        wait.findViewById(R.id.tv_right).performClick();
        // The fee traced: 15 per hour / 60 = 0.25 per minute, times 1 minute gone = 0.25.
        assertEquals("司机师傅已经出发1分钟,取消订单将需产生0.25元的取消费用,您确定要取消订单?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("订单已取消", Host.toast());
        // Cancelling after set-out leaves the order in returned status with the fee as its amount,
        // and frees the vehicle.
        assertEquals("returned", order.get("status").getAsString());
        assertEquals(0.25, order.get("amount").getAsDouble(), 0.001);
        assertEquals("free", backend.state().find("vehicles", "vehId", "1001").get("status").getAsString());
        assertTrue(wait.isFinishing());
        com.norbevan.vcytravel.activity.PayActivity pay = (com.norbevan.vcytravel.activity.PayActivity) Host.follow(wait);
        // The fee reaches the pay screen as the string "0.25", not as a number extra.
        assertEquals("0.25", pay.getIntent().getStringExtra("payMoney"));
        pay.findViewById(R.id.rl_balance_pay).performClick();
        assertTrue(Host.waitFor(pay::isFinishing));
        assertEquals("paid", order.get("status").getAsString());
        // Paying by balance leaves 10.0 − 0.25 = 9.75.
        assertEquals(9.75, u.get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void theFloatingWishIconShowsOnlyWhileTheAppIsInFront() {
        Intent started = floatServiceStarted("13800015101", 12);
        assertEquals(com.norbevan.vcytravel.service.FloatWindowService.class.getName(), started.getComponent().getClassName());
        // The wish count reaches the static ServerApi.WISHES_TOTAL as text, so the comparison is
        // with the string "12".
        assertTrue(Host.waitFor(() -> "12".equals(com.norbevan.vcytravel.net.api.ServerApi.WISHES_TOTAL)));

        // the system's view of the app: its task on top, its process in front
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A fake task list with MainActivity on top stands for the app being in front.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, com.norbevan.vcytravel.activity.MainActivity.class);
        shadowOf(am).setTasks(java.util.Collections.singletonList(task));
        org.robolectric.android.controller.ServiceController<com.norbevan.vcytravel.service.FloatWindowService> service =
                org.robolectric.Robolectric.buildService(com.norbevan.vcytravel.service.FloatWindowService.class, started).create().startCommand(0, 1);
        // The service is destroyed in finally, so it stops even when an assertion fails.
        try {
            // The icon is kept in the static RentalApplication.mDeskIcon, so the test polls that
            // field.
            assertTrue(Host.waitFor(() -> com.norbevan.vcytravel.RentalApplication.mDeskIcon != null));
            assertTrue(texts(com.norbevan.vcytravel.RentalApplication.mDeskIcon).contains("心愿 12"));

            // the app goes to the background: the icon goes
            android.app.ActivityManager.RunningAppProcessInfo proc = new android.app.ActivityManager.RunningAppProcessInfo(
                    app.getPackageName(), android.os.Process.myPid(), null);
            // IMPORTANCE_CACHED marks the app's own process, found by its package name and pid, as
            // being in the background.
            proc.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(am).setProcesses(java.util.Collections.singletonList(proc));
            assertTrue(Host.waitFor(() -> com.norbevan.vcytravel.RentalApplication.mDeskIcon == null));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void theFloatingWishIconStaysWhenTheSystemListsNoTaskOfTheApp() {
        Intent started = floatServiceStarted("13800015102", 7);
        // the app's task was removed while its service runs: getRunningTasks answers an empty list
        org.robolectric.android.controller.ServiceController<com.norbevan.vcytravel.service.FloatWindowService> service =
                org.robolectric.Robolectric.buildService(com.norbevan.vcytravel.service.FloatWindowService.class, started).create().startCommand(0, 1);
        try {
            assertTrue(Host.waitFor(() -> com.norbevan.vcytravel.RentalApplication.mDeskIcon != null));
            // Host.waitFor is used only to let 1.2 seconds pass while the service runs; its result
            // is ignored on purpose.
            long deadline = System.currentTimeMillis() + 1200;
            Host.waitFor(() -> System.currentTimeMillis() > deadline);
            // After that interval the icon must still be there.
            assertTrue(com.norbevan.vcytravel.RentalApplication.mDeskIcon != null);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aCallStillOpenReopensAtItsOwnDestination() {
        Host.loggedIn(backend, "13800013302");
        located();
        // what the home screen keeps of the call the status reports open
        SharedPreferencesUtils.put(app, "isCallOrder", 1);
        SharedPreferencesUtils.put(app, "getStartAddress", "北京市东城区东长安街");
        SharedPreferencesUtils.put(app, "getStartLat", String.valueOf(Host.LAT));
        SharedPreferencesUtils.put(app, "getStartLng", String.valueOf(Host.LNG));
        SharedPreferencesUtils.put(app, "getEndAddress", "中关村大街");
        SharedPreferencesUtils.put(app, "getEndLat", "39.983");
        SharedPreferencesUtils.put(app, "getEndLng", "116.316");
        SharedPreferencesUtils.put(app, "getCallOrderId", "77");
        MessageTripJobsTest.TabHost form = callForm();
        // The open call is announced by a dialog as soon as the form is hosted.
        assertEquals("当前有未完结叫车订单，是否立即查看？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent wait;
        // Other started activities may be queued first, so the loop drops them until it reaches
        // WaitCarActivity.
        do {
            wait = shadowOf(form).getNextStartedActivity();
        } while (!WaitCarActivity.class.getName().equals(wait.getComponent().getClassName()));
        // endParam must carry the end coordinates stored in preferences, 39.983 and 116.316.
        com.norbevan.vcytravel.net.result.WaitCarParams end = wait.getParcelableExtra("endParam");
        assertEquals(39.983, end.getLat(), 1e-6);
        assertEquals(116.316, end.getLng(), 1e-6);
    }

    @Test
    public void theLocateButtonWithoutAFixKeepsTheMapAsItIs() {
        Host.loggedIn(backend, "13800013303");
        // The extra key "latitue" is used as it stands; the map screen reads these extras as its
        // initial place.
        Intent open = new Intent(app, com.norbevan.vcytravel.activity.CallCarMapActivity.class)
                .putExtra("locationCity", "北京市").putExtra("latitue", 39.983).putExtra("longitude", 116.316)
                .putExtra("hint", "请选择下车地点").putExtra("isStart", false);
        com.norbevan.vcytravel.activity.CallCarMapActivity map = Host.launch(com.norbevan.vcytravel.activity.CallCarMapActivity.class, open);
        // With no fix the screen shows its location-failure toast, which the test waits for before
        // touching the button.
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast("定位失败，请检查定位设置")));
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) map.findViewById(R.id.callcar_map)).getMap();
        com.amap.api.maps.model.LatLng before = amap.getCameraPosition().target;
        map.findViewById(R.id.sdv_map_location).performClick();
        // Runs pending main-thread work, so any camera move the click would start has already
        // happened before the comparison.
        Host.idle();
        assertEquals(before, amap.getCameraPosition().target);
    }

    // ---------------------------------------------------------------- helpers

    /** The home screen of a logged-in user with that many wishes, and the service it starts (the floating wish icon). */
    private Intent floatServiceStarted(String phone, int wishes) {
        // The wish count is set on the backend user before the home screen loads it.
        Host.loggedIn(backend, phone).addProperty("wishCount", wishes);
        SharedPreferencesUtils.put(app, "need_agree", 0);
        // Location is made available before the home screen launches.
        Host.locationAvailable();
        Host.launch(com.norbevan.vcytravel.activity.MainActivity.class,
                new Intent(app, com.norbevan.vcytravel.activity.MainActivity.class));
        // The caller checks that this is the floating-icon service and then starts it through a
        // ServiceController.
        return shadowOf((android.app.Application) app).getNextStartedService();
    }

    /** The destination as the map screen returns it: 中关村. */
    private static void pickDestination(MessageTripJobsTest.TabHost form) {
        form.findViewById(R.id.tv_end).performClick();
        // As in the type picker above, the for-result start is also queued as a plain start, so it
        // is removed from that queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The intent stands in for the map screen's answer: the place name, its coordinates and
        // the city.
        Intent zgc = new Intent().putExtra("select_location", "中关村大街").putExtra("lat", 39.9830)
                .putExtra("lng", 116.3160).putExtra("cityName", "北京市");
        // RESULT_OK is needed for the form to accept the picked destination.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, zgc);
        // The form is done only once it has priced the route, shown by tv_call_price being
        // non-empty.
        assertTrue(Host.waitFor(() -> !text(form, R.id.tv_call_price).isEmpty()));
    }
}
