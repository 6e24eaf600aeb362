/*
 * Lets the user photograph a vehicle in three slots before using it, then posts the plate number,
 * order number and the three photos to the server. Tapping a slot shows an action sheet that
 * stores the slot's file name and request code in imgPath and requestCode, checks camera
 * permission, and launches the camera with its output set to a file in external storage.
 * onActivityResult passes that file to compressPic, which stores the compressed result in file1 to
 * file3 and refreshes the preview and the photo count. Confirm needs a plate and all three files;
 * uploadCarPhotos then builds a signed URL and a multipart body on a worker thread and sends them
 * asynchronously, re-enabling the button on any failure.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import org.feezu.liuli.timeselector.Utils.TextUtil;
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

public class TakePhotoBeforeUseCarActivity extends BaseActivity {
    /**
     * Request code used for the camera permission. The storage permission uses the literal 1, and
     * the permission callbacks below switch on both values.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    /**
     * Media type given to every file part in the upload body.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et_malfunction_carnum)
    EditText etMalfunctionCarnum;
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;
    @BindView(R.id.malfunction_pic1)
    SimpleDraweeView malfunctionPic1;
    @BindView(R.id.malfunction_pic2)
    SimpleDraweeView malfunctionPic2;
    @BindView(R.id.malfunction_pic3)
    SimpleDraweeView malfunctionPic3;
    @BindView(R.id.photo_confirm)
    TextView tv_confirm;
    @BindView(R.id.idcard_masking)
    View idcardMasking1;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.idcard_masking3)
    View idcardMasking3;

    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer1;
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;
    @BindView(R.id.idcard_remainer3)
    TextView idcardRemainer3;

    /**
     * Compressed photo for each slot. Each stays null until compressPic delivers a result for that
     * slot, and confirm refuses to upload while any of the three is null.
     */
    private File file1, file2, file3;

    /**
     * imgPath and requestCode describe the capture that is pending. They are kept in fields
     * because openCamera may run later, from the permission-granted callback, after the dialog
     * that chose them is gone.
     */
    private String imgPath = "";
    private int requestCode;
    private String carNo;
    /**
     * Shared by the delayed loading runnable and the upload callbacks, all of which run on the
     * main thread. Clearing it before the one-second delay ends stops the loading indicator from
     * ever appearing.
     */
    private boolean isShowLoading = true;
    /**
     * request and requestBody are assigned on the upload worker thread each time an upload starts.
     */
    private RequestBody requestBody;
    private Request request;
    private OkHttpClient client;
    /**
     * Rebuilt from file1 to file3 on every upload, so a retry sends each photo only once.
     */
    List<File> fileList = new ArrayList<>();
    private String orderNo;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_takephotobeforeusecar);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.takephoto));

        initListener();

        // vehNo and orderNo come from the launching intent. orderNo is sent unchanged with the
        // upload.
        Bundle extras = getIntent().getExtras();
        carNo = extras.getString("vehNo");
        orderNo = extras.getString("orderNo");
        // The long 100-second timeouts leave room for three image uploads on a slow connection.
        // The same client is reused for every retry.
        client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS).build();
        String plateNo = sp.getString("VEHNO_IN_ORDER", "");
        if (plateNo == null || TextUtils.isEmpty(plateNo)) {    //如果从sp中找不到车牌号，则使用传入的车牌号
            etMalfunctionCarnum.setText(carNo);

        } else {
            etMalfunctionCarnum.setText(plateNo);
        }

    }

    @Override
    protected void initData() {

    }

    private void initListener() {

        // The back container is not registered here, so its case in onClick only runs if a
        // listener is attached somewhere else.
        tv_confirm.setOnClickListener(this);
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        malfunctionPic3.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;

            case R.id.malfunction_pic1:
                // Each slot has a fixed file name and two request codes: the camera codes 2001 to
                // 2003 and the gallery codes 2004 to 2006. onActivityResult maps these same codes
                // back to slots 0 to 2.
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.malfunction_pic2:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.malfunction_pic3:
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            case R.id.photo_confirm:

                // The plate is re-read from the field on each tap, so edits made after initView
                // are what get checked. The upload thread reads the field again itself.
                carNo = etMalfunctionCarnum.getText().toString().trim();

                if (carNo == null || TextUtil.isEmpty(carNo)) {
                    ToastUtils.showToast(this, "车牌号不能为空");
                } else if (file3 == null || file2 == null || file1 == null) {
                    ToastUtils.showToast(this, "请上传3张车辆照片");
                } else {
                    // The button is disabled to block a second submission while one is in flight.
                    // Every failure path in uploadCarPhotos makes it clickable again; success
                    // closes the activity.
                    tv_confirm.setClickable(false);
                    uploadCarPhotos();
                }
                break;
        }
    }

    /**
     * Shows a one-item action sheet. Choosing the item records the slot's file name and camera
     * request code, then starts the camera permission check. galleryRequestCode is not read here.
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        List<String> name = new ArrayList<>();
        String item = "拍照";
        name.add(item);
        final ActionSheetDialog dialog = new ActionSheetDialog(TakePhotoBeforeUseCarActivity.this, name.toArray((new String[name.size()])), null);
        dialog.title("请选择上传方式").lvBgColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important)).titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important)).titleTextSize_SP(16).layoutAnimation(null).cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet has a single item, so position 0 is the only choice that does
                // anything.
                if (position == 0) {
                    imgPath = path;
                    requestCode = cameraRequestCode;
                    // Passing 1 tells checkPermissionCamera to open the camera at once if
                    // permission is already held.
                    checkPermissionCamera(1);
                    dialog.superDismiss();
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // Permission was requested from checkPermissionCamera, so imgPath and requestCode
                // still hold the slot chosen in the dialog.
                openCamera();
                break;
            case 1:
                openFile();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                deniedDialog(list, getString(R.string.request_camera_permission));
                break;
            case 1:
                deniedDialog(list, getString(R.string.request_storage_permission));
                break;
        }
    }

    public void deniedDialog(List<String> perms, String str) {
        // A dialog appears only when a permission is permanently denied, and it leads the user to
        // the app settings. A plain denial leaves the screen unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(TakePhotoBeforeUseCarActivity.this, perms)) {
            new AppSettingsDialog.Builder(
                    TakePhotoBeforeUseCarActivity.this, str).setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).build().show();
        }
    }

    //////////////////////////////申请权限///////////////////////////////////////////

    //读取文件
    private void checkPermissionFile() {

        String[] storagePerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // If both storage permissions are already granted, the picker opens at once. Otherwise the
        // request uses code 1, and the grant callback then calls openFile.
        if (EasyPermissions.hasPermissions(this, storagePerms)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.request_storage_permission),
                    1, storagePerms);
        }
    }

    //相机
    private void checkPermissionCamera(int source) {

        // Check that we have camera permission
        String[] cameraPerms = {Manifest.permission.CAMERA};
        // Any source other than 1 only confirms that the permission is held and opens nothing.
        // Without permission, the request's outcome arrives in onPermissionsGranted or
        // onPermissionsDenied under code 0.
        if (EasyPermissions.hasPermissions(this, cameraPerms)) {
            if (source == 1) {
                openCamera();
            }
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(
                    this, getString(R.string.request_camera_permission),
                    PERMISSION_REQUEST_CAMERA, cameraPerms);
        }


    }

    private void openCamera() {
        try {
            // The old capture is deleted first, so the exists() check in onActivityResult only
            // passes for a file the camera wrote this time.
            deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", new File(Environment.getExternalStorageDirectory(), imgPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // requestCode is the slot's camera code, 2001 to 2003, so the result can be routed
            // back to the right slot.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back under the current requestCode field.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Deletes a file, or a directory and everything in it. A directory is emptied recursively
     * first because File.delete cannot remove a directory that still has entries.
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            // Removes the directory once its contents are gone. For a plain file this is a second
            // delete of a path that no longer exists.
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                // Gallery results (2004 to 2006) carry the chosen image in data, and FilePathUtils
                // turns that into a file path.
                switch (requestCode) {
                    case 2004:
                        compressPic(FilePathUtils.getPath(TakePhotoBeforeUseCarActivity.this, data), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                        break;
                    case 2005:
                        compressPic(FilePathUtils.getPath(TakePhotoBeforeUseCarActivity.this, data), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        compressPic(FilePathUtils.getPath(TakePhotoBeforeUseCarActivity.this, data), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                        break;
                }

            }
            // This switch runs even when data is null, because a camera given EXTRA_OUTPUT writes
            // to the file instead of returning data. The slot is therefore found by checking
            // whether img1.jpg to img3.jpg exists in external storage.
            switch (requestCode) {
                case 2001:
                    File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (file1.exists()) {
                        compressPic(file1.getPath(), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                    }
                    break;
                case 2002:
                    File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file2.exists()) {
                        compressPic(file2.getPath(), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file3.exists()) {
                        compressPic(file3.getPath(), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                    }
                    break;
            }


        }
    }

    private void compressPic(String path, String fileName, final ImageView imageView, final View masking, final TextView remainerTv, final int position) {

        // Compression runs on the io scheduler and the result is delivered on the main thread, so
        // the subscriber can touch views and the file fields directly.
        Luban.get(this)
                .load(new File(path))                     //传人要压缩的图片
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
                        // position chooses which field receives the compressed file: 0 to file1, 1
                        // to file2, 2 to file3. The count is refreshed only when the stored file
                        // is non-null.
                        switch (position) {
                            case 0:
                                file1 = file;
                                if (file1 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                            case 1:
                                file2 = file;
                                if (file2 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                            case 2:
                                file3 = file;
                                if (file3 != null) {
                                    tvPicnum.setText(String.valueOf(getPicNum()));
                                }
                                break;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The compressed file is decoded at full size into the slot's preview. The
                        // hint text then changes to the re-upload string in gray, to show that the
                        // slot is filled.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        imageView.setImageBitmap(bitmap);
                        remainerTv.setText(R.string.str_uploadagin);
                        remainerTv.setTextColor(getResources().getColor(R.color.gray));
                    }
                });
    }

    /**
     * Counts how many of the three slots hold a file. For example, file1 and file3 set with file2
     * null fails the first test, matches the second pair test, and returns 2.
     */
    private int getPicNum() {
        int picNum;
        if (file1 != null && file2 != null && file3 != null) {
            picNum = 3;
        } else if ((file1 != null && file2 != null) || (file1 != null && file3 != null) || (file2 != null && file3 != null)) {
            picNum = 2;
        } else if (file1 == null && file2 == null && file3 == null) {
            picNum = 0;
        } else {
            picNum = 1;
        }
        return picNum;
    }

    private void uploadCarPhotos() {

        // 重新上传时不重复添加之前的照片
        fileList.clear();
        if (file1 != null) {
            fileList.add(file1);
        }
        if (file2 != null) {
            fileList.add(file2);
        }
        if (file3 != null) {
            fileList.add(file3);
        }

        // Loading is shown only if the upload is still running after one second. For a reply at
        // 400 ms, the callback clears isShowLoading and the delayed runnable shows nothing. For a
        // reply at 2500 ms, the indicator is already up, so the callback calls stopLoading.
        isShowLoading = true;
        final long time = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(TakePhotoBeforeUseCarActivity.this);
                }
            }
        }, 1000);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The parameters are turned into JSON, signed with SignUtil, and sent in the URL
                // query as data and sign, together with a fixed partner value. Only the photos go
                // in the POST body.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("userId", ServerApi.USER_ID);
                stringMap.put("token", ServerApi.TOKEN);
                stringMap.put("vehNo", etMalfunctionCarnum.getText().toString().trim());
                stringMap.put("orderNo", orderNo);
                // isBefore is sent as "0" for this screen.
                stringMap.put("isBefore", "0");
                stringMap.put("remark", "");
                String dataJsonString = GsonUtils.toJson(stringMap);
                String sign = SignUtil.dataDealWith(dataJsonString);
                String url = ServerApi.returnUrl(ServerApi.Api.REPORT_PHOTO_BEFORE_USE_CAR, new GETParams().
                        put("partner", "1000001").put("data", dataJsonString).put("sign", sign));

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Every photo goes into the same form field, "file", with the same filename, so
                // the server receives them as repeated parts in the order file1, file2, file3.
                for (File file : fileList) {//循环将文件拼接
                    if (file != null) {
                        multipartBuilder.addFormDataPart("file", "file",
                                RequestBody.create(MEDIA_TYPE_PNG, file));
                    }
                }
                requestBody = multipartBuilder.build();
                request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();//创建request对象
                // enqueue returns at once. Both callbacks run on an OkHttp thread, so each UI
                // change is posted through runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(TakePhotoBeforeUseCarActivity.this, getString(R.string.str_img_failed));
                                tv_confirm.setText("重新上传");
                                tv_confirm.setClickable(true);
                                // The same under-one-second check as in onResponse: either the
                                // pending indicator is cancelled before it appears, or the one
                                // already shown is stopped.
                                if ((System.currentTimeMillis() - time) < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(TakePhotoBeforeUseCarActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            //解析返回的数据
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A reply without errcode defaults to 0 and is treated as success. The
                            // server's message is shown in both cases.
                            final int result = jsonObject.optInt("errcode", 0);
                            final String message = jsonObject.optString("message");
                            LogUtils.e("response------>" + jsonObject.toString() + "xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((System.currentTimeMillis() - time) < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(TakePhotoBeforeUseCarActivity.this);
                                    }
                                    ToastUtils.showToast(TakePhotoBeforeUseCarActivity.this, message);
                                    // On success the activity is closed through
                                    // ActivityManagerUtils. Any other code re-enables the button,
                                    // which now reads as a retry.
                                    if (result == 0) {
                                        LogUtils.e("response------>ret==0");
                                        ActivityManagerUtils.getInstance().killActivity(TakePhotoBeforeUseCarActivity.this);
                                    } else {    //上传失败
                                        LogUtils.e("response------>ret!=0");
                                        tv_confirm.setText("重新上传");
                                        tv_confirm.setClickable(true);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(TakePhotoBeforeUseCarActivity.this, getString(R.string.str_img_failed));
                                    tv_confirm.setText("重新上传");
                                    tv_confirm.setClickable(true);
                                    if ((System.currentTimeMillis() - time) < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(TakePhotoBeforeUseCarActivity.this);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(TakePhotoBeforeUseCarActivity.this, getString(R.string.str_img_failed));
                                    tv_confirm.setText("重新上传");
                                    tv_confirm.setClickable(true);
                                    if ((System.currentTimeMillis() - time) < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(TakePhotoBeforeUseCarActivity.this);
                                    }
                                }
                            });
                        }

                    }
                });

            }
        }).start();
        //调用异步的方式，enqueue加入队列就可以
    }
}
