/*
 * Lists one city's rental branches in two linked lists: section titles on the left and branch
 * addresses under pinned headers on the right. The starting coordinates come from the intent or
 * from stored map values. A one-shot location fix replaces them if it succeeds, and in either case
 * the branch list is requested for the city with those coordinates. The response fills one list
 * passed to both adapters, and the scroll and item-click listeners keep the checked title and the
 * address scroll position in step.
 */
package com.norbevan.vcytravel.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.adapter.BranchAddressAdapter;
import com.norbevan.vcytravel.adapter.SelectBranchTitleAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.SelectBranchRequest;
import com.norbevan.vcytravel.net.result.SelectBranchBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 选取网点页面
 */
public class SelectBranchListActivity extends BaseActivity {

    ListView mListViewCategory;
    PinnedHeaderListView mListViewAddress;

    private String mCityId;

    private List<SelectBranchBean.DataBean> mListAddress = new ArrayList<>();
    private BranchAddressAdapter mAdapterBranchAddress;
    private SelectBranchTitleAdapter mAdapterSelectBranchTitle;
    /**
     * Set by a title click so that the one onScroll the jump causes does not overwrite the title
     * the user picked.
     */
    private boolean isClickTrigger;

    /**
     * Kept as strings and sent unchanged in the request. A location fix replaces them when one
     * arrives.
     */
    private String mLat;//纬度
    private String mLng;//经度

    private LocationUtils locationUtils;

    @Override
    protected void initView() {
        setContentView(R.layout.act_select_dot);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        initToolBar("选择网点");

        // getExtras() must not be null. lat and lng fall back to the saved map_lat and map_lng
        // values, then to empty strings.
        mCityId = getIntent().getExtras().getString("cityId","");
        mLat = getIntent().getExtras().getString("lat", sp.getString("map_lat",""));
        mLng = getIntent().getExtras().getString("lng", sp.getString("map_lng",""));

        initLocation();
    }

    private void initLocation(){
        locationUtils = LocationUtils.getInstance(SelectBranchListActivity.this);
        // Each outcome loads the list once and stops the location client: a fix uses the new
        // coordinates, and a failure uses the values read in initData.
        locationUtils.startLocation();

        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {

            @Override
            public void onRegecodeGet(PositionEntity positionEntity) {
            }

            @Override
            public void onLocationGet(PositionEntity positionEntity) {
                mLng = String.valueOf(positionEntity.longitude);
                mLat = String.valueOf(positionEntity.latitue);
                // The coordinates are overwritten before loading, so the request uses the device
                // position rather than the intent values.
                initDotList(mLng,mLat);
                locationUtils.destroyLocation();
            }

            @Override
            public void onFailed() {
                locationUtils.destroyLocation();
                RentalApplication.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        initDotList(mLng, mLat);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released while this screen is still in front, before the screen underneath resumes and
        // starts its own location on the shared client.
        if (isFinishing() && locationUtils != null) {
            locationUtils.destroyLocation();
        }
    }

    private void initDotList(String lng,String lat) {
        //根据城市id获取网点列表
        SelectBranchRequest request = new SelectBranchRequest(ServerApi.USER_ID,ServerApi.TOKEN,mCityId,lng,lat);
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_DOT_LIST_URL, request, new JsonCallback<SelectBranchBean>(SelectBranchBean.class) {
            @Override
            public void onSuccess(SelectBranchBean model, Call call, Response response) {
                initBranchView(model);
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                // An error only shows a toast, and the lists keep their earlier content.
                Toast.makeText(SelectBranchListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        });


    }

    private void initBranchView(SelectBranchBean branchList) {

        // The list is refilled in place rather than replaced, because the adapters were created
        // with this list object. getData() must not be null, or addAll throws.
        mListAddress.clear();
        mListAddress.addAll(branchList.getData());

        if(mAdapterSelectBranchTitle == null)
            mAdapterSelectBranchTitle = new SelectBranchTitleAdapter(this,mListAddress);
        mListViewCategory.setAdapter(mAdapterSelectBranchTitle);
        mListViewCategory.setSelection(0);
        mAdapterSelectBranchTitle.notifyDataSetChanged();

        if(mAdapterBranchAddress == null)
            mAdapterBranchAddress = new BranchAddressAdapter(this,mListAddress,mCityId);
        mListViewAddress.setAdapter(mAdapterBranchAddress);
        mAdapterBranchAddress.notifyDataSetChanged();

        mListViewAddress.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A jump caused by a click uses up the flag on its first onScroll. Every other
                // scroll checks the title of the section that holds the first visible row.
                if(isClickTrigger)
                    isClickTrigger=false;
                else{
                    int section=mAdapterBranchAddress.getSectionForPosition(firstVisibleItem);
                    mListViewCategory.setItemChecked(section, true);
                }
            }
        });

        mListViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View view,int   position, long id) {
                int selectPosition=0;
                // Finds the flat position of the clicked section's header, where each earlier
                // section counts its items plus one header row. With sections of 3 and 2 items,
                // clicking the third title gives (3+1)+(2+1)=7.
                for(int i=0;i<position;i++)
                    selectPosition+=mAdapterBranchAddress.getCountForSection(i)+1;
                isClickTrigger=true;
                mListViewAddress.setSelection(selectPosition);
            }
        });


    }


}
