/*
 * Shows one branch's details. On start it reads the branch id and route type from the launching
 * intent, asks the server for the branch details, and fills the notice, address and image views
 * from the reply. The stored values then feed two click actions: tapping the image opens a picture
 * viewer with the collected URL list, and tapping the guide text starts route planning to the
 * branch coordinates when both are present.
 */
package com.norbevan.vcytravel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ParkingDetailsRequest;
import com.norbevan.vcytravel.net.result.ParkingDetailsBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class BranchDetalsActivity extends BaseActivity {


    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView tvNotice;
    SimpleDraweeView ivBarnchImg;
    TextView tvBranchAddress;
    TextView tvGuide;

    private String pickBranchId; //网点id
    private String branchAddress;  //网点地址
    private String branchDesc; //网点描述
    private int branchId;  //网点id
    private String branchLat;  //网点纬度
    private String branchLng;  //网点经度
    private String branchName; //网点名称
    private String imageUrl;   //网点图片地址
    private int routeType;         //线路类型

    /**
     * Image URLs handed to the picture viewer; each successful reply with a non-null image URL
     * appends one entry.
     */
    ArrayList<String> urlList = new ArrayList<String>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_branch_details);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.branch_details));

    }

    @Override
    protected void initData() {
        ivBarnchImg.setOnClickListener(this);
        tvGuide.setOnClickListener(this);
        pickBranchId = getIntent().getStringExtra("pickBranchId");
        // When the intent carries no routeType, 3 is used, and that value is forwarded to the
        // route screen unchanged.
        routeType = getIntent().getIntExtra("routeType",3);
        getDataForBranch();

        tvGuide.setOnClickListener(this);
    }

    /**
     * 请求网点详情
     */
    private void getDataForBranch() {

        // The request carries the branch id from the intent together with the user id and token
        // held in ServerApi.
        ParkingDetailsRequest parkingDetailsRequest = new ParkingDetailsRequest(pickBranchId,ServerApi.USER_ID,ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.BRANCH_DETAILS, parkingDetailsRequest, new JsonCallback<ParkingDetailsBean>(ParkingDetailsBean.class) {
            @Override
            public void onSuccess(ParkingDetailsBean infoBean, Call call, Response response) {
                // A null bean leaves every view and field untouched; null strings show as empty
                // text rather than "null", and the address gets its label prefix only when
                // present.
                if (infoBean != null) {
                    branchAddress = infoBean.getBranchAddress();
                    tvBranchAddress.setText(branchAddress == null ? "" : "地址 : " + branchAddress);
                    branchDesc = infoBean.getBranchDesc();
                    tvNotice.setText(branchDesc == null ? "" : branchDesc);
                    branchId = infoBean.getBranchId();
                    branchLat = infoBean.getBranchLat();
                    branchLng = infoBean.getBranchLng();
                    branchName = infoBean.getBranchName();
                    imageUrl = infoBean.getImageUrl();

                    if (imageUrl != null) {
                        urlList.add(imageUrl);
                        // Glide loads the image straight into the SimpleDraweeView; without a URL
                        // the view is left as it was.
                        Glide.with(BranchDetalsActivity.this).load(imageUrl).into(ivBarnchImg);
                    }
                }
            }

            @Override
            public void onErrors(String code, String warn) {
                // A server error is only shown as a toast with the returned warning; the
                // coordinates stay unset, so the guide action then reports missing coordinates.
                ToastUtils.showToast(BranchDetalsActivity.this, warn);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_barnch_img:
                Bundle bundle = new Bundle();
                // The viewer receives the URL list under one resource key and the value 4 under
                // another; if no image URL has arrived yet the list is empty.
                bundle.putInt(getString(R.string.bundle_key_look_picture_which), 4);
                bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                startActivity(LookPictureActivity.class, bundle);
                break;
            case R.id.tv_guide://导航
                CommonUtils.UmengMap(this,"findVeh_useVeh_vehManage_find", "tag", "BranchDetalsActivity");
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find");

                // Navigation needs both coordinates as non-empty strings; before the details reply
                // arrives, or if it lacked them, a toast is shown and nothing starts.
                if (TextUtils.isEmpty(branchLat) || TextUtils.isEmpty(branchLng)) {
                    ToastUtils.showToast(this, getString(R.string.no_latlng));
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("endLat", branchLat);
                bundle1.putString("endLng", branchLng);
                bundle1.putInt("routeType", routeType);
                startActivity(RoutePoiActivity.class, bundle1);
                break;
            case R.id.ll_image_back:
                finish();
                break;
        }
    }
}
