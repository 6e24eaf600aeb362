/*
 * Lets the user fill in a name, ID number and validity dates, either by hand or by scanning the
 * two sides of an ID card. Tapping an image checks the camera permission and then starts the
 * scanner for a result. The returned card model is read from DFIDCardResultPresenter's shared
 * holder, turned into view data, and written into the fields on the UI thread. The position field
 * is set on the tap and decides which side's fields get filled. mCropBitmap carries the cropped
 * image into that update.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.ellaro.idcard.DFIDCardActivity;
import com.ellaro.idcard.model.DFIDCardModel;
import com.ellaro.result.DFIDCardResultPresenter;
import com.ellaro.utils.DFIntentTransportData;
import com.ellaro.viewmodel.DFIDCardViewData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pub.devrel.easypermissions.EasyPermissions;

public class AuthenticationMannualScanActivity extends BaseActivity {

    @BindView(R.id.malfunction_pic1)
    SimpleDraweeView malfunctionPic1;
    @BindView(R.id.idcard_masking)
    View idcardMasking;
    @BindView(R.id.malfunction_pic2)
    SimpleDraweeView malfunctionPic2;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;

    private String startCalendar;
    private DFIDCardModel mIdCard;
    /**
     * Set in dealCardData and read later inside the runnable that refreshCardView posts.
     */
    private Bitmap mCropBitmap;
    /**
     * 1 for the first image and 2 for the second; it is 0 until an image is tapped, and any other
     * value makes refreshCardView write nothing.
     */
    private int position; //标记点击了哪个SimpleDraweeView
    /**
     * Request code matched in onActivityResult to pick out the scanner's result.
     */
    private static final int DF_SCAN_ID_CARD_REQUEST = 100;
    private DFIDCardResultPresenter mCardResultPresenter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, and initListener needs the fields that
        // bind fills.
        setContentView(R.layout.activity_authentication_mannual_scan);
        ButterKnife.bind(this);
        initToolBar("扫描身份证测试");
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    private void initListener() {
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.malfunction_pic1:
                // Set before the scan starts, because the result only arrives later through
                // onActivityResult.
                position = 1;
                checkPermissionCamera();
                break;
            case R.id.malfunction_pic2:
                position = 2;
                checkPermissionCamera();
                break;
            case R.id.tv_start_time:
                Calendar strartCalendar = Calendar.getInstance();
                // Both date fields open the picker at today's date, not at the date already shown.
                AuthenticationMannualScanActivity.showDatePickerDialog(this, 3, tvStartTime, strartCalendar);
                break;
            case R.id.tv_end_time:
                Calendar calendar = Calendar.getInstance();
                AuthenticationMannualScanActivity.showDatePickerDialog(this, 3, tvEndTime, calendar);
                break;
            case R.id.tv_next_step:
                startActivity(DrivingLicenseActivity.class);
                break;
            default:
                break;
        }
    }

    private void checkPermissionCamera() {
        // 需要申请的权限
        String[] perms = {Manifest.permission.CAMERA};
        // With the camera already granted the scan starts at once; otherwise a permission request
        // is made with request code 0, and no scan starts on that path.
        if (EasyPermissions.hasPermissions(this, perms)) {
            toScanCard();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    private void toScanCard() {
        Intent intent = getScanCardIntent("请将正页或背面置于框内，对齐边缘");

        startActivityForResult(intent, DF_SCAN_ID_CARD_REQUEST);
    }

    private Intent getScanCardIntent(String scanTips) {
        Intent intent = new Intent(AuthenticationMannualScanActivity.this, DFIDCardActivity.class);

        //设置扫描提示内容
        intent.putExtra("com.ellaro.card.scanTips", scanTips);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("AuthenticationMannualScanActivity", "onActivityResultresultCode   " + resultCode);
        // Only result code 1 is handled, so any other code, including a cancel (0), leaves the
        // fields unchanged.
        if (requestCode == DF_SCAN_ID_CARD_REQUEST && resultCode == 1) {
            dealScanResult(data);
        }
    }

    private void dealScanResult(Intent data) {

        dealScanIDCardFrontResult(data);
    }

    private void dealScanIDCardFrontResult(Intent data) {
        // The scanned model is read from the DFIntentTransportData singleton under this key, not
        // from the returned Intent; a null result is handled in dealCardData.
        mIdCard = (DFIDCardModel) DFIntentTransportData.getInstance().removeData(
                "key_df_id_card_result");
        mCardResultPresenter = new DFIDCardResultPresenter();

        dealCardData();
    }

    private void dealCardData() {
        // The loading indicator is shown before the null check, so each path must stop it: the
        // else branch and fail do so directly, and success does so in refreshCardView.
        LoadingUtils.getInstance().showLoading(this);
        if (mIdCard != null) {
            mCropBitmap = mIdCard.getScanRectBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mCropBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);

            // The presenter answers through callback or fail.
            mCardResultPresenter.getCardViewData(mIdCard, new DFIDCardResultPresenter.ICardResultCallback() {
                @Override
                public void callback(DFIDCardViewData viewData) {
                    refreshCardView(viewData);
                }

                @Override
                public void fail(String errorMsg) {
                    LoadingUtils.getInstance().stopLoading(AuthenticationMannualScanActivity.this);
                    // A failed conversion closes the screen without a message, while the
                    // null-model branch shows a toast first.
                    finish();
                }
            });
        } else {
            LoadingUtils.getInstance().stopLoading(this);
            ToastUtils.showToast(this, "解析数据失败");
            finish();
        }
    }

    private void refreshCardView(final DFIDCardViewData viewData) {
        // runOnUiThread runs the block at once on the UI thread and queues it otherwise, so
        // stopLoading below may run before the views change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position == 1) {
                    malfunctionPic1.setImageBitmap(mCropBitmap);
                    etName.setText(viewData.getName());
                    etIdCard.setText(viewData.getNumber());
                } else if (position == 2) {
                    malfunctionPic2.setImageBitmap(mCropBitmap);
                    // A side with no validity period (none, or no "-" in it, as on the front)
                    // leaves the start date empty.
                    String timeLimit = viewData.getTimeLimit() == null ? "" : viewData.getTimeLimit();
                    // For "20040330-20250330", index is 8, giving startTime "20040330" and endTime
                    // "20250330", shown as 2004-03-30 and 2025-03-30. For an empty string, index
                    // is -1 and both parts are empty.
                    int index = timeLimit.indexOf("-"); //获取分隔符-的位置
                    String startTime = index < 0 ? "" : timeLimit.substring(0, index); //20040330
                    String endTime = timeLimit.substring(index + 1); //20250330 或 长期
                    tvStartTime.setText(formatDate(startTime));
                    // This value is shown as it stands, because formatDate would turn it into an
                    // empty string.
                    if ("长期".equals(endTime.trim())) {
                        tvEndTime.setText(endTime);
                    } else {
                        tvEndTime.setText(formatDate(endTime));
                    }
                }
            }
        });
        LoadingUtils.getInstance().stopLoading(this);
    }

    public static void showDatePickerDialog(Activity activity,
                                            int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(activity, themeResId,
                // 绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence month + 1. The parts are not
                        // zero-padded, so year 2004, month index 2, day 5 gives 2004-3-5, unlike
                        // the yyyy-MM-dd form of formatDate.
                        tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

    }


    /**
     * 将 yyyyMMdd 格式的日期转为 yyyy-MM-dd，解析失败时返回空字符串
     */
    public static String formatDate(String user_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String re_time = "";
        try {
            // parse throws ParseException on text that does not start with a date in this pattern,
            // such as an empty string, and the catch leaves re_time empty. Parsing is lenient by
            // default, so 20041301 rolls over to 2005-01-01 instead of failing.
            Date date = sdf.parse(user_time);
            re_time = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }


}
