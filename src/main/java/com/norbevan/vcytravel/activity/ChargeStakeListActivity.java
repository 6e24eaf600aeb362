/*
 * Shows the charging piles of one station in a pull-to-refresh list. initView builds the list with
 * a vertical layout and the adapter wrapped in LRecyclerViewAdapter. It turns load-more off and
 * makes a pull trigger a new request. initData then reads the station code from the launching
 * intent and makes the first request. getStakeList sends the code to the pile-list endpoint. A
 * non-empty reply hands its rows to the adapter, and both success and error end the refresh
 * indicator, so adapter and mRvList must already be set up when a reply arrives.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.ChargeStakeListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ChargeStakeListRequest;
import com.norbevan.vcytravel.net.result.ChargeStakeListBean;

import okhttp3.Call;
import okhttp3.Response;

//充电站状态界面
public class ChargeStakeListActivity extends BaseActivity {
	@BindView(R.id.rvList)
	LRecyclerView mRvList;
	@BindView(R.id.rl_has_list)
	RelativeLayout mRlHasList;
	@BindView(R.id.tv_no_data_hint)
	TextView mTvNoDataHint;
	@BindView(R.id.rl_no_list)
	RelativeLayout mRlNoList;

	/**
	 * Sent with every request. When the intent has no extras it stays empty and no first load
	 * happens, but a pull-to-refresh still sends a request with the empty code.
	 */
	private String mStationCode = "";
	private ChargeStakeListAdapter adapter;
	/**
	 * Wraps adapter so that LRecyclerView can add its refresh header around the rows, while the
	 * rows themselves are still set on adapter.
	 */
	private LRecyclerViewAdapter mLRecyclerViewAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.common_simple_list);
		// Binding must follow setContentView because the lookups need the inflated layout, and
		// mRvList is used right below.
		ButterKnife.bind(this);
		initToolBar("电桩状态");
		//1.设置布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRvList.setLayoutManager(manager);
		//2.创建adapter
		adapter = new ChargeStakeListAdapter(this);

		//3.设置adapter
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		mRvList.setAdapter(mLRecyclerViewAdapter);
		//4.关闭上拉加载
		mRvList.setLoadMoreEnabled(false);

		mRvList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				getStakeList();
			}
		});
		mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
	}

	@Override
	protected void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The key matches the one ChargeStationDetailActivity puts in its bundle when the
			// pile-status row is tapped.
			mStationCode = extras.getString("chargeStationCode", "");
			getStakeList();
		}
	}

	private void getStakeList() {
		ChargeStakeListRequest request = new ChargeStakeListRequest(mStationCode);
		mNetManager.getData(ServerApi.Api.GET_CHARGE_PILE_LIST, request, new JsonCallback<ChargeStakeListBean>(ChargeStakeListBean.class) {
			@Override
			public void onSuccess(ChargeStakeListBean chargeStakeListBean, Call call, Response response) {
				// A null bean or an empty data list leaves the adapter untouched, so rows from an
				// earlier load stay on screen, and only a non-empty reply replaces them.
				if (null != chargeStakeListBean && chargeStakeListBean.getData().size() > 0) {
					LogUtils.d("----getStakeList--onSuccess>");
					adapter.setDataList(chargeStakeListBean.getData());
				}
				// Ends the pull-to-refresh indicator, with or without new rows.
				mRvList.refreshComplete(10);

			}

			@Override
			public void onErrors(String code, String message) {
				LogUtils.d("=getStakeList==error===" + message);
				// Shows the server's message to the user, and ends the refresh indicator here as
				// well so a failed pull does not keep spinning.
				ToastUtils.showToast(ChargeStakeListActivity.this, message);
				mRvList.refreshComplete(10);
			}
		});
	}


}
