package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AngelHistoryDetailsActivity;
import com.norbevan.vcytravel.activity.AngelListActivity;
import com.norbevan.vcytravel.activity.AngelServiceHistoryListActivity;
import com.norbevan.vcytravel.activity.AskHelpActivity;
import com.norbevan.vcytravel.activity.MyCreditActivity;
import com.norbevan.vcytravel.activity.MyWishesActivity;
import com.norbevan.vcytravel.activity.UserServiceHistoryActivity;
import com.norbevan.vcytravel.activity.UserServiceHistoryDetailActivity;
import com.norbevan.vcytravel.activity.UserWaitAnswerActivity;
import com.norbevan.vcytravel.activity.WishAngelTaskActivity;
import com.norbevan.vcytravel.activity.WishAngleTableActivity;
import com.norbevan.vcytravel.activity.WishRankActivity;
import com.norbevan.vcytravel.activity.WishesListActivity;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.net.api.ServerApi;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.backend.Backend;

/** The wish and wish-angel jobs, each from its screen as the app starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest {
    private Backend backend;

    /** The angel's card screens opened, to be closed after the test (their status animation runs on a Timer). */
    private final List<ActivityController<WishAngleTableActivity>> cards = new ArrayList<>();

    @Before
    public void setUp() {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<WishAngleTableActivity> c : cards) c.pause().stop().destroy();
        Host.end();
    }

    @Test
    public void p1j32_askANearbyAngelForHelp() {
        JsonObject me = Host.loggedIn(backend, "13800003201");
        // Half a degree of latitude is about 55 km. The test expects this angel to be absent from
        // the list, so that distance is beyond the search reach.
        angel("13900003202", "远方天使", Host.LAT + 0.5, Host.LNG);
        // 0.01 degree of latitude is about 1.1 km, which is the distance text checked in the list
        // below.
        JsonObject near = angel("13900003203", "王天使", Host.LAT + 0.01, Host.LNG);
        Host.locationAvailable();

        AskHelpActivity ask = Host.launch(AskHelpActivity.class, new Intent());
        GridView grid = ask.findViewById(R.id.grid_view);
        // The service grid fills asynchronously, so the test waits for all four types before it
        // clicks.
        assertTrue(Host.waitFor(() -> grid.getCount() == 4));
        assertTrue(rowTexts(grid).contains("更换备胎"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AngelListActivity list = (AngelListActivity) Host.follow(ask);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertListShows("王天使", rows);
        assertTrue(rowTexts(rows).contains("1.1km"));
        assertFalse(rowTexts(rows).contains("远方天使"));

        // Tapping a row only asks for confirmation. No order exists until the dialog's OK is
        // pressed.
        clickRow(rows, "王天使");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认请求\"王天使\"提供服务", text(confirm, R.id.tv_dialog_message));
        confirm.findViewById(R.id.dialog_ok).performClick();
        // Confirming creates the order and finishes the list screen. The wait screen is followed
        // only after that.
        assertTrue(Host.waitFor(list::isFinishing));
        UserWaitAnswerActivity wait = (UserWaitAnswerActivity) Host.follow(list);
        assertShows("等待天使接单", wait, R.id.act_user_wait_answer_text_btn_answer);
        assertEquals("王天使", text(wait, R.id.act_user_wait_answer_text_name));
        // While the order waits for an answer the phone is masked. Once the angel answers, it
        // shows in full (see p2j52).
        assertEquals("139****3203", text(wait, R.id.act_user_wait_answer_text_phone));

        // The stored order is located by the asker's userId and must name the nearby angel, the
        // chosen type and the waiting status.
        JsonObject order = backend.state().find("helpOrders", "userId", me.get("userId").getAsString());
        assertEquals(near.get("userId").getAsString(), order.get("angelUserId").getAsString());
        assertEquals(2, order.get("serviceType").getAsInt());
        assertEquals("waiting", order.get("status").getAsString());
        assertEquals(order.get("orderNo").getAsString(), wait.getIntent().getStringExtra("angleServiceOrderNo"));
    }

    @Test
    public void p2j52_followMyHelperFreezeRewardAndRate() {
        JsonObject me = Host.loggedIn(backend, "13800005201");
        // 20 free wishes: the hint reads 20, and freezing 5 later leaves 15.
        me.addProperty("wishCount", 20);
        JsonObject helper = angel("13900005202", "李天使", Host.LAT, Host.LNG + 0.01);
        // The order is created through call, as the asker's app would do it. The wait screen
        // therefore opens on an existing order number, as it does from home while a request is
        // open.
        String orderNo = call(me, ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, "angelUserId",
                helper.get("userId").getAsString(), "serviceType", "1").getAsJsonObject("data").get("angleServiceOrderNo").getAsString();

        // the home screen's 我的求助 while a request is open; the angel answers, the user pulls
        UserWaitAnswerActivity wait = Host.launch(UserWaitAnswerActivity.class,
                new Intent().putExtra("angleServiceOrderNo", orderNo));
        assertShows("等待天使接单", wait, R.id.act_user_wait_answer_text_btn_answer);
        assertEquals("139****5202", text(wait, R.id.act_user_wait_answer_text_phone));
        // The angel answers outside the screen. The wait screen learns of it only through the pull
        // that follows.
        call(helper, ServerApi.Api.ANGLE_RECEIVING_SERVICE, "serviceNo", orderNo);
        pull(wait.findViewById(R.id.srl));
        assertShows("确认冻结如意", wait, R.id.act_user_wait_answer_text_btn_answer);
        assertEquals("13900005202", text(wait, R.id.act_user_wait_answer_text_phone));
        // The hint reports the asker's free wishCount at this point.
        assertEquals("您有20枚如意可用", ((TextView) wait.findViewById(R.id.act_user_wait_answer_edit_num)).getHint().toString());

        ((TextView) wait.findViewById(R.id.act_user_wait_answer_edit_num)).setText("5");
        tap(wait.findViewById(R.id.act_user_wait_answer_text_btn_answer));
        assertEquals("核实冻结如意成功", Host.toast());
        assertShows("确认打赏", wait, R.id.act_user_wait_answer_text_btn_answer);
        // 20 - 5 = 15 free wishes, and the 5 frozen ones sit in wishBlock.
        assertEquals(15, me.get("wishCount").getAsInt());
        assertEquals(5, me.get("wishBlock").getAsInt());

        // The reward button first opens a confirmation dialog. A plain performClick is enough
        // because no toast is read here.
        wait.findViewById(R.id.act_user_wait_answer_text_btn_answer).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("确认打赏如意吗？", text(reward, R.id.tv_dialog_message));
        tap(reward.findViewById(R.id.dialog_ok));
        assertEquals("确认服务成功", Host.toast());
        assertEquals("已完成", text(wait, R.id.act_user_wait_answer_text_btn_answer));
        // Confirming pays the 5 frozen wishes to the helper and empties the asker's block (5 → 0).
        assertEquals(5, helper.get("wishCount").getAsInt());
        assertEquals(0, me.get("wishBlock").getAsInt());

        // After completion a rating popup opens. It is reached through the application shadow's
        // latest popup window.
        View rating = shadowOf(wait.getApplication()).getLatestPopupWindow().getContentView();
        ((RatingBar) rating.findViewById(R.id.rb_app)).setRating(4);
        assertEquals("好", ((TextView) rating.findViewById(R.id.tv_app)).getText().toString());
        tap(rating.findViewById(R.id.tv_commit));
        assertEquals("评价成功", Host.toast());
        assertTrue(wait.isFinishing());
        // Credit moves by stars - 3. Here 4 stars give +1, so 101 implies a starting score of 100.
        assertEquals(101, helper.get("creditScore").getAsInt());

        // 服务历史 and the order's details
        UserServiceHistoryActivity history = Host.launch(UserServiceHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.rvList);
        assertListShows("已完成", rows);
        assertTrue(rowTexts(rows).contains("李天使"));
        clickRow(rows, "李天使");
        // The history row opens the details of that same order, which show its number, the 5-wish
        // reward and the angel.
        UserServiceHistoryDetailActivity detail = (UserServiceHistoryDetailActivity) Host.follow(history);
        assertShows(orderNo, detail, R.id.act_angel_service_order);
        assertEquals("5", text(detail, R.id.act_angel_reward_num));
        assertEquals("李天使", text(detail, R.id.act_angel_angel_name));
        assertEquals("已完成", text(detail, R.id.act_angel_service_status));
    }

    @Test
    public void p2j53_workAsAWishAngel() {
        // The logged-in user becomes the angel in this test. The asker is created separately
        // below.
        JsonObject me = Host.loggedIn(backend, "13900005301");
        me.addProperty("isAngel", 1);
        // Location is available and the storage and phone-state permissions are granted before the
        // card screen is built.
        Host.locationAvailable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // angelCard keeps the controller so that tearDown can destroy the card.
        WishAngleTableActivity table = angelCard();
        // The angel id is shown as RY followed by the userId.
        assertShows("天使ID：RY" + me.get("userId").getAsString(), table, R.id.tv_angle_id);
        assertEquals("开始服务", text(table, R.id.btn_start_to_end));
        table.findViewById(R.id.btn_start_to_end).performClick();
        assertShows("结束服务", table, R.id.btn_start_to_end);
        assertEquals("等待求助中", text(table, R.id.tv_angle_status));
        assertEquals(1, me.get("angelOnDuty").getAsInt());

        // someone nearby asks this angel; the angel pulls the card down
        JsonObject asker = backend.state().newUser("13800005302", DigestUtils.md5Hex("123456"));
        asker.addProperty("wishCount", 10);
        call(asker, ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, "angelUserId", me.get("userId").getAsString(), "serviceType", "1");
        // On refresh, a waiting order makes the card start the task screen. That start is
        // asynchronous, hence the wait before following it.
        pull(table.findViewById(R.id.srl));
        assertTrue(Host.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null));
        WishAngelTaskActivity task = (WishAngelTaskActivity) Host.follow(table);
        assertShows("接受请求", task, R.id.btn_response);
        // A user without a nickname is shown as 用户 plus the last four digits of the phone:
        // 13800005302 gives 用户5302.
        assertEquals("用户5302", text(task, R.id.tv_user_name));
        assertEquals("搭电救援", text(task, R.id.tv_service_type));
        assertEquals("等待接单", text(task, R.id.tv_service_status));

        // Accepting sets the order to serving. It also leaves the asker a message of type
        // answerServiceOrder whose typeValue is the shown order number.
        task.findViewById(R.id.btn_response).performClick();
        assertShows("提醒用户冻结如意", task, R.id.btn_response);
        assertEquals("服务中", text(task, R.id.tv_service_status));
        JsonObject answered = backend.state().find("messages", "userId", asker.get("userId").getAsString());
        assertEquals("answerServiceOrder", answered.get("type").getAsString());
        assertEquals(text(task, R.id.tv_service_num), answered.get("typeValue").getAsString());

        // A second tap on the same button now only reminds the asker, which yields a toast.
        tap(task.findViewById(R.id.btn_response));
        assertEquals("已提醒用户", Host.toast());

        // the asker freezes 6 wishes and confirms: the reward shows, 完成 closes the angel's screens
        String no = text(task, R.id.tv_service_num);
        // The asker freezes 6 and confirms through call. The task screen shows the reward only
        // after the pull.
        call(asker, ServerApi.Api.UPLOAD_WISH_URL, "orderNo", no, "wishCount", "6");
        call(asker, ServerApi.Api.CONFIRM_SERVICE_URL, "orderNo", no);
        pull(task.findViewById(R.id.srl));
        assertShows("完成", task, R.id.btn_response);
        assertEquals("6", text(task, R.id.tv_rewards));
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_reawad).getVisibility());
        // 完成 finishes both the task screen and the card beneath it.
        task.findViewById(R.id.btn_response).performClick();
        assertTrue(task.isFinishing());
        assertTrue(table.isFinishing());
        // The 6 wishes the asker froze now belong to the angel.
        assertEquals(6, me.get("wishCount").getAsInt());
    }

    @Test
    public void p1j33_seeMyAngelServiceHistoryAndDetails() {
        JsonObject me = Host.loggedIn(backend, "13900003301");
        me.addProperty("isAngel", 1);
        // On duty at the host location, so an order can name this angel.
        me.addProperty("angelOnDuty", 1);
        me.addProperty("angelLat", Host.LAT);
        me.addProperty("angelLng", Host.LNG);
        JsonObject first = user("13800003302", 10);
        // The first asker's order is answered, paid with 4 wishes and confirmed, which makes it
        // completed.
        String done = answeredOrder(first, me);
        call(first, ServerApi.Api.UPLOAD_WISH_URL, "orderNo", done, "wishCount", "4");
        call(first, ServerApi.Api.CONFIRM_SERVICE_URL, "orderNo", done);
        // The second asker has no wishes. Its type-3 order stays waiting, so it is never answered.
        JsonObject second = user("13800003303", 0);
        String open = call(second, ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, "angelUserId", me.get("userId").getAsString(),
                "serviceType", "3").getAsJsonObject("data").get("angleServiceOrderNo").getAsString();

        WishAngleTableActivity table = angelCard();
        // The card's totals count only the completed order: 1 service and 4 wishes.
        assertShows("1", table, R.id.tv_service_times);
        assertEquals("4", text(table, R.id.tv_total_reawrd));
        // a waiting order opens the task screen at once
        assertEquals(WishAngelTaskActivity.class.getName(),
                shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        // tv_right opens the angel's service history. The task intent was already taken off the
        // queue above, so follow picks up this one.
        table.findViewById(R.id.tv_right).performClick();
        AngelServiceHistoryListActivity history = (AngelServiceHistoryListActivity) Host.follow(table);
        RecyclerView rows = history.findViewById(R.id.rvList);
        assertListShows("用户3303", rows);
        // In rowTexts the completed row reads the asker's name directly followed by the status.
        assertTrue(rowTexts(rows).contains("用户3302|已完成"));
        assertTrue(rowTexts(rows).contains("临时送油"));

        clickRow(rows, "用户3302");
        AngelHistoryDetailsActivity details = (AngelHistoryDetailsActivity) Host.follow(history);
        assertShows(done, details, R.id.act_angel_service_order);
        assertEquals("用户3302", text(details, R.id.act_angel_angel_name));
        assertEquals("4", text(details, R.id.act_angel_reward_num));
        assertEquals("已完成", text(details, R.id.act_angel_service_status));

        // A waiting row opens the task screen instead of the details, and passes its order number
        // along.
        clickRow(rows, "用户3303");
        WishAngelTaskActivity task = (WishAngelTaskActivity) Host.follow(history);
        assertEquals(open, task.getIntent().getStringExtra("angleServiceOrderNo"));
        assertShows("接受请求", task, R.id.btn_response);
    }

    @Test
    public void p2j51_seeMyWishesCreditAndRanking() {
        JsonObject me = Host.loggedIn(backend, "13900005101");
        // 12 free wishes plus the 8 earned below give the 20 shown.
        me.addProperty("wishCount", 12);
        me.addProperty("isAngel", 1);
        me.addProperty("angelOnDuty", 1);
        JsonObject other = angel("13900005102", "赵天使", Host.LAT, Host.LNG);
        JsonObject asker = user("13800005103", 20);
        // This angel gets 8 wishes and 5 stars (+2 credit). The other angel gets 3 wishes and 3
        // stars, which leaves its credit unchanged.
        paidOrder(asker, me, 8, "5");
        paidOrder(asker, other, 3, "3");
        // the other angel's service ended a week ago
        backend.state().table("helpOrders").get(1).addProperty("endTime", System.currentTimeMillis() - 7L * 24 * 3600 * 1000);

        MyWishesActivity wishes = Host.launch(MyWishesActivity.class, new Intent());
        assertShows("20", wishes, R.id.tv_count_wishes);
        // The block is 0 because confirming the order paid out the frozen wishes.
        assertEquals("心愿块：0", text(wishes, R.id.tv_block_wishes));
        assertEquals("今日 +8", text(wishes, R.id.tv_count_jiangli));
        // 102 is the implied 100 plus 5 - 3 from the rating.
        assertEquals("102", text(wishes, R.id.tv_credit));
        assertEquals("1 更多", text(wishes, R.id.act_my_wishes_text_rank));

        // ll_rewards opens the free-wish ledger, which shows the +8 service reward.
        wishes.findViewById(R.id.ll_rewards).performClick();
        WishesListActivity list = (WishesListActivity) Host.follow(wishes);
        assertEquals("心愿明细", text(list, R.id.tv_title));
        assertListShows("如意天使服务奖励", list.findViewById(R.id.rvList));
        assertTrue(rowTexts(list.findViewById(R.id.rvList)).contains("+8"));

        wishes.findViewById(R.id.ll_credit).performClick();
        MyCreditActivity credit = (MyCreditActivity) Host.follow(wishes);
        assertListShows("服务获得5星评价", credit.findViewById(R.id.rvList));
        assertTrue(rowTexts(credit.findViewById(R.id.rvList)).contains("+2"));
        assertEquals("200", text(credit, R.id.act_my_credit_text_big_score));
        assertEquals("100", text(credit, R.id.act_my_credit_text_half_big_score));

        // The ranking pager holds the week tab at 0 and the all-time tab at 2.
        wishes.findViewById(R.id.act_my_wishes_layout_btn_rank_more).performClick();
        WishRankActivity rank = (WishRankActivity) Host.follow(wishes);
        ViewPager pager = rank.findViewById(R.id.order_viewpager);
        View week = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertListShows("赵天使", week);
        // This angel's order ended today, so it is outside last calendar week.
        assertFalse(rowTexts(week).contains("用户5101"));
        // Page 2's view is read only after the pager has been moved there and the main looper has
        // idled.
        pager.setCurrentItem(2);
        Host.idle();
        View total = ((ViewPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // The trailing '|' ends the count cell, so "8|" cannot match a row reading 80.
        assertListShows("用户5101|139****5101|8|", total);
        assertTrue(rowTexts(total).contains("赵天使|139****5102|3|"));
    }

    // ---------------------------------------------------------------- helpers

    /** Main's 如意天使 button without an order in service: the angel's card. */
    private WishAngleTableActivity angelCard() {
        // setup() runs create, start and resume. The controller is kept so that tearDown can take
        // the screen down.
        ActivityController<WishAngleTableActivity> c = Robolectric.buildActivity(WishAngleTableActivity.class, new Intent()).setup();
        cards.add(c);
        // Runs the work the card queued while it was being set up.
        Host.idle();
        return c.get();
    }

    /** A registered user who works as a wish angel and is on duty at the given place. */
    static JsonObject angel(String phone, String name, double lat, double lng) {
        JsonObject u = Backend.startForApp().state().newUser(phone, DigestUtils.md5Hex("123456"));
        u.addProperty("nickName", name);
        u.addProperty("isAngel", 1);
        u.addProperty("angelOnDuty", 1);
        u.addProperty("angelLat", lat);
        u.addProperty("angelLng", lng);
        return u;
    }

    /** Another registered user with some wishes. */
    static JsonObject user(String phone, int wishes) {
        JsonObject u = Backend.startForApp().state().newUser(phone, DigestUtils.md5Hex("123456"));
        u.addProperty("wishCount", wishes);
        return u;
    }

    /** An order served, paid with the wishes and rated (stars null: not yet), made through both sides' calls. */
    static String paidOrder(JsonObject asker, JsonObject angel, int wishes, String stars) {
        String no = answeredOrder(asker, angel);
        call(asker, ServerApi.Api.UPLOAD_WISH_URL, "orderNo", no, "wishCount", String.valueOf(wishes));
        call(asker, ServerApi.Api.CONFIRM_SERVICE_URL, "orderNo", no);
        // A null stars value skips rating, which leaves the completed order for a test to rate
        // through the app.
        if (stars != null) {
            // An errcode of 0 in the envelope marks the call as accepted. Anything else fails the
            // test here.
            assertEquals(0, call(asker, ServerApi.Api.USER_TO_ANGEL_EVALUATION_URL, "orderNo", no, "star", stars)
                    .get("errcode").getAsInt());
        }
        return no;
    }

    /** The user pulls the screen down (SwipeRefreshLayout's refresh gesture). */
    static void pull(SwipeRefreshLayout srl) {
        try {
            // Reads SwipeRefreshLayout's private mListener and calls onRefresh directly, so no
            // gesture or animation is needed. If the field is missing or inaccessible, the test
            // fails with an AssertionError.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the refresh's requests and UI updates finish before the caller asserts.
        Host.idle();
    }

    /** An order of the asker that the angel has answered, made through both sides' calls. */
    static String answeredOrder(JsonObject asker, JsonObject angel) {
        // The order always has serviceType 1. Its number comes from data.angleServiceOrderNo in
        // the envelope.
        String no = call(asker, ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, "angelUserId",
                angel.get("userId").getAsString(), "serviceType", "1")
                .getAsJsonObject("data").get("angleServiceOrderNo").getAsString();
        // The angel answers through ANGLE_RECEIVING_SERVICE, keyed by serviceNo, and must get
        // errcode 0.
        assertEquals(0, call(angel, ServerApi.Api.ANGLE_RECEIVING_SERVICE, "serviceNo", no).get("errcode").getAsInt());
        return no;
    }

    /** The other side's app: one call of the user to the backend stand-in; returns the envelope. */
    static JsonObject call(JsonObject user, ServerApi.Api api, String... keyValues) {
        JsonObject data = new JsonObject();
        // Every request carries the user's userId and token. Pairs added after them with the same
        // key replace them.
        data.addProperty("userId", user.get("userId").getAsString());
        data.addProperty("token", user.get("token").getAsString());
        // keyValues is read in key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.addProperty(keyValues[i], keyValues[i + 1]);
        try {
            // The API path loses any leading '/' and is appended to the base URL. The whole data
            // object goes URL-encoded as the single query parameter data; for example
            // {"orderNo":"N"} becomes data=%7B%22orderNo%22%3A%22N%22%7D along with the userId and
            // token.
            URL url = new URL(Backend.startForApp().baseUrl() + api.toString().replaceFirst("^/", "")
                    + "?data=" + URLEncoder.encode(data.toString(), "UTF-8"));
            // No method is set, so this is a GET. An IOException, including one thrown by
            // getInputStream for an error status, becomes an AssertionError.
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes the whole body a single token, which is then parsed as a
                // JSON object. An empty body makes next() throw NoSuchElementException.
                return new JsonParser().parse(sc.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view, the toasts shown before forgotten. */
    static void tap(View v) {
        // Clears the toasts recorded so far before the click, so only toasts from this click
        // remain.
        ShadowToast.reset();
        v.performClick();
    }

    /** Waits until the view shows the text, and fails with what it shows instead. */
    static void assertShows(String expected, Activity a, int id) {
        // The result of waitFor is ignored on purpose. When the wait ends without a match,
        // assertEquals reports the text actually shown.
        Host.waitFor(() -> text(a, id).equals(expected));
        assertEquals(expected, text(a, id));
    }

    /** Waits until a row of the list shows the text, and fails with what the rows show instead. */
    static void assertListShows(String expected, View list) {
        Host.waitFor(() -> rowTexts(list).contains(expected));
        // Reads rowTexts once more for the message, so a failure shows the current contents of the
        // list.
        assertTrue(expected + " not in " + rowTexts(list), rowTexts(list).contains(expected));
    }

    /** The texts of the visible views under v, joined. */
    static String rowTexts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // GONE and INVISIBLE views are skipped together with their whole subtree, so hidden
        // buttons and labels never count.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each TextView adds its text plus '|', walking depth-first, so a row with name, phone and
        // count reads "name|phone|count|". Buttons are TextViews too.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Taps the list row that shows the text. */
    static void clickRow(RecyclerView list, String text) {
        // Only the rows the RecyclerView currently has as children are searched, so a row outside
        // the laid-out range is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first row containing the text as a substring wins, so a shorter text can match
            // an earlier row.
            if (rowTexts(row).contains(text)) {
                row.performClick();
                // Idles so that the screen started by the click is queued before the caller
                // follows it.
                Host.idle();
                return;
            }
        }
        // Fails with the list's texts when no row matches.
        throw new AssertionError(text + " not in " + rowTexts(list));
    }
}
