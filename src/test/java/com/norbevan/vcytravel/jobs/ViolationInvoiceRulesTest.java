/*
 * Checks the business rules behind the violation, invoice and reimbursement screens under
 * Robolectric. Each test logs a user into the Backend from `setUp` and seeds paid orders with
 * helpers shared with `ViolationInvoiceJobsTest`. It then launches one activity from an explicit
 * intent, drives its views and asserts on toasts, dialog texts, view visibility and rows in the
 * backend's tables. Several tests change a backend row in place between two screens to stand for a
 * server-side change. Such a change has to come before the launch or tap that loads the row, or
 * the screen reads the old state.
 */
package com.norbevan.vcytravel.jobs;

import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.clickInDialog;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.edit;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.fillInvoiceForm;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.paidOrder;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.screen;
import static com.norbevan.vcytravel.Host.text;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.type;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.waitForDialog;
import static com.norbevan.vcytravel.jobs.ViolationInvoiceJobsTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbevan.vcytravel.Host;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AskForInvoiceActivity;
import com.norbevan.vcytravel.activity.EditInvoiceNameActivity;
import com.norbevan.vcytravel.activity.InvoiceInfoActivity;
import com.norbevan.vcytravel.activity.InvoiceListActivity;
import com.norbevan.vcytravel.activity.OpenInvoiceActivity;
import com.norbevan.vcytravel.activity.ReimbursementActivity;
import com.norbevan.vcytravel.activity.TrafficViolationActivity;
import com.norbevan.vcytravel.activity.TrafficViolationDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The rules the violation, invoice and reimbursement jobs rest on: states, sums and refusals. */
@RunWith(RobolectricTestRunner.class)
public class ViolationInvoiceRulesTest {
    /**
     * Assigned by `setUp` before every test; rows returned by `paidOrder` and found through
     * `state()` are changed in place by the tests, and the screens then see those changes.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Every test reads `backend`, so `Host.start` runs before each test method and hands back
        // the instance the helpers seed.
        backend = Host.start();
    }

    @After
    public void tearDown() {
        // Pairs with `Host.start` in `setUp`, so it runs after every test, including failing ones.
        Host.end();
    }

    @Test
    public void violationsReachOnlyTheDriverOfAFinishedOrderAtTheirTime() {
        JsonObject user = Host.loggedIn(backend, "13800005001");
        JsonObject running = paidOrder(backend, user, "1001", "2024-05-10 08:00", "2024-05-10 18:00", 0);
        // Setting "inuse" makes this order not finished, so its violations must stay hidden even
        // though its rental period has already passed.
        running.addProperty("status", "inuse");
        paidOrder(backend, user, "1003", "2024-06-02 12:00", "2024-06-02 18:00", 90);
        TrafficViolationActivity list = Host.launch(TrafficViolationActivity.class, screen(TrafficViolationActivity.class));
        // The empty-state layout turning visible is the sign that loading ended with no rows;
        // `waitFor` returns a boolean that the assert checks.
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE));
        // Hiding the violations is not enough: no message row may be written for this user either.
        assertTrue(backend.state().where("messages", "userId", user.get("userId").getAsString()).isEmpty());
    }

    @Test
    public void violationWithoutPointsIsSettledByCallingServiceAndTransferIsRefusedTwice() {
        JsonObject user = Host.loggedIn(backend, "13800005002");
        // This single order, running 08:00 to 18:00, yields both rows used below: one at 15:05
        // without points and one at 09:30 with points.
        paidOrder(backend, user, "1001", "2024-05-10 08:00", "2024-05-10 18:00", 150);
        TrafficViolationActivity list = Host.launch(TrafficViolationActivity.class, screen(TrafficViolationActivity.class));
        View noPoints = waitForRow(list, R.id.traffic_order_time, "2024-05-10 15:05");
        noPoints.findViewById(R.id.traffic_item).performClick();
        Activity details = Host.follow(list);
        assertEquals("电话客服", text(details, R.id.btn_deal_with));
        // The button is tapped only after the screen has stored the service number in its private
        // field, so the confirmation dialog can show that number.
        assertTrue(Host.waitFor(() -> !field(details, "mobileNumber").isEmpty()));
        details.findViewById(R.id.btn_deal_with).performClick();
        Host.idle();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("确认拨打客服电话4006008800", message.getText().toString());
        clickInDialog(R.id.dialog_ok);
        // The Intent that `grant` hands back is the one the details screen started. It has to be a
        // call to the same number the dialog named.
        Intent call = MessageTripJobsTest.grant(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006008800", call.getDataString());

        // a details screen opened before the transfer went through offers it again: the server refuses
        View withPoints = waitForRow(list, R.id.traffic_order_time, "2024-05-10 09:30");
        withPoints.findViewById(R.id.traffic_item).performClick();
        // The intent is only taken here and not launched yet, so the violation row can be changed
        // before the details screen loads it.
        Intent open = shadowOf(list).getNextStartedActivity();
        // The row with point 6 gets status "I" after the list was shown. This is the "already in
        // process" state that the server refuses to transfer again.
        backend.state().where("violations", "point", 6).get(0).addProperty("status", "I");
        TrafficViolationDetailsActivity stale = Host.launch(TrafficViolationDetailsActivity.class, open);
        stale.findViewById(R.id.btn_deal_with).performClick();
        Host.idle();
        clickInDialog(R.id.dialog_ok);
        assertEquals("该违章已在处理中,请勿重复提交", Host.toast());
        // A refused transfer leaves the details screen open instead of finishing it.
        assertFalse(stale.isFinishing());
    }

    @Test
    public void invoiceAmountSumsOnlyPaidOrdersWithoutInvoice() {
        JsonObject user = Host.loggedIn(backend, "13800005003");
        // Of the three orders only this one should count: the 30 order is set to "returned" and
        // the 20 order gets an invoice request below, so the sum is 100 + 0 + 0 = 100.00.
        paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 100);
        paidOrder(backend, user, "1003", "2024-07-02 09:00", "2024-07-02 12:00", 30).addProperty("status", "returned");
        JsonObject asked = paidOrder(backend, user, "1004", "2024-07-03 09:00", "2024-07-03 12:00", 20);
        // `invoiceStatus` 0 opens the form for a new request on the given order.
        AskForInvoiceActivity ask = Host.launch(AskForInvoiceActivity.class, screen(AskForInvoiceActivity.class)
                .putExtra("orderNo", asked.get("orderNo").getAsString()).putExtra("invoiceStatus", 0));
        edit(ask, R.id.rl_invoice_name, "王五");
        edit(ask, R.id.ll_invoice_title, "个人");
        edit(ask, R.id.ll_invoice_address, "北京市西城区1号");
        edit(ask, R.id.ll_invoice_phone, "13712345678");
        ask.findViewById(R.id.btn_invoice).performClick();
        assertEquals("发票申请已提交", Host.toast());

        InvoiceListActivity list = Host.launch(InvoiceListActivity.class, screen(InvoiceListActivity.class));
        list.findViewById(R.id.text_btn_apply_invoice).performClick();
        // The apply button opens a dialog whose message is the amount that can still be invoiced.
        assertEquals("100.00", ((TextView) waitForDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void paperInvoiceIsRefusedForAnotherAmountMissingTaxCodeOrNoOrders() {
        JsonObject user = Host.loggedIn(backend, "13800005004");
        paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 100);
        // The "prompt" extra is the amount that can be invoiced, and the form compares the typed
        // amount against it.
        OpenInvoiceActivity form = Host.launch(OpenInvoiceActivity.class, screen(OpenInvoiceActivity.class).putExtra("prompt", "100.00"));
        fillInvoiceForm(form);
        // 120 differs from 100.00, so confirming is refused with a toast that names the allowed
        // amount.
        type(form, R.id.edit_invoice_money, "120");
        form.findViewById(R.id.text_btn_confirm).performClick();
        assertEquals("开票金额须为可开票金额100.00元", Host.toast());
        // With the amount cleared, the form gets past the amount check, and the next refusal is
        // about the tax code.
        type(form, R.id.edit_invoice_money, "");
        // The second radio button selects the kind that needs a tax code; once saved, it is stored
        // as `invoiceType` "1".
        form.findViewById(R.id.radio_btn2).performClick();
        // Resetting drops the earlier toast, so the next assertion can only match a toast raised
        // by this tap.
        ShadowToast.reset();
        form.findViewById(R.id.text_btn_confirm).performClick();
        assertEquals("企业发票请填写纳税人识别号", Host.toast());
        type(form, R.id.edit_invoice_code, "91110000123456789X");
        form.findViewById(R.id.text_btn_confirm).performClick();
        // The form finishes itself once the server has accepted the request, and only then does
        // the invoice row exist.
        assertTrue(Host.waitFor(form::isFinishing));
        JsonObject inv = backend.state().where("invoices", "userId", user.get("userId").getAsString()).get(0);
        assertEquals("1", inv.get("invoiceType").getAsString());

        // With 0.00 to invoice, confirming is refused even though the form is fully filled in.
        OpenInvoiceActivity again = Host.launch(OpenInvoiceActivity.class, screen(OpenInvoiceActivity.class).putExtra("prompt", "0.00"));
        fillInvoiceForm(again);
        ShadowToast.reset();
        again.findViewById(R.id.text_btn_confirm).performClick();
        assertEquals("暂无可开票的订单", Host.toast());
    }

    @Test
    public void invoiceOncePostagePaidCannotBeCancelledAndShowsItsCourierNumber() {
        JsonObject user = Host.loggedIn(backend, "13800005005");
        paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 100);
        OpenInvoiceActivity form = Host.launch(OpenInvoiceActivity.class, screen(OpenInvoiceActivity.class).putExtra("prompt", "100.00"));
        fillInvoiceForm(form);
        form.findViewById(R.id.text_btn_confirm).performClick();
        assertTrue(Host.waitFor(form::isFinishing));
        JsonObject inv = backend.state().where("invoices", "userId", user.get("userId").getAsString()).get(0);
        // the operator mails it once the postage is in
        inv.addProperty("state", 3);
        // The courier number is set on the same row that the info screen is about to load.
        inv.addProperty("expressSingle", "SF1234567890");
        InvoiceInfoActivity info = Host.launch(InvoiceInfoActivity.class,
                screen(InvoiceInfoActivity.class).putExtra("id", inv.get("id").getAsInt()));
        // The screen fills its views after a server round trip, so the test waits for the courier
        // number before checking the other views.
        assertTrue(Host.waitFor(() -> "SF1234567890".equals(text(info, R.id.text_courier_number))));
        assertEquals("已邮寄", text(info, R.id.text_state));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_courier_number).getVisibility());
        // Once mailed, the invoice can be neither cancelled nor paid for, so both buttons are
        // gone.
        assertEquals(View.GONE, info.findViewById(R.id.text_btn_cancel).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.text_btn_to_pay).getVisibility());
    }

    @Test
    public void orderInvoiceRequestChecksItsFieldsAndLocksOnceIssued() {
        JsonObject user = Host.loggedIn(backend, "13800005006");
        JsonObject order = paidOrder(backend, user, "1002", "2024-07-01 09:00", "2024-07-01 12:00", 66);
        Intent intent = screen(AskForInvoiceActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("invoiceStatus", 0);
        AskForInvoiceActivity ask = Host.launch(AskForInvoiceActivity.class, intent);
        edit(ask, R.id.rl_invoice_name, "赵六");
        // With only the name filled in, submitting is refused with the generic "fill in the
        // invoice" toast.
        ask.findViewById(R.id.btn_invoice).performClick();
        assertEquals("请填写发票信息", ShadowToast.getTextOfLatestToast());
        // The phone row starts the field editor for a result; the test launches that editor itself
        // from the captured intent.
        ask.findViewById(R.id.ll_invoice_phone).performClick();
        EditInvoiceNameActivity editor = Host.launch(EditInvoiceNameActivity.class,
                shadowOf(ask).getNextStartedActivityForResult().intent);
        // A five-digit number fails the phone check, so the editor shows a toast and stays open.
        type(editor, R.id.et_invoice_name, "12345");
        editor.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        edit(ask, R.id.ll_invoice_title, "个人");
        edit(ask, R.id.ll_invoice_address, "北京市东城区2号");
        edit(ask, R.id.ll_invoice_phone, "13612345678");
        ShadowToast.reset();
        ask.findViewById(R.id.btn_invoice).performClick();
        assertEquals("发票申请已提交", Host.toast());

        // a requested invoice comes back for changes; an issued one is locked
        AskForInvoiceActivity change = Host.launch(AskForInvoiceActivity.class, screen(AskForInvoiceActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("invoiceStatus", 1));
        // `invoiceStatus` 1 loads the saved request, so the name saved above comes back, and the
        // button switches to the change action.
        assertTrue(Host.waitFor(() -> "赵六".equals(text(change, R.id.tv_invoice_name))));
        assertEquals("修改发票", text(change, R.id.btn_invoice));
        edit(change, R.id.ll_invoice_title, "北京某某有限公司");
        ShadowToast.reset();
        change.findViewById(R.id.btn_invoice).performClick();
        assertEquals("发票信息已修改", Host.toast());
        // The order's `invoiceId`, written when the request was submitted, is the key of the
        // invoice row.
        JsonObject inv = backend.state().find("invoices", "id", order.get("invoiceId").getAsString());
        assertEquals("北京某某有限公司", inv.get("invoiceName").getAsString());
        // State 2 on the row, together with `invoiceStatus` 2 in the intent, gives the issued
        // case, in which the submit button stops being clickable.
        inv.addProperty("state", 2);
        AskForInvoiceActivity issued = Host.launch(AskForInvoiceActivity.class, screen(AskForInvoiceActivity.class)
                .putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("invoiceStatus", 2));
        assertTrue(Host.waitFor(() -> !issued.findViewById(R.id.btn_invoice).isClickable()));
    }

    /** The service number the screen fetched (kept in a private field until the user taps). */
    private static String field(Object o, String name) {
        // `getDeclaredField` only finds fields declared on the object's own runtime class, not
        // inherited ones. `String.valueOf` turns a null field into the text "null", and a missing
        // field fails the test through an `AssertionError`.
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return String.valueOf(f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reimbursementNeedsAPhotoAndClaimsThePreCheckedKind() throws java.io.IOException {
        JsonObject user = Host.loggedIn(backend, "13800005007");
        // The claim screen needs the logged-in user's session; the user row is used at the end to
        // find the stored claim.
        ReimbursementActivity claim = Host.launch(ReimbursementActivity.class, screen(ReimbursementActivity.class));
        // The invoice header comes from the server, so the test waits for it before checking the
        // hint text.
        assertTrue(Host.waitFor(() -> "北京唯驰出行汽车租赁有限公司".equals(text(claim, R.id.text_invoice_head))));
        assertEquals("加油发票抬头须为公司名称并填写税号,金额以发票为准", text(claim, R.id.text_type_hint));
        // Submitting without a picture is refused locally, and no reimbursement row is created.
        claim.findViewById(R.id.text_btn_submit).performClick();
        assertEquals("请上传图片后再提交！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state().table("reimbursements").isEmpty());
        // no kind tapped: the first kind, shown checked, is the one claimed
        ViolationInvoiceJobsTest.pickReceipt(claim);
        ShadowToast.reset();
        claim.findViewById(R.id.text_btn_submit).performClick();
        assertEquals("报销申请已提交,请等待审核", Host.toast());
        // Type "0" is what the pre-checked first kind is stored as when the user never touches the
        // kind choice.
        assertEquals("0", backend.state().find("reimbursements", "userId", user.get("userId").getAsString()).get("type").getAsString());
    }
}
