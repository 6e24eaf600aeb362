/*
 * Shows one charging station that arrives as a Parcelable in the intent, and leads from it to
 * related screens. initView loads the layout, binds the views and registers the activity as click
 * listener on four rows, and initData fills the texts from the station. onClick opens the pile
 * list, the pricing rules or a route screen with the station's code or coordinates. The phone row
 * goes through a confirm dialog, then a CALL_PHONE check with EasyPermissions, then a dial intent.
 * The permission callbacks either place the call or, on permanent denial, point the user to the
 * app settings.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.ChargeStationBean;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ChargeStationDetailActivity extends BaseActivity
{
    @BindView(R.id.tv_stake_status)
    TextView mTvStakeStatus;
    @BindView(R.id.tv_num_quick)
    TextView mTvNumQuick;
    @BindView(R.id.tv_num_slow)
    TextView mTvNumSlow;
    @BindView(R.id.tv_pay_info)
    TextView mTvPayInfo;
    @BindView(R.id.tv_price_electricity)
    TextView mTvPriceElectricity;
    @BindView(R.id.tv_money_park)
    TextView mTvMoneyPark;
    @BindView(R.id.tv_money_service)
    TextView mTvMoneyService;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_stake_location)
    TextView mTvStakeLocation;
    @BindView(R.id.tv_charge_station_name)
    TextView mTvChargeStationName;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;
    /**
     * Set only when the intent has extras, and read by every click branch and by the whole call
     * flow.
     */
    private ChargeStationBean mChargeStationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_stake_detail);
        // Binding follows setContentView here because the lookups need the inflated layout.
        ButterKnife.bind(this);
        initToolBar("站点详情");
        initListenr();
    }

    private void initListenr()
    {
        // The activity itself is the listener, so a tap on any of these rows arrives in onClick
        // below, which first passes the view to BaseActivity's handler.
        mTvStakeStatus.setOnClickListener(this);
        mTvPayInfo.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvStakeLocation.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // initChargeStation reads its fields straight from this bean, so the extra stored
            // under this key must hold a ChargeStationBean.
            mChargeStationBean = extras.getParcelable("chargeStationBean");
            initChargeStation(mChargeStationBean);
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void onClick(View view) {
        super.onClick(view);
        // One bundle is shared by all branches, and each case fills in only the keys its target
        // screen reads.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_stake_status:
                // Same key that ChargeStakeListActivity.initData reads back.
                bundle.putString("chargeStationCode", mChargeStationBean.getStationcode());
                startActivity(ChargeStakeListActivity.class, bundle);
                break;
            case R.id.tv_pay_info:
                bundle.putString("chargeStationCode", mChargeStationBean.getStationcode());
                startActivity(ChargeRuleActivity.class, bundle);
                break;
            case R.id.tv_phone:
                // With no number on file the row shows the placeholder text, and tapping it does
                // nothing.
                if (!TextUtils.isEmpty(mChargeStationBean.getTelphone())) {
                    dialogCall();
                }
                break;
            case R.id.tv_stake_location:

                bundle.putString("endLat", mChargeStationBean.getLatitude());
                bundle.putString("endLng", mChargeStationBean.getLongitude());
                // Only the latitude is tested here; the longitude is passed as it is. Without a
                // latitude a toast is shown instead of opening the route screen.
                if (!TextUtils.isEmpty(mChargeStationBean.getLatitude())) {

                    LogUtils.d("----put--endLat-->" + mChargeStationBean.getLatitude() + "--" + mChargeStationBean.getLongitude());
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.showToast(ChargeStationDetailActivity.this, "获取不到站点位置");
                }


            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initChargeStation(ChargeStationBean chargeStationBean) {
        // For example, a fast total of 4 with 1 free gives the text 共4个，空闲1个.
        mTvNumQuick.setText("共" + chargeStationBean.getFastTotal() + "个，空闲" + chargeStationBean.getFastFreeNum() + "个");
        mTvNumSlow.setText("共" + chargeStationBean.getSlowTotal() + "个，空闲" + chargeStationBean.getSlowFreeNum() + "个");

        // City, county and road are joined with no separator between them.
        mTvStakeLocation.setText(chargeStationBean.getCity() + chargeStationBean.getCounty() + chargeStationBean.getRoad());

        mTvPriceElectricity.setText(chargeStationBean.getChargeMoney());
        mTvMoneyPark.setText(chargeStationBean.getParkMoney());
        mTvMoneyService.setText(chargeStationBean.getSeviceMoney());
        mTvChargeStationName.setText(chargeStationBean.getName());
        mTvOpenTime.setText("开放时间：" + chargeStationBean.getOpenTime());
        // An empty number shows the placeholder in the content color; otherwise the number itself
        // is shown in master_color.
        if (TextUtils.isEmpty(chargeStationBean.getTelphone())) {
            mTvPhone.setText("未知");
            mTvPhone.setTextColor(getResources().getColor(R.color.color_text_content));
        } else {
            mTvPhone.setText(chargeStationBean.getTelphone());
            mTvPhone.setTextColor(getResources().getColor(R.color.master_color));
        }
    }

    @SuppressLint("SetTextI18n")
    private void dialogCall() {

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        // The dialog is shown first and its window's content is replaced afterwards; AlertDialog
        // builds its own content when it is shown, which would cover a layout set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(root);
        //获取控件
        TextView msg = (TextView) root.findViewById(R.id.tv_dialog_message);
        Button buttonCancel = (Button) root.findViewById(R.id.dialog_cancel);
        Button buttonOk = (Button) root.findViewById(R.id.dialog_ok);
        ImageView iv_dialog_title = (ImageView) root.findViewById(R.id.iv_dialog_title);
        iv_dialog_title.setImageResource(R.mipmap.ic_laugh_d);
        // The message is the str_check_ok text followed directly by the phone number.
        msg.setText(getString(R.string.str_check_ok) + mChargeStationBean.getTelphone());
        //设置内部监听事件
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either dials at once or starts the system permission request, whose outcome
                // comes back through onPermissionsGranted or onPermissionsDenied.
                ChargeStationDetailActivity.this.checkPermission();
                dialog.dismiss();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void checkPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startCallActivity();
        } else {
            // Request code 0 is the only one used in this activity, so the callbacks below do not
            // check it.
            EasyPermissions.requestPermissions(this, "联系站点" + getString(R.string.request_call_phone_permission),
                    0, perms);
        }
    }

    private void startCallActivity() {
        // ACTION_CALL dials without a further confirmation step and needs CALL_PHONE, which is why
        // the permission is checked first. Spaces around the number are trimmed.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mChargeStationBean.getTelphone().trim())));
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after the user grants CALL_PHONE in the system dialog, so the call goes ahead
        // without tapping the row again.
        startCallActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reuses the same hint text as the original request for the settings dialog.
        deniedDialog(perms, "联系站点" + getString(R.string.request_call_phone_permission));
    }

    /**
     * A denial that is not permanent shows nothing more, so tapping the phone row again asks for
     * the permission anew.
     */
    public void deniedDialog(List<String> perms, String hint) {
        // 有权限被永久拒绝时,引导去设置页开启
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, hint)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
        }
    }
}
