/*
 * Walks the real screens under Robolectric through messages, commute trips and discounted trips,
 * invitations, service groups, information web pages, the customer service call, charging stations
 * and a called car up to its payment. Each test logs in its own user, drives the screens by clicks
 * and looper time, and checks the texts shown, the intents started and the backend rows
 * afterwards. The static helpers below are also used by other test classes. callForm and TabHost
 * host single fragments, located writes the device's fix, fragment waits for a pager's fragment to
 * have a view, and row and texts find list rows by their visible texts after forcing a layout.
 * Most checks go through Host.waitFor because screens fill in only after their requests return.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.CallCarMapActivity;
import com.norbevan.vcytravel.activity.ChargeRuleActivity;
import com.norbevan.vcytravel.activity.ChargeStakeListActivity;
import com.norbevan.vcytravel.activity.ChargeStationDetailActivity;
import com.norbevan.vcytravel.activity.ContactServiceActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.MyTripActivity;
import com.norbevan.vcytravel.activity.NewMessageActivity;
import com.norbevan.vcytravel.activity.PayActivity;
import com.norbevan.vcytravel.activity.ServiceGroupActivity;
import com.norbevan.vcytravel.activity.SettingActivity;
import com.norbevan.vcytravel.activity.ShareActivity;
import com.norbevan.vcytravel.activity.WaitCarActivity;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.fragment.ActionMsgFragment;
import com.norbevan.vcytravel.fragment.CallCarFragment;
import com.norbevan.vcytravel.fragment.DiscountHistoryFragment;
import com.norbevan.vcytravel.fragment.DiscountVehicleFragment;
import com.norbevan.vcytravel.fragment.MyTripFragment;
import com.norbevan.vcytravel.fragment.NewChargeStationFragment;
import com.norbevan.vcytravel.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;

/** Messages, trips, sharing, service, web pages, charging stations and the called car. */
@RunWith(RobolectricTestRunner.class)
public class MessageTripJobsTest {
    /**
     * The backend of the current test; order() and msg() read and write its rows.
     */
    private Backend backend;
    private Context app;

    @Before
    public void setUp() {
        // Each test starts from its own backend; the user is logged in inside each test, by phone
        // number.
        backend = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    /**
     * A message's row leads to a target chosen by its type. The grab-success message opens the
     * trip page on its second tab and is then marked read on the backend. Campaign messages, on
     * the second tab of the message screen, open in-app web pages with their own title.
     */
    @Test
    public void p2j47_readMyMessagesAndOpenWhatTheyPointTo() {
        JsonObject u = Host.loggedIn(backend, "13800004701");
        // An unread message of type discountsRemind; its row shows the title and the content.
        message(backend, u, "discountsRemind", "请按时到西单网点取车", "抢单成功", "您已抢到优惠行程");
        // a rental whose car the traffic authority reported (seeded violation of 1003 at 2024-06-02 11:20)
        ViolationInvoiceJobsTest.paidOrder(backend, u, "1003", "2024-06-02 10:00", "2024-06-02 12:00", 60);
        MainActivity main = home();
        main.findViewById(R.id.act_main_layout_btn_message).performClick();
        // The message screen is started after the click has been handled, so the test waits for it
        // before following.
        assertTrue(Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        NewMessageActivity messages = (NewMessageActivity) Host.follow(main);

        SystemMsgFragment system = fragment(messages, SystemMsgFragment.class);
        RecyclerView list = system.getView().findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> row(list, "抢单成功") != null));
        assertTrue(texts(row(list, "抢单成功")).contains("您已抢到优惠行程"));
        assertNotNull(row(list, "违章通知"));

        row(list, "抢单成功").findViewById(R.id.ll_msg).performClick();
        Activity trips = Host.follow(messages);
        assertTrue(trips instanceof MyTripActivity);
        assertEquals(1, ((ViewPager) trips.findViewById(R.id.order_viewpager)).getCurrentItem());
        // message() stores read as 0. Marking it read is a request made after the click, hence the
        // wait.
        assertTrue(Host.waitFor(() -> "1".equals(msg(u, "抢单成功").get("read").getAsString())));

        // activity messages: the operator's campaigns; a campaign page opens in the app
        ((ViewPager) messages.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        ActionMsgFragment events = fragment(messages, ActionMsgFragment.class);
        RecyclerView eventList = events.getView().findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> row(eventList, "新用户专享") != null && row(eventList, "周末用车优惠") != null));
        row(eventList, "新用户专享").findViewById(R.id.ll_msg).performClick();
        // The campaign starts WebViewActivity with url and title as extras and question_mask
        // false.
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.rental.example/activity/newuser.html", page.getStringExtra("url"));
        assertEquals("活动详情", page.getStringExtra("title"));
        assertFalse(page.getBooleanExtra("question_mask", true));
    }

    /**
     * A new user gets one empty trip row, and saving it half filled is refused. Once filled and
     * saved, the trip is stored with branch ids and reloaded as a saved row. One more row may then
     * be added, and the saved trip can be deleted through a confirm dialog.
     */
    @Test
    public void p2j45_planMyCommuteTrips() {
        JsonObject u = Host.loggedIn(backend, "13800004501");
        MyTripActivity page = Host.launch(MyTripActivity.class, tripIntent());
        MyTripFragment mine = fragment(page, MyTripFragment.class);
        ListView list = mine.getView().findViewById(R.id.list_view);
        // no trip yet: one empty row to fill in; it cannot be saved half done
        assertTrue(Host.waitFor(() -> row(list, "出发地") != null));
        row(list, "出发地").findViewById(R.id.layout_btn_update).performClick();
        assertEquals("请完善行程信息", Host.toast());

        View r = row(list, "出发地");
        r.findViewById(R.id.layout_btn_start).performClick();
        // pick chooses from the drop-down the start button opened; the stored ids come out as 102
        // and 104.
        pick("西单网点");
        r.findViewById(R.id.layout_btn_end).performClick();
        pick("中关村网点");
        r.findViewById(R.id.layout_btn_time).performClick();
        java.util.Calendar at = java.util.Calendar.getInstance();
        // Tomorrow at 08:30; the seconds of the current time are left as they are, and the format
        // below drops them.
        at.add(java.util.Calendar.DAY_OF_MONTH, 1);
        at.set(java.util.Calendar.HOUR_OF_DAY, 8);
        at.set(java.util.Calendar.MINUTE, 30);
        confirmTime(at);
        ((TextView) r.findViewById(R.id.edit_remark)).setText("工作日上班");
        ((TextView) r.findViewById(R.id.et_address)).setText("西单北大街2号门口");
        ShadowToast.reset();
        r.findViewById(R.id.layout_btn_update).performClick();
        assertEquals("行程已提交", Host.toast());

        JsonObject trip = backend.state().where("trips", "userId", u.get("userId").getAsString()).get(0);
        assertEquals("102", trip.get("originId").getAsString());
        assertEquals("104", trip.get("destinationId").getAsString());
        assertEquals("西单北大街2号门口", trip.get("sendCarSite").getAsString());
        // The saved row shows its time in this pattern, and that text is the key used to find the
        // row from here on.
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime());
        // reloaded from the stand-in: a saved trip, to revise or delete
        assertTrue(Host.waitFor(() -> row(list, time) != null && background(row(list, time), R.id.image_btn_update) == R.mipmap.but_revise));
        assertTrue(texts(row(list, time)).containsAll(java.util.Arrays.asList("西单网点", "中关村网点", "工作日上班")));

        // a second row may be added once the first is saved, a third only after that one
        mine.getView().findViewById(R.id.layout_btn_add_trip).performClick();
        assertEquals(2, list.getAdapter().getCount());
        ShadowToast.reset();
        mine.getView().findViewById(R.id.layout_btn_add_trip).performClick();
        assertEquals("请先提交行程后，再添加", Host.toast());

        // delete the saved trip
        row(list, time).findViewById(R.id.layout_btn_del).performClick();
        assertEquals("您确定删除此行程吗？", dialogText());
        ShadowToast.reset();
        // Confirming removes the stored trip, and the reloaded list drops its row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("行程已删除", Host.toast());
        assertTrue(backend.state().where("trips", "userId", u.get("userId").getAsString()).isEmpty());
        assertTrue(Host.waitFor(() -> row(list, time) == null));
    }

    /**
     * In the offers tab, a trip already taken has its grab button unclickable and an ended one
     * says so. Grabbing an open offer after the confirm turns its row into a cancel action, and
     * its navigation button starts route planning. A relaunched page lists the offer in the
     * history.
     */
    @Test
    public void p2j46_grabDiscountedTripsAndSeeTheHistory() {
        Host.loggedIn(backend, "13800004601");
        MyTripActivity page = Host.launch(MyTripActivity.class, tripIntent());
        ((ViewPager) page.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        DiscountVehicleFragment offers = fragment(page, DiscountVehicleFragment.class);
        assertEquals("预约后15分钟内取消不收费", ((TextView) offers.getView().findViewById(R.id.layout_cancel_remind)).getText().toString());
        ListView list = offers.getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(list, "西单网点", "中关村网点") != null));
        View taken = row(list, "王府井网点", "国贸充电网点");
        assertFalse(taken.findViewById(R.id.layout_btn_robbing).isClickable());
        assertTrue(texts(row(list, "国贸充电网点", "西单网点")).contains("已结束"));

        View offer = row(list, "西单网点", "中关村网点");
        assertTrue(texts(offer).containsAll(java.util.Arrays.asList("一口价1元", "抢单")));
        offer.findViewById(R.id.layout_btn_robbing).performClick();
        assertEquals("您确认抢单此行程吗？", dialogText());
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("抢单成功", Host.toast());
        // Found again by the same two branch names, since row matches on texts contained in any
        // order.
        assertTrue(Host.waitFor(() -> texts(row(list, "西单网点", "中关村网点")).contains("取消")));

        // the way to the car: route planning to the start branch
        row(list, "西单网点", "中关村网点").findViewById(R.id.layout_btn_navigation).performClick();
        Intent route = shadowOf(page).getNextStartedActivity();
        assertEquals("com.norbevan.vcytravel.activity.RoutePoiActivity", route.getComponent().getClassName());
        assertEquals("39.9130", route.getStringExtra("endLat"));
        // routeType 2 and the start branch's latitude as endLat, passed as a string.
        assertEquals(2, route.getIntExtra("routeType", 0));

        // the history, when the page opens again
        MyTripActivity again = Host.launch(MyTripActivity.class, tripIntent());
        DiscountHistoryFragment history = fragment(again, DiscountHistoryFragment.class);
        ListView past = history.getView().findViewById(R.id.list_view);
        assertTrue(Host.waitFor(() -> row(past, "西单网点", "中关村网点") != null));
        assertTrue(texts(row(past, "西单网点", "中关村网点")).contains("已抢到"));
    }

    /**
     * The share screen loads its texts, shows a QR code of the invitation link with the user's id,
     * and shares that link through a chooser.
     */
    @Test
    public void p2j48_inviteFriendsAndShareTheApp() throws Exception {
        JsonObject u = Host.loggedIn(backend, "13800004801");
        SettingActivity settings = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.tv_share).performClick();
        ShareActivity share = (ShareActivity) Host.follow(settings);
        assertTrue(Host.waitFor(() -> text(share, R.id.tv_new_title).equals("邀请好友一起用车")));
        assertEquals("新用户注册即得20元新用户立减券", text(share, R.id.tv_new));
        assertEquals("好友通过您的二维码注册并完成首单,您可获得20元新用户立减券", text(share, R.id.tv_old));
        String link = "http://api.rental.example/share/invite.html?userId=" + u.get("userId").getAsString();

        // the QR code carries the invitation link with the user's id
        android.widget.ImageView qr = share.findViewById(R.id.iv_share);
        // The QR bitmap arrives only after the screen loads, so the test waits until the image
        // view holds a BitmapDrawable.
        assertTrue(Host.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        // decode reads the text back from the bitmap's pixels.
        assertEquals(link, decode(((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap()));

        share.findViewById(R.id.ll_wechat).performClick();
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text ends in the same link,
        // after a line break.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享到微信好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("VCY出行邀您用车", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("注册VCY出行即得20元新用户立减券,随时随地有车开\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * With one finished long order, the user sees two groups, the long-rent one among them.
     * Copying a group puts its number on the clipboard and raises a toast.
     */
    @Test
    public void p2j49_seeMyServiceGroups() {
        JsonObject u = Host.loggedIn(backend, "13800004901");
        // A finished long order; it is this order that brings in the long-rent group.
        order(u, "long");
        ServiceGroupActivity groups = Host.launch(ServiceGroupActivity.class, new Intent(app, ServiceGroupActivity.class));
        ListView list = groups.findViewById(R.id.list_view_server_group);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
        assertNotNull(row(list, "VCY出行用户群", "612345001"));
        assertNotNull(row(list, "长租用户服务群", "612345003"));

        row(list, "长租用户服务群").findViewById(R.id.ll_copy).performClick();
        assertEquals("复制成功", Host.toast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("612345003", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Both information rows open the web screen with the row's title. A number is appended to the
     * loaded link, after "&" when the link already has a query and after "?&" when it has none.
     * The digits are matched by pattern, so the check does not depend on their value.
     */
    @Test
    public void p2j50_openAnInformationWebPage() {
        Host.loggedIn(backend, "13800005001");
        SettingActivity settings = Host.launch(SettingActivity.class, new Intent(app, SettingActivity.class));

        // a link with a query of its own gets "&time"; the title is the row's
        settings.findViewById(R.id.tv_about).performClick();
        WebViewActivity about = (WebViewActivity) Host.follow(settings);
        assertEquals("关于我们", text(about, R.id.tv_title));
        String loaded = shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("http://api\\.carshare\\.example//aboutus\\.html\\?version=[^&]+&\\d+"));
        // back with no page history closes the page
        about.findViewById(R.id.ll_image_back).performClick();
        assertTrue(about.isFinishing());

        // one without gets "?&time"
        settings.findViewById(R.id.tv_rent).performClick();
        WebViewActivity rent = (WebViewActivity) Host.follow(settings);
        assertEquals("租车协议", text(rent, R.id.tv_title));
        loaded = shadowOf((android.webkit.WebView) rent.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("http://api\\.carshare\\.example//rentprotocol\\.html\\?&\\d+"));
    }

    @Test
    public void p1j29_callCustomerService() {
        Host.loggedIn(backend, "13800002901");
        // The number and the text under it come from the backend, hence the wait.
        ContactServiceActivity contact = Host.launch(ContactServiceActivity.class, new Intent(app, ContactServiceActivity.class));
        assertTrue(Host.waitFor(() -> text(contact, R.id.tv_call_number).equals("4006008800")));
        assertEquals("北京唯驰出行汽车租赁有限公司", text(contact, R.id.call_text));

        // Calling takes a confirm dialog and then the call permission. Once the permission is
        // granted, an ACTION_CALL intent dials the number.
        contact.findViewById(R.id.btn_call).performClick();
        assertEquals("确定拨打客服电话：4006008800", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent call = grant(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006008800", call.getDataString());
    }

    /**
     * The charging map shows a marker per station. Tapping one fills a summary panel, which leads
     * to details with the pile counts and the current price, the pile list with each pile's state,
     * the tariff table, a call to the station and route planning to it.
     */
    @Test
    public void p1j34_chargingStationsDetailsPileStatusAndTariff() {
        Host.loggedIn(backend, "13800003401");
        located();
        // The charging map is written as a home-screen page, so TabHost hosts it alone.
        TabHost tab = TabHost.with(new NewChargeStationFragment());
        com.amap.api.maps.TextureMapView mapView = tab.findViewById(R.id.map);
        com.amap.api.maps.AMap map = mapView.getMap();
        // Markers appear only after the station request returns. stationMarker returns null until
        // then, which lets waitFor retry.
        assertTrue(Host.waitFor(() -> stationMarker(map, "国贸充电站") != null && stationMarker(map, "中关村充电站") != null));

        // the station's marker: its name, then its details from the stand-in
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(stationMarker(map, "国贸充电站").getPosition(), 15));
        // The camera is centred on the marker at zoom 15 first, then its projected screen point is
        // tapped.
        tap(mapView, stationMarker(map, "国贸充电站"));
        assertEquals("国贸充电站", text(tab, R.id.tv_charge_station_name));
        assertTrue(Host.waitFor(() -> text(tab, R.id.tv_open_time).equals("开放时间 00:00-24:00")));
        assertEquals("北京市朝阳区建国门外大街3号地下二层", text(tab, R.id.tv_location));
        // The trailing spaces are part of the texts the panel shows.
        assertEquals("快充 2 ", text(tab, R.id.tv_fast_charge_num));
        assertEquals("空闲 1 ", text(tab, R.id.tv_fast_charge_free_num));
        assertEquals("慢充 1 ", text(tab, R.id.tv_slow_charge_num));

        tab.findViewById(R.id.ll_charge_station_detail).performClick();
        ChargeStationDetailActivity detail = (ChargeStationDetailActivity) Host.follow(tab);
        assertEquals("共2个，空闲1个", text(detail, R.id.tv_num_quick));
        assertEquals("共1个，空闲0个", text(detail, R.id.tv_num_slow));
        // The price depends on the time of day. Zero-padded "HH:mm" strings compare in time order,
        // so from 08:00 up to 21:59 the price is 1.2元/度; for example, 22:15 or 07:40 gives 0.8元/度.
        String hhmm = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        String fee = hhmm.compareTo("08:00") >= 0 && hhmm.compareTo("22:00") < 0 ? "1.2元/度" : "0.8元/度";
        assertEquals(fee, text(detail, R.id.tv_price_electricity));
        assertEquals("01065001234", text(detail, R.id.tv_phone));

        // pile status
        detail.findViewById(R.id.tv_stake_status).performClick();
        ChargeStakeListActivity piles = (ChargeStakeListActivity) Host.follow(detail);
        RecyclerView pileList = piles.findViewById(R.id.rvList);
        // The wait is for the last pile, P03, before all three rows are read.
        assertTrue(Host.waitFor(() -> row(pileList, "电桩编号：P03") != null));
        assertTrue(texts(row(pileList, "电桩编号：P01")).containsAll(java.util.Arrays.asList("快充", "空闲")));
        assertTrue(texts(row(pileList, "电桩编号：P02")).contains("充电中"));
        assertTrue(texts(row(pileList, "电桩编号：P03")).containsAll(java.util.Arrays.asList("慢充", "预约中")));

        // tariff
        detail.findViewById(R.id.tv_pay_info).performClick();
        ChargeRuleActivity rules = (ChargeRuleActivity) Host.follow(detail);
        RecyclerView ruleList = rules.findViewById(R.id.rvList);
        assertTrue(Host.waitFor(() -> row(ruleList, "服务费") != null));
        assertTrue(texts(row(ruleList, "电费")).containsAll(java.util.Arrays.asList("08:00-22:00", "1.2元/度", "00:00-08:00", "0.8元/度")));
        assertTrue(texts(row(ruleList, "服务费")).containsAll(java.util.Arrays.asList("08:00-22:00", "0.8元/度")));

        // call the station, then the way there
        detail.findViewById(R.id.tv_phone).performClick();
        // Confirming the call dialog requests the permission; grant answers it and returns the
        // dial intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("tel:01065001234", grant(detail).getDataString());
        detail.findViewById(R.id.tv_stake_location).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.norbevan.vcytravel.activity.RoutePoiActivity", route.getComponent().getClassName());
        // The route ends at the station's coordinates, passed as strings.
        assertEquals("39.9085", route.getStringExtra("endLat"));
        assertEquals("116.4585", route.getStringExtra("endLng"));
    }

    /**
     * The form fills the start from the device's fix and hides the price until a destination is
     * known. The destination map opens at the start. Moving it looks up the address of its centre,
     * and confirming returns that point with its city. The result brings up the price. Leaving the
     * start map with back keeps the start and the price.
     */
    @Test
    public void p1j35_pickStartAndDestinationOnTheMap() {
        Host.loggedIn(backend, "13800003501");
        located();
        TabHost form = callForm();
        assertEquals("北京市东城区东长安街", text(form, R.id.tv_start));
        assertEquals(View.GONE, form.findViewById(R.id.ll_call_price).getVisibility());

        // the destination: the map opens at the start; the user moves it to the place
        form.findViewById(R.id.tv_end).performClick();
        // The destination map is started for a result, with a hint extra naming what to pick.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("请选择下车地点", pick.intent.getStringExtra("hint"));
        // Robolectric only records the intent, so the map is launched separately from it.
        CallCarMapActivity map = Host.launch(CallCarMapActivity.class, pick.intent);
        com.amap.api.maps.AMap amap = ((com.amap.api.maps.MapView) map.findViewById(R.id.callcar_map)).getMap();
        // The map first centres on the start, which is the device's fix, to within 1e-6 degrees.
        assertTrue(Host.waitFor(() -> Math.abs(amap.getCameraPosition().target.latitude - Host.LAT) < 1e-6));
        amap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(39.9830, 116.3160), 15));
        // Moving the camera makes the screen look up the address of its new centre.
        assertTrue(Host.waitFor(() -> text(map, R.id.tv_address).equals("北京市海淀区北四环西路68号")));
        map.findViewById(R.id.bt_by_car).performClick();
        assertTrue(map.isFinishing());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(39.9830, picked.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.3160, picked.getDoubleExtra("lng", 0), 1e-6);
        assertEquals("北京市", picked.getStringExtra("cityName"));

        // back on the form: the price of the ride in the first type
        shadowOf(form).receiveResult(pick.intent, shadowOf(map).getResultCode(), picked);
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_call_price).equals("23.8")));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_call_price).getVisibility());

        // leaving the map with back keeps what was picked
        form.findViewById(R.id.tv_start).performClick();
        pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("请选择上车地点", pick.intent.getStringExtra("hint"));
        CallCarMapActivity back = Host.launch(CallCarMapActivity.class, pick.intent);
        // The back key on the start map: the result it leaves must not change the start or the
        // price.
        back.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(form).receiveResult(pick.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        assertEquals("北京市东城区东长安街", text(form, R.id.tv_start));
        assertEquals("23.8", text(form, R.id.tv_call_price));
    }

    /**
     * The called car moves from waiting for a driver, to accepted, arriving, under way and at the
     * destination on each 3 s poll, and the pay button reacts to each step. Paying from the
     * balance settles the order and frees the car. The order later appears among the finished
     * orders with its fee details.
     */
    @Test
    public void p2j33_followACalledCarUntilPayment() {
        JsonObject u = Host.loggedIn(backend, "13800003301");
        // Balance 100, so paying 23.8 leaves 100 − 23.8 = 76.2.
        u.addProperty("balance", 100.0);
        located();
        TabHost form = callForm();
        form.findViewById(R.id.tv_end).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // startActivityForResult is also recorded among the plain started activities. Popping that
        // record here keeps the later peek from seeing the map intent instead of the waiting
        // screen.
        shadowOf(form).getNextStartedActivity();
        // A result built by hand with the extras the map returns, plus select_location as the
        // address text.
        Intent zgc = new Intent().putExtra("select_location", "中关村大街").putExtra("lat", 39.9830).putExtra("lng", 116.3160).putExtra("cityName", "北京市");
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, zgc);
        assertTrue(Host.waitFor(() -> text(form, R.id.tv_call_price).equals("23.8")));

        form.findViewById(R.id.ll_want_car).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        WaitCarActivity wait = (WaitCarActivity) Host.follow(form);
        // The call creates the user's first order, with the destination address from the result.
        JsonObject order = backend.state().where("orders", "userId", u.get("userId").getAsString()).get(0);
        assertEquals("中关村大街", order.get("endAddress").getAsString());

        // calling: no driver yet
        assertTrue(Host.waitFor(() -> text(wait, R.id.tv_status).equals("等待司机接单")));
        // The pay button refuses while no driver has accepted.
        wait.findViewById(R.id.sdv_waitcar_pay).performClick();
        assertEquals("正在等待司机接单", Host.toast());

        // accepted: a driver sets out with the nearest free car of the type
        poll(wait, "司机已接单，正在赶来");
        assertEquals("张师傅 13900000001", text(wait, R.id.tv_wait_driver));
        assertEquals("京A10001", text(wait, R.id.tv_wait_number));
        assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_wait_reply).getVisibility());
        assertTrue(Host.waitFor(() -> text(wait, R.id.tv_wait_time).startsWith("预计时间")));
        ShadowToast.reset();
        wait.findViewById(R.id.sdv_waitcar_pay).performClick();
        assertEquals("司机尚未到达上车地点", Host.toast());

        // arriving: the driver waits at the start; the user gets in
        idleFor(3000);
        assertTrue(Host.waitFor(() -> "arriving".equals(order.get("step").getAsString())));
        ShadowToast.reset();
        wait.findViewById(R.id.sdv_waitcar_pay).performClick();
        assertEquals("行程已开始,祝您旅途愉快", Host.toast());
        assertTrue(Host.waitFor(() -> text(wait, R.id.tv_status).equals("行程进行中")));
        // Once the trip has started, the top-right action is hidden.
        assertEquals(View.GONE, wait.findViewById(R.id.tv_right).getVisibility());

        // at the destination the fare is due; the user pays it from the balance
        poll(wait, "已到达目的地");
        // At the destination the button opens payment and finishes the waiting screen.
        wait.findViewById(R.id.sdv_waitcar_pay).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null));
        assertTrue(wait.isFinishing());
        PayActivity pay = (PayActivity) Host.follow(wait);
        assertEquals("23.8", pay.getIntent().getStringExtra("payMoney"));
        pay.findViewById(R.id.rl_balance_pay).performClick();
        assertTrue(Host.waitFor(pay::isFinishing));
        assertEquals("paid", order.get("status").getAsString());
        assertEquals(76.2, u.get("balance").getAsDouble(), 0.001);
        // Paying frees car 1001 on the backend.
        assertEquals("free", backend.state().find("vehicles", "vehId", "1001").get("status").getAsString());

        // later, from the finished orders: the ride's fee details
        com.norbevan.vcytravel.activity.LongOrderListActivity orders = Host.launch(com.norbevan.vcytravel.activity.LongOrderListActivity.class,
                new Intent(app, com.norbevan.vcytravel.activity.LongOrderListActivity.class).putExtra("tag", "hour"));
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        // The list opens with tag "hour". Page 1 of its pager holds the finished orders.
        RecyclerView done = fragment(orders, com.norbevan.vcytravel.fragment.OrderFinishedFragment.class).getView().findViewById(R.id.rvList);
        // Rows name the order as "订单编号 " followed by its number.
        String no = "订单编号 " + order.get("orderNo").getAsString();
        assertTrue(Host.waitFor(() -> row(done, no) != null));
        assertTrue(texts(row(done, no)).containsAll(java.util.Arrays.asList("北京市东城区东长安街", "中关村大街", "已完结")));
        row(done, no).findViewById(R.id.item_type2).performClick();
        WaitCarActivity finished = (WaitCarActivity) Host.follow(orders);
        assertTrue(Host.waitFor(() -> text(finished, R.id.tv_status).equals("行程已结束")));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.ll_wait_final).getVisibility());
        finished.findViewById(R.id.tv_wait_details).performClick();
        // The fee details open as an AlertDialog whose message puts time, distance and fees on
        // separate lines: 23.80 + 0.00 = 23.80.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog));
        android.app.AlertDialog fees = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("费用详情", shadowOf(fees).getTitle().toString());
        assertEquals("用车时间：28分钟 \n用车里程：14公里 \n用车费用：23.80元 \n额外费用：0.00元 \n费用总计：23.80元",
                shadowOf(fees).getMessage().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** The call form as its page is shown: "page_index" 5, the start at the device's place. */
    static TabHost callForm() {
        // Posting page_index 5 does what the home pager would when this page is shown. The wait
        // ends once the form shows the user's phone and three car types, and its start is not
        // empty.
        TabHost form = TabHost.with(new CallCarFragment());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.norbevan.vcytravel.net.result.MessageEvent("page_index", 5));
        assertTrue(Host.waitFor(() -> text(form, R.id.et_phone).equals(com.norbevan.vcytravel.net.api.ServerApi.USER_PHONE)
                && ((android.widget.GridView) form.findViewById(R.id.gv_cartype)).getAdapter().getCount() == 3
                && !text(form, R.id.tv_start).isEmpty()));
        return form;
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due within it; 3000
        // is one step of the waiting screen's poll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The waiting screen's next poll (3 s on) and the status it shows. */
    static void poll(WaitCarActivity wait, String status) {
        // One poll step, then a wait until the status text matches.
        idleFor(3000);
        assertTrue(Host.waitFor(() -> text(wait, R.id.tv_status).equals(status)));
    }

    /**
     * A screen that shows one of the app's fragments as a page of the home screen's pager would:
     * the charging map and the call form are written as such pages, but the home screen holds
     * neither.
     */
    public static class TabHost extends BaseActivity {
        /**
         * Passed from with() to initView through this static field. with() sets it just before
         * launching, and it is not cleared afterwards.
         */
        private static Fragment next;

        static TabHost with(Fragment f) {
            next = f;
            // Launching runs initView, which adds the fragment that was just stored.
            return Host.launch(TabHost.class, new Intent(RuntimeEnvironment.getApplication(), TabHost.class));
        }

        @Override
        protected void initView() {
            // A bare frame with a generated id holds the fragment. commitNow adds it
            // synchronously, so the fragment's view exists once onCreate is done.
            android.widget.FrameLayout frame = new android.widget.FrameLayout(this);
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), next).commitNow();
        }

        @Override
        protected void initData() {
        }
    }

    /** The device's fix and the city it lies in, as the start leaves them. */
    static void located() {
        // The fix is written as map_lat and map_lng strings, along with the city name and area id
        // 3, and location is made available before any map opens.
        Context app = RuntimeEnvironment.getApplication();
        Host.locationAvailable();
        SharedPreferencesUtils.put(app, "map_lat", String.valueOf(Host.LAT));
        SharedPreferencesUtils.put(app, "map_lng", String.valueOf(Host.LNG));
        SharedPreferencesUtils.put(app, "map_city_name", "北京市");
        SharedPreferencesUtils.put(app, com.norbevan.vcytravel.constants.Constant.CITY_AREA_ID, 3);
    }

    static com.amap.api.maps.model.Marker stationMarker(com.amap.api.maps.AMap map, String name) {
        // Only markers whose object is a ChargeStationBean count. The first one with the given
        // name wins, and null means none is on screen yet.
        for (com.amap.api.maps.model.Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() instanceof com.norbevan.vcytravel.net.result.ChargeStationBean
                    && name.equals(((com.norbevan.vcytravel.net.result.ChargeStationBean) m.getObject()).getName())) return m;
        }
        return null;
    }

    /** A finger tap on the map view where the marker stands. */
    static void tap(View mapView, com.amap.api.maps.model.Marker m) {
        // Projects the marker to screen pixels. The touch lands 5 px above that point, a DOWN then
        // an UP 50 ms later, and Host.idle lets the click be handled.
        android.graphics.Point p = ((com.amap.api.maps.TextureMapView) mapView).getMap().getProjection().toScreenLocation(m.getPosition());
        long t = android.os.SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        Host.idle();
    }

    /** A finished order of the user, as the rental areas leave one. */
    private JsonObject order(JsonObject u, String kind) {
        // The order number is "T" followed by the backend's next id. The order is inserted as
        // paid, with amount and paid both 100 and created now.
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "T" + backend.state().nextId());
        o.addProperty("userId", u.get("userId").getAsString());
        o.addProperty("kind", kind);
        o.addProperty("status", "paid");
        o.addProperty("amount", 100);
        o.addProperty("paid", 100);
        o.addProperty("createTime", System.currentTimeMillis());
        return backend.state().insert("orders", o);
    }

    /** Grants the permission the screen asked for, as the system's dialog would; the Intent it then starts. */
    static Intent grant(Activity a) {
        // Takes the screen's last permission request and grants all its permissions in the shadow
        // application. The result array is all zeros, which is PERMISSION_GRANTED for each. The
        // screen is then told, and the intent it starts after that is returned.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        Host.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String decode(android.graphics.Bitmap b) throws Exception {
        // Reads all pixels. Any pixel that is not opaque white becomes opaque black, so the image
        // is two-tone before HybridBinarizer.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < px.length; i++) px[i] = px[i] == 0xffffffff ? px[i] : 0xff000000;
        com.google.zxing.LuminanceSource src = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        // PURE_BARCODE tells the reader that the image holds only the code. decode throws if no
        // code is found.
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(src)), hints).getText();
    }

    /** As the hourly map's trip button opens the trip page: the home status's cancel reminder. */
    static Intent tripIntent() {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, MyTripActivity.class);
        i.putExtra("cancelRemind", "预约后15分钟内取消不收费");
        return i;
    }

    /** Picks a place in the trip row's drop-down list. */
    static void pick(String place) {
        Context app = RuntimeEnvironment.getApplication();
        // The latest popup window is the drop-down the row's button opened.
        ListView l = shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_up_window_list_stack_room_title_view);
        View item = row(l, place);
        // The position passed is the row's child index. It equals the adapter position only while
        // the list shows its first item at the top.
        l.performItemClick(item, l.indexOfChild(item), 0);
        Host.idle();
    }

    /** Turns the time picker's wheels to a time and confirms. */
    static void confirmTime(java.util.Calendar at) {
        // The latest dialog is the time picker. Its wheels are set, then every TextView labelled
        // 确定 inside it is clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), standin.widget.DateWheels.class).setValue(at);
        for (View v : all(d.getWindow().getDecorView())) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        }
        Host.idle();
    }

    private static int background(View row, int id) {
        // The resource the background was created from, or 0 when the view has no background; it
        // is compared with R.mipmap ids.
        android.graphics.drawable.Drawable d = row.findViewById(id).getBackground();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    static String dialogText() {
        // The message view of the app's confirm dialog layout, read from the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first, starting with v itself; returns the first match, or null.
        for (View c : all(v)) if (cls.isInstance(c)) return cls.cast(c);
        return null;
    }

    private static List<View> all(View v) {
        // v followed by all its descendants, in pre-order.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(all(((ViewGroup) v).getChildAt(k)));
        }
        return out;
    }

    private MainActivity home() {
        // need_agree 0 and an available location are set before the main screen launches.
        SharedPreferencesUtils.put(app, "need_agree", 0);
        Host.locationAvailable();
        return Host.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    static JsonObject message(Backend backend, JsonObject u, String type, String value, String title, String content) {
        JsonObject m = new JsonObject();
        // A message row under the backend's next id, unread, timestamped now.
        m.addProperty("msgId", String.valueOf(backend.state().nextId()));
        m.addProperty("userId", u.get("userId").getAsString());
        m.addProperty("type", type);
        m.addProperty("typeValue", value);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("read", 0);
        m.addProperty("time", System.currentTimeMillis());
        return backend.state().insert("messages", m);
    }

    private JsonObject msg(JsonObject u, String title) {
        // The user's first message with this title, or null.
        for (JsonObject m : backend.state().where("messages", "userId", u.get("userId").getAsString())) {
            if (title.equals(m.get("title").getAsString())) return m;
        }
        return null;
    }

    /** The fragment once the activity's pager has laid it out. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // An array cell, because the lambda cannot assign a local. When several fragments match,
        // the last one with a view wins. If none turns up before waitFor gives up, an
        // AssertionError names the class.
        Object[] found = new Object[1];
        Host.waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no " + cls.getSimpleName());
        return cls.cast(found[0]);
    }

    /** The row of a list (RecyclerView or ListView) that shows these texts. */
    static View row(ViewGroup list, String... text) {
        // Measuring at exactly 1080 by 5000 and laying out makes the list create and place rows
        // for its current data now. Only rows that fit in those 5000 px are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // The first row whose visible texts contain every given string, in any order.
            if (texts(r).containsAll(java.util.Arrays.asList(text))) return r;
        }
        return null;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only TextViews whose own visibility is VISIBLE are collected. The walk goes into
        // ViewGroups whatever their visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) out.addAll(texts(((ViewGroup) v).getChildAt(k)));
        }
        return out;
    }
}
