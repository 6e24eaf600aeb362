/*
 * Lists the user's invoices page by page and lets the user open one for details or start a new
 * invoice request. onResume and a pull from the top reload from page 0, and a pull from the bottom
 * requests the next page. initList replaces or appends to the shared list that the adapter
 * displays, depending on the page index. The apply button first fetches a prompt from the server
 * and shows it in a dialog whose confirm button opens the invoice request screen. Tapping a row
 * passes that invoice's id to the detail screen.
 */
package com.norbevan.vcytravel.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.InvoiceListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.PageRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.InvoiceListBean;
import com.norbevan.vcytravel.net.result.InvoicePromptBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceListActivity extends BaseActivity {

    SwipyRefreshLayout mRefreshLayout;
    ListView mListView;
    TextView mTextBtnApply;


    private InvoiceListAdapter mAdapter;
    /**
     * Index of the last page requested; initList sends it as a string, and its success handler
     * uses it to choose between replacing and appending.
     */
    private int mIndex = 0;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged rather than reassigned.
     */
    private List<InvoiceListBean.DataBean> mListData = new ArrayList<>();
    private String mPrompt = "";

    @Override
    protected void initView() {
        setContentView(R.layout.act_invoice_list);
        ButterKnife.bind(this);
        initToolBar("历史发票");
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, including the first display.
        mIndex = 0;
        initList();
    }

    @Override
    protected void initData() {
        if (mAdapter == null) {
            mAdapter = new InvoiceListAdapter(this, mListData);
        }
        mListView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        mIndex = 0;
                        initList();
                        break;
                    // Each bottom pull advances the page before the request is sent; the error
                    // handler rolls it back, so a failed page is requested again on the next pull.
                    case BOTTOM:
                        mIndex++;
                        initList();
                        break;
                }
            }
        });
        mTextBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPrompt();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mListData, which matches the adapter's data because
                // both share the same list.
                InvoiceListBean.DataBean dataBean = mListData.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", dataBean.getId());
                startActivity(InvoiceInfoActivity.class, bundle);
            }
        });
    }

    private void promptDialog(final String content) {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with the inflated layout, so
        // that layout takes the place of the default alert content.
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(layout);

        TextView messageText = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button button_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button button_ok = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView titleImage = (ImageView) layout.findViewById(R.id.iv_dialog_title);

        titleImage.setImageResource(R.mipmap.ic_laugh_d);
        messageText.setText(content);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new invoice screen is opened only for non-empty text, which it receives
                // under "prompt"; the dialog closes in either case.
                if (!TextUtils.isEmpty(content)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("prompt", content);
                    startActivity(OpenInvoiceActivity.class, bundle);
                }
                dialog.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void getPrompt() {
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_INVOICE_PROMPT_URL, userRequest, new JsonCallback<InvoicePromptBean>(InvoicePromptBean.class) {
            @Override
            public void onSuccess(InvoicePromptBean invoicePromptBean, Call call, Response response) {
                // The dialog shows the invoice amount field of the response, while the prompt
                // field is kept in mPrompt.
                mPrompt = invoicePromptBean.getPrompt();
                promptDialog(invoicePromptBean.getInvoiceAmount());
            }

            // Errors show a toast instead of the dialog.
            @Override
            public void onErrors(String errorCode, String message) {
                ToastUtils.showToast(InvoiceListActivity.this, message);
            }
        });
    }

    private void initList() {
        PageRequest pageRequest = new PageRequest(ServerApi.USER_ID, ServerApi.TOKEN, String.valueOf(mIndex));
        mNetManager.getData(ServerApi.Api.GET_INVOICE_LIST_URL, pageRequest, new JsonCallback<InvoiceListBean>(InvoiceListBean.class) {
            @Override
            public void onSuccess(InvoiceListBean invoiceListBean, Call call, Response response) {
                // Page 0 replaces the whole list, for example after a top pull or a resume; any
                // later page is appended to what is already shown.
                if (mIndex == 0) {
                    mListData.clear();
                    mListData.addAll(invoiceListBean.getData());
                } else {
                    mListData.addAll(invoiceListBean.getData());
                }
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrors(String errorCode, String message) {
                // For example, at page 2 a bottom pull sets mIndex to 3; if that request fails, it
                // returns to 2, while a failed page 0 stays at 0.
                if (mIndex > 0) {
                    mIndex--;
                }
                // The spinner is stopped on both outcomes, so a failed load does not leave the
                // layout refreshing.
                mRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(InvoiceListActivity.this, message);
            }
        });
    }
}
