/*
 * Lets the user fill in driving-licence details by hand or by scanning the licence. Tapping the
 * photo checks the camera permission and launches DFDriverLicenseActivity for a result. On result
 * code 1 the scanned model is fetched from DFIntentTransportData, turned into view data by a
 * DFDriverLicenseResultPresenter, and written into the photo and fields. Three date fields open a
 * date picker that writes "year-month-day". A spinner runs from receiving the scan until the
 * fields are filled or a failure finishes the activity.
 */
package com.norbevan.vcytravel.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.ellaro.driver.DFDriverLicenseActivity;
import com.ellaro.driver.model.DFDriverLicenseModel;
import com.ellaro.result.DFDriverLicenseResultPresenter;
import com.ellaro.utils.DFIntentTransportData;
import com.ellaro.viewmodel.DFDriverLicenceViewData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class DrivingLicenseActivity extends BaseActivity {

    private Bitmap mCropBitmap;
    private DFDriverLicenseModel mDriveLicenseCard;
    private DFDriverLicenseResultPresenter mCardResultPresenter;
    /**
     * Request code that onActivityResult matches to recognise the scan's reply.
     */
    private static final int DF_SCAN_DRIVER_LICENSE_REQUEST = 100;
    SimpleDraweeView malfunctionPic1;
    EditText etDrivingLicense;
    EditText etDrivingModel;
    TextView tvFirstTime;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvSubmission;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driving_license);
        ButterKnife.bind(this);

        initToolBar("扫描驾照测试");
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    @Override
    protected void initData() {
    }

    private void initListener() {
        malfunctionPic1.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSubmission.setOnClickListener(this);
        tvFirstTime.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.malfunction_pic1:
                checkPermissionCamera();
                break;
            case R.id.tv_first_time:  //初次领证日期
                Calendar c = Calendar.getInstance();
                // Each date field opens the picker on today's date with the same theme argument,
                // 3.
                showDatePickerDialog(DrivingLicenseActivity.this, 3, tvFirstTime, c);

                break;
            case R.id.tv_start_time: //有效期起始时间
                Calendar c1 = Calendar.getInstance();
                showDatePickerDialog(DrivingLicenseActivity.this, 3, tvStartTime, c1);

                break;
            case R.id.tv_end_time: //有效期结束时间
                Calendar c2 = Calendar.getInstance();
                showDatePickerDialog(DrivingLicenseActivity.this, 3, tvEndTime, c2);

                break;
        }
    }

    /**
     * 照相机权限
     */
    private void checkPermissionCamera() {
        // With the permission granted the scan starts at once; otherwise it is requested with
        // request code 0 and this call does not start the scan.
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(DrivingLicenseActivity.this, perms)) {
            toScanCard();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(DrivingLicenseActivity.this,
                    getString(R.string.request_camera_permission), 0, perms);
        }

    }

    /**
     * 打开识别界面
     */
    private void toScanCard() {
        Intent intent = getScanCardIntent("请将正页置于框内，对齐边缘");
        startActivityForResult(intent, DF_SCAN_DRIVER_LICENSE_REQUEST);
    }

    private Intent getScanCardIntent(String scanTip) {
        Intent intent = new Intent(this, DFDriverLicenseActivity.class);
        // The prompt text reaches the scan screen as an extra under this key.
        intent.putExtra("com.ellaro.card.scanTips", scanTip);
        return intent;
    }

    /**
     * 资料识别结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("DrivingLicenseActivity", "onActivityResultresultCode   " + resultCode);
        // Only replies to the scan request are handled; result code 1 means success, and any other
        // code, cancel included, shows the unknown-result toast.
        if (requestCode == DF_SCAN_DRIVER_LICENSE_REQUEST) {
            switch (resultCode) {
                case 1:  //驾照成功
                    dealCardResult(data);
                    break;
                default:
                    ToastUtils.showToast(this, "未知结果");
            }
        }
    }

    /**
     * 处理识别结果
     */
    private void dealCardResult(Intent data) {
        //驾驶证的扫描识别
        dealScanCarResult(data);
    }

    /**
     * 识别驾驶证
     * @param data
     */
    private void dealScanCarResult(Intent data) {
        // The scanned model is passed through the DFIntentTransportData singleton under this key
        // rather than in the intent, and is cast to DFDriverLicenseModel.
        mDriveLicenseCard =
                (DFDriverLicenseModel) DFIntentTransportData.getInstance().removeData("key_df_drive_license_result");
        mCardResultPresenter = new DFDriverLicenseResultPresenter();
        dealCardData();
    }

    /**
     * 可以统一处理扫描结果
     */
    private void dealCardData() {
        // The spinner starts before the null check, and every branch below stops it.
        LoadingUtils.getInstance().showLoading(this);
        if (mDriveLicenseCard != null) {
            mCropBitmap = mDriveLicenseCard.getScanRectBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mCropBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            mCardResultPresenter.getCardViewData(mDriveLicenseCard, new DFDriverLicenseResultPresenter.ICardResultCallback() {
                @Override
                public void callback(DFDriverLicenceViewData cardViewData) {
                    refreshCardView(cardViewData);
                }

                @Override
                public void fail(String errMsg) {
                    // A presenter failure stops the spinner and closes the screen without a
                    // message.
                    LoadingUtils.getInstance().stopLoading(DrivingLicenseActivity.this);
                    finish();
                }
            });
        } else {
            LoadingUtils.getInstance().stopLoading(this);
            ToastUtils.showToast(this, "解析数据失败");
            finish();
        }
    }

    /**
     * 填充扫描结果到视图中
     */
    private void refreshCardView(final DFDriverLicenceViewData cardViewData) {
        // Field updates are posted to the UI thread; stopLoading then runs right after posting,
        // not after the fields are filled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                malfunctionPic1.setImageBitmap(mCropBitmap);
                etDrivingLicense.setText(cardViewData.getLicenseNumber());
                etDrivingModel.setText(cardViewData.getClassType());
                tvFirstTime.setText(cardViewData.getIssueDate());
                tvStartTime.setText(cardViewData.getValidFrom());
                tvEndTime.setText(cardViewData.getValidFor());
            }
        });
        LoadingUtils.getInstance().stopLoading(this);
    }

    /**
     * DatePickerDialog(上下文，style样式，监听事件，日期)
     * @param activity
     * @param themeResId
     * @param tv
     * @param calendar
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // Static and reused by all three date fields; calendar only sets the initially selected
        // day.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            // 绑定监听器
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence + 1, and no parts are zero-padded: year,
                // month 0, day 5 gives year + "-1-5".
                tv.setText(year + "-"
                        + (month + 1) + "-" + dayOfMonth);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
