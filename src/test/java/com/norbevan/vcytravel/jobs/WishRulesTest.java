package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.WishJobsTest.angel;
import static com.norbevan.vcytravel.jobs.WishJobsTest.answeredOrder;
import static com.norbevan.vcytravel.jobs.WishJobsTest.assertListShows;
import static com.norbevan.vcytravel.jobs.WishJobsTest.assertShows;
import static com.norbevan.vcytravel.jobs.WishJobsTest.call;
import static com.norbevan.vcytravel.jobs.WishJobsTest.clickRow;
import static com.norbevan.vcytravel.jobs.WishJobsTest.paidOrder;
import static com.norbevan.vcytravel.jobs.WishJobsTest.rowTexts;
import static com.norbevan.vcytravel.jobs.WishJobsTest.tap;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.WishJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AngelListActivity;
import com.norbevan.vcytravel.activity.AskHelpActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.MyWishesActivity;
import com.norbevan.vcytravel.activity.SplashActivity;
import com.norbevan.vcytravel.activity.UserServiceHistoryActivity;
import com.norbevan.vcytravel.activity.UserServiceHistoryDetailActivity;
import com.norbevan.vcytravel.activity.UserWaitAnswerActivity;
import com.norbevan.vcytravel.activity.WishAngleTableActivity;
import com.norbevan.vcytravel.activity.WishRankActivity;
import com.norbevan.vcytravel.activity.WishesListActivity;
import com.norbevan.vcytravel.adapter.ViewPagerAdapter;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import standin.backend.Backend;

/** The rules the wish and wish-angel jobs rest on: orders' states, refusals, wishes, credit, rankings. */
@RunWith(RobolectricTestRunner.class)
public class WishRulesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    /** GET_SUPPORT from the help orders: the angel's button for angels, both buttons open the open order. */
    @Test
    public void homeButtonsFollowTheAngelFlagAndTheOpenOrder() {
        JsonObject me = Host.loggedIn(backend, "13800006001");
        me.addProperty("isAngel", 1);
        // The logged-in user is both an angel and an asker with an answered, open order.
        String no = answeredOrder(me, angel("13900006002", "周天使", Host.LAT, Host.LNG));
        // need_agree is stored as 0 before the splash screen launches.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "need_agree", 0);
        Host.locationAvailable();
        Application app = RuntimeEnvironment.getApplication();
        // Launches the splash screen with the package's launch intent, as the system would.
        Activity splash = Host.launch(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) Host.follow(splash);
        // The angel button appears only after the support info has loaded, hence the wait.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.btn_angle).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_user).getVisibility());

        // Drains every intent the home screen started by itself, so the next
        // getNextStartedActivity returns the one from the click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        main.findViewById(R.id.btn_user).performClick();
        // With an open order, the user button goes to the wait screen for that order rather than
        // to asking for help.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(UserWaitAnswerActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(no, help.getStringExtra("angleServiceOrderNo"));
        main.findViewById(R.id.btn_angle).performClick();
        assertEquals(WishAngleTableActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Freezing needs a count above zero and no more than the asker has; cancelling only before it. */
    @Test
    public void freezeChecksAndCancelling() {
        JsonObject me = Host.loggedIn(backend, "13800006101");
        // 3 wishes serve the three refusals below: an empty count, 0, and 5, which exceeds 3.
        me.addProperty("wishCount", 3);
        JsonObject helper = angel("13900006102", "吴天使", Host.LAT, Host.LNG);
        String no = answeredOrder(me, helper);
        UserWaitAnswerActivity wait = Host.launch(UserWaitAnswerActivity.class, new Intent().putExtra("angleServiceOrderNo", no));
        assertShows("确认冻结如意", wait, R.id.act_user_wait_answer_text_btn_answer);
        View answer = wait.findViewById(R.id.act_user_wait_answer_text_btn_answer);
        TextView count = wait.findViewById(R.id.act_user_wait_answer_edit_num);
        tap(answer);
        assertEquals("如意数不能为空", Host.toast());
        count.setText("0");
        tap(answer);
        assertEquals("请输入正确的如意数", Host.toast());
        count.setText("5");
        tap(answer);
        assertEquals("如意数量不足,您有3枚如意", Host.toast());
        // After the refusals the order is still serving and no wishes have moved.
        JsonObject order = backend.state().find("helpOrders", "orderNo", no);
        assertEquals("serving", order.get("status").getAsString());
        assertEquals(3, me.get("wishCount").getAsInt());

        // tv_right cancels, which is allowed because nothing has been frozen yet.
        tap(wait.findViewById(R.id.tv_right));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消服务吗？", ((TextView) sure.findViewById(R.id.tv_dialog_message)).getText().toString());
        tap(sure.findViewById(R.id.dialog_ok));
        assertEquals("成功取消订单", Host.toast());
        assertTrue(wait.isFinishing());
        assertEquals("cancelled", order.get("status").getAsString());
        // The helper receives a cancelService message. lastMessage picks the latest one stored for
        // the helper.
        assertEquals("cancelService", lastMessage(helper).get("type").getAsString());

        // once wishes are frozen the order can no longer be cancelled
        String second = answeredOrder(me, helper);
        UserWaitAnswerActivity again = Host.launch(UserWaitAnswerActivity.class, new Intent().putExtra("angleServiceOrderNo", second));
        assertShows("确认冻结如意", again, R.id.act_user_wait_answer_text_btn_answer);
        ((TextView) again.findViewById(R.id.act_user_wait_answer_edit_num)).setText("3");
        tap(again.findViewById(R.id.act_user_wait_answer_text_btn_answer));
        assertEquals("核实冻结如意成功", Host.toast());
        assertTrue(Host.waitFor(() -> again.findViewById(R.id.tv_right).getVisibility() == View.GONE));
        assertEquals("如意已冻结,不能取消服务",
                call(me, ServerApi.Api.USER_CANCEL_ANGEL_SERVICE_URL, "orderNo", second).get("message").getAsString());
    }

    /** A completed order is rated once, from the history; the angel's credit moves by stars - 3, not below 0. */
    @Test
    public void ratingFromTheHistoryMovesTheAngelsCredit() {
        JsonObject me = Host.loggedIn(backend, "13800006201");
        me.addProperty("wishCount", 5);
        JsonObject helper = angel("13900006202", "郑天使", Host.LAT, Host.LNG);
        // Credit 1 with a 1-star rating: 1 + (1 - 3) = -1, which is held at 0. The credit log
        // records -1, the change actually applied.
        helper.addProperty("creditScore", 1);
        // null leaves the order unrated, so the history shows its evaluate button.
        String no = paidOrder(me, helper, 2, null);

        UserServiceHistoryActivity history = Host.launch(UserServiceHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.rvList);
        assertListShows("郑天使", rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_text_btn_to_evaluate).getVisibility());
        clickRow(rows, "郑天使");
        UserServiceHistoryDetailActivity detail = (UserServiceHistoryDetailActivity) Host.follow(history);
        assertShows(no, detail, R.id.act_angel_service_order);
        // Opening an unrated order's details brings up the rating popup.
        View window = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        // Committing without stars is refused with a toast.
        tap(window.findViewById(R.id.tv_commit));
        assertEquals("请先进行评价", Host.toast());
        ((RatingBar) window.findViewById(R.id.rb_app)).setRating(1);
        tap(window.findViewById(R.id.tv_commit));
        assertEquals("评价成功", Host.toast());
        assertEquals(0, helper.get("creditScore").getAsInt());
        assertEquals(-1, backend.state().find("creditLog", "userId", helper.get("userId").getAsString()).get("amount").getAsInt());

        assertEquals("您已评价过该服务",
                call(me, ServerApi.Api.USER_TO_ANGEL_EVALUATION_URL, "orderNo", no, "star", "5").get("message").getAsString());
        RecyclerView after = Host.launch(UserServiceHistoryActivity.class, new Intent()).findViewById(R.id.rvList);
        assertListShows("郑天使", after);
        assertEquals(View.GONE, after.getChildAt(0).findViewById(R.id.item_text_btn_to_evaluate).getVisibility());
    }

    /** Pulling an unrated order's details down while its rating window is open keeps that window. */
    @Test
    public void refreshingDetailsWithTheRatingWindowOpenKeepsIt() {
        JsonObject me = Host.loggedIn(backend, "13800006211");
        me.addProperty("wishCount", 5);
        JsonObject helper = angel("13900006212", "冯天使", Host.LAT, Host.LNG);
        String no = paidOrder(me, helper, 2, null);
        UserServiceHistoryActivity history = Host.launch(UserServiceHistoryActivity.class, new Intent());
        RecyclerView rows = history.findViewById(R.id.rvList);
        assertListShows("冯天使", rows);
        clickRow(rows, "冯天使");
        UserServiceHistoryDetailActivity detail = (UserServiceHistoryDetailActivity) Host.follow(history);
        assertShows(no, detail, R.id.act_angel_service_order);
        // The popup's view is captured before the refresh and used after it, which shows the same
        // window survives.
        View window = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();

        helper.addProperty("nickName", "冯天使乙");
        WishJobsTest.pull(detail.findViewById(R.id.srl));
        assertShows("冯天使乙", detail, R.id.act_angel_angel_name);
        ((RatingBar) window.findViewById(R.id.rb_app)).setRating(5);
        tap(window.findViewById(R.id.tv_commit));
        assertEquals("评价成功", Host.toast());
    }

    /** Angels on duty within reach, nearest first, by name; closed types, busy angels and empty searches refused. */
    @Test
    public void angelListAndItsRefusals() {
        JsonObject me = Host.loggedIn(backend, "13800006301");
        // The asker is an angel on duty at the same spot, yet the list must leave out the asker's
        // own record.
        me.addProperty("isAngel", 1);
        me.addProperty("angelOnDuty", 1);
        me.addProperty("angelLat", Host.LAT);
        me.addProperty("angelLng", Host.LNG);
        // 0.018 degree is about 2.0 km. This angel is listed, but its answered order makes it
        // busy.
        JsonObject busy = angel("13900006302", "钱天使", Host.LAT + 0.018, Host.LNG);
        // 0.0045 degree is about 500 m, so this angel is listed first.
        angel("13900006303", "孙天使", Host.LAT + 0.0045, Host.LNG);
        // 0.2 degree is about 22 km, beyond the list's reach.
        angel("13900006304", "外地天使", Host.LAT + 0.2, Host.LNG);
        // Off duty, so this angel is left out even though it stands at the asker's spot.
        angel("13900006305", "休息天使", Host.LAT, Host.LNG).addProperty("angelOnDuty", 0);
        answeredOrder(user("13800006306", 0), busy);
        Host.locationAvailable();

        AskHelpActivity ask = Host.launch(AskHelpActivity.class, new Intent());
        GridView grid = ask.findViewById(R.id.grid_view);
        assertTrue(Host.waitFor(() -> grid.getCount() == 4));
        // Position 3 is a type that is not open. It gives a toast and starts nothing.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("当前服务暂未开放，敬请期待", Host.toast());
        assertNull(shadowOf(ask).getNextStartedActivity());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AngelListActivity list = (AngelListActivity) Host.follow(ask);
        RecyclerView rows = list.findViewById(R.id.rvList);
        assertListShows("钱天使", rows);
        String shown = rowTexts(rows);
        // Nearest first: 孙天使 comes before 钱天使, and each shows its rounded distance.
        assertTrue(shown, shown.indexOf("孙天使") < shown.indexOf("钱天使") && shown.contains("500m") && shown.contains("2.0km"));
        assertFalse(shown.contains("外地天使") || shown.contains("休息天使") || shown.contains("用户6301"));

        // An empty search is refused before any request is sent.
        tap(list.findViewById(R.id.act_help_list_text_btn_search));
        assertEquals("您还未输入任何信息", Host.toast());
        ((TextView) list.findViewById(R.id.et_search)).setText("钱");
        list.findViewById(R.id.act_help_list_text_btn_search).performClick();
        // Searching by part of a name removes the non-matching rows.
        assertTrue(Host.waitFor(() -> !rowTexts(rows).contains("孙天使")));
        clickRow(rows, "钱天使");
        // Confirming a request to the busy angel is refused, and the list stays open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals("该如意天使正在服务中,请选择其他天使", Host.toast());
        assertFalse(list.isFinishing());
    }

    /** Duty is only for angels, and does not end while an order is open. */
    @Test
    public void dutyEndsOnlyWithoutAnOpenOrder() {
        JsonObject me = Host.loggedIn(backend, "13900006401");
        Host.locationAvailable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A non-angel is refused with a toast when the card opens.
        Host.launch(WishAngleTableActivity.class, new Intent());
        assertEquals("您还不是如意天使", Host.toast());

        me.addProperty("isAngel", 1);
        me.addProperty("angelOnDuty", 1);
        JsonObject asker = user("13800006402", 0);
        // A waiting type-2 order naming this angel, created through the asker's call.
        String no = call(asker, ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, "angelUserId", me.get("userId").getAsString(),
                "serviceType", "2").getAsJsonObject("data").get("angleServiceOrderNo").getAsString();
        // With an open order, the card opens already on duty and showing the serving status.
        WishAngleTableActivity table = Host.launch(WishAngleTableActivity.class, new Intent());
        assertShows("结束服务", table, R.id.btn_start_to_end);
        assertEquals("服务中", text(table, R.id.tv_angle_status));
        // Ending duty is refused while the order is open, and angelOnDuty stays 1.
        tap(table.findViewById(R.id.btn_start_to_end));
        assertEquals("您还有未完成的服务,不能结束服务", Host.toast());
        assertEquals(1, me.get("angelOnDuty").getAsInt());

        // Once the asker cancels, nothing is open, so the next click ends duty.
        call(asker, ServerApi.Api.USER_CANCEL_ANGEL_SERVICE_URL, "orderNo", no);
        table.findViewById(R.id.btn_start_to_end).performClick();
        assertShows("开始服务", table, R.id.btn_start_to_end);
        assertEquals(0, me.get("angelOnDuty").getAsInt());
    }

    /** Rankings sum the wishes of completed orders: last calendar week, last calendar month, ever. */
    @Test
    public void rankingsSumCompletedOrdersPerPeriod() {
        Host.loggedIn(backend, "13800006501");
        JsonObject x = angel("13900006502", "冯天使", Host.LAT, Host.LNG);
        JsonObject y = angel("13900006503", "陈天使", Host.LAT, Host.LNG);
        JsonObject z = angel("13900006504", "褚天使", Host.LAT, Host.LNG);
        // 40 wishes cover all the payments below: 5 + 4 + 12 + 7 = 28.
        JsonObject asker = user("13800006505", 40);
        // x ends with 5 + 4 = 9 in the last calendar month.
        endedAgo(paidOrder(asker, x, 5, null), Calendar.MONTH, 1);
        endedAgo(paidOrder(asker, x, 4, "5"), Calendar.MONTH, 1);
        // y's 12 wishes end exactly 7 days back, which always falls in the previous calendar week.
        endedAgo(paidOrder(asker, y, 12, null), Calendar.DAY_OF_MONTH, 7);
        // z's 7 wishes are frozen but never confirmed, so z appears on no tab.
        String open = answeredOrder(asker, z);
        call(asker, ServerApi.Api.UPLOAD_WISH_URL, "orderNo", open, "wishCount", "7");

        WishRankActivity rank = Host.launch(WishRankActivity.class, new Intent());
        ViewPager pager = rank.findViewById(R.id.order_viewpager);
        View week = tab(pager, 0);
        assertListShows("陈天使|139****6503|12|", week);
        assertFalse(rowTexts(week).contains("冯天使"));
        View month = tab(pager, 1);
        assertListShows("冯天使|139****6502|9|", month);
        View total = tab(pager, 2);
        assertListShows("冯天使", total);
        String all = rowTexts(total);
        // The all-time tab sorts by sum, so y's 12 comes before x's 9.
        assertTrue(all, all.indexOf("陈天使|139****6503|12|") < all.indexOf("冯天使|139****6502|9|"));
        assertFalse(all.contains("褚天使"));
    }

    /** Freezing moves wishes from the free count (list A) into the wish block (list B). */
    @Test
    public void freezingShowsInBothWishLedgers() {
        JsonObject me = Host.loggedIn(backend, "13800006601");
        // 9 - 5 = 4 free wishes, with 5 in the block.
        me.addProperty("wishCount", 9);
        String no = answeredOrder(me, angel("13900006602", "卫天使", Host.LAT, Host.LNG));
        // The freeze goes through call before the wish screen opens, so the screen loads it fresh.
        call(me, ServerApi.Api.UPLOAD_WISH_URL, "orderNo", no, "wishCount", "5");

        MyWishesActivity wishes = Host.launch(MyWishesActivity.class, new Intent());
        assertShows("4", wishes, R.id.tv_count_wishes);
        assertEquals("心愿块：5", text(wishes, R.id.tv_block_wishes));
        // Today's block gain is +5. No reward has been paid yet, hence +0 on the other counter.
        assertEquals("今日 +5", text(wishes, R.id.tv_count_diya));
        assertEquals("今日 +0", text(wishes, R.id.tv_count_jiangli));

        // ll_guaranty opens the block ledger. ll_rewards opens the free ledger, where the same
        // freeze shows as -5.
        wishes.findViewById(R.id.ll_guaranty).performClick();
        WishesListActivity block = (WishesListActivity) Host.follow(wishes);
        assertEquals("心愿块明细", text(block, R.id.tv_title));
        // A block ledger row reads the reason followed by the order number.
        assertListShows("求助服务冻结如意|订单号：" + no, block.findViewById(R.id.rvList));
        assertTrue(rowTexts(block.findViewById(R.id.rvList)).contains("+5"));
        wishes.findViewById(R.id.ll_rewards).performClick();
        WishesListActivity free = (WishesListActivity) Host.follow(wishes);
        assertListShows("冻结如意", free.findViewById(R.id.rvList));
        assertTrue(rowTexts(free.findViewById(R.id.rvList)).contains("-5"));
    }

    // ---------------------------------------------------------------- helpers

    /** The order was completed that long ago (a month ago: in the last calendar month; 7 days: last week). */
    private void endedAgo(String orderNo, int field, int amount) {
        Calendar c = Calendar.getInstance();
        // Calendar.add with a negative amount moves back by that many units of the given field.
        c.add(field, -amount);
        // Overwrites the stored endTime of the order found by its number.
        backend.state().find("helpOrders", "orderNo", orderNo).addProperty("endTime", c.getTimeInMillis());
    }

    private JsonObject lastMessage(JsonObject user) {
        List<JsonObject> mine = backend.state().where("messages", "userId", user.get("userId").getAsString());
        return mine.get(mine.size() - 1);
    }

    /** The ranking tab's list, after the pager has shown it. */
    private static View tab(ViewPager pager, int index) {
        // Moves to the tab and idles so that its fragment view exists before getView is read.
        pager.setCurrentItem(index);
        Host.idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
