/*
 * Collects three photos, one per slot, from the camera or the gallery, compresses each one,
 * previews it in its slot and uploads all three in one multipart request. A tap on a slot opens a
 * chooser that stores the camera file name and the result code in shared fields. A permission
 * check then leads to openCamera or openFile, and onActivityResult routes the result by that code
 * to compressPic. compressPic fills file1, file2 or file3 and enables the next button only when
 * all three are set. uploadImg sends them with a signed URL; on errcode 0 it posts an EventBus
 * event, deletes the images and opens MainActivity, otherwise it re-enables the button for a
 * retry.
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
import android.support.v4.content.FileProvider;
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

public class AuthenticationManualActivity extends BaseActivity {

    /**
     * Cleared when the upload answers within one second, so the delayed runnable in uploadImg
     * never shows the spinner. It is set back to true at the start of each upload.
     */
    private boolean isShowLoading = true;
    /**
     * The same media type is attached to each of the three upload parts.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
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
     * Camera output file name for the slot being filled; only the camera option of
     * popupPhotoSourceWindow sets it, and openCamera reads it, while the gallery option leaves it
     * as it was.
     */
    private String imgPath = "";

    /**
     * Each stays null until compressPic delivers a result for slot 0, 1 or 2, and the next button
     * is enabled only while none of them is null.
     */
    private File file1, file2, file3;//两张身份证照片、驾驶证照片的压缩文件
    /**
     * Activity result code stored by popupPhotoSourceWindow: 2001–2003 for camera and 2004–2006
     * for gallery, slots 0–2. It is separate from the permission codes 0 and 1 that
     * onPermissionsGranted receives in its own parameter of the same name.
     */
    private int requestCode;
    /**
     * Built in initData and used by uploadImg, so it has to exist before the first upload.
     */
    private OkHttpClient client;

    @Override
    protected void initView() {
        // ButterKnife.bind must come after setContentView because it looks views up in the
        // inflated layout; initListener then relies on those fields being non-null.
        setContentView(R.layout.activity_authentication_manual_audit);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_authentication));
        setToolbarBackground(getResources().getColor(R.color.white));
        initListener();
    }

    @Override
    protected void initData() {

        try {
            // Each timeout is 100 seconds, so a slow three-image upload is not cut off at OkHttp's
            // default of 10 seconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each slot's image and its overlay share a case, so tapping either one opens the same
        // chooser with that slot's file name, camera code and gallery code.
        switch (v.getId()) {
            case R.id.iv_upload_idcard:
            case R.id.idcard_masking:
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.iv_upload_idcard2:
            case R.id.idcard_masking2:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.iv_upload_driving:
            case R.id.driving_masking:
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            case R.id.btn_next:
                // Disabling the button before uploading stops a second tap from sending a
                // duplicate request; only the failure paths in uploadImg make it clickable again.
                if (file1 != null && file2 != null && file3 != null) {
                    btnNext.setClickable(false);
                    uploadImg();
                } else {
                    ToastUtils.showToast(this, getString(R.string.select_again));
                }
                break;
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            // Opens MainActivity, then removes this activity by class through
            // ActivityManagerUtils.
            case R.id.tv_right:
                startActivity(MainActivity.class);
                ActivityManagerUtils.getInstance().killActivity(AuthenticationManualActivity.class);
                break;
        }
    }

    /**
     * Shows a two-item action sheet where position 0 takes a photo and position 1 picks from the
     * gallery. Only the chosen option's code goes into requestCode, which is how onActivityResult
     * later knows which slot the result belongs to.
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        final List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");

        // 显示参数显示菜单
        final String[] temp = new String[items.size()];
        final ActionSheetDialog dialog1 = new ActionSheetDialog(this, items.toArray(temp), null);
        dialog1.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16)
                .layoutAnimation(null)
                .cancelText("取消")
                .show();
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // imgPath is assigned only here, so openCamera writes into this slot's
                        // file.
                        imgPath = path;
                        requestCode = cameraRequestCode;
                        //调用摄像头
                        checkPermissionCamera();
                        dialog1.superDismiss();
                        break;
                    case 1:
                        requestCode = galleryRequestCode;
                        checkPermissionFile();
                        dialog1.superDismiss();
                        break;
                }
            }
        });
    }

    private void checkPermissionCamera() {
        //Manifest.permission.CAMERA表示摄像头权限， Manifest.permission.READ_EXTERNAL_STORAGE读写权限可多写权限用逗号隔开
        String[] perms = {Manifest.permission.CAMERA};
        // When the permission is already held the camera opens at once; otherwise EasyPermissions
        // asks with code 0, and onPermissionsGranted continues to openCamera.
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                    0, perms);
        }
    }

    private void checkPermissionFile() {
        // Read and write storage permissions are requested together under code 1.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    1, perms);
        }
    }

    private void openCamera() {
        // Removing any older photo under this name first keeps a stale image from an earlier
        // attempt from being picked up by the existence check in onActivityResult.
        deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //判断安卓的版本是否是7.0或7.0以上
            imageUri = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), imgPath));
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片输出地址
        } else {//否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // The field requestCode, 2001–2003 at this point, tells onActivityResult which slot the
        // photo is for.
        startActivityForResult(intent, requestCode);
    }

    /**
     * The picked image comes back as a URI in the result intent, tagged with the gallery code held
     * in requestCode.
     */
    private void openFile() {
        // 调用相册
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This parameter shadows the field: here it is the permission code 0 or 1, while
        // openCamera and openFile still read the field set in popupPhotoSourceWindow.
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
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                deniedDialog(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    public void deniedDialog(List<String> perms, String rationale) {
        // The settings dialog appears only when a permission was denied with "don't ask again";
        // after a plain denial nothing happens, and tapping the slot again asks anew.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //拒绝选择不再询问时执行的操作
            new AppSettingsDialog.Builder(this, rationale).setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消后不做其他处理

                        }
                    })
                    .build().show();
        }
    }

    private void uploadImg() {
        // Start time lets each callback tell whether the answer arrived before the one-second
        // spinner delay.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // A Handler built without a looper uses the calling thread's looper, which is the UI
        // thread because uploadImg is called from onClick. This runnable and the runOnUiThread
        // callbacks below therefore run in order on one thread. For example, an answer at 400 ms
        // clears the flag and nothing is shown at 1000 ms; an answer at 2500 ms finds the spinner
        // showing and stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AuthenticationManualActivity.this);
                }
            }
        }, 1000);
        // The request is built on a background thread, and enqueue then runs the call on OkHttp's
        // own threads, so every callback reaches the views through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> list = new ArrayList<>();
                list.add(file1);
                list.add(file2);
                list.add(file3);

                Map<String, String> mapData = new HashMap<>();
                // userId and token are serialized to JSON and signed with SignUtil; the JSON and
                // its signature travel in the URL query, not in the multipart body.
                mapData.put("userId", ServerApi.USER_ID);
                mapData.put("token", ServerApi.TOKEN);
                String data = GsonUtils.toJson(mapData);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.MALF_CHECK, new GETParams()
                        .put("partner", "1000001").put("data", data).put("sign", sign));
                RequestBody requestBody;
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Every part gets the same field name and file name and is added in slot order 0,
                // 1, 2, so position is the only thing that tells them apart.
                for (File file : list) {
                    builder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file));
                }
                requestBody = builder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(AuthenticationManualActivity.this,
                                        getString(R.string.str_img_failed));
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);
                                // Under one second the delayed runnable has not fired yet, so
                                // clearing the flag keeps the spinner from appearing; after that
                                // it is already showing and has to be stopped.
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(AuthenticationManualActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {

                            // string() reads the whole body and can throw IOException; that lands
                            // in the catch below, together with malformed JSON.
                            final JSONObject json = new JSONObject(response.body().string());
                            LogUtils.e("response------>" + json.toString() + "xxx");
                            // The message toast and the spinner handling run for every parsed
                            // reply, whether or not it reports success.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AuthenticationManualActivity.this);
                                    }
                                    //运行在主线程
                                    ToastUtils.showToast(AuthenticationManualActivity.this, json.optString("message"));
                                }
                            });
                            // A missing errcode defaults to 0, so a reply such as {"message":"ok"}
                            // takes the success path.
                            int ret = json.optInt("errcode", 0);
                            if (ret == 0) {
                                LogUtils.e("response------>ret==0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tells any subscriber that the identity card step is done
                                        // before this screen closes.
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
                                        // Both the compressed copies and the raw camera files
                                        // img1.jpg to img3.jpg are removed, so a later visit
                                        // starts with empty slots.
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        File IDCARD_PHOTO_OPPOSITE = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File IDCARD_PHOTO_NORMAL = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File DIRVING_PHOTO = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(IDCARD_PHOTO_OPPOSITE);
                                        deleteFile(IDCARD_PHOTO_NORMAL);
                                        deleteFile(DIRVING_PHOTO);
                                        finish();
                                        startActivity(MainActivity.class);
                                    }
                                });
                            } else {
                                // On a non-zero errcode the spinner and toast were already handled
                                // above; here only the button is restored, letting the user retry
                                // with the same three files.
                                LogUtils.e("response------>ret!=0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNext.setText("重新认证");
                                        btnNext.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            // A read or parse error is handled like a network failure: toast,
                            // retry label, button re-enabled and spinner resolved.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(AuthenticationManualActivity.this,
                                            getString(R.string.str_img_failed));
                                    btnNext.setText("重新认证");
                                    btnNext.setClickable(true);
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AuthenticationManualActivity.this);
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
     * Overload taking a File, distinct from Context.deleteFile(String). It deletes a file, or a
     * directory after recursively deleting its contents, and ignores a path that does not exist.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                //删除文件
                file.delete();
            } else if (file.isDirectory()) {
                //获取全部子目录文件
                File[] files = file.listFiles();
                // Children go first because File.delete fails on a non-empty directory.
                for (int i = 0; i < files.length; i++) {
                    //自调删除文件
                    deleteFile(files[i]);
                }
            }
            //删除文件夹
            file.delete();
        }
    }

    private void initListener() {
        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);
        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);
        // The button starts disabled and grey; compressPic enables it once all three slots hold a
        // file.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves every slot as it was.
        if (resultCode == RESULT_OK) {
            //调用相册返回的文件路径字符串
            if (data != null) {
                String path = "";
                // Gallery codes 2004–2006 map to slots 0–2, and FilePathUtils turns the returned
                // URI into a file path before compression.
                switch (requestCode) {
                    case 2004:
                        path = FilePathUtils.getPath(this, data);
                        compressPic(path, "img1.jpg", ivUploadIdcard,
                                idcardMasking, idcardRemainer, 0);
                        break;
                    case 2005:
                        path = FilePathUtils.getPath(this, data);
                        compressPic(path, "img2.jpg", ivUploadIdcard2,
                                idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        path = FilePathUtils.getPath(this, data);
                        compressPic(path, "img3.jpg", ivUploadDriving,
                                drivingMasking, drivingRemainer, 2);
                        break;
                }
            }
            // The camera codes are checked even when data is null, because a camera given
            // EXTRA_OUTPUT may return no intent. The photo is read from the fixed file name passed
            // to popupPhotoSourceWindow for that slot.
            switch (requestCode) {
                case 2001: //拍照
                    File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (file1.exists()) {
                        compressPic(file1.getPath(), "img1.jpg", ivUploadIdcard,
                                idcardMasking, idcardRemainer, 0);
                    }
                    break;
                case 2002: //拍照
                    File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file2.exists()) {
                        compressPic(file2.getPath(), "img2.jpg", ivUploadIdcard2,
                                idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003: //拍照
                    File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file3.exists()) {
                        compressPic(file3.getPath(), "img3.jpg", ivUploadDriving,
                                drivingMasking, drivingRemainer, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the image at path with Luban on an IO thread and delivers the result on the main
     * thread. There it is stored in file1, file2 or file3 by position and previewed. An error is
     * printed and replaced by an empty stream, so the subscriber is not called and the slot keeps
     * its previous file or stays null.
     */
    private void compressPic(String path, final String fileName, final ImageView imageView,
                             final View masking, final TextView textView, final int position) {
        //默认压缩方法
        Luban.get(this)
                .load(new File(path))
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
                        // Positions 0–2 select the slot; any other value leaves all three
                        // unchanged.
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
                            default:
                                break;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The preview decodes the compressed file, not the original, using default
                        // options.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        imageView.setImageBitmap(bitmap);
                        // Showing the overlay and changing the hint marks the slot as filled, and
                        // the overlay still opens the chooser, so the user can pick again.
                        masking.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        // Checked after every compression so the button follows the slots: with
                        // slots 0 and 2 filled it stays grey until slot 1 arrives.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN by handing this activity to
        // ActivityManagerUtils.killActivity; returning true stops the default back handling from
        // also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityManagerUtils.getInstance().killActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
