/*
 * Shows the contract of one order as a PDF. onCreate fixes portrait mode, binds views and asks the
 * server for a URL for the orderNo extra; loadPdf then downloads that URL to external storage and
 * hands the file to PDFView. A loading indicator runs from the request until the PDF finishes
 * loading or a failure callback fires. The downloaded file, kept in pdfFile, is deleted when the
 * back view is tapped or the activity is destroyed, and onDestroy also cancels downloads tagged
 * with this activity.
 */
package com.norbevan.vcytravel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StatusUiTextUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.AskForInvoiceRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class LookContractActivity extends FragmentActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    RelativeLayout toolbar;
    LinearLayout ll_image_back;
    TextView tv_title;
    TextView tv_right;
    PDFView pdfView;
    protected RentalApplication rentalApplication;
    public NetManager mNetManager;
    private int pagerPosition;
    private File pdfFile;
    private String orderNo;
    private String pdfUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        // An intent that brought an existing task to the front closes this instance at once,
        // before any layout is set or views are bound.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        setContentView(R.layout.activity_look_contract);
        // Must follow setContentView, since binding looks views up in the content layout and
        // initToolBar below uses them.
        ButterKnife.bind(this);
        rentalApplication = (RentalApplication) getApplication();
        mNetManager = rentalApplication.getNetManager();
        initToolBar(getString(R.string.look_contract));
        // Runs after initToolBar, so white replaces the toolbar color set there.
        setToolbarBackground(getResources().getColor(R.color.white));
        ActivityManagerUtils.getInstance().addActivity(this);
        // Starting at 0 makes the PDF open on its first page; onPageChanged updates it afterwards.
        pagerPosition = 0;
        initData();
    }

    private void initData() {
        // orderNo is used both in the request and as the downloaded file name.
        orderNo = getIntent().getStringExtra("orderNo");
        // The indicator is stopped in loadComplete, onErrors and on each failure below.
        LoadingUtils.getInstance().showLoading(LookContractActivity.this);
        AskForInvoiceRequest askForInvoiceRequest = new AskForInvoiceRequest(ServerApi.USER_ID,ServerApi.TOKEN,orderNo);
        mNetManager.getData(ServerApi.Api.LOOK_PICTURE, askForInvoiceRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                try {
                    // The result is cast to String. Any other type throws here and lands in the
                    // catch, which stops the indicator and shows a toast.
                    pdfUrl = (String) o;
                    LogUtils.d("imgurl--"+pdfUrl);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(path, orderNo+".pdf");
                    loadPdf(pdfUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingUtils.getInstance().stopLoading();
                    ToastUtils.showToast(LookContractActivity.this, getString(R.string.not_get_data));
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                LoadingUtils.getInstance().stopLoading();
                ToastUtils.showToast(LookContractActivity.this,msg);
            }

        });
    }

    private void loadPdf(String pdfUrl) {
        // The folder is named after the package under the external storage root, and the file is
        // orderNo plus ".pdf"; for order "A1" that is <root>/<package>/A1.pdf.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getPackageName();
        // Tagging the request with this activity lets onDestroy cancel it through cancelTag.
        OkGo.get(pdfUrl)//
                .tag(this)//
                .execute(new FileCallback(path, orderNo+".pdf") {  //文件下载时可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // Kept so the back click and onDestroy can delete the file later.
                        pdfFile = file;
                        // This activity is registered for page-change, load and error callbacks:
                        // loadComplete and onError stop the indicator, and onPageChanged tracks
                        // the current page.
                        pdfView.fromFile(file)
                                .defaultPage(pagerPosition)
                                .onPageChange(LookContractActivity.this)
                                .enableAnnotationRendering(true)
                                .onLoad(LookContractActivity.this)
                                .scrollHandle(new DefaultScrollHandle(LookContractActivity.this))
                                .onError(LookContractActivity.this)
                                .load();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LoadingUtils.getInstance().stopLoading();
                        ToastUtils.showToast(LookContractActivity.this, getString(R.string.not_get_data));
                        // e may be null, so the message is read only when an exception is present.
                        LogUtils.d("exception:----------"+(e == null ? null : e.getMessage()));
                    }
                });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pagerPosition = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        LoadingUtils.getInstance().stopLoading();
        LogUtils.d("pagers--"+nbPages);
    }


    public void initToolBar(String title) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));
        ll_image_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setToolBarTitle(title);
    }

    public void setToolBarTitle(String s) {
        tv_title.setText(s);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; tv_right also gets this listener in initToolBar, but its
        // clicks match no branch.
        int i = view.getId();
        if (i == R.id.ll_image_back) {
            // pdfFile stays null until a download succeeds, so leaving before that deletes
            // nothing.
            if (pdfFile != null) {
                pdfFile.delete();
            }
            ActivityManagerUtils.getInstance().killActivity(this);
        }
    }


    public void setToolbarBackground(int color) {
        toolbar.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any download still running for this activity, so its callbacks do not run after
        // destruction.
        OkGo.getInstance().cancelTag(this);
        if (pdfFile != null) {
            pdfFile.delete();
        }
        ActivityManagerUtils.getInstance().killActivity(this);
    }

    @Override
    public void onError(Throwable t) {
        LoadingUtils.getInstance().stopLoading();
        LogUtils.d("exception:----------"+t.getMessage());
    }

        //状态栏颜色
    public void setStatusBarColor(int color, int statusBarAlpha) {
        // setUiTextColor(false) reports whether light-mode status bar icons were applied. If they
        // were, the color is set with alpha 0; otherwise the given alpha is used (66 from
        // onCreate).
        if (!setUiTextColor(false)) {
            StatusBarUtil.setColor(this, color, statusBarAlpha);
        } else {
            StatusBarUtil.setColor(this, color, 0);
        }
        setUiTextColor(false);
    }

    //状态栏图标颜色
    public boolean setUiTextColor(boolean isBlack) {
        int result = Build.VERSION.SDK_INT;
        boolean resultBoolean = false;
        // On API 19 to 22 a Flyme call is tried first, then a MIUI call if it fails. Both ask for
        // light mode whatever isBlack is.
        if (result >= 19 && result < 23) {
            //4.4手机特殊处理
            resultBoolean = StatusUiTextUtils.FlymeSetStatusBarLightMode(getWindow(), true);
            if (!resultBoolean) {
                resultBoolean = StatusUiTextUtils.MIUISetStatusBarLightMode(getWindow(), true);
            }

        } else {
            //高版本处理
            if (result >= 23) {
                if (isBlack) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                resultBoolean = true;
            }
        }
        // Below API 19 nothing is changed and false is returned.
        return resultBoolean;
    }
}
