/*
 * Screen for identity verification that shows the user's current verification state, lets them
 * open the stored ID and licence images, and starts either a face liveness check or manual review.
 * initView reads the caller's turnTag and may fill urlList and the status, and initData reads user
 * info and the skip flag before initContentView chooses what showVerifyStatus displays. Tapping
 * the liveness button checks camera and storage permissions, then startNewLiveness runs the
 * detector with a token refreshed in each onResume and a motion list built from stored
 * preferences. On success the first frame is saved and its path goes to the next screen; failure
 * codes open a retry dialog, and a loading dialog wraps both detection and the upload in
 * requestHack.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.linkface.liveness.ui.LoadingDialog;
import cn.linkface.liveness.util.LFLivenessUtils;
import cn.linkface.liveness.util.LFReturnResult;
import cn.linkface.liveness.util.LiveResultUtils;
import cn.linkface.liveness.util.SHA256Util;

import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.linkface.sdk.bean.LivenessFrame;
import com.linkface.sdk.detect.LivenessResult;
import com.linkface.sdk.utils.LogDebug;
import com.linkface.ui.LFLivenessBuilder;
import com.linkface.ui.LFLivenessListener;
import com.linkface.ui.LFLivenessManager;
import com.linkface.ui.dialog.LinkfaceDetectFailDialog;
import com.linkface.ui.enums.LFLivenessComplexity;
import com.linkface.ui.enums.LFLivenessMotion;
import com.linkface.ui.enums.LFLivenessOutputType;
import com.linkface.ui.enums.VideoType;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.LFCommonUtils;
import com.norbevan.vcytravel.utils.LFSpUtils;
import com.norbevan.vcytravel.utils.LivenessUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AuthenticationNewActivity extends BaseActivity {
    private static final String TAG = "MainTestActivity";
    /**
     * Request code matched in onActivityResult; only results returned with this code (2) reach
     * dealDetectResult.
     */
    private static final int KEY_TO_DETECT_REQUEST_CODE = 0x2;

    Button mBtnLiveness;
    Button mBtnManualAudit;

    RelativeLayout mRlUpload;
    SimpleDraweeView mSdvIdCardPos;
    SimpleDraweeView mSdvIdCardNeg;
    SimpleDraweeView mSdvDriverLicense;

    LinearLayout mLlCheck;
    ImageView iv_img;
    LinearLayout ll_msg;
    TextView tv_msg;

    private LinearLayout ll_licence;
    /**
     * Image ids in fixed order: index 0 ID front, 1 ID back, 2 driver licence, matching the which
     * value gotoCheck passes; null ids become empty strings so the three slots stay aligned.
     */
    ArrayList<String> urlList = new ArrayList<>();

    /**
     * Verification status; showVerifyStatus treats 0 and 3 as not verified (upload panel), 1 as
     * under review and 2 as passed, and leaves the views untouched for any other value.
     */
    private int isVerfied;

    private String verifiedMessage;

    /**
     * Name of the calling screen, read in initView; it selects how status and images are loaded
     * and is forwarded to AuthenticationAutoActivity after a successful detection.
     */
    String turnTag;

    private UserInfo mUserInfo;
    private boolean mIsCanSkip;  // 认证是否能跳过

    private LoadingDialog mLoadingDialog;
    private LinkfaceDetectFailDialog mDetectFailDialog;  //  检测失败的提示框
    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_new);
        ButterKnife.bind(this);

        initToolBar("身份认证");

        initListener();

        Bundle bundle = getIntent().getExtras();
        // A missing tag becomes "", so none of the equals checks below match.
        turnTag = bundle.getString("turnTag", "");

        if ("RegisterActivity".equals(turnTag)) {
            setToolbarRightTv(getString(R.string.str_skip));
        } else if ("UserInfoActivity".equals(turnTag)) {
            // This branch reads the parcelable under the literal key "userInfo", not under
            // Constant.KEY_USERINFO as initData does.
            UserInfo userInfo = getIntent().getExtras().getParcelable("userInfo");
            urlList.clear();
            urlList.add(userInfo.getIdentity_positive_file_id() != null ? userInfo.getIdentity_positive_file_id() : "");
            urlList.add(userInfo.getIdentity_other_file_id() != null ? userInfo.getIdentity_other_file_id() : "");
            urlList.add(userInfo.getDrive_license_file_id() != null ? userInfo.getDrive_license_file_id() : "");
        } else if ("UseCarActivity".equals(turnTag)) {
            // Defaults to 0 when the extra is absent, which showVerifyStatus treats as not yet
            // verified.
            isVerfied = getIntent().getIntExtra("isVerfied", 0);
        }
        ll_licence = findViewById(R.id.ll_licence);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUserInfo = extras.getParcelable(Constant.KEY_USERINFO);
            mIsCanSkip = extras.getBoolean(Constant.KEY_IS_CAN_SKIP, false);
        }
        if (mIsCanSkip) {
            setToolbarRightTv(getString(R.string.str_skip));
        }
        initContentView();
    }

    private void initContentView() {
        // User info wins: when present it overwrites urlList and the status even if initView
        // already filled them from other extras.
        if (null != mUserInfo) {
            urlList.clear();
            urlList.add(mUserInfo.getIdentity_positive_file_id() != null ? mUserInfo.getIdentity_positive_file_id() : "");
            urlList.add(mUserInfo.getIdentity_other_file_id() != null ? mUserInfo.getIdentity_other_file_id() : "");
            urlList.add(mUserInfo.getDrive_license_file_id() != null ? mUserInfo.getDrive_license_file_id() : "");
            isVerfied = mUserInfo.getIs_verfied();
            verifiedMessage = mUserInfo.getVerifiedMessage();
            showVerifyStatus();
        } else if ("UseCarActivity".equals(turnTag)) {
            // With no user info, isVerfied here is whatever initView read from the intent for this
            // tag.
            verifiedMessage = getIntent().getStringExtra("verifiedMessage");
            // Made visible first. showVerifyStatus hides it again for status 0 or 3.
            ll_msg.setVisibility(View.VISIBLE);
            showVerifyStatus();
        }
    }

    private void showVerifyStatus() {
        switch (isVerfied) {
            case 0:
            case 3:
                ll_msg.setVisibility(View.GONE);
                mRlUpload.setVisibility(View.VISIBLE);
                mLlCheck.setVisibility(View.GONE);
                break;
            case 1:
                iv_img.setBackgroundResource(R.mipmap.tu_review);
                mRlUpload.setVisibility(View.GONE);
                mLlCheck.setVisibility(View.GONE);
                ll_msg.setVisibility(View.VISIBLE);
                // A null or empty message keeps the text view's current content.
                if (verifiedMessage != null && !TextUtils.isEmpty(verifiedMessage)) {
                    tv_msg.setText(verifiedMessage);
                }
                break;
            case 2:
                iv_img.setBackgroundResource(R.mipmap.tu_reviewpass);
                mRlUpload.setVisibility(View.GONE);
                mLlCheck.setVisibility(View.GONE);
                ll_msg.setVisibility(View.VISIBLE);
                if (verifiedMessage != null && !TextUtils.isEmpty(verifiedMessage)) {
                    tv_msg.setText(verifiedMessage);
                }
                break;
        }
    }

    private void initListener() {
        // All five views route to this activity's onClick, which switches on the view id.
        mBtnLiveness.setOnClickListener(this);
        mBtnManualAudit.setOnClickListener(this);
        mSdvIdCardPos.setOnClickListener(this);
        mSdvIdCardNeg.setOnClickListener(this);
        mSdvDriverLicense.setOnClickListener(this);
    }

    /**
     * Passes user info and the skip flag under the Constant keys read by initData; it sets no
     * turnTag, so initView ends with turnTag "".
     */
    public static void actionStart(Context context, UserInfo userInfo, boolean isCanSkip) {
        Intent intent = new Intent(context, AuthenticationNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constant.KEY_USERINFO, userInfo);
        bundle.putBoolean(Constant.KEY_IS_CAN_SKIP, isCanSkip);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_right:
                // A click on the view with id tv_right leaves this screen through
                // ActivityManagerUtils.killActivity.
                ActivityManagerUtils.getInstance().killActivity(AuthenticationNewActivity.class);
                break;
            case R.id.btn_liveness:
                CommonUtils.UmengMap(AuthenticationNewActivity.this, "authentication", "tag", "auto");
                checkPermissionCamera();// 进入人脸检测前,先检测相机和存储权限
                break;
            case R.id.btn_manual_audit:
                CommonUtils.UmengMap(AuthenticationNewActivity.this, "authentication", "tag", "manual");
                bundle = new Bundle();
                // Manual review is always opened with the "UserInfoActivity" tag, whatever tag
                // this screen itself received.
                bundle.putString("turnTag", "UserInfoActivity");
                bundle.putParcelable(Constant.KEY_USERINFO, mUserInfo);
                startActivity(AuthenticationManualActivity.class, bundle);
                break;
            case R.id.sdv_id_card_pos:
                gotoCheck(0);
                break;
            case R.id.sdv_id_card_neg:
                gotoCheck(1);
                break;
            case R.id.sdv_driver_license:
                gotoCheck(2);
                break;
        }
    }

    /**
     * Opens the picture viewer at slot which (0 front, 1 back, 2 licence) together with the whole
     * urlList.
     */
    private void gotoCheck(int which) {
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.bundle_key_look_picture_which), which);
        bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
        startActivity(LookPictureActivity.class, bundle);
    }

    /**
     * 跳转前，先检查相机权限。
     */
    private void checkPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        // When every permission is already held, detection starts at once; otherwise
        // EasyPermissions asks and the answer arrives in onPermissionsGranted or
        // onPermissionsDenied with request code 0.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startNewLiveness();
        } else {
            int permsRequestCode = 0;
            EasyPermissions.requestPermissions(this, "人脸认证" + getString(R.string.need_camera),
                    permsRequestCode, perms);
        }
    }

    /**
     * Both request codes lead to startNewLiveness; in this class checkPermissionCamera is the only
     * requester and it uses code 0.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 权限申请成功回调。
        if (requestCode == 0) {
            // 请求码为 0，处是相机权限
            startNewLiveness();
        } else if (requestCode == 1) {
            // 处理读写数据权限申请成功
            startNewLiveness();
        }
    }

    /**
     * Packs the motion list, complexity, output type and sound switch into a Bundle; any exception
     * while reading them is printed and swallowed.
     */
    private void startLiveness() {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cn.linkface.liveness.motion", getMotionSequence());
            bundle.putSerializable("complexity", getComplexity());
            bundle.putSerializable("outType", getOutputType());
            bundle.putBoolean("music_tip_switch", LFSpUtils.getMusicTipSwitch(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the motion list: the four default motions, a shuffle of them when random order is
     * enabled, otherwise the stored space-separated sequence; with no stored sequence the defaults
     * are returned unchanged.
     */
    private ArrayList<LFLivenessMotion> getMotionSequence() {
        ArrayList<LFLivenessMotion> motionArrayList = new ArrayList<>();
        motionArrayList.add(LFLivenessMotion.BLINK);  // 默认的动作序列
        motionArrayList.add(LFLivenessMotion.OPEN_MOUTH);
        motionArrayList.add(LFLivenessMotion.NOD_HEAD);
        motionArrayList.add(LFLivenessMotion.SHAKE_HEAD);

        // 是否为乱序检测
        if (LFSpUtils.getUseRandomSequence(this)) {
            return generateRandomMotionList(motionArrayList);
        }

        // 获取自定义动作序列
        String sequence = LFSpUtils.getActionSequence(this);
        if (TextUtils.isEmpty(sequence)) {
            return motionArrayList;
        }
        // 转成 list
        String[] array = sequence.split(" ");
        // Example: a stored "NOD BLINK" yields [NOD_HEAD, BLINK]; tokens other than BLINK, MOUTH,
        // NOD and YAW are skipped, so a string of only unknown tokens gives an empty list.
        motionArrayList.clear();
        for (int i = 0; i < array.length; i++) {
            if ("BLINK".equals(array[i])) {
                motionArrayList.add(LFLivenessMotion.BLINK);
            } else if ("MOUTH".equals(array[i])) {
                motionArrayList.add(LFLivenessMotion.OPEN_MOUTH);
            } else if ("NOD".equals(array[i])) {
                motionArrayList.add(LFLivenessMotion.NOD_HEAD);
            } else if ("YAW".equals(array[i])) {
                motionArrayList.add(LFLivenessMotion.SHAKE_HEAD);
            }
        }
        return motionArrayList;
    }

    /**
     * Returns the given motions in random order by drawing an index, taking the motion whose
     * getValue equals it, and recording the index so a repeat draw is ignored; the loop runs until
     * the result is as long as the input.
     */
    private ArrayList<LFLivenessMotion> generateRandomMotionList(ArrayList<LFLivenessMotion> motionArrayList) {
        ArrayList<LFLivenessMotion> list = new ArrayList<>();
        Random random = new Random();
        StringBuilder tempValues = new StringBuilder();  // 用来记录已添加的动作序号，方便判断 index 是否重复

        while (list.size() < motionArrayList.size()) {
            // nextInt(size + 1) returns 0 through size, so with four motions the draws range over
            // 0 to 4; a draw that matches no motion value adds nothing and the loop draws again.
            int index = random.nextInt(motionArrayList.size() + 1);  // 取 0 到动作个数之间的随机数

            // Used indices are kept as digits in a string and looked up with indexOf.
            if (tempValues.indexOf(index + "") == -1) {
                // 获取动作序列
                for (int i = 0; i < motionArrayList.size(); i++) {
                    if (motionArrayList.get(i).getValue() == index) {
                        list.add(motionArrayList.get(i));
                        tempValues.append(index);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Gives the sequence as one string: a random order when enabled, otherwise the stored one,
     * falling back to the four defaults joined by LFCommonUtils.
     */
    private String getActionSequence() {
        String sequence;
        if (LFSpUtils.getUseRandomSequence(this)) {
            // 乱序
            sequence = getRandomSequence();
        } else {
            // 固定的序列
            sequence = LFSpUtils.getActionSequence(this);
            if (TextUtils.isEmpty(sequence)) {
                sequence = LFCommonUtils.getActionSequence(getDefaultSequenceList());
            }
        }
        return sequence;
    }

    private String getComplexity() {
        // Stored preference, with "normal" when none is saved.
        return LFSpUtils.getComplexity(this, "normal");
    }

    private String getOutputType() {
        // Stored preference, with "multiImg" when none is saved.
        return LFSpUtils.getOutputType(this, "multiImg");
    }

    /**
     * Draws positions 0 to 3 and keeps each new action name until all four are collected, so the
     * result is always a permutation; for example draws 2, 2, 0, 3, 1 give NOD, BLINK, YAW, MOUTH.
     */
    private String getRandomSequence() {
        Random random = new Random();
        List<String> actionSequence = new ArrayList<>();
        while (true) {
            String action = getActionByPosition(random.nextInt(4));
            if (!actionSequence.contains(action)) {
                actionSequence.add(action);
                if (actionSequence.size() >= 4) { // 4种动作
                    break;
                }
            }
        }

        return LFCommonUtils.getActionSequence(actionSequence);
    }

    private String getActionByPosition(int position) {
        switch (position) {
            case 0:
                return "BLINK";
            case 1:
                return "MOUTH";
            case 2:
                return "NOD";
            case 3:
                return "YAW";
        }
        // Positions outside 0 to 3 give an empty string.
        return "";
    }

    private List<String> getDefaultSequenceList() {
        List<String> sequenceList = new ArrayList<>();
        sequenceList.add("BLINK");
        sequenceList.add("MOUTH");
        sequenceList.add("NOD");
        sequenceList.add("YAW");
        return sequenceList;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Code 0 uses the camera message and code 1 the storage message.
        if (requestCode == 0) {
            deniedDialog(perms, "活体检测" + getString(R.string.need_camera));
        } else if (requestCode == 1) {
            // 读写数据权限申请被拒绝。
            deniedDialog(perms, "活体检测" + getString(R.string.need_store));
        }
    }

    /**
     * 如果权限被拒绝过，则提示用户到设置中手动开启权限。
     *
     * @param perms : 请求权限结果
     */
    public void deniedDialog(List<String> perms, String message) {
        // The settings dialog appears only when some permission is permanently denied; otherwise
        // nothing is shown, and the cancel listener has an empty body.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this, message)
                    .setTitle("权限请求").setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult");
        if (requestCode == KEY_TO_DETECT_REQUEST_CODE) {
            dealDetectResult(data, resultCode);
        }
    }

    private void dealDetectResult(Intent data, int resultCode) {
        switch (resultCode) {
            // Only RESULT_OK is handled; cancelled or other result codes are ignored.
            case RESULT_OK:
                detectSuccess(data);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the serialized result and hack score from the returned intent; a missing score extra
     * defaults to 1, and with no data the result stays a fresh LFReturnResult.
     */
    private void detectSuccess(Intent data) {
        LFReturnResult result = new LFReturnResult();
        if (data != null) {
            result = (LFReturnResult) data.getSerializableExtra("key_detect_result");
            double hackScore = data.getDoubleExtra("key_detect_hack_score", 1);
        }
    }


    private void showLoading() {
        // The loading dialog is created once and reused by later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    private void hideLoading() {
        // Needs a prior showLoading call, which creates the dialog; before that mLoadingDialog is
        // still null.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A token is requested on every resume so startNewLiveness can read the latest one through
        // getToken.
        LFLivenessUtils.requestToken(this);
    }

    private void startNewLiveness() {
        // Loading is shown before the detector starts and is hidden first thing in onDetectFinish.
        showLoading();
        // Configures the detector with the token, the motion list from preferences, normal
        // complexity, multi-image output, no video, the stored sound switch, a 15000 ms verify
        // timeout and the progress colour.
        LFLivenessBuilder livenessBuilder = new LFLivenessBuilder(AuthenticationNewActivity.this)
                .setToken(LFLivenessUtils.getToken())
                .setMotionList(getMotionSequence())
                .setComplexity(LFLivenessComplexity.NORMAL)
                .setOutputType(LFLivenessOutputType.MULTI_IMAGE)
                .setVideoType(VideoType.NO)
                .setOpenSound(LFSpUtils.getMusicTipSwitch(this))
                .setVerifyTimeOut(15000)
                .setDetectViewProgressColor("#FF8030")
                .setVerifyTokenUrl("https://cloudapi.linkface.cn/v2/sdk/liveness_auth");

        LFLivenessManager.getInstance().startDetect(livenessBuilder, new LFLivenessListener() {
            @Override
            public void onDetectFinish(LivenessResult livenessResult) {
                hideLoading();
                // A null result only dismisses loading and ends.
                if (livenessResult == null) {
                    return;
                }

                // 1000 is success; 1006, 1007, 1008 and 1009 show the retry dialog with a title
                // and tip for that cause; 1001 (cancel) and unknown codes are only logged.
                switch (livenessResult.getErrorCode()) {
                    case 1001: // 活体检测取消
                        String canceledMessage = "errorCode=" + livenessResult.getErrorCode()
                                + "\nerrorMsg=" + livenessResult.getErrorMsg();
                        LogDebug.e(TAG, canceledMessage);
                        Log.e(TAG, "活体检测已取消：" + canceledMessage);
                        break;

                    case 1006: // 检测中断
                        showFailDialog(getStringById(R.string.dialog_title_detect_interrupt),
                                null);
                        break;

                    case 1000: // 活体检测成功
                        LiveResultUtils.writeResultToFile(livenessResult.getFrameArrayList()); // 保存图片

                        // Reading get(0) needs a non-empty frame list; only the first frame's
                        // image is saved, and its path, the turnTag and the user info go to
                        // AuthenticationAutoActivity.
                        String filePath = LivenessUtils.saveFile(((LivenessFrame) livenessResult.getFrameArrayList().get(0)).getImage(), "liveness", "proto_buf_file");

                        Bundle bundle = new Bundle();
                        bundle.putString("turnTag", turnTag);
                        bundle.putString("filePath", filePath);
                        bundle.putParcelable(Constant.KEY_USERINFO, mUserInfo);
                        AuthenticationNewActivity.this.startActivity(AuthenticationAutoActivity.class, bundle);
                        break;


                    case 1007: // 检测到多张人脸
                        showFailDialog(getStringById(R.string.dialog_title_detect_interrupt),
                                getStringById(R.string.dialog_detect_muli_face_tip));
                        break;

                    case 1008: // 人脸丢失
                        showFailDialog(getStringById(R.string.dialog_title_detect_interrupt),
                                getStringById(R.string.dialog_detect_face_lose_tip));
                        break;

                    case 1009: // 检测超时
                        showFailDialog(getStringById(R.string.dialog_title_detect_timeout),
                                getStringById(R.string.dialog_light_enough));
                        break;

                    default:
                        String message = "errorCode=" + livenessResult.getErrorCode()
                                + "\nerrorMsg=" + livenessResult.getErrorMsg();
                        Log.e(TAG, "活体检测结束：" + message);
                        break;

                }
            }
        });
    }

    /**
     * Uploads the liveness file as multipart form data with an id, a millisecond timestamp and a
     * SHA-256 sign over id, secret and timestamp, then handles the JSON reply asynchronously.
     */
    private void requestHack(String filePath) {
        showLoading();
        // The same timestamp string goes into both the timestamp field and the sign, so both must
        // come from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        File file = new File(filePath);

        // 上传活体数据到服务器做防 hack 检测
        OkHttpClient client = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sequence_id", "YOUR_SEQUENCE_ID")
                .addFormDataPart("api_id", "YOUR_API_ID")
                .addFormDataPart("timestamp", timestamp)
                .addFormDataPart("sign", SHA256Util.getSHA256Str("YOUR_API_ID" + "YOUR_API_SECRET" + timestamp))
                .addFormDataPart("liveness_encrypt_data", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url("https://cloudapi.linkface.cn/v2/sdk/hackness/liveness_hack_detect")
                .post(requestBody)
                .build();

        // enqueue runs the callbacks off the main thread, which is why results are shown through
        // showToast's main-looper post.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                hideLoading();
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideLoading();
                String body = response.body().string();
                // An empty body ends the callback with no message.
                if (0 < body.length()) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);

                        // Code "0000" with a data object opens the result screen with hack_score;
                        // "0000" without data does nothing, any other code shows the raw body as a
                        // toast, and JSON errors are only printed.
                        if ("0000".equals(jsonObject.optString("code"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // optDouble yields NaN when hack_score is missing.
                                double hackScore = data.optDouble("hack_score");
                                Intent intent = new Intent(AuthenticationNewActivity.this, NewLFLivenessDetectResultActivity.class);
                                intent.putExtra("key_detect_hack_score", hackScore);

                                AuthenticationNewActivity.this.startActivity(intent);
                            }
                        } else {
                            AuthenticationNewActivity.this.showToast(body);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showToast(final String msg) {
        // Posting to the main looper lets this be called from the network callback thread, since a
        // Toast is shown on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AuthenticationNewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showFailDialog(String title, String message) {
        // The dialog is built 300 ms later, on a Handler tied to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips when a fail dialog is already showing or the activity is finishing, so
                // repeated failures do not stack dialogs.
                if (dialogShowing()) {
                    return;
                }
                mDetectFailDialog = new LinkfaceDetectFailDialog(AuthenticationNewActivity.this).builder()
                        .setNegativeButtonClickListener(v -> mDetectFailDialog.dismiss())
                        .setPositiveButtonClickListener(v -> {
                            mDetectFailDialog.dismiss();
                            startNewLiveness();
                        });
                mDetectFailDialog.setContent(message);
                mDetectFailDialog.setTitle(title);
                mDetectFailDialog.show();
            }
        },300);
    }

    private boolean dialogShowing() {
        // True while a fail dialog is visible; otherwise the answer is whether the activity is
        // finishing.
        if (mDetectFailDialog != null && mDetectFailDialog.isShowing()) {
            return true;
        }

        return isFinishing();
    }

    private String getStringById(int id) {
        return getResources().getString(id);
    }
}
