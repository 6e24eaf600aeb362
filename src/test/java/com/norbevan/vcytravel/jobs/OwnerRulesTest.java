/*
 * Robolectric tests drive the owner-facing screens against a backend seeded per test, then assert
 * on toasts, dialogs, view text and the backend's rows. Tests build cars and orders through
 * helpers shared from OwnerJobsTest, launch or follow into an activity, click, and wait with
 * Host.waitFor for asynchronous results. setUp must run before any helper: it starts the host,
 * pauses the choreographer, makes a location available, grants camera and storage and logs the
 * owner in; tearDown ends the host. Assertions read the same JsonObject rows the screens change,
 * so writes show up directly in the objects a test holds.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.OwnerJobsTest.business;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.car;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.details;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.hold;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.myCars;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.ownerCars;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.photo;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.rental;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.row;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.summary;
import static com.norbevan.vcytravel.jobs.OwnerJobsTest.tapRow;
import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AddCarActivity;
import com.norbevan.vcytravel.activity.CMSCarConrollerActivity;
import com.norbevan.vcytravel.activity.CarOwnerOccupancyActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.backend.Backend;

/** The rules the car owner's jobs rest on: the checks, the states of a car, refusals and income. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OwnerRulesTest {
    /**
     * Replaced in every setUp by Host.start(); its state tables, such as vehicles and
     * businessOrders, are what tests seed and inspect.
     */
    private Backend backend;
    /**
     * The logged-in user row; the car helper takes it as the owner of each car it creates, and it
     * is edited in place after login.
     */
    private JsonObject owner;

    @Before
    public void setUp() {
        backend = Host.start();
        // Paused so frame callbacks are not run automatically while the tests drive the screens.
        ShadowChoreographer.setPaused(true);
        Host.locationAvailable();
        // Granted before any screen starts, so screens that need camera or storage find the
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        owner = Host.loggedIn(backend, "13800001855");
        owner.addProperty("verified", 2);
    }

    @After
    public void tearDown() {
        // Runs after every test, so nothing from one host reaches the next test.
        Host.end();
    }

    @Test
    public void addingACarAsksForThePlateThenTheTypeThenThePhotos() {
        // Counted before the form opens, so the last check proves none of the three refused
        // submits created a vehicle.
        int cars = backend.state().table("vehicles").size();
        AddCarActivity form = Host.launch(AddCarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddCarActivity.class).putExtra("tag", "OwnerOccupancyActivity"));
        // A fresh form launched from the owner list has no refusal to show, so the refusal block
        // is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.ll_refuse_reason).getVisibility());
        View submit = form.findViewById(R.id.btn_next);
        // Submitting an empty form stops at the plate check first; each later submit fills one
        // more field and meets the next check.
        submit.performClick();
        assertEquals(form.getString(R.string.str_carnumber), ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_addcar_number)).setText("京N10001");
        submit.performClick();
        assertEquals(form.getString(R.string.choose_cartype), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_car_type).performClick();
        // The type picker is answered directly with the result it would return, carrying the type
        // name and its id.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("CAR_TYPE", "大众朗逸经济型").putExtra("CARTYPE_ID", "11"));
        // Plate and type are set but no photos, so the third check refuses.
        submit.performClick();
        assertEquals(form.getString(R.string.select_again), ShadowToast.getTextOfLatestToast());
        assertEquals(cars, backend.state().table("vehicles").size());
    }

    @Test
    public void aRefusedCarIsAppliedForAgainInItsOwnRow_butNotWithAPlateAlreadyRegistered() throws IOException {
        // Audit 3 with a refuse reason marks a refused application; the second car owns the plate
        // used below to provoke a duplicate.
        JsonObject refused = car(owner, "京N20001", "pending");
        refused.addProperty("audit", 3);
        refused.addProperty("refuseReason", "行驶证照片不清晰");
        car(owner, "京N20002", "free");
        int cars = backend.state().table("vehicles").size();
        OwnerOccupancyActivity list = myCars();
        // Tapping the refused row opens the add-car form, prefilled from the stored car, rather
        // than the car's details.
        row(list.findViewById(R.id.lv_mycar), "京N20001").performClick();
        AddCarActivity form = (AddCarActivity) Host.follow(list);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_refuse_reason).getVisibility());
        assertEquals("行驶证照片不清晰", text(form, R.id.tv_refual_reason));
        assertEquals("大众朗逸", text(form, R.id.tv_type));
        assertEquals("京N20001", text(form, R.id.et_addcar_number));
        // All four photo slots are filled so that only the plate decides the outcome of the
        // submits below.
        photo(form, R.id.pic_left1, R.id.reminder_left1);
        photo(form, R.id.pic_right1, R.id.reminder_right1);
        photo(form, R.id.pic_left2, R.id.reminder_left2);
        photo(form, R.id.pic_right2, R.id.reminder_right2);

        ((TextView) form.findViewById(R.id.et_addcar_number)).setText("京N20002");
        TextView submit = form.findViewById(R.id.btn_next);
        // A plate that belongs to another registered car is rejected: the button returns to its
        // resubmit label, a toast explains, and the refused row keeps audit 3.
        submit.performClick();
        // Polled because the submit round trip is asynchronous; the label only returns once the
        // reply arrives.
        assertTrue(Host.waitFor(() -> "重新提交".equals(submit.getText().toString())));
        assertEquals("该车牌号已登记", Host.toast());
        assertEquals(3, refused.get("audit").getAsInt());

        ((TextView) form.findViewById(R.id.et_addcar_number)).setText("京N20001");
        // With its own plate the refused row is updated in place: audit goes from 3 to 1, the
        // reason is cleared, four photos are stored and the vehicle count is unchanged, so no
        // second row was added.
        submit.performClick();
        assertTrue(Host.waitFor(form::isFinishing));
        assertEquals(1, refused.get("audit").getAsInt());
        assertEquals("", refused.get("refuseReason").getAsString());
        assertEquals(4, refused.getAsJsonArray("photos").size());
        assertEquals(cars, backend.state().table("vehicles").size());
    }

    @Test
    public void bothListsShowEachStateOfMyCars_andOnlyWhatTheStateAllows() {
        // Four cars cover the states: audit 1 under review, audit 3 with a reason, a pending car
        // as the helper makes it, and one in use.
        car(owner, "京N30001", "pending").addProperty("audit", 1);
        JsonObject refused = car(owner, "京N30002", "pending");
        refused.addProperty("audit", 3);
        refused.addProperty("refuseReason", "车辆信息不符");
        car(owner, "京N30003", "pending");
        JsonObject rented = car(owner, "京N30004", "inuse");

        OwnerOccupancyActivity mine = myCars();
        ListView rows = mine.findViewById(R.id.lv_mycar);
        // The first list labels the unpublished pending car and the rented car each with its own
        // status text.
        assertEquals("未发布", text(row(rows, "京N30003"), R.id.car_status));
        assertEquals("已租出", text(row(rows, "京N30004"), R.id.car_status));
        // Tapping an unpublished car only toasts; a null next activity proves nothing was started.
        row(rows, "京N30003").performClick();
        assertEquals("车辆未发布,请等待管理员发布", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).getNextStartedActivity());

        CarOwnerOccupancyActivity owned = ownerCars();
        ListView list = owned.findViewById(R.id.list_view_owner_car);
        // The second list tells review, refusal, waiting for publication and rental apart, and
        // shows the reason block only on the refused row.
        assertEquals("审核中", text(row(list, "京N30001"), R.id.tv_car_state));
        assertEquals("审核未通过", text(row(list, "京N30002"), R.id.tv_car_state));
        assertEquals(View.VISIBLE, row(list, "京N30002").findViewById(R.id.ll_failure_reason).getVisibility());
        assertEquals("车辆信息不符", text(row(list, "京N30002"), R.id.tv_refuse_reason));
        assertEquals(View.GONE, row(list, "京N30001").findViewById(R.id.ll_failure_reason).getVisibility());
        assertEquals("待发布", text(row(list, "京N30003"), R.id.tv_car_state));
        assertEquals("出租中", text(row(list, "京N30004"), R.id.tv_car_state));
        // The summary counts all four cars, refused and unreviewed ones included.
        assertEquals("4", summary(owned, R.id.tv_car_num));

        // a rented car has no online / offline or door key; only its orders open
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(list, "京N30004").findViewById(R.id.text_btn_offline).performClick();
        row(list, "京N30004").findViewById(R.id.text_btn_open_door).performClick();
        // Equal dialog counts before and after prove that neither button on the rented row opened
        // a dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A row still under review opens nothing, while the rented row opens its orders with vehId
        // passed as an int extra.
        tapRow(list, "京N30001");
        assertNull(shadowOf(owned).getNextStartedActivity());
        tapRow(list, "京N30004");
        Intent orders = shadowOf(owned).getNextStartedActivity();
        assertEquals(VehicleOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(rented.get("vehId").getAsInt(), orders.getExtras().getInt("vehId"));
    }

    @Test
    public void aRentedCarNeitherGoesOfflineNorObeysItsOwner() {
        // Status booked is shown as rented on the details screen.
        JsonObject car = car(owner, "京N40001", "booked");
        MyCarDetailsActivity details = details(car);
        assertEquals("已租出", text(details, R.id.tv_car_status));
        // The offline request is refused asynchronously and the row keeps status booked, so the
        // car stayed online.
        details.findViewById(R.id.ll_onoff).performClick();
        assertTrue(Host.waitFor(() -> "车辆出租中,不能下线".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("booked", car.get("status").getAsString());
        // Car control is refused at once, asking for the car to go offline first, and no activity
        // starts.
        details.findViewById(R.id.ll_car_control).performClick();
        assertEquals("请先将车辆下线", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theControllerOffersBluetoothWhenTheDeviceIsOffline_andWillNotReturnWithADoorOpen() {
        JsonObject car = car(owner, "京N50001", "offline");
        // Online 0 marks the device offline and removing lat leaves the car with no position,
        // which the search key reports.
        car.addProperty("online", 0);
        car.remove("lat");
        CMSCarConrollerActivity control = Host.launch(CMSCarConrollerActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CMSCarConrollerActivity.class).putExtra("vehId", car.get("vehId").getAsInt()));
        // The licence text appears once the vehicle has loaded; keys are pressed only after that.
        assertTrue(Host.waitFor(() -> "京N50001".equals(text(control, R.id.tv_call_licence))));
        control.findViewById(R.id.iv_search_car).performClick();
        assertEquals("获取不到当前车辆位置", ShadowToast.getTextOfLatestToast());

        // A long press on unlock with the device offline brings up the Bluetooth prompt, and the
        // car stays locked with locked at 1.
        hold(control.findViewById(R.id.iv_unlock));
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("信号不佳可使用蓝牙进行极速开关门,是否开启蓝牙",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, car.get("locked").getAsInt());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Back online but with a door open: the return is confirmed in the custom dialog, then
        // refused by an alert, the screen stays open and the status remains offline.
        car.addProperty("online", 1);
        car.addProperty("doors", "open");
        control.findViewById(R.id.iv_return_car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "车门未关好,请关好车门后再还车".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertFalse(control.isFinishing());
        assertEquals("offline", car.get("status").getAsString());
    }

    /** A return refused for an open door is tried again once the door is shut, with the same key. */
    @Test
    public void aRefusedReturnIsTriedAgainWithTheSameKey() {
        // The door is open from the start, so the first return is refused; the same key must then
        // still work once the door is shut.
        JsonObject car = car(owner, "京N50002", "offline");
        car.addProperty("doors", "open");
        CMSCarConrollerActivity control = Host.launch(CMSCarConrollerActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), CMSCarConrollerActivity.class).putExtra("vehId", car.get("vehId").getAsInt()));
        assertTrue(Host.waitFor(() -> "京N50002".equals(text(control, R.id.tv_call_licence))));
        View key = control.findViewById(R.id.iv_return_car);
        key.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "车门未关好,请关好车门后再还车".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        // The positive button dismisses the refusal; the key has to stay clickable after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        car.addProperty("doors", "closed");
        // a finger's tap reaches only a clickable key
        assertTrue(key.isClickable());
        key.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(Host.waitFor(control::isFinishing));
        // A successful return finishes the screen and shows the success toast.
        assertEquals("还车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedBusinessRequestIsSubmittedAgain_andCannotStartWhileTheCarIsRented() {
        JsonObject car = car(owner, "京N60001", "offline");
        // Audit 2 marks a refused business request and closed 0 keeps it open, so the screen loads
        // it and labels its button as resubmit.
        JsonObject order = new JsonObject();
        order.addProperty("id", 601);
        order.addProperty("orderNo", "GW601");
        order.addProperty("vehId", car.get("vehId").getAsString());
        order.addProperty("userId", owner.get("userId").getAsString());
        order.addProperty("startTime", "2024-05-01 09:00");
        order.addProperty("endTime", "2024-05-01 18:00");
        order.addProperty("reason", "会议");
        order.addProperty("audit", 2);
        order.addProperty("closed", 0);
        // Added straight to the businessOrders table, which the screen reads when it opens for
        // this car.
        backend.state().table("businessOrders").add(order);

        UsecarForBusinessActivity ask = business(car);
        TextView submit = ask.findViewById(R.id.btn_submit);
        assertTrue(Host.waitFor(() -> ask.getString(R.string.resubmit).equals(submit.getText().toString())));
        ((TextView) ask.findViewById(R.id.et_reason)).setText("客户拜访");
        // Resubmitting edits the same order: audit goes back to 0, the new reason is saved and the
        // table still holds one order.
        submit.performClick();
        assertTrue(Host.waitFor(ask::isFinishing));
        assertEquals(0, order.get("audit").getAsInt());
        assertEquals("客户拜访", order.get("reason").getAsString());
        assertEquals(1, backend.state().table("businessOrders").size());

        // Approved with audit 1 while the car is in use: the button reads start-use, but starting
        // is refused, the order stays approved and the screen stays open.
        order.addProperty("audit", 1);
        car.addProperty("status", "inuse");
        UsecarForBusinessActivity use = business(car);
        TextView start = use.findViewById(R.id.btn_submit);
        assertTrue(Host.waitFor(() -> use.getString(R.string.startuse).equals(start.getText().toString())));
        start.performClick();
        assertTrue(Host.waitFor(() -> "车辆出租中,暂不能用车".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, order.get("audit").getAsInt());
        assertFalse(use.isFinishing());
    }

    /** A business use can end in the next year: the end picker reaches past this year's end. */
    @Test
    public void aBusinessUseCanRunIntoTheNextYear() {
        UsecarForBusinessActivity ask = business(car(owner, "京N60002", "offline"));
        // Waits until the end time shows a full yyyy-MM-dd HH:mm value, which means the form has
        // filled its default times.
        assertTrue(Host.waitFor(() -> text(ask, R.id.tv_endtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        ask.findViewById(R.id.tv_endtime).performClick();
        java.util.Calendar end = java.util.Calendar.getInstance();
        // The target is 5 January of next year at 10:00, so from any day of this year the picker
        // must reach past 31 December.
        end.set(end.get(java.util.Calendar.YEAR) + 1, java.util.Calendar.JANUARY, 5, 10, 0);
        MessageTripJobsTest.confirmTime(end);
        assertEquals(end.get(java.util.Calendar.YEAR) + "-01-05 10:00", text(ask, R.id.tv_endtime));
    }

    @Test
    public void historyOrdersComePageByPage_newestFirst() {
        JsonObject car = car(owner, "京N80001", "free");
        long now = System.currentTimeMillis();
        // Twelve paid rentals with charges 10 to 21, each a minute newer than the last: i=0 costs
        // 10 at twelve minutes ago, i=11 costs 21 at one minute ago.
        for (int i = 0; i < 12; i++) rental(car, "paid", 10 + i, now - (12 - i) * 60000L);
        HistoreOrderActivity history = Host.launch(HistoreOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HistoreOrderActivity.class).putExtra("vehId2", car.get("vehId").getAsInt()));
        LRecyclerView list = history.findViewById(R.id.rvList);
        // The inner adapter is read so that item counts cover only the rentals and not the
        // wrapper's own items.
        RecyclerView.Adapter<?> rows = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The first page holds ten rows.
        assertTrue(Host.waitFor(() -> rows.getItemCount() == 10));
        list.scrollBy(0, 100000); // to the end of the first page
        // Scrolling to the end loads the second page with the remaining two.
        assertTrue(Host.waitFor(() -> rows.getItemCount() == 12));
        // Newest first: row 0 is i=11 with charge 21, and row 11 is i=0 with charge 10.
        assertEquals("¥21.00", cost(list, rows, 0));
        assertEquals("¥10.00", cost(list, rows, 11));
    }

    /** The charge a row of the history list shows. */
    private static String cost(RecyclerView list, RecyclerView.Adapter<?> rows, int at) {
        // The wildcard adapter is cast so createViewHolder and bindViewHolder accept a plain
        // ViewHolder.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows;
        // A fresh holder is created and bound for the position rather than reading an on-screen
        // row, so rows scrolled off the screen still resolve.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(at));
        a.bindViewHolder(h, at);
        return text(h.itemView, R.id.tv_cahrge);
    }

    @Test
    public void incomeCountsThePaidRentalsOfAllMyCars_andTheOwnerGetsHisShare() {
        long now = System.currentTimeMillis();
        JsonObject first = car(owner, "京N70001", "free");
        // Only paid rentals count: 100 + 50 + 200 = 350 over three orders, with the returned and
        // the cancelled ones left out.
        rental(first, "paid", 100, now);
        rental(first, "paid", 50, now);
        rental(first, "returned", 80, now); // the bill is not paid yet
        rental(first, "cancelled", 0, now);
        JsonObject second = car(owner, "京N70002", "offline");
        rental(second, "paid", 200, now);
        CarOwnerOccupancyActivity owned = ownerCars();
        assertEquals("2", summary(owned, R.id.tv_car_num));
        assertEquals("3", summary(owned, R.id.tv_order_num));
        assertEquals("350.00", summary(owned, R.id.tv_car_income));
        // The owner's share, 245.00, is 70% of the 350.00 income.
        assertEquals("245.00", summary(owned, R.id.tv_car_divide));
        // The first car's details show only its own paid income, 100 + 50 = 150.0.
        assertEquals("150.0元", text(details(first), R.id.tv_income));
    }
}
