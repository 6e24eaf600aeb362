/*
 * Base class for fragments hosted by a BaseActivity. onAttach keeps the host, and onCreate uses it
 * to take the shared NetManager and SharedPreferences from the application and initialise Umeng.
 * onCreateView inflates the subclass layout and keeps the root, and onViewCreated then runs
 * initView (a ButterKnife bind) and initData. Toolbar helpers search this root view, and
 * setTitleName writes to the host's toolbar instead. jumpFrm replaces whatever is in the
 * container.
 */
package com.norbevan.vcytravel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.net.NetManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends Fragment implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Root view set in onCreateView; it is null before then and is what getRootView returns.
     */
    private View view;

    public NetManager mNetManager;

    protected RelativeLayout toolbar;
    protected TextView tv_title;
    protected LinearLayout ll_image_back;

    protected ImageView iv_right;
    protected LinearLayout ll_error;
    /**
     * Set in onAttach, which the lifecycle runs before onCreate, so onCreate can use it.
     */
    protected BaseActivity activity;
    protected RentalApplication rentalApplication;
    protected SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rentalApplication = (RentalApplication) activity.getApplication();
        mNetManager = rentalApplication.getNetManager();
        sp = rentalApplication.getSharedPreferences();

        //初始化。
        UMConfigure.init(getActivity(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.setTag(this.getClass().getSimpleName());
        // Analytics uses the host activity's name, so fragments of one activity share a page name,
        // while the log tag uses the fragment's own name.
        MobclickAgent.onPageStart(getActivity().getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root; a null layout id fails when it is unboxed.
        return view = View.inflate(getActivity(), getLayoutView(), null);
    }

    public abstract Integer getLayoutView();

    /**
     * Unlike the activity version, this binds no right-side text view and leaves the status bar
     * alone.
     */
    public void initToolBar(String str) {
        toolbar = (RelativeLayout) view.findViewById(R.id.rl_toolbar);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_image_back = (LinearLayout) view.findViewById(R.id.ll_image_back);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);

        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));

        ll_image_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        setToolBarTitle(str);
    }

    public void setToolbarBackground(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void setToolBarTitle(String msg) {
        // tv_title is null until initToolBar has run.
        tv_title.setText(msg);
    }

    protected View getRootView() {
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView binds views before initData uses them; a subclass that overrides initView
        // should call super to keep the ButterKnife binding.
        initView();
        initData();
    }

    protected void initView() {
        ButterKnife.bind(this, view);
    }

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    protected void errorView(View view) {
        // View 重试包装
    }

    protected void showError(View view) {
        // ll_error is not assigned here, so subclasses must set it first.
        view.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);
    }

    protected void hideError(View view) {
        ll_error.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    protected void setTitleName(String str) {
        // Sets the host activity's toolbar title, not this fragment's.
        activity.setToolBarTitle(str);
    }

    protected void checkNetworkThenInitData() {
        if (!StringUtils.isNetworkAvailable(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("没有网络!");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("重新尝试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here the old dialog is dismissed before checking again, the reverse of the
                    // activity version.
                    dialog.dismiss();
                    checkNetworkThenInitData();
                }
            });
            builder.create().show();
        } else {
            initData();
        }
    }

    protected void startActivity(Class<?> zClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, zClass);
        intent.putExtras(bundle);
        // Fragment.startActivity, so the launch goes through this fragment's host.
        startActivity(intent);
    }

    protected void startActivity(Class<?> zClass) {
        Intent intent = new Intent();
        intent.setClass(activity, zClass);
        startActivity(intent);
    }

    protected void startActivityForResult(Class<?> zClass, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, zClass);
        // Fragment.startActivityForResult delivers the result to this fragment's onActivityResult.
        startActivityForResult(intent, code);
    }

    protected void startActivityForResult(Class<?> zClass, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, zClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    /**
     * 接收resulte
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 接收resulte
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 接收成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * 接收失败
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    protected void jumpFrm(Fragment from, Fragment to, int containerId, String name) {
        if (to == null) return;
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // replace removes every fragment added to the container, rather than hiding it as the
        // activity's jumpFrm does, so the fragments replaced here lose their state.
        ft.replace(containerId, to, name);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //内存泄漏检测
        if (RentalApplication.getRefWatcher() != null) {
            // Watched only after the fragment is destroyed, and only when a watcher exists.
            RentalApplication.getRefWatcher().watch(this);
        }
    }
}
