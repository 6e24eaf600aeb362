/*
 * Lets the user type a place name, shows search results in a list, and checks a tapped result
 * against the service fences passed in the intent: polygons and circles. A point inside any fence
 * either opens car selection (send-car mode) or saves it as the order's return address on the
 * server. A point outside only shows a toast. Every edit of the search box starts a new search,
 * and a sequence counter makes sure only the latest search's results fill the shared address list.
 * initData uses the views that initView binds, so initView must run first.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.garsanex.dependencieslib.amap.inter.GetLocationListListener;
import com.garsanex.dependencieslib.amap.utils.PoiSearchUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.adapter.SendCarSearchAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.SaveLongReturnAddressRequest;
import com.norbevan.vcytravel.net.result.CircleBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SendCarSearchActivity extends BaseActivity {

    EditText mEditBtnSearch;
    TextView mTextBtnCancel;
    ListView mListViewAddress;

    private PoiSearchUtils poiSearchUtils;
    private SendCarSearchAdapter mAdapterAddress;

    /**
     * Search callbacks clear and refill this list object in place and then call
     * notifyDataSetChanged, so the list keeps the same object that the adapter was built from.
     */
    private ArrayList<PoiItem> mAddressList = new ArrayList<>();
    private AMap mAMap;
    /**
     * Each inner list holds the vertices of one polygon fence; a tap is tested against every one
     * of them.
     */
    private List<List<LatLng>> mSenceList = new ArrayList<>();
    private List<CircleBean> mCircleList = new ArrayList<CircleBean>();
    /**
     * 1 selects send-car mode; any other value saves the tapped address as the return address of
     * mOrderNo.
     */
    private int mIsSendCar = 1;
    private String mOrderNo;
    /**
     * Incremented for each search that is actually issued. Callbacks compare it with the value
     * they captured, so only the newest search may touch the list. For example, typing "a" (seq 1)
     * and then "ab" (seq 2): if seq 1's results arrive last, 1 != 2 and they are dropped.
     */
    private int mSearchSeq;

    @Override
    protected void initView() {
        setContentView(R.layout.act_send_car_search);

        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        poiSearchUtils = PoiSearchUtils.getInstance();

        Bundle extras = getIntent().getExtras();
        mAddressList = extras.getParcelableArrayList("addressList");
        // The unchecked raw cast turns the parcelled list into a list of vertex lists without
        // checking its elements.
        mSenceList = (List) extras.getParcelableArrayList("senceList");
        mCircleList = extras.getParcelableArrayList("circleList");
        // Without the key the screen defaults to send-car mode.
        mIsSendCar = extras.getInt("use_car_type",1);
        mOrderNo = extras.getString("orderNo","");

        mAdapterAddress = new SendCarSearchAdapter(SendCarSearchActivity.this, mAddressList);
        mListViewAddress.setAdapter(mAdapterAddress);


        mListViewAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Input tips may carry no point; such a row cannot be tested against the fences,
                // so the tap is ignored.
                if (mAddressList.get(i).getLatLonPoint() == null) {
                    return;
                }
                LatLng latLng = new LatLng(mAddressList.get(i).getLatLonPoint().getLatitude(),mAddressList.get(i).getLatLonPoint().getLongitude());
                boolean isIn = false;
                // isIn keeps only the last polygon result, so the loop breaks on the first polygon
                // that contains the point.
                for (List<LatLng> senceList : mSenceList) {
                    isIn = CommonUtils.polygonCon(mAMap, senceList, latLng);
                    if (isIn) {
                        break;
                    }
                }
                // The circles are checked even when no polygon matched. A point is inside when its
                // straight-line distance in metres from the centre is at most the radius; for
                // example, a distance of 320 with radius 500 gives inside.
                for(CircleBean circle : mCircleList){
                    LatLng center = circle.getLatLng();
                    double radius = circle.getRadiu();
                    double CurrentDistance = AMapUtils.calculateLineDistance(center, latLng);
                    if (CurrentDistance <= radius) {
                        isIn = true;
                        break;
                    }
                }

                if (isIn) {
                    if (mIsSendCar == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        // The stored city id defaults to 3 and is sent as a string.
                        bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(SendCarSearchActivity.this, Constant.CITY_AREA_ID, 3)));
                        bundle.putInt("isSendCar", 1);
                        bundle.putString("sendCarAddress", mAddressList.get(i).getTitle());
                        startActivity(SelectCarActivity.class, bundle);
                    } else {
                        updateGetCarBranch(mAddressList.get(i));
                    }
                } else {
                    ToastUtils.showToast(SendCarSearchActivity.this, "暂不支持电子围栏外地点");
                }
            }
        });

        mTextBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEditBtnSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit; a blank result clears the list instead of searching.
                getPoiSearch(editable.toString().trim(), 0, 0);
            }
        });

        // This fragment is never added to the layout; mAMap is only handed to
        // CommonUtils.polygonCon for the fence test.
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.tiltGesturesEnabled(false);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(aMapOptions);
        mAMap = mapFragment.getMap();
    }

    //确定取车网点
    private void updateGetCarBranch(PoiItem geocodeAddress) {
        // Only the order number and the POI title are sent, not its coordinates.
        SaveLongReturnAddressRequest request = new SaveLongReturnAddressRequest(ServerApi.USER_ID,ServerApi.TOKEN,mOrderNo,geocodeAddress.getTitle());
        mNetManager.getData(ServerApi.Api.SAVE_LONG_RETURN_ADDRESS_URL, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {
                // On success it closes this screen and also kills SendCarBranchActivity, so the
                // user goes back past the branch screen.
                ToastUtils.showToast(SendCarSearchActivity.this,getMessage());
                finish();
                ActivityManagerUtils.getInstance().killActivity(SendCarBranchActivity.class);
            }

            @Override
            public void onErrors(String errCode, String msg) {
                // On error the screen stays open so another address can be picked.
                ToastUtils.showToast(SendCarSearchActivity.this,msg);
            }
        });
    }

    /**
     * The lat and lng values are passed straight to PoiSearchUtils; this class always passes 0, 0.
     */
    private void getPoiSearch(String query, double lat, double lng) {
        if (!TextUtils.isEmpty(query)){
            //防爆炸
            if (!CommonUtils.isCanSearch()){
                return;
            }
            // The number is captured before the request so that each callback knows which search
            // it belongs to.
            final int seq = ++mSearchSeq;

            poiSearchUtils.inputKeywordSearch(this, query, (String) SharedPreferencesUtils.get(this, Constant.CITY_NAME, ""), 0, new GetLocationListListener() {
                        @Override
                        public void getLocationList(List<Tip> result) {
                            if (seq != mSearchSeq) {
                                return;
                            }

                            mAddressList.clear();
                            for (Tip tip : result) {
                                // Tips become PoiItems with an empty id, keeping the tip's point
                                // (which may be null), name and district.
                                PoiItem poiItem = new PoiItem("",tip.getPoint(),tip.getName(),tip.getDistrict());
                                mAddressList.add(poiItem);
                            }
                            mAdapterAddress.notifyDataSetChanged();

                            // Clearing the box does not bump mSearchSeq, so results from the last
                            // search can still pass the check above. This re-check empties the
                            // list again so a blank box shows no rows.
                            if (TextUtils.isEmpty(mEditBtnSearch.getText().toString().trim())){
                                clearSearchContent();
                            }

                        }

                        @Override
                        public void getKeyWordSearchList(List<PoiItem> result) {
                            // The same stale-result guard as for tips, applied to full POI
                            // results.
                            if (seq != mSearchSeq) {
                                return;
                            }
                            mAddressList.clear();
                            mAddressList.addAll(result);
                            mAdapterAddress.notifyDataSetChanged();

                            if (TextUtils.isEmpty(mEditBtnSearch.getText().toString().trim())){
                                clearSearchContent();
                            }

                        }
                    }, lat, lng
            );
        }else {
            // An empty or whitespace-only query clears the list without any request.
            clearSearchContent();
        }

    }

    private void clearSearchContent() {
        mAddressList.clear();
        mAdapterAddress.notifyDataSetChanged();
    }

}
