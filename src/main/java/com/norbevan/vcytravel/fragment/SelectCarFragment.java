/*
 * Shows a paged list of long-rent cars for one city and branch, and saves the car the user taps.
 * initData gives the adapter the shared mListCar and loads page 0. It also wires a pull from the
 * top to restart at page 0 and a pull from the bottom to fetch the next page, both through
 * initCarList, whose callback replaces or appends rows and stops the spinner. A tap sends the
 * row's ids with the branch and send-car details to the save endpoint; on success it shows the
 * server message and closes four activities of the selection flow. Constructor values survive
 * re-creation through onSaveInstanceState and onCreate.
 */
package com.norbevan.vcytravel.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.ToastUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.SelectBranchListActivity;
import com.norbevan.vcytravel.activity.SelectCarActivity;
import com.norbevan.vcytravel.activity.SendCarBranchActivity;
import com.norbevan.vcytravel.activity.SendCarSearchActivity;
import com.norbevan.vcytravel.adapter.SelectCarAdapter;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.LongRentCarRequest;
import com.norbevan.vcytravel.net.request.SaveCarInfoRequest;
import com.norbevan.vcytravel.net.result.SelectCarBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCarFragment extends BaseFragment {
    ListView mListViewCar;
    SwipyRefreshLayout mRefreshLayout;
    LinearLayout mLayoutEmpty;

    private SelectCarAdapter mAdapterSelectCar;
    /**
     * The adapter reads this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<SelectCarBean.DataBean> mListCar = new ArrayList<>();
    /**
     * Zero-based page of the latest request: raised before a bottom pull and lowered again when
     * that page fails or comes back empty.
     */
    private int mPageIndex = 0;
    private String mPhoneType = "AA";
    private int mSelectType = 1;
    private String mBranchId;
    private int mIsSendCar;
    private String mSendCarAddress;
    private String mCityId;


    /**
     * Values set here would be lost on re-creation, which is why onSaveInstanceState writes each
     * of them out.
     */
    public SelectCarFragment(int selectType, String branchId, int isSendCar,
                             String sendCarAddress, String cityId) {
        mSelectType = selectType;
        mBranchId = branchId;
        mIsSendCar = isSendCar;
        mSendCarAddress = sendCarAddress;
        mCityId = cityId;
    }

    /**
     * The system re-creates the fragment through this one; the values come back from the state
     * saved in onSaveInstanceState.
     */
    public SelectCarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, when the fields already hold the constructor
        // values, so only a re-created instance reads them back.
        if (savedInstanceState != null) {
            mSelectType = savedInstanceState.getInt("selectType");
            mBranchId = savedInstanceState.getString("branchId");
            mIsSendCar = savedInstanceState.getInt("isSendCar");
            mSendCarAddress = savedInstanceState.getString("sendCarAddress");
            mCityId = savedInstanceState.getString("cityId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads, or a re-created fragment gets default
        // values.
        outState.putInt("selectType", mSelectType);
        outState.putString("branchId", mBranchId);
        outState.putInt("isSendCar", mIsSendCar);
        outState.putString("sendCarAddress", mSendCarAddress);
        outState.putString("cityId", mCityId);
    }

    @Override
    public Integer getLayoutView() {
        return R.layout.frag_select_car;
    }

    @Override
    protected void initData() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.master_color));
        mRefreshLayout.setDistanceToTriggerSync(50);//距离你顶部多少像素开始刷新

        // The adapter is built over mListCar itself, so the rows shown and the list indexed on
        // click are one list.
        mAdapterSelectCar = new SelectCarAdapter(getActivity(), mListCar, 2);
        mListViewCar.setAdapter(mAdapterSelectCar);
        // The first load runs with mPageIndex at 0, before any pull listener exists.
        initCarList();
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // A top pull restarts at page 0, and the page-0 reply clears the old rows
                        // before adding new ones.
                        mPageIndex = 0;
                        initCarList();
                        break;
                    case BOTTOM:
                        // A bottom pull asks for the next page: after pages 0 and 1 have loaded,
                        // mPageIndex becomes 2.
                        mPageIndex++;
                        initCarList();
                        break;
                }

            }
        });
        mListViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this list, so position indexes mListCar directly.
                SelectCarBean.DataBean dataBean = mListCar.get(position);
                saveInfo(dataBean);
            }
        });
    }

    private void saveInfo(SelectCarBean.DataBean dataBean) {
        // The row's numeric ids are sent as strings, while the branch, send-car flag and address
        // come from the fragment's own arguments.
        SaveCarInfoRequest request = new SaveCarInfoRequest(ServerApi.USER_ID, ServerApi.TOKEN, mBranchId,
                String.valueOf(dataBean.getVehiclePublishId()), String.valueOf(dataBean.getCompanyVehicleTypeId()),
                mIsSendCar, mSendCarAddress, mPhoneType);
        mNetManager.getData(ServerApi.Api.SAVE_CAR_INFO_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                ToastUtils.showToast(getActivity(), getMessage());
                // After a successful save, each killActivity call names one screen of the
                // selection flow to close.
                ActivityManagerUtils.getInstance().killActivity(SelectCarActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SelectBranchListActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SendCarSearchActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SendCarBranchActivity.class);
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    private void initCarList() {
        LongRentCarRequest request = new LongRentCarRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mCityId, mBranchId, mPageIndex, "A");
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_CAR_LIST_URL, request,
                new JsonCallback<SelectCarBean>(SelectCarBean.class) {
                    @Override
                    public void onSuccess(SelectCarBean selectCarBean, Call call, Response response) {
                        // A null bean or empty data counts as no result: the rows already loaded
                        // stay, and the empty view appears only while the adapter has no rows.
                        if (selectCarBean == null || selectCarBean.getData().size() == 0) {
                            mListViewCar.setEmptyView(mLayoutEmpty);
                            // An empty later page is asked for again by the next pull.
                            if (mPageIndex > 0) {
                                mPageIndex--;
                            }
                        } else {
                            // Page 0 replaces the rows and later pages append them; for example,
                            // page 0 with 10 cars and then page 1 with 5 gives 15 rows.
                            if (mPageIndex == 0) {
                                mListCar.clear();
                            }
                            mListCar.addAll(selectCarBean.getData());
                        }
                        // Both branches reach this point, so the adapter is refreshed and the
                        // spinner stops whatever the reply held.
                        mAdapterSelectCar.notifyDataSetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        ToastUtils.showToast(getActivity(), msg);
                        // This undoes the raise from a bottom pull so that the same page is asked
                        // for next time; page 0 never goes below 0.
                        if (mPageIndex > 0) {
                            mPageIndex--;
                        }
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }


}
