/*
 * Exercises the traffic-violation, invoice and reimbursement screens end to end against the
 * backend that Host.start() returns in setUp. Each test seeds a logged-in user and rows such as
 * paidOrder's finished orders or reimbursement's reviewed receipts. It then launches a screen
 * built by screen(), drives it with clicks and typed fields, and checks both the visible texts and
 * the rows the backend stored. Screens that start others are followed with Host.follow. Screens
 * opened for a result, such as the field editor and the album pick, get their result delivered by
 * hand through receiveResult. The remaining helpers find rows, dialogs and lists by walking view
 * trees.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AskForInvoiceActivity;
import com.norbevan.vcytravel.activity.EditInvoiceNameActivity;
import com.norbevan.vcytravel.activity.HistoricalReimbursementActivity;
import com.norbevan.vcytravel.activity.InvoiceInfoActivity;
import com.norbevan.vcytravel.activity.InvoiceListActivity;
import com.norbevan.vcytravel.activity.OpenInvoiceActivity;
import com.norbevan.vcytravel.activity.PayPostMoneyActivity;
import com.norbevan.vcytravel.activity.ReimbursementActivity;
import com.norbevan.vcytravel.activity.TrafficViolationActivity;
import com.norbevan.vcytravel.activity.TrafficViolationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import standin.backend.Backend;

/** Traffic violations, invoices and reimbursement, each job through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class ViolationInvoiceJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.start();
    }

    @After
    public void tearDown() {
        Host.end();
    }

    @Test
    public void p2j40_transferTrafficViolation() {
        JsonObject user = Host.loggedIn(backend, "13800004001");
        // Order on vehicle 1001 from 08:00 to 12:00; the violation row checked below, at 09:30,
        // lies inside this span.
        JsonObject order = paidOrder(backend, user, "1001", "2024-05-10 08:00", "2024-05-10 12:00", 150);
        TrafficViolationActivity list = Host.launch(TrafficViolationActivity.class, screen(TrafficViolationActivity.class));
        // The returned view is the row's root, so the other fields are read from the same row.
        View row = waitForRow(list, R.id.traffic_order_time, "2024-05-10 09:30");
        assertEquals("京A10001", text(row, R.id.traffic_car_no));
        assertEquals("未缴费", text(row, R.id.traffic_car_statu));
        // The -6 score matches the 6 points looked up in the violations table at the end.
        assertEquals("-6", text(row, R.id.traffic_order_score));
        // the violation of the car during the order reaches the user with a message
        assertEquals("violationList", backend.state().find("messages", "userId", user.get("userId").getAsString()).get("type").getAsString());

        row.findViewById(R.id.traffic_item).performClick();
        Activity details = Host.follow(list);
        assertTrue(details instanceof TrafficViolationDetailsActivity);
        assertEquals("¥ 200.00", text(details, R.id.tv_fine_num));
        assertEquals(order.get("orderNo").getAsString(), text(details, R.id.order_no));
        assertEquals("处理违章", text(details, R.id.btn_deal_with));
        // The deal button opens a confirm dialog; clickInDialog presses its OK view and idles.
        details.findViewById(R.id.btn_deal_with).performClick();
        Host.idle();
        clickInDialog(R.id.dialog_ok);
        assertTrue(Host.toast().startsWith("违章已转移至您名下,扣6分"));
        assertTrue(details.isFinishing());
        assertEquals("I", backend.state().where("violations", "point", 6).get(0).get("status").getAsString());
    }

    @Test
    public void p1j13_requestInvoiceForOneOrder() {
        JsonObject user = Host.loggedIn(backend, "13800001301");
        JsonObject order = paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 88);
        // The order number and invoiceStatus 0 go in as extras; after submission the order row's
        // invoiceStatus is expected to read 1.
        Intent intent = screen(AskForInvoiceActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("invoiceStatus", 0);
        AskForInvoiceActivity ask = Host.launch(AskForInvoiceActivity.class, intent);
        // Each field is set through the editor screen, which returns the value to its row on this
        // form.
        edit(ask, R.id.rl_invoice_name, "张三");
        edit(ask, R.id.ll_invoice_title, "北京某某科技有限公司");
        edit(ask, R.id.ll_invoice_address, "北京市朝阳区建国路1号");
        edit(ask, R.id.ll_invoice_phone, "13912345678");
        assertEquals("北京某某科技有限公司", text(ask, R.id.tv_invoice_title));
        ask.findViewById(R.id.btn_invoice).performClick();
        assertEquals("发票申请已提交", Host.toast());
        assertTrue(Host.waitFor(ask::isFinishing));
        // order is the object insert returned, and the check expects the backend's update to show
        // on it.
        assertEquals(1, order.get("invoiceStatus").getAsInt());
        JsonObject inv = backend.state().find("invoices", "id", order.get("invoiceId").getAsString());
        // An amount of 88 is stored as the money string 88.00, with two decimals.
        assertEquals("88.00", inv.get("money").getAsString());
        assertEquals("张三", inv.get("contactName").getAsString());
    }

    @Test
    public void p1j14_invoiceCentreApplyDetailsCancel() {
        JsonObject user = Host.loggedIn(backend, "13800001401");
        // Amounts 100 and 58.5 add up to the 158.50 total the prompt shows.
        JsonObject a = paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 100);
        paidOrder(backend, user, "1003", "2024-07-02 09:00", "2024-07-02 11:00", 58.5);
        InvoiceListActivity list = Host.launch(InvoiceListActivity.class, screen(InvoiceListActivity.class));
        list.findViewById(R.id.text_btn_apply_invoice).performClick();
        // Polls until the latest AlertDialog is showing.
        Dialog prompt = waitForDialog();
        assertEquals("158.50", ((TextView) prompt.findViewById(R.id.tv_dialog_message)).getText().toString());
        prompt.findViewById(R.id.dialog_ok).performClick();
        Activity form = Host.follow(list);
        // The total carried over becomes the money field's hint, not its text.
        assertEquals("158.50", ((EditText) form.findViewById(R.id.edit_invoice_money)).getHint().toString());
        fillInvoiceForm(form);
        form.findViewById(R.id.text_btn_confirm).performClick();
        assertTrue(Host.waitFor(form::isFinishing));

        // A new screen, so the list loads again and includes the new invoice.
        InvoiceListActivity again = Host.launch(InvoiceListActivity.class, screen(InvoiceListActivity.class));
        assertTrue(Host.waitFor(() -> again.<ListView>findViewById(R.id.list_view).getAdapter().getCount() == 1));
        ListView rows = again.findViewById(R.id.list_view);
        // getView with no convert view builds a fresh row that is read without attaching it.
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).contains("158.50"));
        assertTrue(texts(row).contains("待支付邮费"));
        rows.performItemClick(row, 0, 0);
        Activity info = Host.follow(again);
        assertTrue(info instanceof InvoiceInfoActivity);
        assertTrue(Host.waitFor(() -> "158.50".equals(text(info, R.id.text_money))));
        assertEquals("待支付邮费", text(info, R.id.text_state));
        assertEquals("李四", text(info, R.id.text_contact));
        // Clears earlier toasts so the next read sees the cancel message.
        ShadowToast.reset();
        info.findViewById(R.id.text_btn_cancel).performClick();
        assertEquals("发票申请已取消", Host.toast());
        assertTrue(info.isFinishing());
        // Cancelling removes invoiceId from the first order's row.
        assertFalse(a.has("invoiceId"));
    }

    @Test
    public void p2j41_requestPaperInvoiceAndPayPostage() {
        JsonObject user = Host.loggedIn(backend, "13800004101");
        paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 120);
        // The prompt extra carries the amount string into the form.
        Intent intent = screen(OpenInvoiceActivity.class).putExtra("prompt", "120.00");
        OpenInvoiceActivity form = Host.launch(OpenInvoiceActivity.class, intent);
        fillInvoiceForm(form);
        form.findViewById(R.id.text_btn_confirm).performClick();
        // The toast names 10.00 postage, while the pay screen shows 10.0, the default string of a
        // double.
        assertEquals("发票申请已提交,请支付邮费10.00元", Host.toast());
        Activity pay = Host.follow(form);
        assertTrue(pay instanceof PayPostMoneyActivity);
        assertEquals("10.0", text(pay, R.id.tv_payment));
        ShadowToast.reset();
        pay.findViewById(R.id.act_payment_postage_btn_go_to_pay).performClick();
        // the postage order goes to WeChat, which this device does not have: nothing is paid
        assertEquals("请先安装微信客户端", Host.toast());
        // with Alipay the payment SDK answers, and not with "9000" (paid)
        pay.findViewById(R.id.act_payment_postage_btn_ali_pay).performClick();
        ShadowToast.reset();
        pay.findViewById(R.id.act_payment_postage_btn_go_to_pay).performClick();
        assertEquals("支付失败", Host.toast());
        // The first invoice row for this user keeps postPayType 2 and state 1 after the failed
        // payment.
        JsonObject inv = backend.state().where("invoices", "userId", user.get("userId").getAsString()).get(0);
        assertEquals("2", inv.get("postPayType").getAsString());
        assertEquals(1, inv.get("state").getAsInt());
    }

    @Test
    public void p1j15_seeReimbursementHistory() {
        JsonObject user = Host.loggedIn(backend, "13800001501");
        // Type 0 accepted (state 1), then type 1 refused (state 2) with a remark.
        reimbursement(user, "0", 1, "");
        reimbursement(user, "1", 2, "票据模糊,请重新上传");
        ReimbursementActivity claim = Host.launch(ReimbursementActivity.class, screen(ReimbursementActivity.class));
        // The right title button opens the history.
        claim.findViewById(R.id.tv_right).performClick();
        Activity history = Host.follow(claim);
        assertTrue(history instanceof HistoricalReimbursementActivity);
        ListView rows = history.findViewById(R.id.list_view);
        // Row 0 is expected to hold the refused parking receipt and row 1 the accepted fuel
        // receipt.
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 2));
        String newest = texts(rows.getAdapter().getView(0, null, rows));
        // newest is passed as the failure message, so a failing check prints the row's texts.
        assertTrue(newest, newest.contains("停车票 未通过") && newest.contains("票据模糊,请重新上传"));
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("加油票 已报销"));
    }

    @Test
    public void p2j42_claimReimbursement() throws IOException {
        JsonObject user = Host.loggedIn(backend, "13800004201");
        ReimbursementActivity claim = Host.launch(ReimbursementActivity.class, screen(ReimbursementActivity.class));
        // Waits for text_invoice_num to show the backend's value, so the screen's data has loaded
        // before a kind is picked.
        assertTrue(Host.waitFor(() -> "91110101MA01VCY21X".equals(text(claim, R.id.text_invoice_num))));
        GridView kinds = claim.findViewById(R.id.grid_view);
        // Grid position 1 is the kind stored as type 1 in the check below.
        kinds.performItemClick(null, 1, 0);
        assertEquals("请上传带有停车场印章的停车票据", text(claim, R.id.text_type_hint));
        pickReceipt(claim);
        claim.findViewById(R.id.text_btn_submit).performClick();
        assertEquals("报销申请已提交,请等待审核", Host.toast());
        assertTrue(claim.isFinishing());
        JsonObject r = backend.state().where("reimbursements", "userId", user.get("userId").getAsString()).get(0);
        assertEquals("1", r.get("type").getAsString());
        // The picUrl prefix shows the photo was uploaded to the backend before the claim was
        // saved.
        assertTrue(r.get("picUrl").getAsString().startsWith(backend.baseUrl()));
    }

    // ---- helpers ----

    /** Picks a receipt photo from the album for the claim's photo slot. */
    static void pickReceipt(ReimbursementActivity claim) throws IOException {
        // Granted before the click so the photo slot does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        claim.findViewById(R.id.malfunction_pic1).performClick();
        Host.idle();
        // The slot opens a dialog holding a list; item 1 is taken as the album entry, which must
        // start an ACTION_PICK.
        ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        sheet.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult asked = shadowOf(claim).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        // Writes a real 40x30 PNG into the cache so the screen has a readable file behind the URI.
        File photo = new File(claim.getCacheDir(), "receipt.png");
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's URI as the pick result by hand.
        shadowOf(claim).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The slot's label turning to 重新上传 shows the image was taken.
        assertTrue(Host.waitFor(() -> "重新上传".equals(text(claim, R.id.idcard_remainer))));
    }

    static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Parses yyyy-MM-dd HH:mm in Shanghai time to epoch milliseconds; for example, 2024-05-10
     * 08:00 gives the instant 2024-05-10 00:00 UTC. A string that does not parse is rethrown as
     * IllegalArgumentException.
     */
    static long time(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return f.parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A finished order the user has paid, as booking, returning and paying leave it. */
    static JsonObject paidOrder(Backend backend, JsonObject user, String vehId, String begin, String end, double amount) {
        // vehId must name a seeded vehicle; its typeId and branchId fill the order.
        JsonObject vehicle = backend.state().find("vehicles", "vehId", vehId);
        JsonObject o = new JsonObject();
        // The number is H followed by the backend's nextId().
        o.addProperty("orderNo", "H" + backend.state().nextId());
        o.addProperty("userId", user.get("userId").getAsString());
        o.addProperty("kind", "hour");
        o.addProperty("vehId", vehId);
        o.addProperty("typeId", vehicle.get("typeId").getAsString());
        o.addProperty("pickupBranchId", vehicle.get("branchId").getAsString());
        // Picked up and returned at the vehicle's own branch.
        o.addProperty("returnBranchId", vehicle.get("branchId").getAsString());
        o.addProperty("beginTime", time(begin));
        o.addProperty("endTime", time(end));
        o.addProperty("status", "paid");
        o.addProperty("amount", amount);
        // paid equals amount, so the order has nothing left to pay.
        o.addProperty("paid", amount);
        o.addProperty("couponId", "");
        // createTime is the begin time.
        o.addProperty("createTime", time(begin));
        // Returns the object insert gives back, which tests then read for fields the backend adds,
        // such as invoiceId and invoiceStatus.
        return backend.state().insert("orders", o);
    }

    /** A receipt an operator has reviewed: state 1 accepted, 2 refused with a remark. */
    private void reimbursement(JsonObject user, String type, int state, String remark) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", user.get("userId").getAsString());
        r.addProperty("type", type);
        r.addProperty("picUrl", "");
        r.addProperty("state", state);
        r.addProperty("remark", remark);
        // Both rows in a test take the current clock and are inserted in call order.
        r.addProperty("createTime", System.currentTimeMillis());
        backend.state().insert("reimbursements", r);
    }

    static void fillInvoiceForm(Activity form) {
        type(form, R.id.edit_invoice_name, "北京某某科技有限公司");
        type(form, R.id.edit_contacts, "李四");
        type(form, R.id.edit_contact_tel, "13912345678");
        type(form, R.id.edit_accept_invoice_address, "北京市海淀区中关村大街4号");
        type(form, R.id.edit_zip_code, "100080");
    }

    /** Opens the field editor from a row, types the value and saves it back to the screen. */
    static void edit(AskForInvoiceActivity ask, int row, String value) {
        // The row starts the editor for a result; launching from the captured intent gives the
        // editor the same extras.
        ask.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(ask).getNextStartedActivityForResult();
        EditInvoiceNameActivity editor = Host.launch(EditInvoiceNameActivity.class, asked.intent);
        type(editor, R.id.et_invoice_name, value);
        editor.findViewById(R.id.tv_right).performClick();
        // If the editor did not finish on save, no result is delivered and the form keeps its old
        // value.
        if (!editor.isFinishing()) return;
        shadowOf(ask).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Host.idle();
    }

    /**
     * setText is called directly, with no key events or focus change.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Every text shown in a view tree, one after another. */
    static String texts(View v) {
        // Depth-first, with a parent's text before its children's and a newline after each, so a
        // contains check cannot match across two views.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** Waits for a list row whose view (id) shows the text, scrolling down to it; returns the row's root. */
    static View waitForRow(Activity a, int id, String value) {
        // A one-element array lets the polling lambda hand the match out.
        final View[] found = new View[1];
        assertTrue(Host.waitFor(() -> {
            found[0] = find(a.getWindow().getDecorView(), id, value);
            if (found[0] == null) {
                RecyclerView list = findRecycler(a.getWindow().getDecorView());
                // Each poll that finds nothing scrolls by half the list's height, or by 1 pixel
                // while the height is still 0.
                if (list != null) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            }
            return found[0] != null;
        }));
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first; the first RecyclerView found wins.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View find(View v, int id, String value) {
        // A match needs the id, a TextView and exactly equal text all at once.
        if (v.getId() == id && v instanceof TextView && value.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, value);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Dialog waitForDialog() {
        // Polls until the latest AlertDialog exists and is showing, then returns it.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void clickInDialog(int id) {
        // Clicks a view by id inside the latest AlertDialog, then idles so the click's work runs.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(id).performClick();
        Host.idle();
    }

    /**
     * Depth-first; returns the first ListView found, or null if there is none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
