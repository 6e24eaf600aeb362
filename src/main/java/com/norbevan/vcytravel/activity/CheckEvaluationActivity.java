/*
 * Shows the evaluation a user left for an order and lets them phone customer service once feedback
 * has been added. onCreate sets the layout, binds the views and titles the toolbar; initData
 * stores the "orderNo" extra, and getEvaluateData requests the evaluation. Its callback fills the
 * text fields, three read-only rating bars with their labels and up to three thumbnails. The same
 * callback sets serviceTelephone and mpicList, which the call button and thumbnail listeners read
 * when clicked. The call path runs from a confirmation dialog through the CALL_PHONE check to a
 * direct ACTION_CALL.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.OrderEvaluateRequest;
import com.norbevan.vcytravel.net.result.EvaluateDetailBean;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckEvaluationActivity extends BaseActivity {

    TextView tvOrderNo;
    TextView tvVehNo;
    TextView tvReturnArea;
    TextView tvReturnTime;
    TextView tvEvaluateTime;
    ImageView ivImg1;
    ImageView ivImg2;
    ImageView ivImg3;
    RatingBar rbCar;
    TextView tvCar;
    RatingBar rbHealth;
    TextView tvHealth;
    RatingBar rbRegu;
    TextView tvRegu;
    TextView tvEvluDesc;
    TextView tvFeedbackTime;
    Button btnCallService;
    LinearLayout llImageBack;
    TextView tvTitle;
    ImageView ivRight;
    TextView tvRight;
    RelativeLayout rlToolbar;
    TextView tvNote;


    /**
     * Read from the intent in initData and sent in the request; the order number displayed comes
     * from the response instead.
     */
    private String orderNo;
    private String serviceTelephone;
    /**
     * Holds only the non-empty picture URLs of the response; handed whole to the picture viewer
     * along with an index.
     */
    ArrayList<String> mpicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, since every binding is required and
        // fails on a missing view.
        setContentView(R.layout.activity_check_evaluation);
        ButterKnife.bind(this);

        initToolBar(getResources().getString(R.string.check_evluate));
    }

    @Override
    protected void initData() {
        // getEvaluateData sends this field, so it has to be set before the request is built.
        orderNo = getIntent().getStringExtra("orderNo");

        getEvaluateData();

    }

    private void getEvaluateData() {
        // Both callbacks stop this indicator, so it does not outlive the request.
        LoadingUtils.getInstance().showLoading(this);
        OrderEvaluateRequest request = new OrderEvaluateRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.CHECK_EVALUATE, request, new JsonCallback<EvaluateDetailBean>(EvaluateDetailBean.class) {
            @Override
            public void onSuccess(EvaluateDetailBean bean, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(CheckEvaluationActivity.this);
                // With a null body nothing is filled and the call button keeps its layout
                // visibility with no listener.
                if (bean == null) return;
                int isRetrospect = bean.getIsRetrospect();//0未追加反馈,1是已追加反馈

                tvVehNo.setText(bean.getVehNo());//车牌号
                tvFeedbackTime.setText(bean.getRetroactiveDate());//追加反馈时间

                serviceTelephone = bean.getServiceTelephone();


                if (isRetrospect == 1) {//已追加
                    btnCallService.setVisibility(View.VISIBLE);
                    btnCallService.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogCall(serviceTelephone);
                        }
                    });

                } else {
                    // Any value other than 1 hides the button with GONE, so it takes no space and
                    // needs no listener.
                    btnCallService.setVisibility(View.GONE);
                }

                tvNote.setText(bean.getDescribe());
                // Indicator mode makes the bars display only, so touching them cannot change the
                // shown rating.
                rbRegu.setIsIndicator(true);
                rbCar.setIsIndicator(true);
                rbHealth.setIsIndicator(true);


                tvReturnTime.setText(bean.getEndTime());//返回日期
                tvOrderNo.setText(bean.getOrderNo());//订单号
                tvEvaluateTime.setText(bean.getEvaluateTime());//评价时间
                tvReturnArea.setText(bean.getAddress());//归还地址

                // Each star value sets both the label and the bar; a value setStartText does not
                // match leaves the label unchanged while the bar still shows it.
                setStartText(bean.getStart(),tvCar);
                rbCar.setRating(bean.getStart());//车辆

                setStartText(bean.getHealthStar(),tvHealth);
                rbHealth.setRating(bean.getHealthStar());//卫生

                setStartText(bean.getStandardStar(),tvRegu);
                rbRegu.setRating(bean.getStandardStar());//规范

                tvEvluDesc.setText(bean.getRemark());

                String oneImg = bean.getUrlOne();
                String twoImg = bean.getUrlSecond();
                String threeImg = bean.getUrlThird();
                // Only non-empty URLs enter mpicList, in the order one, two, three. Each thumbnail
                // below opens the viewer at the position its URL took in mpicList.
                if (!TextUtils.isEmpty(oneImg)) {
                    mpicList.add(oneImg);
                    Glide.with(CheckEvaluationActivity.this).load(oneImg).into(ivImg1);
                }
                // twoIndex is the list size before twoImg is added, so it equals the count of
                // non-empty URLs ahead of it. Example: oneImg empty with twoImg and threeImg
                // present gives twoIndex 0, threeIndex 1 and mpicList [twoImg, threeImg].
                final int twoIndex = mpicList.size();
                if (!TextUtils.isEmpty(twoImg)) {
                    mpicList.add(twoImg);
                    Glide.with(CheckEvaluationActivity.this).load(twoImg).into(ivImg2);
                }
                final int threeIndex = mpicList.size();
                if (!TextUtils.isEmpty(threeImg)) {
                    mpicList.add(threeImg);
                    Glide.with(CheckEvaluationActivity.this).load(threeImg).into(ivImg3);
                }
                ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ivImg1 always opens index 0, the slot oneImg takes whenever it is
                        // present.
                        cheLargePic(0);
                    }
                });
                ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cheLargePic(twoIndex);
                    }
                });
                ivImg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cheLargePic(threeIndex);
                    }
                });

            }

            @Override
            public void onErrors(String code, String msg) {
                // Failure only stops the loading indicator; code and msg are not shown.
                LoadingUtils.getInstance().stopLoading(CheckEvaluationActivity.this);
            }
        });

    }

    /**
     * Confirmation dialog built from custom_dialog showing the service number; OK hands over to
     * checkPermission, cancel just closes it.
     */
    private void DialogCall(final String phone) {
        final RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() is called before the window's content is replaced, so the custom view takes the
        // place of the content AlertDialog sets up when shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(dialogView);
        TextView messText = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        ImageView iv_title = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);
        iv_title.setImageResource(R.mipmap.ic_laugh_d);
        messText.setText(getString(R.string.str_check_ok) + phone);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                // The dialog is dismissed whether the call starts or a permission request is
                // raised.
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 处理拨号和动态授权
     */
    private void checkPermission() {
        final String[] permissions = {Manifest.permission.CALL_PHONE};
        // Dials straight away when granted; otherwise asks for CALL_PHONE with request code 0, and
        // no call is placed from here.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            startCallActivity();
        } else {
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0, permissions);
        }
    }

    /**
     * 拨打电话
     */
    private void startCallActivity() {
        // ACTION_CALL starts the call with no dialer confirmation and requires CALL_PHONE, hence
        // the check before it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTelephone));
        startActivity(intent);
    }

    /**
     * Left empty: this activity sets its layout, bindings and toolbar in onCreate.
     */
    @Override
    protected void initView() {

    }


    /**
     * Maps a star count to its label by exact float comparison. Example: 0 makes the label
     * INVISIBLE, which keeps its space; 3.0 sets start3 and shows it; 3.5 or 6 match no branch and
     * leave text and visibility unchanged.
     */
    private void setStartText(float count,TextView textView) {
        if (count == 0) {//没有评价
            textView.setVisibility(View.INVISIBLE);
        } else if (count == 1) {
            textView.setText(getResources().getString(R.string.start1));
            textView.setVisibility(View.VISIBLE);
        } else if (count == 2) {
            textView.setText(getResources().getString(R.string.start2));
            textView.setVisibility(View.VISIBLE);
        } else if (count == 3) {
            textView.setText(getResources().getString(R.string.start3));
            textView.setVisibility(View.VISIBLE);
        } else if (count == 4) {
            textView.setText(getResources().getString(R.string.start4));
            textView.setVisibility(View.VISIBLE);
        } else if (count == 5) {
            textView.setText(getResources().getString(R.string.start5));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens LookPictureActivity at position which of mpicList; the bundle keys are string
     * resources that the viewer must read back.
     */
    private void cheLargePic(int which) {
        Intent intent = new Intent(CheckEvaluationActivity.this,LookPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(getResources().getString(R.string.bundle_key_look_picture_which),which);
        bundle.putStringArrayList(getResources().getString(R.string.bundle_key_look_picture),mpicList);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
