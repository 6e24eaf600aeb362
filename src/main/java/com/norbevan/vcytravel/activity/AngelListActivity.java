/*
 * Lists angels fetched from the server for the device's location and lets the user request service
 * from one of them. initData wires up the list, then getLatAndLng starts location, and the first
 * fix stores the coordinates and loads page 0. Refresh sets mPageIndex to 0 and load-more
 * increments it. Each response then replaces the list (page 0) or extends it. A search mode,
 * turned on by the search button and off by clearing the box, routes requests through the keyword
 * overload. Picking an item asks for confirmation, then creates an order and moves to the waiting
 * screen.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.AngelListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AngelListRequest;
import com.norbevan.vcytravel.net.request.InsertUserToAngelOrderRequest;
import com.norbevan.vcytravel.net.result.AngelListBean;
import com.norbevan.vcytravel.net.result.InsertUserToAngleBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AngelListActivity extends BaseActivity {
    LRecyclerView mRvList;
    TextView mTextBtnSearch;
    EditText mEditSearch;
    /**
     * Service type from the launching intent, sent along when an order is created.
     */
    private int mSelectType;
    /**
     * Zero-based page number sent with every list request; its value decides whether a response
     * replaces or extends the list.
     */
    private int mPageIndex = 0;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    /**
     * Passed to the adapter at creation and only changed in place with clear and addAll, never
     * reassigned.
     */
    private List<AngelListBean.Angel> mListAngel = new ArrayList<>();
    private AngelListAdapter mAdapterHelpList;
    /**
     * Coordinates as text, null until the first location fix arrives.
     */
    private String mLat;
    private String mLng;
    /**
     * True while a non-empty keyword search is active; refresh and load-more then query with
     * mEditContent.
     */
    private boolean mIsSearch = false;
    private String mEditContent;

    @Override
    protected void initView() {
        setContentView(R.layout.act_help_list);
        initToolBar("如意天使");
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The launching intent must carry a serviceType int extra.
        mSelectType = getIntent().getExtras().getInt("serviceType");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);

        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 0, so its response replaces the list.
                mPageIndex = 0;
                if (mIsSearch) {
                    if (!TextUtils.isEmpty(mEditContent)) {
                        initHelpList(mEditContent);
                    }
                } else {
                    initHelpList();
                }

            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onErrors steps it back if that page
                // fails.
                mPageIndex++;
                if (mIsSearch) {
                    if (!TextUtils.isEmpty(mEditContent)) {
                        initHelpList(mEditContent);
                    }
                } else {
                    initHelpList();
                }
            }
        });
        mAdapterHelpList = new AngelListAdapter(this, mListAngel);
        // LRecyclerViewAdapter wraps the item adapter so the list can add its refresh header and
        // load-more footer.
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterHelpList);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);//设置头部加载颜色
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);//设置底部加载颜色
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));//设置底部加载文字提示
        // The first page loads only from the location callback, once coordinates exist.
        getLatAndLng();
        mAdapterHelpList.setOnItemClickListener(new AngelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mListAngel directly; the dialog text quotes the chosen angel's
                // wish name.
                openDialog("确认请求\"" + mListAngel.get(position).getWishName() + "\"提供服务", position);
            }
        });
        mTextBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: typing "  abc " searches for "abc" from page 0, while typing only
                // spaces leaves search mode off and shows a toast.
                mEditContent = mEditSearch.getText().toString().trim();
                if (TextUtils.isEmpty(mEditContent)) {

                    mIsSearch = false;
                    ToastUtils.showToast(AngelListActivity.this, "您还未输入任何信息");
                } else {
                    mIsSearch = true;
                    mPageIndex = 0;
                    initHelpList(mEditContent);
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whenever the box becomes blank, including by deletion, search mode ends and the
                // unfiltered first page is reloaded.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mIsSearch = false;
                    mPageIndex = 0;
                    initHelpList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Builds a confirmation dialog from the custom_dialog layout; confirming starts the order for
     * the given position, cancelling just closes it.
     */
    private void openDialog(String contents, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show comes before setContentView because the dialog builds its default content when
        // first shown, which would otherwise replace the custom layout.
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView contentText = (TextView) layout.findViewById(R.id.tv_dialog_message);

        Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button btnConfirm = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView imageTitle = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        imageTitle.setImageResource(R.mipmap.ic_laugh_d);
        contentText.setText(contents);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToService(position);
                // The order request runs asynchronously, so the dialog closes without waiting for
                // its result.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void goToService(int position) {
        AngelListBean.Angel angel = mListAngel.get(position);
        // The order pairs the current user id and token from ServerApi with the chosen angel's
        // user id and the service type from the intent.
        InsertUserToAngelOrderRequest insertUserToAngelOrderRequest = new InsertUserToAngelOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN, angel.getUserId(), mSelectType);
        mNetManager.getData(ServerApi.Api.INSERT_FOR_ANGEL_DETAIL_URL, insertUserToAngelOrderRequest, new JsonCallback<InsertUserToAngleBean>(InsertUserToAngleBean.class) {
            @Override
            public void onSuccess(InsertUserToAngleBean insertUserToAngleBean, Call call, Response response) {
                // On success the new order number goes to UserWaitAnswerActivity, this screen
                // finishes, and AskHelpActivity is closed through ActivityManagerUtils.
                Bundle bundle = new Bundle();
                bundle.putString("angleServiceOrderNo", insertUserToAngleBean.getAngleServiceOrderNo());
                startActivity(UserWaitAnswerActivity.class, bundle);
                finish();
                ActivityManagerUtils.getInstance().killActivity(AskHelpActivity.class);
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // A failed order only shows the server message, and the user stays on this list.
                ToastUtils.showToast(AngelListActivity.this, msg);
            }
        });

    }


    private void getLatAndLng() {
        // The listener stops location after the first fix, so each location session triggers one
        // list load.
        final LocationUtils mLocationUtils = LocationUtils.getInstance(this);
        mLocationUtils.startLocation();
        mLocationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                // Concatenation turns the numbers into text, since the list request takes the
                // coordinates as strings.
                mLat = positionEntity.getLatitue() + "";
                mLng = positionEntity.getLongitude() + "";
                mLocationUtils.destroyLocation();
                initHelpList();
            }

            @Override
            public void onFailed() {
                // On failure only a toast is shown, no list load happens here, and the coordinates
                // keep their previous values.
                ToastUtils.showToast(AngelListActivity.this, "定位失败，请检查网络连接");
            }

            @Override
            public void onRegecodeGet(PositionEntity positionEntity) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops location in case no fix arrived before the screen closes.
        LocationUtils.getInstance(this).destroyLocation();
        super.onDestroy();
    }


    /**
     * Loads page mPageIndex without a keyword, and refreshComplete ends the list's header or
     * footer loading state on both success and error.
     */
    private void initHelpList() {
        AngelListRequest angelListRequest = new AngelListRequest(ServerApi.USER_ID, ServerApi.TOKEN, mLng, mLat, String.valueOf(mPageIndex));
        mNetManager.getData(ServerApi.Api.GET_ANGEL_LIST, angelListRequest, new JsonCallback<AngelListBean>(AngelListBean.class) {
            @Override
            public void onSuccess(AngelListBean angelListBean, Call call, Response response) {
                // Example: a refresh (page 0) returning 10 items leaves exactly those 10, and a
                // following load-more (page 1) returning 10 more leaves 20.
                if (mPageIndex == 0) {
                    mListAngel.clear();
                    mListAngel.addAll(angelListBean.getData());
                } else {
                    mListAngel.addAll(angelListBean.getData());
                }
                mAdapterHelpList.notifyDataSetChanged();

                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                ToastUtils.showToast(AngelListActivity.this, msg);
                // Stepping back after a failed later page makes the next load-more ask for the
                // same page again, and page 0 is never taken below zero.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRvList.refreshComplete(10);
            }
        });
    }

    /**
     * Works like the overload above but also sends wishName, so the server filters the list by it;
     * paging and error handling are the same.
     */
    private void initHelpList(String wishName) {
        AngelListRequest angelListRequest = new AngelListRequest(ServerApi.USER_ID, ServerApi.TOKEN, mLng, mLat, String.valueOf(mPageIndex), wishName);
        mNetManager.getData(ServerApi.Api.GET_ANGEL_LIST, angelListRequest, new JsonCallback<AngelListBean>(AngelListBean.class) {
            @Override
            public void onSuccess(AngelListBean angelListBean, Call call, Response response) {
                if (mPageIndex == 0) {
                    mListAngel.clear();
                    mListAngel.addAll(angelListBean.getData());
                } else {
                    mListAngel.addAll(angelListBean.getData());
                }
                mAdapterHelpList.notifyDataSetChanged();

                mRvList.refreshComplete(10);
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                ToastUtils.showToast(AngelListActivity.this, msg);
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                mRvList.refreshComplete(10);
            }
        });
    }
}
