/*
 * Lists long-rent car types for a city and branch page by page, and stores the one the user taps.
 * initData connects the adapter to mListCar, requests page 0, and maps a top pull to a reload from
 * page 0 and a bottom pull to the following page, all through initCarList. That method's callback
 * replaces or extends the rows and ends the refresh animation. A tap posts the row's ids with the
 * branch and send-car details; when the server accepts, four selection activities are closed and
 * then the server message is shown. The arguments are written to and read back from the saved
 * state.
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

public class SelectCarTypeFragment extends BaseFragment {
    ListView mListViewCar;
    SwipyRefreshLayout mRefreshLayout;
    LinearLayout mLayoutEmpty;

    private SelectCarAdapter mAdapterSelectCar;
    /**
     * The adapter holds this same list object, so every update edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<SelectCarBean.DataBean> mListCar = new ArrayList<>();
    /**
     * Zero-based page of the most recent request; a bottom pull raises it, and an empty or failed
     * later page lowers it back.
     */
    private int mPageIndex = 0;
    private String mPhoneType = "AA";
    private int mSelectType = 1;
    private String mBranchId;
    private int mIsSendCar;
    private String mSendCarAddress;
    private String mCityId;

    /**
     * The system cannot pass these on re-creation, so each is also written to the saved state.
     */
    public SelectCarTypeFragment(int selectType, String branchId, int isSendCar,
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
    public SelectCarTypeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has a bundle; on first creation the constructor values stay
        // as they are.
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
        // The keys written here are the ones onCreate reads back.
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

        // Giving the adapter mListCar means clicks and rows refer to the same list.
        mAdapterSelectCar = new SelectCarAdapter(getActivity(), mListCar, 1);
        mListViewCar.setAdapter(mAdapterSelectCar);
        // The initial request uses page 0, before any pull listener is registered.
        initCarList();
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // A top pull resets to page 0, whose reply clears the list before filling
                        // it.
                        mPageIndex = 0;
                        initCarList();
                        break;
                    case BOTTOM:
                        // A bottom pull moves one page on: with pages 0 to 2 loaded, mPageIndex
                        // becomes 3.
                        mPageIndex++;
                        initCarList();
                        break;
                }

            }
        });

        mListViewCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no header rows in this list, the click position indexes mListCar one to
                // one.
                SelectCarBean.DataBean dataBean = mListCar.get(position);
                saveInfo(dataBean);
            }
        });
    }

    private void saveInfo(SelectCarBean.DataBean dataBean) {
        // The ids from the tapped row are converted to strings, and the remaining fields come from
        // the fragment's arguments.
        SaveCarInfoRequest request = new SaveCarInfoRequest(ServerApi.USER_ID, ServerApi.TOKEN, mBranchId,
                String.valueOf(dataBean.getVehiclePublishId()), String.valueOf(dataBean.getCompanyVehicleTypeId()),
                mIsSendCar, mSendCarAddress, mPhoneType);
        mNetManager.getData(ServerApi.Api.SAVE_CAR_INFO_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                // On success the selection screens are closed first and the server message is
                // shown afterwards.
                ActivityManagerUtils.getInstance().killActivity(SelectCarActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SelectBranchListActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SendCarSearchActivity.class);
                ActivityManagerUtils.getInstance().killActivity(SendCarBranchActivity.class);
                ToastUtils.showToast(getActivity(), getMessage());
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    private void initCarList() {
        LongRentCarRequest request = new LongRentCarRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                mCityId, mBranchId, mPageIndex, "B");
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_CAR_LIST_URL, request,
                new JsonCallback<SelectCarBean>(SelectCarBean.class) {
                    @Override
                    public void onSuccess(SelectCarBean selectCarBean, Call call, Response response) {
                        // A null bean or empty data keeps the current rows, and the empty view
                        // becomes visible only while the adapter has none.
                        if (selectCarBean == null || selectCarBean.getData().size() == 0) {
                            mListViewCar.setEmptyView(mLayoutEmpty);
                            // An empty later page is asked for again by the next pull.
                            if (mPageIndex > 0) {
                                mPageIndex--;
                            }
                        } else {
                            // Page 0 replaces the rows and other pages append; for example, 10
                            // rows from page 0 plus 4 from page 1 show 14.
                            if (mPageIndex == 0) {
                                mListCar.clear();
                            }
                            mListCar.addAll(selectCarBean.getData());
                        }
                        // Both branches run these two lines, so the list redraws and the pull
                        // spinner always stops.
                        mAdapterSelectCar.notifyDataSetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        ToastUtils.showToast(getActivity(), msg);
                        // Stepping back means the next bottom pull asks for the failed page again;
                        // the index never drops below 0.
                        if (mPageIndex > 0) {
                            mPageIndex--;
                        }
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }


}
