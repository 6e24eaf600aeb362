/*
 * Shows a list of car types loaded from the server and returns the tapped row's position to the
 * caller. initView sets the layout and binds the views, and initData relies on those views to wire
 * the list and start the first load. Every load goes through getCarTypeList. Its callback either
 * fills the adapter and shows the list, or hides the list and shows the empty view. A tap on the
 * empty view starts another refresh.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.CarTypeListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.SelectCarRequest;
import com.norbevan.vcytravel.net.result.CallMessage;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCarTypeActivity extends BaseActivity {
    @BindView(R.id.ll_no_type)
    LinearLayout noTypeView;
    @BindView(R.id.rvList)
    LRecyclerView mRvList;

    private List<CallMessage.TypeNameBean> mList;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private int page = 0;
    private CarTypeListAdapter adapter;
    private boolean isLoadmore = false;
    private boolean isFirst = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_cartype);
        ButterKnife.bind(this);
        initToolBar("车型选择");
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(linearLayoutManager);
        // The adapter is subclassed so a row tap finishes this screen with RESULT_OK. The position
        // is put as a String extra, so the caller must read it with getStringExtra: row 2 arrives
        // as "2".
        adapter = new CarTypeListAdapter() {
            @Override
            public void setOnItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("position", "" + position);
                LogUtils.e("position:" + position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        };
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRvList.setAdapter(mLuRecyclerViewAdapter);
        // Load-more stays off, so pull-to-refresh, or a tap on the empty view, reloads the list.
        mRvList.setLoadMoreEnabled(false);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page is reset before each load, but the request below does not send it.
                page = 0;
                getCarTypeList();
            }
        });
        // This starts the first load through the refresh listener set just above, so the listener
        // must be registered before this call.
        mRvList.refresh();
        noTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an empty reply or an error the list is GONE, so it is made visible again
                // before refreshing.
                noTypeView.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
                mRvList.refresh();
            }
        });
    }

    //获取车型列表接口调用
    private void getCarTypeList() {
        // The request carries the user id and token from ServerApi and the city area id saved in
        // preferences. It falls back to 3 when nothing is stored and is sent as text, so a stored
        // 12 becomes "12".
        SelectCarRequest selectCarRequest = new SelectCarRequest(ServerApi.USER_ID
                , ServerApi.TOKEN
                , sp.getInt(Constant.CITY_AREA_ID, 3) + "");
        mNetManager.getData(ServerApi.Api.GET_BRANDLIST
                , selectCarRequest
                , new JsonCallback<CallMessage>(CallMessage.class) {

                    @Override
                    public void onSuccess(CallMessage callMessage, Call call, Response response) {
                        // Only a non-null reply with a non-empty type list counts as data. A null
                        // reply, a null list or a list of size 0 all show the empty view.
                        if (null != callMessage && null != callMessage.getTypeName() && callMessage.getTypeName().size() != 0) {
                            mRvList.setVisibility(View.VISIBLE);
                            noTypeView.setVisibility(View.GONE);
                            mList = callMessage.getTypeName();
                            adapter.setData(mList);
                        } else {
                            mRvList.setVisibility(View.GONE);
                            noTypeView.setVisibility(View.VISIBLE);
                        }
                        // refreshComplete runs on both branches here and again in onErrors, so the
                        // refresh ends whatever the reply.
                        mRvList.refreshComplete(10);
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        mRvList.setVisibility(View.GONE);
                        noTypeView.setVisibility(View.VISIBLE);
                        mRvList.refreshComplete(10);
                        // The error switches to the empty view first, then shows the server's
                        // message as a toast.
                        ToastUtils.showToast(SelectCarTypeActivity.this, message);
                    }
                });
    }
}
