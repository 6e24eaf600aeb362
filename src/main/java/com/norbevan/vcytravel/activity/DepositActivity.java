/*
 * Lets the user supply two images, a certification photo and a work photo, from the camera or the
 * gallery, compresses each one, and uploads both in one signed multipart request. userInfo arrives
 * only through getUserInfo, and initData reads its free-margin status to choose between showing
 * stored images for viewing and offering upload slots. The picker passes its state through fields:
 * the sheet stores requestCode and imgPath, the permission callbacks reopen the camera or gallery
 * with them, onActivityResult maps the result code to a slot, and compressPic fills file1 or
 * file2. Submitting needs both files; a successful reply updates userInfo, posts an event and
 * closes the screen.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.utils.FilePathUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.result.DepositPicBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.SignUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class DepositActivity extends BaseActivity {


    /**
     * Content type given to each file part that uploadImg adds.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    @BindView(R.id.iv_certification)
    SimpleDraweeView mIvCertification;
    @BindView(R.id.masking_certification)
    View mMaskingCertification;
    @BindView(R.id.tv_certification)
    TextView mTvCertification;
    @BindView(R.id.iv_work)
    SimpleDraweeView mIvWork;
    @BindView(R.id.masking_work)
    View mMaskingWork;
    @BindView(R.id.tv_work)
    TextView mTvWork;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Activity-result code chosen in the photo-source sheet: 2001 or 2002 for the camera, 2004 or
     * 2005 for the gallery. It is kept as a field because openCamera and openFile may run later
     * from onPermissionsGranted, which receives only the permission code.
     */
    private int requestCode;//请求码
    private UserInfo userInfo;
    /**
     * Compressed certification image, set by compressPic for position 0. It is null until an image
     * is chosen and is reset after a failed upload. file2 plays the same role for the work image
     * at position 1.
     */
    private File file1;
    private File file2;
    /**
     * Built in initData with 100-second connect, write and read timeouts, and used by uploadImg to
     * send the request.
     */
    private OkHttpClient client;//网络框架
    /**
     * Stored image URLs handed to LookPictureActivity, filled by clickToLookPic: index 0 is the
     * certification image and index 1 the work image.
     */
    ArrayList<String> urlList = new ArrayList<>();
    /**
     * The delayed loader shows only while this is true. A reply within one second sets it false,
     * so the spinner does not appear for that upload; each upload sets it again.
     */
    private boolean isShowLoading = true;
    /**
     * File name under external storage that the camera writes to. It is set only when the camera
     * option is chosen, so it holds the last camera target.
     */
    private String imgPath="";

    // 初始化
    @Override
    protected void initView() {
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        // Registration comes before the post so that an event answering the start message can
        // reach getUserInfo; onDestroy unregisters.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MessageEvent("DepositActivity_start","1"));
        initToolBar("保证金减免");
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    /**
     * Sends taps on both image slots, both masks and submit to onClick. clickToLookPic later
     * replaces the listener on an image view that already has a stored picture.
     */
    private void initListener() {
        mIvCertification.setOnClickListener(this);
        mMaskingCertification.setOnClickListener(this);
        mIvWork.setOnClickListener(this);
        mMaskingWork.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a received user-info event the slots keep their layout state, and the HTTP
        // client below is still built.
        if (userInfo != null) {
            // Status 0 leaves the slots empty and shows submit. Statuses 1 and 2 show the stored
            // images read-only, hide the masks and submit, and make each stored image open the
            // viewer. Status 3 shows the stored images with masks labelled for re-upload. An empty
            // URL falls back to a bundled resource URI in every case.
            switch (userInfo.getFree_margin_status()) {
                case 0:
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                        clickToLookPic(mIvCertification, 0);
                    } else {
                        mIvCertification.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        clickToLookPic(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2131427687");
                    }
                    mMaskingCertification.setVisibility(View.GONE);
                    mTvCertification.setVisibility(View.GONE);
                    mMaskingWork.setVisibility(View.GONE);
                    mTvWork.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                        clickToLookPic(mIvCertification, 0);
                    } else {
                        mIvCertification.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        clickToLookPic(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2131427687");
                    }
                    mMaskingCertification.setVisibility(View.GONE);
                    mTvCertification.setVisibility(View.GONE);
                    mMaskingWork.setVisibility(View.GONE);
                    mTvWork.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);
                    break;
                // Unlike 1 and 2, clickToLookPic is not called here, so taps still reach onClick,
                // which opens the source sheet for this status.
                case 3:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                    } else {
                        mIvCertification.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                    } else {
                        mIvWork.setImageURI("res:///2131427687");
                    }
                    mMaskingCertification.setVisibility(View.VISIBLE);
                    mTvCertification.setText(R.string.str_uploadagin);
                    mTvCertification.setTextColor(getResources().getColor(R.color.white));
                    mMaskingWork.setVisibility(View.VISIBLE);
                    mTvWork.setText(R.string.str_uploadagin);
                    mTvWork.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
        try {
            client = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the switch then handles only this screen's
        // ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_certification:
            case R.id.masking_certification:
                if (userInfo != null) {
                    // Status 1 or 2 opens the viewer at index 0; 0 or 3 opens the source sheet.
                    // Any other status, or no user info yet, does nothing. The work branch below
                    // mirrors this with index 1 and codes 2002 and 2005.
                    switch (userInfo.getFree_margin_status()) {
                        case 2:
                        case 1:
                            Bundle bundleCer = new Bundle();
                            bundleCer.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundleCer.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                            startActivity(LookPictureActivity.class, bundleCer);
                            break;
                        case 0:
                        case 3:
                            popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                            break;
                    }

                }
                break;
            case R.id.iv_work:
            case R.id.masking_work:
                if (userInfo != null) {
                    switch (userInfo.getFree_margin_status()) {
                        case 2:
                        case 1:
                            Bundle bundleCar = new Bundle();
                            bundleCar.putInt(getString(R.string.bundle_key_look_picture_which), 1);
                            bundleCar.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                            startActivity(LookPictureActivity.class, bundleCar);
                            break;
                        case 0:
                        case 3:
                            popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                            break;
                    }
                }
                break;
            // The upload starts only when both slots hold a compressed file; otherwise a toast
            // asks the user to choose again.
            case R.id.btn_submit:
                if (file1 != null && file2 != null) {
                    uploadImg();
                } else {
                    ToastUtils.showToast(this,getString(R.string.select_again));
                }
                break;
        }
    }

    // 弹出窗-类似于sheet
    public void popupPhotoSourceWindow(String path, final int cameraRequestCode, final int galleryRequestCode) {
        // Sheet items by position: 0 is the camera and 1 is the gallery, matched in the item
        // listener below.
        final ArrayList<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        String[] Strings = new String[names.size()];
        String[] stringArray = names.toArray(Strings);
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringArray, null);
        dialog.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16.0f).layoutAnimation(null).cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera path also stores the target file name, because openCamera reads
                // imgPath; the gallery path needs only the result code. The permission check may
                // start the source at once or defer it to onPermissionsGranted. The sheet closes
                // either way.
                switch (position) {
                    case 0:
                        imgPath = path;
                        requestCode = cameraRequestCode;
                        checkPermissionCamera();
                        dialog.superDismiss();
                        break;
                    case 1:
                        requestCode = galleryRequestCode;
                        checkPermissionFile();
                        dialog.superDismiss();
                        break;
                }
            }
        });
    }

    /**
     * Permission request code 0 marks the camera; onPermissionsGranted and onPermissionsDenied
     * switch on it.
     */
    private void checkPermissionCamera() {
        String[] perms = { Manifest.permission.CAMERA };
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    /**
     * Permission request code 1 marks storage; both read and write must already be held to open
     * the gallery directly.
     */
    private void checkPermissionFile() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    private void openCamera() {
        // Removing an earlier capture means the exists() check in onActivityResult reflects only
        // this capture.
        File fileTmp = new File(Environment.getExternalStorageDirectory(), imgPath);
        deleteFile(fileTmp);//把曾经创建的图片删除掉
        // 调用相机拍照
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        if (Build.VERSION.SDK_INT >= 24) {
            Uri fileProviderUri = FileProvider.getUriForFile(this,
                    "com.norbevan.vcytravel.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), imgPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The field requestCode (2001 or 2002) routes the result back to the right slot in
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    private void openFile() {
        // The picked image comes back in the result intent, and onActivityResult resolves it to a
        // file path.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(albumIntent, requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode here is the permission code (0 or 1). openCamera and openFile still read the
        // activity-result field set by the sheet.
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
        switch (requestCode) {
            case 0:
                deniedDialog(perms,getString(R.string.request_camera_permission));
                break;
            case 1:
                deniedDialog(perms,getString(R.string.request_storage_permission));
                break;
        }
    }

    public void deniedDialog(List<String> perms, String content) {
        // Only a permanent denial leads to the settings dialog. A plain denial shows nothing, and
        // the pick is dropped until the user tries again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, content)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only dismisses the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build().show();
        }
    }

    /**
     * 到调相机或相册 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter requestCode shadows the field in this method. Cancelled or failed results
        // are ignored, so the slot keeps its previous image.
        if (resultCode == RESULT_OK) {
            // Gallery results need the returned intent to resolve the picked path.
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        String path = FilePathUtils.getPath(this, data);
                        compressPic(path, "img1.jpg",mIvCertification, mMaskingCertification,mTvCertification,0);
                        break;
                    case 2005:
                        String pathTwo = FilePathUtils.getPath(this, data);
                        compressPic(pathTwo, "img2.jpg",mIvWork, mMaskingWork,mTvWork,1);
                        break;
                }
            }
            // Camera results are checked whether or not data is null, since the image was written
            // to the fixed file given as EXTRA_OUTPUT. Example: code 2001 reads img1.jpg into slot
            // 0. A missing file means nothing was captured, and the slot is left as it was.
            switch (requestCode) {
                case 2001:
                    File fileOne = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (fileOne.exists()) {
                        compressPic(fileOne.getPath(), "img1.jpg",mIvCertification, mMaskingCertification,mTvCertification,0);
                    }
                    break;
                case 2002:
                    File fileTwo = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (fileTwo.exists()) {
                        compressPic(fileTwo.getPath(), "img2.jpg",mIvWork, mMaskingWork,mTvWork,1);
                    }
                    break;
            }
        }
    }

    /**
     * 删除图片临时文件
     */
    public void deleteFile(File file) {
        // Deletes a file, or a directory's contents depth-first followed by the directory itself.
        // A path that does not exist is ignored. For a plain file, the final delete finds nothing
        // left to remove.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * 压缩图片
     */
    private void compressPic(String path, String fileName, final ImageView imageView, final View masking, TextView textView, final int position) {
        // Compression runs on the io scheduler and delivers on the main thread, so the callback
        // can update views directly.
        Luban.get(this)
                .load(new File(path))                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .launch()
                .asObservable() // 异步操作
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // position 0 fills file1 (certification) and 1 fills file2 (work).
                        // Choosing the same slot again replaces its file.
                        switch (position) {
                            case 0:
                                file1 = file;
                                break;
                            case 1:
                                file2 = file;
                                break;
                        }
                        LogUtils.d("----file -- size>" + file.length() / 1024 + "k");
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(bitmap);
                        masking.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        // Submit becomes clickable only when both slots are filled. For example,
                        // after only the certification image is chosen it stays on the
                        // btn_background colour and cannot be clicked.
                        if (file1 != null && file2 != null) {
                            mBtnSubmit.setClickable(true);
                            mBtnSubmit.setBackgroundResource(R.color.master_color);
                        } else {
                            mBtnSubmit.setClickable(false);
                            mBtnSubmit.setBackgroundResource(R.color.btn_background);
                        }
                    }
                });
    }

    /**
     * 上传保证金图片
     */
    private void uploadImg() {
        // Reset so the delayed loader can show for this upload. Each reply handler compares its
        // elapsed time against the same 1000 ms delay.
        isShowLoading = true;
        final long time=System.currentTimeMillis();
        // Created on the UI thread, since uploadImg is called from onClick, so the delayed check
        // runs on the UI thread too.
        Handler handler0 = new Handler();
        handler0.postDelayed(new Runnable() {
            public void run() {
                if(isShowLoading){
                    LoadingUtils.getInstance().showLoading(DepositActivity.this);
                }
            }
        }, 1000);  // 1 seconds
        // The request is built on a new thread and the call is enqueued, so OkHttp delivers the
        // callbacks on its own threads and every view change goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                files.add(file1);
                files.add(file2);
                // The data parameter is the JSON of userId and token, and sign is SignUtil's
                // result over that same string, so both come from the one data value.
                Map<String, String> map = new HashMap<>();
                map.put("userId", ServerApi.USER_ID);
                map.put("token", ServerApi.TOKEN);
                String data = GsonUtils.toJson(map);
                String Sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.MARGIN_IMAGE,new GETParams()
                .put("partner","YOUR_PARTNER_ID")
                .put("data",data)
                .put("sign",Sign));
                // Both images go as parts named "file", in list order: certification first, then
                // work.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                for (File file : files) {
                    RequestBody fileBody = RequestBody.create(DepositActivity.MEDIA_TYPE_PNG, file);
                    builder.addFormDataPart("file", "file", fileBody);
                }
                RequestBody requestBody = builder.build();
                final Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // 地址参数中带有 token，只记录路径
                LogUtils.d("---uploadImg-url>" + request.url().encodedPath());
                // A transport failure deletes both compressed files and both camera captures and
                // nulls the slots. The user must pick both images again, and submit is relabelled
                // for a retry.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(DepositActivity.this, getString(R.string.str_img_failed));
                                deleteFile(file1);
                                deleteFile(file2);
                                file1 = null;
                                file2 = null;
                                File fileTmp1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                File fileTmp2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                deleteFile(fileTmp1);//把曾经创建的图片删除掉
                                deleteFile(fileTmp2);
                                mBtnSubmit.setText("重新认证");
                                mBtnSubmit.setClickable(true);
                                // Example: a reply at 400 ms sets the flag false, so the check at
                                // 1000 ms skips the spinner; a reply at 2500 ms finds the spinner
                                // already shown and stops it.
                                if(System.currentTimeMillis()-time<1000){
                                    isShowLoading=false;
                                }else{
                                    LoadingUtils.getInstance().stopLoading(DepositActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read as text. A body that is not JSON ends in the
                            // catch, which only settles the loader and leaves the files in place.
                            final JSONObject json = new JSONObject(response.body().string());
                            LogUtils.e("response------>" + json.toString() + "xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(System.currentTimeMillis()-time<1000){
                                        isShowLoading=false;
                                    }else{
                                        LoadingUtils.getInstance().stopLoading(DepositActivity.this);
                                    }
                                    ToastUtils.showToast(DepositActivity.this, json.optString("message"));
                                }
                            });
                            // A reply without errcode counts as 0 and is handled as success.
                            int errcode = json.optInt("errcode", 0);
                            if (errcode == 0) {
                                LogUtils.e("response------>ret==0");
                                // The returned URLs are copied into userInfo on the OkHttp thread,
                                // before the event is posted on the UI thread.
                                DepositPicBean depositPicBean = GsonUtils.fromJson(json.toString(), DepositPicBean.class);
                                userInfo.setFree_margin_file_id(depositPicBean.getFree_margin_img_url());
                                userInfo.setFree_margin_other_file_id(depositPicBean.getFree_margin_other_img_url());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_Deposit", "1"));
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        File fileTmp1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File fileTmp2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        deleteFile(fileTmp1);//把曾经创建的图片删除掉
                                        deleteFile(fileTmp2);
                                        // The files are deleted but not nulled, because the
                                        // activity closes.
                                        finish();
                                    }
                                });
                            } else {
                                // A server rejection resets the slots and submit the same way a
                                // network failure does; the message toast was already shown above.
                                LogUtils.e("response------>ret!=0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        file1 = null;
                                        file2 = null;
                                        File fileTmp1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File fileTmp2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        deleteFile(fileTmp1);//把曾经创建的图片删除掉
                                        deleteFile(fileTmp2);
                                        mBtnSubmit.setText("重新认证");
                                        mBtnSubmit.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(System.currentTimeMillis()-time<1000){
                                        isShowLoading=false;
                                    }else{
                                        LoadingUtils.getInstance().stopLoading(DepositActivity.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Rebuilds urlList from both stored URLs, using empty strings for missing ones so that indices
     * 0 and 1 stay fixed. Either call in initData therefore produces the same list. The new
     * listener replaces the one set in initListener, so a tap opens the viewer at the given index
     * without going through onClick.
     */
    private void clickToLookPic(View view, final int which) {
        urlList.clear();
        urlList.add(userInfo.getFree_margin_file_id() != null ? userInfo.getFree_margin_file_id() : "");
        urlList.add(userInfo.getFree_margin_other_file_id() != null ? userInfo.getFree_margin_other_file_id() : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleCer = new Bundle();
                bundleCer.putInt(getString(R.string.bundle_key_look_picture_which), which);
                bundleCer.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                startActivity(LookPictureActivity.class, bundleCer);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(MessageEvent messageEvent){
        LogUtils.d("----getBean--userInfo11111>");
        // Only the user-info tag is handled, and its payload from getT is cast to UserInfo. Other
        // tags leave userInfo unchanged.
        switch (messageEvent.getTag()){
            case "userInfoActivity_UserInfo":
                userInfo= (UserInfo)messageEvent.getT();
                LogUtils.d("----getBean--userInfo22222>");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in initView, so no further events reach the
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
