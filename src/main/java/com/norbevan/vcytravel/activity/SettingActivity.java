/*
 * Runs the settings screen: initView inflates and binds the layout, routes the rows' clicks to the
 * single onClick switch, sets the logout button from the login state and shows the cache size.
 * From onClick, rows open other screens or web pages, clear the cache, log out, or start an update
 * check. The update path is ordered. initVariable builds the progress dialog and main-thread
 * handler, the server check may prompt, and storage permission is confirmed. A background thread
 * then downloads the package while the volatile isDownloading flag lets the dialog's cancel button
 * stop it. Only a package whose name and signatures match this app is handed to the installer.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.DataCleanUtils;
import com.garsanex.dependencieslib.utils.PackageInfoUtil;
import com.garsanex.utils.FileUtil;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.jpush.TagAliasOperatorHelper;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UpdateVersionRequest;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UpdateUrlBean;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.MarketUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * These fields are null until the ButterKnife binding runs, so no code may read them before
     * binding.
     */
    @BindView(R.id.ll_change_password)
    LinearLayout mLlChangePassword;                 //登录密码布局
    @BindView(R.id.tv_change_password)
    TextView tvChangePsd;//修改密码
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;                           //功能介绍
    @BindView(R.id.tv_share)
    TextView tvShare;                               //分享app
    @BindView(R.id.tv_about)
    TextView tvAbout;                               //关于我们
    @BindView(R.id.tv_service)
    TextView tvService;                             //用户服务协议
    @BindView(R.id.tv_rent)
    TextView tv_rent;                               //运营车租车协议
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;                       //版本升级
    @BindView(R.id.tv_Cancellation_account)//注销账号
    TextView tvCancellationAccount;
    @BindView(R.id.btn_exit)
    Button btnExit;                                 //退出登录
    @BindView(R.id.tv_cache)
    TextView mTvCache;                              //缓存大小
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;                          //清理缓存
    @BindView(R.id.act_setting_layout_btn_change_phone)
    TextView mLayoutBtnChangePhone;//编辑手机号
    @BindView(R.id.user_privacy)
    TextView mUserPrivacy;//个人信息保护政策

    /**
     * Captured once in initView and not refreshed afterward; the share branch of onClick reads
     * this copy.
     */
    private boolean mIsLogin;
    /**
     * Looked up by id in initView rather than bound, so it is the one clickable row outside the
     * binder's list.
     */
    private TextView tv_evaluate;//评价
    /**
     * The dialog and handler are created in initVariable on each update check; downFile, down and
     * the permission callbacks use them, so they stay null until the first check.
     */
    private ProgressDialog m_progressDlg;
    private Handler m_mainHandler;
    /**
     * Written by the UI thread through the cancel button and read by the download thread on every
     * chunk, hence volatile; the download thread sets it to true when it starts.
     */
    private volatile boolean isDownloading = false;


    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // this content view.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_setting));
        setToolbarBackground(getResources().getColor(R.color.white));
        // Listeners are attached after binding; calling initListener earlier would hit null
        // fields.
        initListener();
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_evaluate.setOnClickListener(this);
        mUserPrivacy.setOnClickListener(this);

        // Order matters here: setOnClickListener makes a view clickable, so setClickable(false) in
        // the logged-out branch only sticks because it runs after initListener.
        if (rentalApplication.isLogin()) {
            mIsLogin = true;
            btnExit.setBackgroundResource(R.drawable.btn_radiu_bg_blue);
            btnExit.setClickable(true);
        } else {
            mIsLogin = false;
            btnExit.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
            btnExit.setClickable(false);
        }

        getTotalCache();

    }

    /**
     * 获取缓存内容
     */
    private void getTotalCache(){
        String totalCacheSize = "";
        // If measuring throws, the label falls back to "0k" instead of staying blank or crashing
        // the screen.
        try {
            totalCacheSize = DataCleanUtils.getTotalCacheSize(this);
        }catch (Exception e){
            e.printStackTrace();
            totalCacheSize = "0k";
        }

        mTvCache.setText(totalCacheSize);
    }

    private void initListener() {
        tvChangePsd.setOnClickListener(this);
        tvIntroduce.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvService.setOnClickListener(this);
        tvVersionUpdate.setOnClickListener(this);
        tvCancellationAccount.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        tv_rent.setOnClickListener(this);
        mLayoutBtnChangePhone.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 数据绑定,点击实现
     *
     * @param v
     */
    public void onClick(View v) {
        // The base class handles the click first; ids not listed in this switch get no further
        // action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_change_password:
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_modifypwd");
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.btn_exit:
                //退出
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_logOut");
                dialogExit();
                break;
            case R.id.tv_about://关于我们
                // The installed version name is appended as a query value so the page receives the
                // running version; only this page passes the true flag.
                startWebViewActivity("http://api.carshare.example//aboutus.html?version=" + PackageInfoUtil.getVerName(SettingActivity.this), getResources().getString(R.string.str_about), true);
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_aboutUs");
                break;
            case R.id.tv_clear_cache:
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_clean");
                toCleanCache();
                break;
            case R.id.tv_evaluate:
                //评价
                toEnvalue();
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_evaluateUs");
                break;
            case R.id.tv_rent:  //租车协议
                startWebViewActivity("http://api.carshare.example//rentprotocol.html", "租车协议");
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement", "tag", "rentprotocol");
                break;
            case R.id.tv_service:   //用户服务协议
                startWebViewActivity("http://api.carshare.example//userprotocol.html", "用户协议");
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement", "tag", "userprotocol");
                break;
            case R.id.tv_share:
                // Uses the login flag captured in initView, so logged-out users go to the login
                // screen instead of sharing.
                if (mIsLogin) {
                    startActivity(ShareActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_version_update://版本更新
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_checkUpdate");
                // Each tap rebuilds the progress dialog and handler, then queries the server.
                initVariable();
                break;
            case R.id.tv_Cancellation_account://注销账号
                startActivity(CancellationActivity.class);
                break;
            case R.id.act_setting_layout_btn_change_phone:
                startActivity(ChangePhoneFirstActivity.class);
                break;
            case R.id.user_privacy://个人信息保护政策
                startWebViewActivity("http://api.carshare.example//userconceal.html",getResources().getString(R.string.user_private_single));
                break;
        }
    }

    /**
     * 清理缓存
     */
    private void toCleanCache(){
        // Non-cancelable, so the dialog closes only through its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("是否立即清除缓存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing runs synchronously on the UI thread. The 500 ms post below only
                        // delays the toast and label update.
                        DataCleanUtils.clearAllCache(SettingActivity.this);

                        //模拟系统清理
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(SettingActivity.this, "缓存清理完成");
                                // The label is set to a fixed "0K" rather than measured again
                                // through getTotalCache.
                                mTvCache.setText("0K");
                                dialog.dismiss();
                            }
                        }, 500);


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    /**
     * 评价
     */
    private void toEnvalue() {
        MarketUtils.goToAppMarket(this);
    }

    private void RemoveFolationgIcon() {
    }


    private void dialogExit() {

        // Builds a custom confirmation dialog from custom_dialog: OK runs the logout sequence and
        // cancel only dismisses.
        RelativeLayout bv = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        // 不加这句view填充不进去
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(bv);
        TextView tvDialogMessage = (TextView) bv.findViewById(R.id.tv_dialog_message);
        final Button btn_cancel = (Button) bv.findViewById(R.id.dialog_cancel);
        Button btn_ok = (Button) bv.findViewById(R.id.dialog_ok);
        btn_ok.setBackgroundResource(R.color.assist_color);
        tvDialogMessage.setText(R.string.exit_or_not);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Steps run in order: drop the push alias, persist the logged-out flag, clear
                    // the in-memory login, then post two events on the default EventBus.
                    JPushInterface.deleteAlias(SettingActivity.this, TagAliasOperatorHelper.sequence);
                    SharedPreferencesUtils.put(SettingActivity.this, "isLogins", false);
                    rentalApplication.clearLogin();
                    EventBus.getDefault().post(new MessageEvent("cloas_float_icon", "1"));
                    EventBus.getDefault().post(new MessageEvent("LoginActivity_login_out", "1"));
                    // The activity is closed 300 ms later on the main thread, after the events are
                    // posted and this click has dismissed the dialog.
                    RentalApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManagerUtils.getInstance().killActivity(SettingActivity.this);
                        }
                    }, 300L);

                    CommonUtils.UmengMap(SettingActivity.this, "btn_sidebar_systemSettings_logOut", "useid", ServerApi.USER_ID);
                    /**
                     * 结束统计账号
                     */
                    MobclickAgent.onProfileSignOff();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached whether or not the logout steps threw, because the catch only prints.
                // Steps after a failing one are skipped.
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Must run before any download, since downFile shows m_progressDlg and down posts through
     * m_mainHandler. The Handler is created here on the UI thread from onClick, so later posts run
     * there.
     */
    private void initVariable() {
        m_mainHandler = new Handler();
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        m_progressDlg.setCanceledOnTouchOutside(false);
        // Back can close the dialog. The cancel button is the path that clears isDownloading and stops
        // the download loop.
        m_progressDlg.setCancelable(true);
        m_progressDlg.setButton("取消", new SureButtonListener());
        // The server check starts only after the dialog exists, because its prompt can lead
        // straight to downFile.
        postCheckNewestVersionCommand2Server();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Clearing isDownloading makes the download loop exit at its next chunk and skips the install step.
     */
    private class SureButtonListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            isDownloading = false;
            dialog.cancel();
        }
    }


    /**
     * 检查新版本的更新
     */
    private void postCheckNewestVersionCommand2Server() {

        // Sends the running version name to the server, with the first argument fixed at "0".
        UpdateVersionRequest updateVersionRequest = new UpdateVersionRequest("0", PackageInfoUtil.getVerName(SettingActivity.this));

        mNetManager.getData(ServerApi.Api.CHECK_VERSION, updateVersionRequest, new JsonCallback<UpdateUrlBean>(UpdateUrlBean.class) {
            @Override
            public void onSuccess(UpdateUrlBean data, Call call, Response response) {
                // A null body shows nothing. Results go into Constant's static fields, and the
                // later download reads its URL from Constant.UPDATESOFTADDRESS, not from this
                // callback.
                if (data != null) {
                    Constant.ISNEW = data.getIsLast();
                    Constant.UPDATESOFTADDRESS = data.getServerUrl();
                    Constant.VERSION = data.getVersion();

                    // An ISNEW of 0 routes to the update prompt. Any other value, such as 1, shows
                    // the current-version toast.
                    if (Constant.ISNEW == 0) {//需要升级---提示升级对话框
                        doNewVersionUpdate(data.getVersion());
                    } else {
                        ToastUtils.showToast(SettingActivity.this, "当前已是最新版本,版本号为:" + PackageInfoUtil.getVerName(getApplicationContext()));
                    }


                }
            }


            @Override
            public void onErrors(String code, String msg) {
                // Errors are reported with the same current-version toast as the success branch;
                // code and msg are not shown.
                ToastUtils.showToast(SettingActivity.this, "当前已是最新版本,版本号为:" + PackageInfoUtil.getVerName(getApplicationContext()));
            }
        });

    }

    /**
     * 提示版本更新的对话框
     *
     * @param version
     */
    private void doNewVersionUpdate(String version) {
        String verName = PackageInfoUtil.getVerName(getApplicationContext());//获取当前软件版本号
        String str = "当前版本：" + verName + "  发现新版本" + version + " ,是否更新？";
        // Updating is wired to the negative button and dismissal to the positive one; swapping the
        // setters changes which side each label appears on.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("版本更新").setMessage(str)


                .setNegativeButton("更新", new DialogInterface.OnClickListener() {//确定更新处理方法
                    public void onClick(DialogInterface dialog, int which) {
                        // Storage permission is checked first because the package is written to a
                        // file before installing.
                        checkPermissionFile();
                    }
                })
                .setPositiveButton("暂不更新", new DialogInterface.OnClickListener() {//暂不更新处理方法
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();//创建
        //显示对话框
        dialog.show();
    }

    private void downFile(final String url) {
        // The dialog is shown on the calling UI thread, while the transfer runs on a new thread.
        m_progressDlg.show();
        //下载的方式开辟一个线程
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // The flag is set inside the thread once the download begins. A cancel tap
                    // clears it and the loop condition sees this on the next chunk.
                    isDownloading = true;
                    URL myURL = new URL(url);
                    conn = (HttpURLConnection) myURL
                            .openConnection();
                    conn.connect();
                    // getContentLength gives -1 when the server sends no length; the progress bar
                    // is then never advanced, per the length check below.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    m_progressDlg.setMax(length);
                    fos = new FileOutputStream(FileUtil.loadApkFile());// 写入到文件中
                    int count = 0;
                    // Reads up to 1024 bytes per call. For example, a 2500-byte body read in full
                    // chunks gives 1024, 1024 and 452, so readCount ends at 2500, matching the
                    // max.
                    byte[] buf = new byte[1024];
                    int readCount = 0;
                    // The read is evaluated before the flag. After a cancel, that last chunk is
                    // read but not written, and the loop ends.
                    while ((count = is.read(buf)) != -1 && isDownloading) {
                        fos.write(buf, 0, count);
                        readCount = readCount + count;
                        if (length > 0) {
                            m_progressDlg.setProgress(readCount);
                        }
                    }
                    fos.flush();
                    fos.close();
                    // A cancelled download leaves the partial file but never reaches the installer
                    // step.
                    if (isDownloading) {
                        down();
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("报错catch" + e.getMessage());
                } finally {
                    // Runs on every path, including an exception mid-transfer, so the file, stream
                    // and connection are released even when the explicit closes above were
                    // skipped.
                    FileUtil.closeQuietly(fos);
                    FileUtil.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    private void down() {
        // Called from the download thread. Posting to m_mainHandler moves the dialog, toast and
        // installer work onto the UI thread.
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();
                // Installation is offered only when the downloaded file passes the
                // package-and-signature check.
                if (isSignedAsThisApp(FileUtil.loadApkFile())) {
                    update();
                } else {
                    ToastUtils.showToast(SettingActivity.this, "安装包校验失败");
                }
            }
        });
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Parses the downloaded archive without installing it; GET_SIGNATURES requests its signing
        // certificates.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Fails closed: an unparsable file, missing signatures or a different package name all
        // return false before this app's own info is read.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            // Compares as sets, so order and duplicates do not matter. Own {A,B} against archive
            // {B,A} passes, but {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure for this app's own package name also rejects the file.
            return false;
        }
    }

    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs may not be handed to other apps, so a FileProvider content
        // URI with a read grant is used there. Older versions take a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // The authority must match a provider declared for this app, otherwise getUriForFile
            // throws.
            Uri apkUri = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", FileUtil.loadApkFile());
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            intent.setDataAndType(Uri.fromFile(FileUtil.loadApkFile()),
                    "application/vnd.android.package-archive");
        }

        startActivity(intent);
        // Sets ISNEW to 1, the value the version check treats as not needing an update.
        Constant.ISNEW = 1;

    }

    /**
     * 权限检查
     */
    private void checkPermissionFile() {
        // Both storage permissions are requested under request code 1, which the result callbacks
        // below check for.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Title and message are set on every call because initVariable builds a fresh dialog
            // for each check.
            m_progressDlg.setTitle("正在下载");
            m_progressDlg.setMessage("请稍候...");
            downFile(Constant.UPDATESOFTADDRESS);
        } else {
            //没有存储权限
            EasyPermissions.requestPermissions(this, "版本更新" + getString(R.string.need_store),
                    1, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1 from checkPermissionFile is handled; a grant resumes the same
        // download as the already-granted path.
        if (requestCode == 1) {
            m_progressDlg.setTitle("正在下载");
            m_progressDlg.setMessage("请稍候...");
            downFile(Constant.UPDATESOFTADDRESS);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 1) {
            // A denial under code 1 passes the same rationale text that checkPermissionFile
            // showed.
            deniedDialog(perms, "版本更新" + getString(R.string.need_store));
        }
    }

    /**
     * 权限被拒绝弹窗
     *
     * @param perms
     */
    public void deniedDialog(List<String> perms, String rationale) {
        // Only a permanently denied permission gets a dialog pointing to the app settings. An
        // ordinary denial shows nothing, and the download does not start.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
        }
    }

}
