/*
 * Lets the user supply three photos, each from the camera or the gallery, compresses them, and
 * uploads them along with a fourth file passed in the intent to the AUTO_CHECK endpoint. Tapping
 * an image slot opens a two-item sheet. The sheet stores a request code in a shared field
 * (2001–2003 for the camera, 2004–2006 for the gallery), checks the matching permission and starts
 * the picker. onActivityResult maps that code back to a slot and passes the image to compressPic,
 * which stores the result in file1, file2 or file3 and enables the next button once all three are
 * set. The next button runs uploadImg, which sends a multipart request off the UI thread; on
 * success it deletes the local images and closes the authentication screens.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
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
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UserInfo;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.utils.SignUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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

public class AuthenticationAutoActivity extends BaseActivity {
    /**
     * Each of the three slots has an image view, a masking overlay and a text label. The overlay
     * and label change once the slot holds a compressed photo.
     */
    SimpleDraweeView ivUploadIdcard;
    View idcardMasking;
    TextView idcardRemainer;
    //行驶证
    SimpleDraweeView ivUploadDriving;
    View drivingMasking;
    TextView drivingRemainer;

    /**
     * Starts disabled. compressPic enables it when file1, file2 and file3 are all non-null; a tap
     * disables it until an upload callback re-enables it on failure.
     */
    Button btnNext;

    SimpleDraweeView ivUploadIdcard2;
    View idcardMasking2;
    TextView idcardRemainer2;


    LinearLayout llText;

    /**
     * Built in initData with 100-second connect, write and read timeouts. uploadImg relies on it
     * being built before the next button is tapped.
     */
    private OkHttpClient client;
    /**
     * Compressed photos for slots 0, 1 and 2, set by compressPic. file4 is set in initView from
     * the filePath extra and is not compressed.
     */
    private File file1;
    private File file2;
    private File file3;
    private File file4;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * File name under the external storage root where the camera writes. It is assigned only when
     * the camera item is chosen, and openCamera reads it.
     */
    private String imgPath = "";
    /**
     * Activity request code for the pending camera or gallery launch. The sheet's item click
     * writes it, and openCamera or openFile reads it, possibly later from the permission callback.
     */
    private int requestCode;

    /**
     * Parsed upload response. It is written on OkHttp's callback thread and read by the UI
     * runnables posted from there.
     */
    private JSONObject json;
    private String turnTag;
    private UserInfo userInfo;
    /**
     * Links the delayed loading indicator to the upload callbacks; uploadImg describes the timing
     * rule.
     */
    private boolean isShowLoading = true;



    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_auto);
        ButterKnife.bind(this);
        initToolBar("自动审核");
        // Requires the starting intent to carry extras. turnTag decides where success navigates;
        // userInfo is a Parcelable extra.
        turnTag = getIntent().getExtras().getString("turnTag");
        userInfo = getIntent().getExtras().getParcelable("userInfo");
        String filePath = getIntent().getExtras().getString("filePath");
        LogUtils.e("filepath====>>>>>>>>"+filePath);
        // The incoming filePath is saved in shared preferences under "img", and it also becomes
        // file4, the fourth uploaded part.
        SharedPreferencesUtils.put(this, "img", filePath);
        file4 = new File(filePath);
        // Listeners are attached after ButterKnife.bind because the view fields are null until
        // binding runs.
        initListener();
    }

    @Override
    protected void initData() {
        try {
            client = new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS).writeTimeout(100, TimeUnit.SECONDS).readTimeout(100, TimeUnit.SECONDS).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // An image and its overlay share one case. The arguments are the camera file name, the
            // camera request code and the gallery request code, so slot two maps to img2.jpg, 2002
            // and 2005.
            case R.id.iv_upload_idcard:
            case R.id.idcard_masking:
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.iv_upload_idcard2:
            case R.id.idcard_masking2:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.iv_upload_driving:
            case R.id.driving_masking://行驶证
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.tv_right:
                startActivity(MainActivity.class);
                ActivityManagerUtils.getInstance().killActivity(AuthenticationAutoActivity.class);
                break;

            case R.id.btn_next://下一步
                // If any of the three compressed photos is still missing, a toast asks the user to
                // select again and no request is sent.
                if (file1 == null || file2 == null || file3 == null) {
                    ToastUtils.showToast(this, getString(R.string.select_again));
                    return;
                }
                // Disabled before the upload starts so that repeated taps cannot start parallel
                // requests. Every failure path re-enables it.
                btnNext.setClickable(false);
                uploadImg();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-item action sheet: item 0 goes to the camera, item 1 to the gallery. The chosen
     * code is kept in the requestCode field rather than passed along, since onPermissionsGranted
     * may open the picker later and reads that field.
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        ArrayList<String> sheetItems = new ArrayList<>();
        String[] str1 = new String[]{"拍照", "相册"};
        Collections.addAll(sheetItems, str1);
        String[] listUnits = new String[sheetItems.size()];
        for (int i = 0; i < listUnits.length; i++) {
            listUnits[i] = sheetItems.get(i);
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(this, listUnits, null);

        if (!dialog.isShowing()) {
            dialog
                    .title("请选择上传方式")
                    .lvBgColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.color_text_content))
                    .itemTextColor(getResources().getColor(R.color.color_text_important))
                    .titleBgColor(getResources().getColor(R.color.white))
                    .cancelText(getResources().getColor(R.color.color_text_important))
                    .titleTextSize_SP(16)
                    .layoutAnimation(null)
                    .cancelText("取消")
                    .show();
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Only the camera path sets imgPath. The gallery result comes back as a
                        // Uri inside the result intent.
                        imgPath = path;
                        AuthenticationAutoActivity.this.requestCode = cameraRequestCode;
                        checkPermissionCamera();
                        // superDismiss closes the sheet after the permission check has already
                        // opened the picker or requested permission.
                        dialog.superDismiss();
                        break;
                    case 1:
                        AuthenticationAutoActivity.this.requestCode = galleryRequestCode;
                        checkPermissionFile();
                        dialog.superDismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 检查相机权限
     */
    private void checkPermissionCamera() {
        String[] perms = {Manifest.permission.CAMERA};
        // If the camera permission is held, the camera opens at once. Otherwise permission request
        // code 0 is used, and onPermissionsGranted or onPermissionsDenied continues from that
        // code.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    /**
     * 检查相册权限
     */
    private void checkPermissionFile() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Reading and writing external storage are both required. A request uses permission code
        // 1, which the permission callbacks map back to openFile.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Removes any earlier photo at this path first, so a file found there in onActivityResult
        // comes from this capture.
        deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", new File(Environment.getExternalStorageDirectory(), imgPath));//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The camera writes to EXTRA_OUTPUT, so its result intent may carry no data. For codes
        // 2001–2003, onActivityResult checks the file rather than the intent.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's Uri comes back in the result intent. onActivityResult turns it into a
        // path with FilePathUtils.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The requestCode parameter here is the permission code (0 or 1). openCamera and openFile
        // read the requestCode field instead, which still holds the code chosen in the sheet.
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            case 1:
                openFile();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 0:
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                deniedDialog(perms, getString(R.string.request_storage_permission));
                break;
            default:
                break;
        }
    }

    public void deniedDialog(List<String> perms, String message) {
        // The system-settings dialog appears only if a permission was permanently denied. After an
        // ordinary denial, this method shows nothing and the user can tap the slot again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, message)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build().show();
        }
    }

    private void uploadImg() {
        // Start time captured for the callbacks, which compare the elapsed time with the 1000 ms
        // loading delay.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        Handler handler = new Handler();
        // The loading indicator appears only if the request is still running after 1000 ms.
        // Example: a reply at 400 ms sets isShowLoading to false, so this runnable shows nothing.
        // A reply at 2500 ms finds the indicator already shown and calls stopLoading.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AuthenticationAutoActivity.this);
                }
            }
        }, 1000);
        // The request is built on a new thread, and enqueue runs the callbacks on OkHttp threads.
        // For that reason every UI change inside the callbacks goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parts are added in the order file1, file2, file3, file4: the three slots, then
                // the file from the intent.
                final List<File> list = new ArrayList<>();
                list.add(file1);
                list.add(file2);
                list.add(file3);
                list.add(file4);
                // Only userId and token go into the signed data. The JSON string, its sign from
                // SignUtil and the partner value are passed to ServerApi.returnUrl to build the
                // URL; the images go in the body.
                Map<String, String> params = new HashMap<>();
                params.put("userId", ServerApi.USER_ID);
                params.put("token", ServerApi.TOKEN);
                String data = GsonUtils.toJson(params);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.AUTO_CHECK, new GETParams().put("partner", "1000001").put("data", data).put("sign", sign));
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                for (File file : list) {
                    // Every part has the form name "file" and the filename "file", and is typed
                    // image/png. The parts differ only in their position in the body.
                    builder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file));
                }
                MultipartBody requestBody = builder.build();
                Request request = new Request.Builder().url(url).post(requestBody).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AuthenticationAutoActivity.this, "认证失败请重试");
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(AuthenticationAutoActivity.this);
                                }
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                                // string() reads the whole body. A body that is not JSON throws
                                // JSONException and goes to the catch, which handles it the same
                                // way as a network failure.
                                json = new JSONObject(response.body().string());
                                LogUtils.e("response------>" + json.toString() + "xxx");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis() - time < 1000) {
                                            isShowLoading = false;
                                        } else {
                                            LoadingUtils.getInstance().stopLoading(AuthenticationAutoActivity.this);
                                        }
                                        ToastUtils.showToast(AuthenticationAutoActivity.this, json.optString("message"));
                                    }
                                });
                                // A missing errcode defaults to 0 and so counts as success. Any
                                // other value restores the retry state and shows the server
                                // message.
                                if (json.optInt("errcode", 0) == 0) {
                                    LogUtils.e("response------>ret==0");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The event is posted before any screen is closed, so
                                            // subscribers get it while this activity is still
                                            // running.
                                            EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
                                            // The compressed copies are deleted first, then the
                                            // camera originals img1.jpg to img3.jpg on external
                                            // storage. The locals declared here shadow the fields.
                                            deleteFile(file1);
                                            deleteFile(file2);
                                            deleteFile(file3);
                                            File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                            File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                            File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                            deleteFile(file1);
                                            deleteFile(file2);
                                            deleteFile(file3);
                                            // Both branches close AuthenticationNewActivity and
                                            // this activity. When turnTag is RegisterActivity,
                                            // MainActivity is started first.
                                            if ("RegisterActivity".equals(turnTag)) {
                                                startActivity(MainActivity.class);
                                                ActivityManagerUtils.getInstance().killActivity(AuthenticationNewActivity.class);
                                                ActivityManagerUtils.getInstance().killActivity(AuthenticationAutoActivity.class);
                                            } else {
                                                ActivityManagerUtils.getInstance().killActivity(AuthenticationNewActivity.class);
                                                ActivityManagerUtils.getInstance().killActivity(AuthenticationAutoActivity.class);
                                            }
                                        }
                                    });
                                } else {
                                    LogUtils.e("response------>ret!=0");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            btnNext.setText("重新认证");
                                            btnNext.setClickable(true);
                                            ToastUtils.showToast(AuthenticationAutoActivity.this, json.optString("message"));
                                        }
                                    });
                                }
                        } catch (JSONException | IOException e) {
                            // A body that could not be read or parsed leads to the same retry
                            // state and loading cleanup as onFailure.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AuthenticationAutoActivity.this, "认证失败请重试");
                                    btnNext.setText("重新认证");
                                    btnNext.setClickable(true);
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AuthenticationAutoActivity.this);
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
     * Deletes a file, or deletes a directory after recursively deleting its contents. A path that
     * does not exist is ignored.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    private void initListener() {
        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);
        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);
        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The button starts disabled with the btn_background colour. It stays that way until
        // compressPic has filled all three slots.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery codes 2004–2006 need the result intent; each code maps to slot 0, 1 or 2.
        // Example: code 2005 turns the picked Uri into a path and compresses it into slot 1, which
        // sets file2.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        compressPic(FilePathUtils.getPath(this, data), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                        break;
                    case 2005:
                        compressPic(FilePathUtils.getPath(this, data), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        compressPic(FilePathUtils.getPath(this, data), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                        break;
                }
            }
            // This switch runs even when data is null, because a camera capture with EXTRA_OUTPUT
            // may return no intent. The exists check skips a capture that wrote no file.
            switch (requestCode) {
                case 2001:
                    File img1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (img1.exists()) {
                        compressPic(img1.getPath(), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                    }
                    break;
                case 2002:
                    File img2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (img2.exists()) {
                        compressPic(img2.getPath(), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    File img3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (img3.exists()) {
                        compressPic(img3.getPath(), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the image with Luban's THIRD_GEAR on an io thread and handles the result on the
     * main thread. position chooses the slot: 0 sets file1, 1 sets file2, 2 sets file3.
     */
    private void compressPic(String fillPath, String imgPath, final ImageView imageView, final View masking, final TextView textView, final int position) {
        Luban.get(this)
                .load(new File(fillPath))                     //传入要压缩的图片
                .putGear(Luban.THIRD_GEAR)
                .launch()
                .asObservable()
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
                    public void call(File file) {
                        switch (position) {
                            case 0:
                                file1 = file;
                                break;
                            case 1:
                                file2 = file;
                                break;
                            case 2:
                                file3 = file;
                                break;
                        }
                        LogUtils.d("----file -- size>" + file.length() / 1024 + "k");
                        // The preview is decoded from the compressed file, not from the picked or
                        // captured original.
                        Bitmap bitmap1 = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(bitmap1);
                        masking.setVisibility(View.VISIBLE);
                        // The overlay and the re-upload label mark a slot that already holds a
                        // photo. A further tap replaces it through the same flow.
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        // The button state is recomputed after every slot update. It becomes
                        // clickable once the last empty slot is filled, whatever the order.
                        if (file1 == null || file2 == null || file3 == null) {
                            btnNext.setClickable(false);
                            btnNext.setBackgroundResource(R.color.btn_background);
                        } else {
                            btnNext.setClickable(true);
                            btnNext.setBackgroundResource(R.color.master_color);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this activity through ActivityManagerUtils and consumes the event. Other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityManagerUtils.getInstance().killActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
