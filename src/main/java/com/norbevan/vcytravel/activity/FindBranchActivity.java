/*
 * Lets the user search for a branch by keyword and hands the chosen one back to the screen that
 * started it. initView binds views and attaches an empty adapter. initData reads the launch extras
 * and picks one of two modes by whether a mapSelector parcel is present. It then runs a first
 * query with an empty keyword and re-queries on each text change. Both modes fill the same list or
 * show the empty view, and a tapped row ends the activity with a result.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.FindBranchAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.GetMapBranchRequest;
import com.norbevan.vcytravel.net.request.GetSearchBrandRequest;
import com.norbevan.vcytravel.net.result.FindBranchData;
import com.norbevan.vcytravel.net.result.MapSelector;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索门店列表
 */
public class FindBranchActivity extends BaseActivity {


    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView mIvSearchClear;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.lv_location)
    ListView mResultListView;
    /**
     * Starts with no data; each successful non-empty query replaces its rows through changeData.
     */
    private FindBranchAdapter mResultAdapter;

    /**
     * These, along with branchType, branchCityId and publishVehId, are read once from the launch
     * extras and sent unchanged with every getData query; only the search text changes between
     * calls.
     */
    private String branchLat;
    private String branchLng;
    private String vehBranchId;

    /**
     * Stays true only until the first text change; getMapData shows and stops the loading dialog
     * only while it is true, so just the initial map query gets one.
     */
    private boolean isFirst = true;

    /**
     * Non-null switches the screen to map mode: getMapData and the getBranchId/getLat/getLng
     * getters are used instead of getData and the vehicle-branch getters.
     */
    private MapSelector mapSelector;
    private boolean isShowLoading=true;
    private String branchType;
    private String branchCityId;
    private String publishVehId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_branch);
        initToolBar(getString(R.string.fb_text_findbranch));
        // Binding must come before the listener and adapter calls below, because those fields are
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        mIvSearchClear.setOnClickListener(this);
        mResultAdapter = new FindBranchAdapter(this, null);
        mResultListView.setAdapter(mResultAdapter);
    }

    @Override
    protected void initData() {
        // The launching Intent must carry extras, since the bundle is read without a null check; a
        // missing key only leaves the matching field null.
        Bundle bundle = getIntent().getExtras();
        vehBranchId = bundle.getString("vehBranchId");
        branchLat = bundle.getString("branchLat");
        branchLng = bundle.getString("branchLng");
        branchType = bundle.getString("branchType");
        branchCityId = bundle.getString("branchCityId");
        publishVehId = bundle.getString("publishVehId");
        mapSelector = bundle.getParcelable("mapSelector");
        // Each mode sets its own title and hint and loads an initial list with an empty keyword,
        // so results appear before anything is typed.
        if (mapSelector!=null) {
            setToolBarTitle(getString(R.string.fb_text_findshop));
            et_search.setHint(R.string.findbranch1);
            getMapData("");
        } else {
            setToolBarTitle(getString(R.string.fb_text_findbranch));
            et_search.setHint(R.string.findbranch);
            getData(vehBranchId, branchLat, branchLng, branchCityId, branchType, "",publishVehId);
        }

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String str = charSequence.toString();
                // Flipping this first means later getMapData calls skip the loading dialog.
                isFirst = false;
                if (str == null) {
                    mIvSearchClear.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.GONE);
                } else {

                    // Every change, including clearing the box, triggers a new query with the
                    // trimmed text: typing " ab " sends "ab", and a clear sends "", which reloads
                    // the unfiltered list.
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    if (mapSelector != null) {
                        getMapData(charSequence.toString().trim());
                    } else {
                        getData(vehBranchId, branchLat, branchLng, branchCityId, branchType, charSequence.toString().trim(),publishVehId);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only while the box holds text.
                if (editable.length() == 0) {
                    mIvSearchClear.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches pass a name, id, latitude and longitude to back, but read them
                // through different DataBean getters depending on the mode.
                if (mapSelector != null) {
                    back(mResultAdapter.getItem(position).getBranchName(),
                            String.valueOf(mResultAdapter.getItem(position).getBranchId()), mResultAdapter.getItem(position).getLat(), mResultAdapter.getItem(position).getLng());
                } else {
                    back(mResultAdapter.getItem(position).getBranchName(),
                            String.valueOf(mResultAdapter.getItem(position).getVehBranchId()), mResultAdapter.getItem(position).getBranchLat(), mResultAdapter.getItem(position).getBranchLng());
                }

            }
        });
    }

    /**
     * @param branchLat   当前门店纬度
     * @param branchLng   当前门店经度
     * @param branchName  搜索关键字
     */
    private void getData(String vehBranchId, String branchLat, String branchLng, String branchCityId, String branchType, String branchName,String publishVehId) {

        // Unlike getMapData, this path never shows a loading dialog.
        GetSearchBrandRequest getSearchBrandRequest = new GetSearchBrandRequest(vehBranchId, branchLat, branchLng, branchType, branchCityId, branchName,publishVehId);
        mNetManager.getData(ServerApi.Api.COMPANY_GET_BRANCH_LIST, getSearchBrandRequest, new JsonCallback<FindBranchData>(FindBranchData.class) {

            @Override
            public void onSuccess(FindBranchData findBranchData, Call call, Response response) {
                List<FindBranchData.DataBean> data = findBranchData.getData();
                // A null or empty list shows the empty view and leaves the adapter's previous rows
                // in place but hidden; a non-empty list replaces the rows.
                if (data != null && data.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.VISIBLE);
                    mResultAdapter.changeData(data, false);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.GONE);
                }

            }

            // On failure only a toast appears; the list and empty view keep their current state.
            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(FindBranchActivity.this, msg);

            }
        });
    }

    /**
     * Only valid when mapSelector is non-null. The filters come from mapSelector, and keyWord is
     * the typed keyword, sent separately from mapSelector.getCenter().
     */
    public void getMapData(String keyWord) {
        // Opened here and closed in both callbacks, each guarded by the same isFirst check.
        if (isFirst)
            LoadingUtils.getInstance().showLoading(this);
        GetMapBranchRequest request = new GetMapBranchRequest(mapSelector.getRentType(),
                mapSelector.getPriceStart(), mapSelector.getPriceEnd(), mapSelector.getCenter(),
                mapSelector.getCity(), mapSelector.getGearBox(), mapSelector.getVehType(),keyWord);
        mNetManager.getData(ServerApi.Api.GET_SHOPLIST, request,
                new JsonCallback<FindBranchData>(FindBranchData.class) {
                    @Override
                    public void onSuccess(FindBranchData mapData, Call call, Response response) {
                        // A null response or null data list changes nothing on screen, while an
                        // empty list shows the empty view.
                        if (mapData != null && mapData.getData() != null) {
                            List<FindBranchData.DataBean> data = mapData.getData();
                            if (data != null && data.size() != 0) {
                                emptyView.setVisibility(View.GONE);
                                mResultListView.setVisibility(View.VISIBLE);
                                mResultAdapter.changeData(data, true);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                mResultListView.setVisibility(View.GONE);
                            }
                        }
                        if (isFirst) {
                            LoadingUtils.getInstance().stopLoading();
                        }
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        if (isFirst) {
                            LoadingUtils.getInstance().stopLoading();
                        }
                        ToastUtils.showToast(FindBranchActivity.this, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text fires the text watcher, which queries again with an empty
                // keyword.
                et_search.setText("");
                mIvSearchClear.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * vehBranchId holds whichever id the clicked mode supplied, the branch id in map mode, and is
     * always stored under the "branchId" key.
     */
    private void back(String branchName, String vehBranchId, String branchLat, String branchLng) {
        Intent intent = new Intent();
        intent.putExtra(Constant.KEY_FIND_BRANCH, branchName);
        intent.putExtra("branchId", vehBranchId);
        intent.putExtra("branchLat", branchLat);
        intent.putExtra("branchLng", branchLng);
        // The result is set before finish so the caller receives RESULT_OK with these four extras
        // as the activity closes.
        setResult(RESULT_OK, intent);
        finish();
    }
}
