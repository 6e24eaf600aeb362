/*
 * Shows a paged list of help requests in an LRecyclerView, loaded from the server either
 * unfiltered or by a typed keyword. The first load waits for a single location fix, whose latitude
 * and longitude then go with every request. Pull-to-refresh and load-more both use mPageIndex to
 * pick the page and mIsSearch to pick which initHelpList overload to call. Both overloads fill the
 * same mListAngel that the adapter displays: page 0 replaces its contents and later pages are
 * appended.
 */
package com.norbevan.vcytravel.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.HelpListAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AngelListRequest;
import com.norbevan.vcytravel.net.result.AngelListBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 寻求帮助列表
 *
 */
public class HelpListActivity extends BaseActivity {
    LRecyclerView mRvList;
    /**
     * Zero-based page sent with each request. A refresh or a new search sets it to 0, load-more
     * raises it, and a failed later page steps it back by one.
     */
    private int mPageIndex = 0;
    private LRecyclerViewAdapter mLuRecyclerViewAdapter;
    private HelpListAdapter mAdapterHelpList;
    /**
     * Same list instance the HelpListAdapter is built with, so it is changed in place and never
     * reassigned.
     */
    private List<AngelListBean.Angel> mListAngel = new ArrayList<>();
    /**
     * Coordinates as text, filled from the location fix; they stay null until that fix arrives.
     */
    private String mLat;
    private String mLng;
    TextView mTextBtnSearch;
    EditText mEditSearch;
    /**
     * Trimmed keyword of the last accepted search, reused by refresh and load-more while mIsSearch
     * is true.
     */
    private String mEditContent;
    /**
     * While this is true, refresh and load-more reset or advance mPageIndex and request the keyword
     * search instead of the unfiltered list.
     */
    private boolean mIsSearch = false;

    @Override
    protected void initView() {
        setContentView(R.layout.act_help_list);
        initToolBar("寻求帮助");
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(layoutManager);
        mRvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 0;
                if (!mIsSearch)
                    initHelpList();
                else
                    initHelpList(mEditContent);
            }
        });
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageIndex++;
                if (!mIsSearch)
                    initHelpList();
                else
                    initHelpList(mEditContent);
            }
        });

        // The adapter is wrapped in an LRecyclerViewAdapter before being set on the list, while
        // data changes are still announced on the inner mAdapterHelpList.
        mAdapterHelpList = new HelpListAdapter(this, mListAngel);
        mLuRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapterHelpList);
        mRvList.setAdapter(mLuRecyclerViewAdapter);

        mRvList.setHeaderViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewColor(R.color.lrv_indicator, R.color.lrv_hint, R.color.lrv_background);
        mRvList.setFooterViewHint(getString(R.string.lrv_loading), getString(R.string.lrv_load_end), getString(R.string.lrv_load_fail));
        // No list request is made here; the first unfiltered page is loaded once a location fix
        // arrives.
        getLatAndLng();

        mAdapterHelpList.setOnItemClickListener(new HelpListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
        mTextBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditContent = mEditSearch.getText().toString().trim();
                // A blank or all-space entry only shows a toast and leaves the current mode and
                // list unchanged.
                if (TextUtils.isEmpty(mEditContent)) {
                    ToastUtils.showToast(HelpListActivity.this, "您还未输入任何信息");
                } else {
                    // The keyword search starts again from page 0, so its result replaces the
                    // list.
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
                // Clearing the field, or leaving only spaces in it, leaves search mode and reloads
                // the unfiltered list from page 0. This runs on every such text change, with no
                // press of the search button.
                if(TextUtils.isEmpty(s.toString().trim())){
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


    private  void getLatAndLng(){
        final LocationUtils locationUtils = LocationUtils.getInstance(this);
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                mLat = positionEntity.getLatitue() + "";
                mLng = positionEntity.getLongitude() + "";
                // Location is stopped after the first fix, before the unfiltered list is
                // requested.
                locationUtils.destroyLocation();
                initHelpList();

            }

            @Override
            public void onRegecodeGet(PositionEntity positionEntity) {
            }

            @Override
            public void onFailed() {
                // On failure only a toast is shown and no list request follows, so the list stays
                // empty until the user refreshes or searches.
                ToastUtils.showToast(HelpListActivity.this, "定位失败，请检查网络连接");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops location here as well, for the case where the screen closes before any fix
        // arrived.
        LocationUtils.getInstance(this).destroyLocation();
        super.onDestroy();
    }

    private void initHelpList() {

        // The request carries the stored coordinates and the page number as a string, with no
        // keyword.
        AngelListRequest request = new AngelListRequest(ServerApi.USER_ID, ServerApi.TOKEN, mLng, mLat, String.valueOf(mPageIndex));
        mNetManager.getData(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST, request, new JsonCallback<AngelListBean>(AngelListBean.class) {
            @Override
            public void onSuccess(AngelListBean angelListBean, Call call, Response response) {
                // Page 0 replaces the rows and later pages append: a first page of 10 rows gives
                // 10, then a page 1 of 10 more gives 20.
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
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(HelpListActivity.this, msg);
                // Steps the page back after a failed load-more, so the next one asks for the same
                // page. If page 2 fails, mPageIndex returns to 1 and the next load-more requests 2
                // again; a failed page 0 stays 0.
                if (mPageIndex > 0)
                    mPageIndex--;
                mRvList.refreshComplete(10);
            }
        });

    }

    private void initHelpList(String keyWord) {
        // Same request as the unfiltered list plus the keyword, sent to the same endpoint; results
        // and errors are handled just as in the other overload.
        AngelListRequest request = new AngelListRequest(ServerApi.USER_ID, ServerApi.TOKEN, mLng, mLat, String.valueOf(mPageIndex), keyWord);
        mNetManager.getData(ServerApi.Api.GET_ASK_HELP_HISTORY_LIST, request, new JsonCallback<AngelListBean>(AngelListBean.class) {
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
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(HelpListActivity.this, msg);
                if (mPageIndex > 0)
                    mPageIndex--;
                mRvList.refreshComplete(10);

            }
        });
    }
}
