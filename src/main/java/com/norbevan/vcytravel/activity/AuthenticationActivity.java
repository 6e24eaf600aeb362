/*
 * Lets the user fill three image slots, indexed 0, 1 and 2, and upload them together in one
 * multipart request. A tap on a slot either opens a camera/gallery chooser or, for user info with
 * status 1 or 2, opens a viewer on the stored URLs. The chooser path goes through a permission
 * check to openCamera or openFile, then onActivityResult, then compressPic, which stores the
 * result in file1, file2 or file3 and enables btnNext once all three are set. btnNext runs
 * uploadImg, which posts the files with OkHttp and updates the UI from the callbacks. The fields
 * requestCode and imgPath carry the user's choice across a permission prompt, and initData must
 * run before uploadImg because it builds client.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.FilePathUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.FileUtil;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.ImageTools;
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
import com.norbevan.vcytravel.utils.SignUtil;
import com.norbevan.vcytravel.view.GenderPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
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

/**
 * 身份认证
 */
public class AuthenticationActivity extends BaseActivity {

    @BindView(R.id.iv_upload_idcard)
    SimpleDraweeView ivUploadIdcard;
    @BindView(R.id.idcard_masking)
    View idcardMasking;
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer;
    @BindView(R.id.iv_upload_driving)
    SimpleDraweeView ivUploadDriving;
    @BindView(R.id.driving_masking)
    View drivingMasking;
    @BindView(R.id.driving_remainer)
    TextView drivingRemainer;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_upload_idcard2)
    SimpleDraweeView ivUploadIdcard2;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;
    @BindView(R.id.ll_authentication_text)
    LinearLayout llText;
    /**
     * Dismissed by the three MyOnClickListener classes after they launch the camera or the
     * gallery.
     */
    private GenderPopupWindow menuWindow; // 自定义的弹出框类
    /**
     * Read from the "turnTag" extra. "RegisterActivity" adds a skip action and leads to
     * MainActivity after a successful upload; any other value finishes the screen instead.
     */
    private String turnTag;

    /**
     * Existing image URLs in slot order 0, 1, 2, with "" for a missing one, so the index passed to
     * LookPictureActivity picks the matching image.
     */
    ArrayList<String> urlList = new ArrayList<>();
    private UserInfo userInfo;
    private OkHttpClient client;// okhttp

    /**
     * Compressed images for slots 0, 1 and 2. btnNext is enabled only while all three are
     * non-null, and the failure paths of uploadImg set them back to null.
     */
    private File file1;
    private File file2;
    private File file3;

    /**
     * Last bitmap decoded by SaveThread, kept so that its main-thread runnable can display it.
     */
    private Bitmap bitmap;
    /**
     * Content type given to every file part of the upload.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Activity request code for the pending camera or gallery launch. It is stored before the
     * permission check so that openCamera or openFile still use it when they run later from
     * onPermissionsGranted.
     */
    private int requestCode;
    /**
     * Cleared when a response arrives within one second, which stops the delayed loading indicator
     * from appearing at all.
     */
    private boolean isShowLoading = true;
    /**
     * File name under external storage that the camera writes to; it is set only when the camera
     * option is chosen.
     */
    private String imgPath = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must precede initListener, which uses the bound fields.
        ButterKnife.bind(this);
        initToolBar("身份认证");
        setToolbarBackground(getResources().getColor(R.color.white));
        // getExtras() is read without a null check, so callers must start this activity with
        // extras.
        turnTag = getIntent().getExtras().getString("turnTag", "");
        if ("RegisterActivity".equals(turnTag)) {
            // Only the registration entry shows a skip action, which onClick handles as tv_right.
            setToolbarRightTv(getString(R.string.str_skip));
        } else if ("UserInfoActivity".equals(turnTag)) {
            Bundle bundle = getIntent().getExtras();
            userInfo = bundle.getParcelable("userInfo");
            // The order front, other, driving matches the indices 0, 1, 2 that onClick passes as
            // the picture index.
            urlList.clear();
            urlList.add(userInfo.getIdentity_positive_file_id() == null ? "" : userInfo.getIdentity_positive_file_id());
            urlList.add(userInfo.getIdentity_other_file_id() == null ? "" : userInfo.getIdentity_other_file_id());
            urlList.add(userInfo.getDrive_license_file_id() == null ? "" : userInfo.getDrive_license_file_id());
        }
        // initListener also makes btnNext unclickable until all three images exist.
        initListener();
    }

    @Override
    protected void initData() {
        // With no userInfo, the slots keep their layout defaults. Status values other than 1, 2
        // and 3 also leave the layout unchanged.
        if (userInfo != null) {
            switch (userInfo.getIs_verfied()) {
                case 1:
                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2131427687");
                    }
                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2131427689");
                    }
                    // Statuses 1 and 2 hide every mask, hint, llText and the next button, so the
                    // screen only displays the images; taps then open the viewer in onClick.
                    idcardMasking.setVisibility(View.GONE);
                    idcardRemainer.setVisibility(View.GONE);
                    idcardMasking2.setVisibility(View.GONE);
                    idcardRemainer2.setVisibility(View.GONE);
                    drivingMasking.setVisibility(View.GONE);
                    drivingRemainer.setVisibility(View.GONE);
                    llText.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2131427687");
                    }
                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2131427689");
                    }
                    idcardMasking.setVisibility(View.GONE);
                    idcardRemainer.setVisibility(View.GONE);
                    idcardMasking2.setVisibility(View.GONE);
                    idcardRemainer2.setVisibility(View.GONE);
                    drivingMasking.setVisibility(View.GONE);
                    drivingRemainer.setVisibility(View.GONE);
                    llText.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    break;
                case 3:
                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2131427686");
                    }
                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2131427687");
                    }
                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2131427689");
                    }
                    // Status 3 shows the masks with the re-upload hint in white and keeps btnNext,
                    // so new images can be picked; onClick treats 3 the same as 0.
                    idcardMasking.setVisibility(View.VISIBLE);
                    idcardRemainer.setText(R.string.str_uploadagin);
                    idcardRemainer.setTextColor(getResources().getColor(R.color.white));
                    idcardMasking2.setVisibility(View.VISIBLE);
                    idcardRemainer2.setText(R.string.str_uploadagin);
                    idcardRemainer2.setTextColor(getResources().getColor(R.color.white));
                    drivingMasking.setVisibility(View.VISIBLE);
                    drivingRemainer.setText(R.string.str_uploadagin);
                    drivingRemainer.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
        // client is created here, so uploadImg depends on initData having run first. The
        // 100-second connect, write and read timeouts apply to the three-image upload.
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

    /**
     * 显示选择上传方式（拍照/相册）的弹框
     */
    public void popupPhotoSourceWindow(String imgName, int cameraRequestCode, int galleryRequestCode) {
        // Position 0 is the camera and 1 the gallery, matching the order of this list in
        // onOperItemClick below.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("拍照");
        stringList.add("相册");
        String[] arrays = new String[stringList.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringList.toArray(arrays), null);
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
        dialog.setCanceledOnTouchOutside(true);
        // Each choice stores its request code before the permission check, so a launch deferred by
        // a permission prompt still uses the right code. Only the camera path needs imgName.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        imgPath = imgName;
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

    private void checkPermissionCamera() {
        // Permission request code 0 marks the camera and 1 marks storage; onPermissionsGranted and
        // onPermissionsDenied switch on these values.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {  // 已经获取了权限
            openCamera();
        } else {
            // When the permission is missing, the camera launch is deferred to
            // onPermissionsGranted.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                    0, perms);
        }
    }

    private void checkPermissionFile() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {  // 已经获取了权限
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    1, perms);
        }
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        // Removing an earlier capture first means the exists() check in onActivityResult only
        // finds a file the camera wrote for this request.
        File file = new File(Environment.getExternalStorageDirectory(), imgPath);
        deleteFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProvider.getUriForFile(this,
                    "com.norbevan.vcytravel.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), imgPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // Here requestCode is 2001-2003, as set by popupPhotoSourceWindow.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册
     */
    private void openFile() {
        // The picked image comes back as an Intent; onActivityResult resolves it to a path with
        // FilePathUtils.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The requestCode parameter here is the permission code 0 or 1, which shadows the field.
        // openCamera and openFile read the field set in popupPhotoSourceWindow.
        switch (requestCode) {
            case 0://相机
                openCamera();
                break;
            case 1://读写权限
                openFile();
                break;
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0://相机
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1://读取权限
                deniedDialog(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    /**
     * 再次请求
     *
     * @param perms
     */
    public void deniedDialog(List<String> perms, String message) {
        // Only a permanent denial shows the dialog that leads to app settings. An ordinary denial
        // does nothing, and tapping a slot again asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, message)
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

    /**
     * 拦截返回按键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the screen through ActivityManagerUtils instead of the default handling.
            // Returning true consumes the event, so the base class does not also handle it.
            ActivityManagerUtils.getInstance().killActivity(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a loading indicator only if the request takes over one second, then posts all three
     * files from a worker thread. For example, a reply after 400 ms sets isShowLoading to false
     * before the one-second runnable fires, so nothing appears. A reply after 2500 ms finds the
     * indicator already shown and stops it.
     */
    private void uploadImg() {
        isShowLoading = true;
        final long time = System.currentTimeMillis();
        // The Handler is created on the thread calling uploadImg, which is the UI thread when
        // reached from onClick. This runnable and the callbacks' runOnUiThread blocks therefore
        // run on the same thread when reading and writing isShowLoading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AuthenticationActivity.this);
                }
            }
        }, 1000);


        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> fileList = new ArrayList<>();
                // A null slot is replaced with a relative File, so the list always holds three
                // parts in slot order.
                if (file1 == null) {
                    file1 = new File("img1.jpg");
                }
                fileList.add(file1);
                if (file2 == null) {
                    file2 = new File("img2.jpg");
                }
                fileList.add(file2);
                if (file3 == null) {
                    file3 = new File("img3.jpg");
                }
                fileList.add(file3);
                Map<String, String> map = new HashMap<>();
                // data is the JSON of userId and token, and sign is computed from that same
                // string. Both go in the query string with the partner value, while the files go
                // in the body.
                map.put("userId", ServerApi.USER_ID);
                map.put("token", ServerApi.TOKEN);
                String data = GsonUtils.toJson(map);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.AUTO_CHECK,
                        new GETParams()
                                .put("partner", "1000001")
                                .put("data", data)
                                .put("sign", sign));

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : fileList) {
                    // Every part uses the form name "file" and the filename "file", so the server
                    // receives three parts under one name in slot order 0, 1, 2.
                    builder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file));
                }
                MultipartBody requestBody = builder.build();

                final Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // enqueue runs the call asynchronously and calls back on an OkHttp thread, which
                // is why every UI change below goes through runOnUiThread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AuthenticationActivity.this, getString(R.string.str_img_failed));
                                // On a network failure this removes the compressed files and the
                                // raw camera files, clears all slots, and re-enables the button
                                // relabelled for retry. The user must then pick all three images
                                // again.
                                deleteFile(file1);
                                deleteFile(file2);
                                deleteFile(file3);
                                File file11 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                File file22 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                File file33 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                deleteFile(file11);
                                deleteFile(file22);
                                deleteFile(file33);
                                file1 = null;
                                file2 = null;
                                file3 = null;
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(AuthenticationActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The response body can be read only once, so the parsed json is
                            // captured by the runnables below.
                            JSONObject json = new JSONObject(response.body().string());
                            LogUtils.e("response------>" + json.toString() + "xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AuthenticationActivity.this);
                                    }
                                    // optString yields an empty string when "message" is absent.
                                    ToastUtils.showToast(AuthenticationActivity.this, json.optString("message"));
                                }
                            });
                            // A missing errcode counts as 0, so a reply without one is treated as
                            // success.
                            int ret = json.optInt("errcode", 0);
                            if (ret == 0) {
                                LogUtils.e("response------>ret==0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posts a MessageEvent with tag "userInfoActivity_ID_Card"
                                        // and value "1" for any EventBus subscriber, then removes
                                        // the local image files.
                                        EventBus.getDefault().post(new MessageEvent(
                                                "userInfoActivity_ID_Card", "1"));
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        File file11 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file22 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file33 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(file11);
                                        deleteFile(file22);
                                        deleteFile(file33);
                                        // The registration entry continues to MainActivity; the
                                        // other entry simply closes this screen.
                                        if ("RegisterActivity".equals(turnTag)) {
                                            startActivity(MainActivity.class);
                                        } else {
                                            finish();
                                        }
                                    }
                                });

                            } else {
                                // A nonzero errcode cleans up the same way as a network failure;
                                // the server's message was already shown in a toast above.
                                LogUtils.e("response------>ret!=0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        File file11 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file22 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file33 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(file11);
                                        deleteFile(file22);
                                        deleteFile(file33);
                                        file1 = null;
                                        file2 = null;
                                        file3 = null;
                                        btnNext.setText("重新认证");
                                        btnNext.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            // For an unreadable or non-JSON body, the button is re-enabled but the
                            // three slots are kept, so a retry reuses the same images.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AuthenticationActivity.this, getString(R.string.str_img_failed));
                                    btnNext.setClickable(true);
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AuthenticationActivity.this);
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
     * Overloads Context.deleteFile(String) with a File parameter. Directories are emptied
     * recursively before removal, and a file that does not exist is ignored.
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
            // For a directory this removes it once its contents are gone; for a plain file it
            // repeats the earlier delete.
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each slot's image view and mask view share one case, so a tap on either does the same
        // thing.
        switch (v.getId()) {
            case R.id.idcard_masking:
            case R.id.iv_upload_idcard:
                if (userInfo == null) {
                    // For slot 0, camera code 2001 writes img1.jpg and gallery code 2004 picks a
                    // file. onActivityResult maps both codes back to slot 0 with ivUploadIdcard
                    // and its mask.
                    popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                } else {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                            break;
                        case 1:
                        case 2:
                            // Statuses 1 and 2 open the viewer at this slot's index into urlList
                            // instead of allowing a new pick.
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.idcard_masking2:
            case R.id.iv_upload_idcard2:
                if (userInfo == null) {
                    popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                } else {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 1);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.driving_masking:
            case R.id.iv_upload_driving:
                if (userInfo == null) {
                    popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                } else {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 2);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), urlList);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.btn_next:
                // This check is needed because the failure paths of uploadImg make the button
                // clickable again while the slots are null.
                if (file1 == null || file2 == null || file3 == null) {
                    ToastUtils.showToast(this, getString(R.string.select_again));
                    return;
                }
                // Disabled before the upload so that a second tap cannot start another request;
                // the failure paths enable it again.
                btnNext.setClickable(false);
                uploadImg();
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.tv_right:
                // The skip action opens MainActivity and closes this screen.
                startActivity(MainActivity.class);
                ActivityManagerUtils.getInstance().killActivity(AuthenticationActivity.class);
                break;
        }
    }

    /**
     * Only the three slots' image and mask views and btnNext get this activity as their listener;
     * the hint TextViews and llText do not.
     */
    private void initListener() {
        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);
        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);
        // The button starts with the btn_background colour; compressPic switches it to
        // master_color once all three slots are filled.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }


    /**
     * Gallery codes 2004–2006 need data to resolve the picked path. Camera codes 2001–2003 read
     * the fixed output file instead of data, so they work even when the camera returns no Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            switch (requestCode) {
                case 2001:
                    // These local file1–file3 variables shadow the fields; the fields are set only
                    // by compressPic's callback.
                    File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    // If the camera left no file, the slot is skipped without any message.
                    if (file1.exists()) {
                        compressPic(file1.getPath(), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                    }
                    break;
                case 2002:
                    File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file2.exists()) {
                        compressPic(file2.getPath(), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file3.exists()) {
                        compressPic(file3.getPath(), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the image with Luban's third gear on an IO thread and delivers the result on the
     * main thread. On an error the stack trace is printed and the stream ends empty. The slot, the
     * preview and the button then stay as they were, and the user sees nothing.
     */
    private void compressPic(String path, String imgName, ImageView imageView, View masking, TextView textView, int position) {
        Luban.get(this)
                .load(new File(path))                     //传入要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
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
                        // position 0, 1 or 2 selects file1, file2 or file3, so each slot keeps its
                        // own compressed file.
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
                        // The preview decodes the compressed file itself, so it shows exactly what
                        // will be uploaded.
                        Bitmap mBitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(mBitmap);
                        masking.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        // Filling the last empty slot turns the button on. For example, with slots
                        // 0 and 2 already filled, a result for slot 1 makes it clickable with
                        // master_color.
                        if (file1 != null && file2 != null && file3 != null) {
                            btnNext.setClickable(true);
                            btnNext.setBackgroundResource(R.color.master_color);
                        } else {
                            btnNext.setClickable(false);
                            btnNext.setBackgroundResource(R.color.btn_background);
                        }
                    }
                });
    }

    private class MyOnClickListener1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_camera:
                    File file = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    deleteFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "img1.jpg")));
                    startActivityForResult(intent, 2001);
                    break;
                case R.id.btn_select_file:
                    Intent intent1 = new
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent1, 2004);
                    break;

            }
            menuWindow.dismiss();
        }

    }

    /**
     * Same chooser as MyOnClickListener1, for slot 1: code 2002 captures into img2.jpg and code
     * 2005 opens the gallery.
     */
    private class MyOnClickListener2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_camera:
                    File file = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    deleteFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "img2.jpg")));
                    startActivityForResult(intent, 2002);
                    break;
                case R.id.btn_select_file:
                    Intent intent1 = new
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent1, 2005);
                    break;

            }
            menuWindow.dismiss();
        }

    }

    /**
     * Same chooser for slot 2: code 2003 captures into img3.jpg and code 2006 opens the gallery.
     */
    private class MyOnClickListener3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_camera:
                    File file = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    deleteFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "img3.jpg")));
                    startActivityForResult(intent, 2003);
                    break;
                case R.id.btn_select_file:
                    Intent intent1 = new
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent1, 2006);
                    break;
            }
            menuWindow.dismiss();
        }
    }

    /**
     * Decodes the image at path and saves it with FileUtil.saveBitmap2 under imgName. It stores
     * the resolved file into the slot chosen by position, then updates the slot's views and
     * btnNext on the main thread. An empty path returns at once.
     */
    private class SaveThread implements Runnable {
        private String path;
        private String imgName;
        private ImageView imageView;
        private View masking;
        private TextView textView;
        private int position;

        public SaveThread(String path, String imgName, ImageView imageView, View masking, TextView textView, int position) {
            this.path = path;
            this.imgName = imgName;
            this.imageView = imageView;
            this.masking = masking;
            this.textView = textView;
            this.position = position;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(path))
                return;
            // The bounds-only pass fills just the size fields. Clearing the flag makes the second
            // call decode the whole image with the same options.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            try {
                bitmap.getByteCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                try {
                    AuthenticationActivity.this.bitmap = bitmap;
                    File file = FileUtil.saveBitmap2(bitmap, imgName);
                    Uri uri = Uri.fromFile(file);
                    // The saved file is turned into a Uri and back into a path through
                    // ImageTools.uri2File, and the slot receives that file.
                    file = new File(ImageTools.uri2File(uri, AuthenticationActivity.this));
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
                    // View changes are posted to the main thread because run may execute on a
                    // worker thread.
                    runOnUiThread(() -> {
                        imageView.setImageBitmap(AuthenticationActivity.this.bitmap);
                        masking.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        if (file1 != null && file2 != null && file3 != null) {
                            btnNext.setClickable(true);
                            btnNext.setBackgroundResource(R.color.master_color);
                        } else {
                            btnNext.setClickable(false);
                            btnNext.setBackgroundResource(R.color.btn_background);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When decoding fails, the slot is shown as unselected again: the mask is hidden
                // and the hint text turns grey.
                masking.setVisibility(View.GONE);
                textView.setTextColor(getResources().getColor(R.color.text_grey));
            }
        }
    }

    /**
     * Builds decode options that subsample by inSampleSize. A value of 2 halves width and height,
     * so a 4000×3000 image decodes at 2000×1500, a quarter of the pixels. System.gc() requests a
     * collection before returning the options.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }
}
