/*
 * Shows the user profile screen and starts the edits it offers. initView registers with EventBus,
 * inflates and binds the layout, sets click listeners, registers a receiver for "isPerfect" and
 * builds a PhotoUtils. initData then fills the bound views from the UserInfo passed in the intent.
 * Avatar changes go through a permission check, then camera or gallery through PhotoUtils, with
 * results routed back by onActivityResult until the listener uploads the file. The credit-score
 * path fetches an auth string, runs AuthTask.authV2 on a worker thread and posts the map to
 * mHandler, which sends the auth code to the server. EventBus events and the broadcast update
 * views and userInfo while the screen lives, and onDestroy unregisters both.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.AuthTask;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ImageTools;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AliAuthInfo;
import com.norbevan.vcytravel.net.request.UpdateUserLogoRequest;
import com.norbevan.vcytravel.net.result.AliScore;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UpdateUserLogoBean;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.PhotoUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户基本信息
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * These view fields are filled by the generated view binder, which needs them non-private.
     */
    SimpleDraweeView ivUserLogo;
    RelativeLayout rlEditLogo;
    TextView tvNickname;
    RelativeLayout rlEditNickname;
    TextView tvRelName;
    TextView tvSex;
    TextView tvPhone;
    RelativeLayout rlEditAuthencation;
    TextView tvAuthencationStatu;
    RelativeLayout rlDeposit;
    TextView tvDepositStatus;
    RelativeLayout mLayoutBtnIntegral;
    TextView mTextIntegralNum;
    RelativeLayout mLayoutBtnCreditScore;
    TextView mTextCreditScoreNum;
    RelativeLayout mLayoutBtnMyCredit;
    TextView mTextCreditNum;
    RelativeLayout mLayoutBtnToPerfect;
    TextView mTextIsPerfect;
    RelativeLayout mLayoutBtnUserPhone;
    /**
     * Created and registered in initListener, unregistered in onDestroy.
     */
    private BroadReceiver mBroadReceiver;

    /**
     * Built in initView; its listener gets the final picture Uri after PhotoUtils has handled
     * camera, gallery and crop results.
     */
    private PhotoUtils photoUtils;
    /**
     * Copied from userInfo in initData and only read there; uploadIdCard changes userInfo, not
     * this field.
     */
    private int is_verfied;
    /**
     * Read from the "userInfo" intent extra, passed on to the authentication screen and updated in
     * place by uploadIdCard.
     */
    private UserInfo userInfo;
    /**
     * Current nickname, sent to EditNameActivity and replaced from its result.
     */
    private String nickName;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * callbacks below can touch views after the worker thread posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // getAliInfo's worker thread is the only sender of what 2 shown, and it puts the
            // authV2 result map in obj.
            if (msg.what == 2) {
                Map<String, String> authResult = (Map<String, String>) msg.obj;
                // msg.obj is the Map returned by authV2, so the status is read by its key. Only a
                // status of "9000" goes on.
                if ("9000".equals(authResult.get("resultStatus"))) {
                    // 从授权结果中截取 auth_code
                    String auth_code = CommonUtils.aliAuthCode(authResult);
                    // The extracted code is paired with ServerApi.USER_ID for the server call.
                    AliAuthInfo aliInfo = new AliAuthInfo(auth_code, ServerApi.USER_ID);
                    mNetManager.getData(ServerApi.Api.PUSH_ALI_INFO_URL, aliInfo, new JsonCallback<AliScore>(AliScore.class) {
                        @Override
                        public void onSuccess(AliScore aliScore, Call call, Response response) {
                            // A success opens the score page and also updates the label, so
                            // returning shows the new value; a score of 0 or less shows
                            // no_auth_text.
                            GoToCreditInfo(aliScore.getScore());
                            mTextCreditScoreNum.setText(aliScore.getScore() > 0 ? String.valueOf(aliScore.getScore()) : getString(R.string.no_auth_text));
                        }

                        @Override
                        public void onErrors(String code, String msg) {
                            super.onErrors(code, msg);
                            // Server errors are shown only as a toast; the label stays as before.
                            ToastUtils.showToast(UserInfoActivity.this, msg);
                        }
                    });
                }
            }
        }
    };


    @Override
    protected void initView() {
        // Registered before any view exists, so uploadIdCard must not arrive before binding;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_user_info);
        // Binding has to follow setContentView, because the binder looks views up in the inflated
        // content.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_user_info));
        setToolbarBackground(getResources().getColor(R.color.white));
        // initListener uses the bound views, so it must run after ButterKnife.bind.
        initListener();
        initPhotoUtil();
    }

    private void initListener() {
        rlEditLogo.setOnClickListener(this);
        rlEditNickname.setOnClickListener(this);
        rlEditAuthencation.setOnClickListener(this);
        rlDeposit.setOnClickListener(this);

        mLayoutBtnIntegral.setOnClickListener(this);
        mLayoutBtnCreditScore.setOnClickListener(this);
        mLayoutBtnMyCredit.setOnClickListener(this);
        mLayoutBtnToPerfect.setOnClickListener(this);
        mLayoutBtnUserPhone.setOnClickListener(this);

        mBroadReceiver = new BroadReceiver();
        //注册 广播接收者
        IntentFilter mFilter = new IntentFilter("isPerfect");
        // Only broadcasts with action "isPerfect" reach this receiver.
        registerReceiver(mBroadReceiver, mFilter);
    }

    private class BroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            String action = mIntent.getAction();
            // Once another screen reports the info as complete, the label switches to the update
            // text.
            if (action.equals("isPerfect")) {
                //信息完整
                mTextIsPerfect.setText(getString(R.string.go_to_update_text));
            }
        }
    }

    private void initPhotoUtil() {
        //用于处理拍照上传头像
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null Uri or one with an empty path is ignored, and cancelling does nothing, so
                // the avatar stays unchanged.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    upLoadPic(uri);
                    LogUtils.d("===========头像uri========uri==" + uri + ",path:" + uri.getPath());
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    @Override
    protected void initData() {


        // All view filling below depends on this extra; if it is absent the views keep their
        // layout values.
        userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo != null) {
            // A non-empty avatar id is used directly as the image URI. Otherwise a built-in
            // resource is chosen: sex "2" picks one image, and any other value picks the other.
            if (!TextUtils.isEmpty(userInfo.getAvatar_file_id())) {
                ivUserLogo.setImageURI(userInfo.getAvatar_file_id());
            } else {
                if ("2".equals(userInfo.getSex())) {
                    ivUserLogo.setImageURI("res:///2131427348");
                } else {
                    ivUserLogo.setImageURI("res:///2131427349");
                }
            }

            // Null strings are shown as empty text instead of "null".
            nickName = userInfo.getNick_name() != null ? userInfo.getNick_name() : "";
            tvNickname.setText(nickName);
            tvRelName.setText(userInfo.getUser_name() != null ? userInfo.getUser_name() : "");
            tvPhone.setText(userInfo.getMobile_account() != null ? userInfo.getMobile_account() : "");

            mTextIntegralNum.setText(String.valueOf(userInfo.getUserScore()));
            // Example: a credit score of 650 shows "650", while 0 or a negative value shows
            // no_auth_text.
            mTextCreditScoreNum.setText(userInfo.getCreditScore() > 0 ? String.valueOf(userInfo.getCreditScore()) : getString(R.string.no_auth_text));
            mTextCreditNum.setText(String.valueOf(userInfo.getUserCreditScore()));

            // Only isPerfect 1 gives the update text; any other value asks the user to complete
            // the info.
            mTextIsPerfect.setText(userInfo.getIsPerfect() == 1 ? getString(R.string.go_to_update_text) : getString(R.string.go_to_perfect_text));

            // Sex values outside "1" to "4" match no case and leave the text as it is in the
            // layout.
            switch (userInfo.getSex()) {
                case "1":
                    tvSex.setText(R.string.str_men);
                    break;
                case "2":
                    tvSex.setText(R.string.str_women);
                    break;
                case "3":
                    tvSex.setText(R.string.str_secrecy);
                    break;
                case "4":
                    tvSex.setText(R.string.not_set);
                    break;
            }

            is_verfied = userInfo.getIs_verfied();
            // Statuses 0 to 3 each set a text and a color; any other value leaves the label
            // untouched.
            switch (is_verfied) {
                case 1:
                    tvAuthencationStatu.setText(R.string.str_vertification);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));
                    break;
                case 2:
                    tvAuthencationStatu.setText(R.string.str_authencation);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.text_gray));
                    break;
                case 3:
                    tvAuthencationStatu.setText(R.string.str_vertification_failed);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 0:
                    tvAuthencationStatu.setText("未认证");
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }

            // Values outside 0 to 3 leave the deposit label as it is in the layout.
            int free_margin_status = userInfo.getFree_margin_status();
            // 0 and 3 share the same "not applied" text and red color.
            switch (free_margin_status) {
                case 0:
                    tvDepositStatus.setText(R.string.deposit_no);
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 1:
                    tvDepositStatus.setText(R.string.deposit_ing);
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.master_color));
                    break;
                case 2:
                    tvDepositStatus.setText(R.string.deposit_yes);
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.text_gray));
                    break;
                case 3:
                    tvDepositStatus.setText(R.string.deposit_no);
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.red));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.rl_edit_logo:
                popupAvatarWindow();
                break;
            case R.id.rl_edit_nickname:
                bundle = new Bundle();
                bundle.putString("nickName", nickName);
                // Request code 1000 is matched in onActivityResult, which reads the "nickName"
                // extra back.
                startActivityForResult(EditNameActivity.class, bundle, 1000);
                break;
            case R.id.rl_edit_authencation:
                bundle = new Bundle();
                bundle.putString("turnTag", "UserInfoActivity");
                bundle.putParcelable("userInfo", userInfo);
                // The authentication screen gets the current userInfo and a caller tag; a later
                // "1" status comes back through uploadIdCard.
                startActivity(AuthenticationNewActivity.class, bundle);
                break;
            case R.id.rl_deposit:
                startActivity(DepositActivity.class);
                break;
            case R.id.layout_btn_integral:
                startActivity(IntegralInfoActivity.class);
                break;
            case R.id.layout_btn_credit_score:
                // A known positive score opens the score page at once; otherwise the auth flow
                // runs first and its handler opens the page on success.
                if (userInfo.getCreditScore() > 0) {
                    GoToCreditInfo(userInfo.getCreditScore());
                } else {
                    getAliInfo();
                }
                break;
            case R.id.layout_btn_my_credit:
                bundle = new Bundle();
                // The current credit number is passed as "mCreditNum" for the next screen to show.
                bundle.putInt("mCreditNum", userInfo.getUserCreditScore());
                startActivity(MyCreditActivity.class, bundle);
                break;
            case R.id.layout_btn_perfect_user_info:
                startActivityForResult(PerfectActivity.class, 100);
                break;
        }
    }

    //跳转芝麻信用页面
    private void GoToCreditInfo(int score) {
        Bundle bundle = new Bundle();
        // The score travels as "creditScore" for CreditScoreActivity.
        bundle.putInt("creditScore", score);
        startActivity(CreditScoreActivity.class, bundle);
    }

    //获取支付宝授权
    private void getAliInfo() {
        // An empty object serves as request data, and the response's toString becomes the auth
        // info string for AuthTask.
        Object mObject = new Object();
        mNetManager.getData(ServerApi.Api.ALI_AUTHORIZATION_URL, mObject, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                final String authInfo = s.toString();
                // authV2 blocks until the user finishes, so it runs on a new thread, and the
                // result goes to mHandler instead of touching views here.
                Runnable authRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(UserInfoActivity.this);
                        // 调用授权接口，获取结果
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = result;
                        // what 2 is the code mHandler checks before reading obj as a map.
                        mHandler.sendMessage(msg);
                    }
                };
                //启动线程
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    public void popupAvatarWindow() {
        String[] layouts;
        List<String> stringList = new ArrayList<>();
        stringList.add("拍照");
        stringList.add("相册");
        layouts = new String[stringList.size()];
        // The array is sized to the list, so items keep list order: position 0 is take photo,
        // position 1 is the album.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringList.toArray(layouts), null);

        dialog.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16f)
                .layoutAnimation(null)
                .cancelText("取消")
                .show();
        // Touching outside closes the sheet without choosing.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // Positions follow stringList: 0 is the camera, 1 is the album.
                switch (position) {
                    case 0:
                        checkPermissionCamera();
                        // The sheet is closed after the permission check starts, whether or not a
                        // request dialog appears.
                        dialog.superDismiss();
                        break;
                    case 1:
                        checkPermissionFile();
                        dialog.superDismiss();
                        break;
                }
            }
        });
    }

    private void checkPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            // Request code 0 routes the permission callbacks back to the camera branch.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_pession), 0, perms);
        }
    }


    private void checkPermissionFile() {
        // Both read and write storage must be granted before the gallery opens.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            // Request code 1 routes the permission callbacks back to the gallery branch.
            EasyPermissions.requestPermissions(this, getString(R.string.need_request), 1, perms);
        }
    }

    private void openCamera() {
        photoUtils.takePicture(this);
        LogUtils.d("----openCamera>");
    }

    private void openFile() {
        photoUtils.selectPicture(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The codes match those passed in the two check methods, so a grant resumes the action the
        // user picked.
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            case 1:
                openFile();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Each code reuses the same rationale text as its request.
        switch (requestCode) {
            case 0:
                deniedDialog(perms, getString(R.string.request_camera_pession));
                break;
            case 1:
                deniedDialog(perms, getString(R.string.need_request));
                break;
        }
    }

    public void deniedDialog(List<String> perms, String showStr) {
        // A settings dialog appears only when a permission is permanently denied; otherwise
        // nothing is shown and the user can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, showStr)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .build()
                    .show();
        }
    }


    private void upLoadPic(Uri uri) {

        // The Uri is resolved to a file path first, because the upload takes a File.
        String path = ImageTools.uri2File(uri, this);
        File file = new File(path);

        // Integer division logs whole kilobytes, for example 1536 bytes logs "1k".
        LogUtils.d("----file -- size>" + file.length() / 1024 + "k");

        // The request carries ServerApi.USER_ID and ServerApi.TOKEN together with the file.
        UpdateUserLogoRequest updateUserLogo = new UpdateUserLogoRequest(ServerApi.USER_ID, ServerApi.TOKEN);

        mNetManager.upload(ServerApi.Api.UPLOAD_USER_LOGO, updateUserLogo, file, new JsonCallback<UpdateUserLogoBean>(UpdateUserLogoBean.class) {
            @Override
            public void onSuccess(UpdateUserLogoBean updateUserLogoBean, Call call, Response response) {
                // A null bean is ignored. Otherwise the new URL is shown and saved under "img" in
                // shared preferences.
                if (updateUserLogoBean != null) {
                    ivUserLogo.setImageURI(updateUserLogoBean.getAvatar_img_url());
                    String img_url = updateUserLogoBean.getAvatar_img_url();
                    SharedPreferencesUtils.put(UserInfoActivity.this, "img", img_url);
                }
            }

            @Override
            public void onErrors(String errCode, String errMsg) {
                LogUtils.d("===error===" + errMsg);
                ToastUtils.showToast(UserInfoActivity.this, errMsg);
            }

            @Override
            public void onMessage(String msg_code, String msg) {
                // Server messages that are neither success nor error are shown as a toast too.
                ToastUtils.showToast(UserInfoActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, gallery, crop or name-edit results stop here, before any data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PhotoUtils.REQUEST_TAKE_PHOTO:
            case PhotoUtils.REQUEST_SELECT_PHOTO:
            case PhotoUtils.REQUEST_CROP:
                // PhotoUtils chains these three requests itself and finally calls onPhotoResult
                // with the picture Uri.
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 1000:
                if (resultCode == RESULT_OK) {
                    // The edited name arrives in the "nickName" extra and replaces the stored
                    // nickname, so the next edit starts from it.
                    Bundle bundle = data.getExtras();
                    nickName = bundle.getString("nickName");
                    tvNickname.setText(nickName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * MAIN thread mode lets the handler update views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadIdCard(MessageEvent messageEvent) {
        String tag = messageEvent.getTag();
        switch (tag) {
            case "userInfoActivity_ID_Card":
                String isVerfied = (String) messageEvent.getT();
                // Only a "1" payload changes anything, and userInfo is updated as well so it stays
                // in step with the label.
                if ("1".equals(isVerfied)) {
                    userInfo.setIs_verfied(1);
                    tvAuthencationStatu.setText(R.string.str_vertification);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));
                }
                break;
            case "userInfoActivity_Deposit":
                String deposit_status = (String) messageEvent.getT();
                if ("1".equals(deposit_status)) {
                    // Only "1" moves the deposit to in-progress; the userInfo copy is updated with
                    // the label.
                    userInfo.setFree_margin_status(1);
                    tvDepositStatus.setText(getString(R.string.deposit_ing));
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.master_color));
                }
                break;
            case "event_bus_refresh_user_info": //刷新手机号
                // The phone number is read from ServerApi.USER_PHONE, not from the event payload.
                tvPhone.setText(ServerApi.USER_PHONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from initView are undone here; the null check covers a receiver that
        // was never created.
        EventBus.getDefault().unregister(this);
        if (mBroadReceiver != null) {
            unregisterReceiver(mBroadReceiver);
        }
    }
}
