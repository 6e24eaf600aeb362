/*
 * Collects the data for a vehicle submission (plate number, a vehicle type picked on another
 * screen and four photos) and posts it to the server as a multipart form, with the signed
 * parameters in the query string. Tapping a photo slot opens an action sheet that stores the
 * slot's request code (and, for the camera, an output file name) in fields before the permission
 * check, because the later permission callback reads those fields to launch the camera or gallery.
 * onActivityResult maps the request code back to a slot, and compressPic stores the compressed
 * file in file1 to file4 and enables submit once all four are set. uploadImg sends the request on
 * a background thread, and OkHttp callbacks post every UI change back with runOnUiThread.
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class AddCarActivity extends BaseActivity {
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;//返回
    @BindView(R.id.tv_title)
    TextView tvTitle;//表明标题
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rl_car_type)
    LinearLayout rlCarType;//车型
    @BindView(R.id.et_addcar_number)
    EditText etAddcarNumber;//车牌号
    @BindView(R.id.pic_left1)
    SimpleDraweeView picLeft1;
    @BindView(R.id.masking_left1)
    View maskingLeft1;
    @BindView(R.id.reminder_left1)
    TextView reminderLeft1;
    @BindView(R.id.pic_right1)
    SimpleDraweeView picRight1;
    @BindView(R.id.masking_right1)
    View maskingRight1;
    @BindView(R.id.reminder_right1)
    TextView reminderRight1;
    @BindView(R.id.pic_left2)
    SimpleDraweeView picLeft2;
    @BindView(R.id.masking_left2)
    View maskingLeft2;
    @BindView(R.id.reminder_left2)
    TextView reminderLeft2;
    @BindView(R.id.pic_right2)
    SimpleDraweeView picRight2;
    @BindView(R.id.masking_right2)
    View maskingRight2;
    @BindView(R.id.reminder_right2)
    TextView reminderRight2;
    @BindView(R.id.btn_next)
    Button btnNext;//提交

    /**
     * Request code for the pending camera or gallery launch, set by the action sheet and read by
     * openCamera and openFile, which may run later from onPermissionsGranted.
     */
    private int requestCode;
    /**
     * Camera output file name under the external storage root; only the camera choice updates it.
     */
    private String imgPath = "";
    private OkHttpClient client;
    /**
     * Media type given to each of the four uploaded parts.
     */
    private final static MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Last parsed server reply; written on the OkHttp thread and read by the runnables posted to
     * the UI thread.
     */
    private JSONObject json;
    /**
     * Compressed images for slots pic_left1, pic_right1, pic_left2 and pic_right2, matching
     * compressPic positions 0 to 3; each stays null until its compression delivers a file, and
     * submit needs all four.
     */
    private File file1, file2, file3, file4;
    /**
     * Rebuilt on every upload so a retry does not append duplicate parts.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Coordinates the delayed loading dialog: a request finishing within 1000 ms sets this false
     * so the delayed runnable never shows the dialog; a slower one stops the dialog that was
     * shown.
     */
    private boolean isShowLoading = true;
    private String vehId;
    /**
     * The value "list" marks an edit of an existing vehicle, which prefills the form and adds
     * vehId to the upload parameters.
     */
    private String tag;
    private String companyVehtypeId;
    private String vehNo;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_refuse_reason)
    LinearLayout llRefuseReason;
    @BindView(R.id.tv_refual_reason)
    TextView tvRefualReason;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_addcar);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.addcar));
        initListener();
        // Requires intent extras and a non-null "tag", since tag.equals below would throw on null.
        vehId = getIntent().getExtras().getString("vehId");
        tag = (String) getIntent().getExtras().get("tag");
        if (tag.equals("list")) {
            String reason = (String) getIntent().getExtras().get("reason");
            String carName = (String) getIntent().getExtras().get("carName");
            vehNo = (String) getIntent().getExtras().get("vehNo");
            companyVehtypeId = (String) (getIntent().getExtras().get("companyVehtypeId"));
            // Only when a reason is present and carName is non-empty are the fields prefilled and
            // the reason panel shown; vehNo and companyVehtypeId are taken from the extras either
            // way.
            if (reason != null && !TextUtils.isEmpty(carName)) {
                tvRefualReason.setText(reason);
                tv_type.setText(carName);
                etAddcarNumber.setText(vehNo);
                llRefuseReason.setVisibility(View.VISIBLE);
            }
        }

    }


    private void initListener() {
        picLeft1.setOnClickListener(this);
        picRight1.setOnClickListener(this);
        picLeft2.setOnClickListener(this);
        picRight2.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Connect, write and read timeouts are each 100 seconds for every call made with this
        // client.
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


    @Override
    public void onClick(View v) {
        // Each photo slot passes its camera output name and two request codes; the camera codes
        // are 2000 to 2003 and the gallery codes 2004 to 2007, and onActivityResult maps each code
        // back to the same slot (for example, pic_right2 uses camera 2000 and gallery 2007).
        switch (v.getId()) {
            // camera request code, gallery request code
            case R.id.pic_left1:
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.pic_right1:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.pic_left2:
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            case R.id.pic_right2:
                popupPhotoSourceWindow("img4.jpg", 2000, 2007);
                break;
            case R.id.rl_car_type:
                Bundle bundle = new Bundle();
                bundle.putString("Rent_Type", "rent");
                // Code 1500 returns the chosen type in the CAR_TYPE and CARTYPE_ID extras, read in
                // onActivityResult.
                startActivityForResult(ChooseCarTypeActivity.class, bundle, 1500);
                break;
            case R.id.ll_image_back:
                finish();//返回上层
                break;
            case R.id.btn_next:
                // Checks run in order (plate, then type text, then all four images), and the
                // upload starts only when every check passes.
                vehNo = etAddcarNumber.getText().toString().trim();
                if (vehNo == null || TextUtils.isEmpty(vehNo)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.str_carnumber));
                } else if (tv_type.getText().toString().trim() == null || TextUtils.isEmpty(tv_type.getText().toString().trim())) {
                    ToastUtils.showToast(this, getResources().getString(R.string.choose_cartype));
                } else if (file1 != null && file2 != null && file3 != null && file4 != null) {
                    uploadImg();
                } else {
                    ToastUtils.showToast(this, getString(R.string.select_again));
                }

                break;
        }
    }

    private void uploadImg() {
        // Start time shared by all three completion paths to choose between cancelling the pending
        // loading dialog (under 1000 ms) or stopping the shown one.
        final long time = System.currentTimeMillis();
        isShowLoading = true;
        // Blocks a second submit; the failure paths make it clickable again, while success closes
        // the screen.
        btnNext.setClickable(false);
        // The Handler binds to the calling thread's looper (the UI thread, since uploadImg is
        // called from onClick), so the dialog appears only if the request is still running after
        // 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(AddCarActivity.this);//显示加载用户对话框
                }
            }
        }, 1000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parts go in the order file2, file1, file3, file4, so the server receives the
                // pic_right1 image first.
                fileList.clear();
                fileList.add(file2);
                fileList.add(file1);
                fileList.add(file3);
                fileList.add(file4);
                // These parameters are serialized to JSON, signed with SignUtil, and sent in the
                // query string with partner and sign; only the images travel in the body.
                Map<String, String> map = new HashMap<>();
                map.put("userId", ServerApi.USER_ID);
                map.put("token", ServerApi.TOKEN);
                map.put("vehNo", vehNo);
                map.put("companyVehtypeId", companyVehtypeId);
                if (tag.equals("list")) {
                    map.put("vehId", vehId);
                }
                String data = GsonUtils.toJson(map);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.OWENER_CHECK,
                        new GETParams().put("partner", "1000001").put("data", data).put("sign", sign));
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
                // Every part has the field name "file" and the file name "file", so the server can
                // tell the images apart only by their order.
                for (File file : fileList) {
                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_PNG, file);
                    builder.addFormDataPart("file", "file", requestBody);
                }
                MultipartBody multipartBody = builder.build();

                final Request request = new Request.Builder().url(url).post(multipartBody).build();
                // enqueue runs these callbacks on an OkHttp thread, which is why each view change
                // below is wrapped in runOnUiThread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed call has no reply, so a network failure message is
                                // shown.
                                ToastUtils.showToast(AddCarActivity.this, "网络连接失败");
                                btnNext.setText("重新提交");
                                btnNext.setClickable(true);
                                // Under 1000 ms the delayed dialog has not appeared yet, so
                                // clearing the flag stops it from appearing; otherwise the visible
                                // dialog is stopped.
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(AddCarActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is read once as a string; a reply that is not JSON throws
                            // JSONException and falls into the catch below.
                            json = new JSONObject(response.body().string());
                            LogUtils.e("response------>" + json.toString() + "xxx");
                            // Runs for every parsed reply, before the errcode check, so the
                            // loading state is settled on both branches.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AddCarActivity.this);
                                    }
                                    ToastUtils.showToast(AddCarActivity.this, json.optString("message"));
                                }
                            });

                            // A reply with no errcode field counts as success, because optInt
                            // defaults to 0.
                            if (json.optInt("errcode", 0) == 0) {
                                LogUtils.e("response------>ret==0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Deletes the compressed copies and then the camera files
                                        // with the fixed names in the storage root; images picked
                                        // from the gallery are left in place.
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        deleteFile(file4);
                                        File file11 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file22 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file33 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        File file44 = new File(Environment.getExternalStorageDirectory(), "img4.jpg");
                                        deleteFile(file11);//删除原始上传文件
                                        deleteFile(file22);
                                        deleteFile(file33);
                                        deleteFile(file44);
                                        // Closes this screen through the shared activity manager
                                        // instead of re-enabling the button.
                                        ActivityManagerUtils.getInstance().killActivity(AddCarActivity.this);
                                    }
                                });
                            } else {
                                LogUtils.e("response------>ret!=0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNext.setText("重新提交");
                                        btnNext.setClickable(true);
                                        ToastUtils.showToast(AddCarActivity.this, json.optString("message"));
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            // A failure to read the body or parse the JSON re-enables submit and
                            // settles the loading state the same way as a network failure.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnNext.setText("重新提交");
                                    btnNext.setClickable(true);
                                    ToastUtils.showToast(AddCarActivity.this, "提交失败");
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(AddCarActivity.this);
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
     * path is the camera output file name. cameraRequestCode and galleryRequestCode are the
     * request codes for the two choices. The gallery choice leaves imgPath unchanged.
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        // Item order sets the click positions handled below: 0 is the camera and 1 is the gallery.
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("拍照");
        arrayList.add("相册");
        // Sized to the list, so toArray fills this array instead of allocating a new one.
        final String[] toString = new String[arrayList.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, arrayList.toArray(toString), null);
        dialog.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16f)
                .layoutAnimation(null)
                .cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // State is stored before the permission check because, when permission must be
                // requested, openCamera or openFile runs later from onPermissionsGranted and reads
                // these fields.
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

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This requestCode is the permission request code (0 for camera, 1 for storage) passed by
        // the checkPermission methods, not the activity request code field.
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

    public void deniedDialog(List<String> perms, String content) {
        // The settings dialog appears only when a permission is permanently denied; otherwise
        // nothing happens and the user can tap the slot again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, content).setTitle("权限请求")
                    .setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).build().show();
        }
    }

    private void checkPermissionFile() {
        // The gallery path needs both read and write storage permission before it opens.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, permissions);
        }
    }

    private void checkPermissionCamera() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            openCamera();
        } else {
            // Request code 0 sends the result to the camera branch of onPermissionsGranted and
            // onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, permissions);
        }
    }


    private void openCamera() {
        // Deletes any earlier capture so that the file-exists check in onActivityResult reflects a
        // new photo.
        deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//开启相机意图
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri1 = FileProvider.getUriForFile(this, "com.norbevan.vcytravel.fileprovider", new File(Environment.getExternalStorageDirectory(), imgPath));//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将相机拍照图片保存到所指定的路径
        }
        startActivityForResult(intent, requestCode);
    }

    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//开启系统相册意图
        startActivityForResult(intent, requestCode);//传递requestCode过去
    }

    /**
     * Works recursively, emptying a directory before deleting it, because File.delete fails on a
     * non-empty directory; a missing file is ignored.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) file.delete();
            else if (file.isDirectory()) {
                File fileDelete[] = file.listFiles();
                for (int i = 0; i < fileDelete.length; i++)
                    deleteFile(fileDelete[i]);
            }
            file.delete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or gallery launch leaves the slot as it
        // was.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // picked from the gallery
                switch (requestCode) {
                    case 2004:
                        // FilePathUtils turns the Uri in the result into a file path that Luban
                        // can load.
                        String path = FilePathUtils.getPath(this, data);
                        compressPic(path, "img1.jpg", picLeft1, maskingLeft1, reminderLeft1, 0);
                        break;
                    case 2005:
                        String path1 = FilePathUtils.getPath(this, data);
                        compressPic(path1, "img2.jpg", picRight1, maskingRight1, reminderRight1, 1);
                        break;
                    case 2006:
                        String path2 = FilePathUtils.getPath(this, data);
                        compressPic(path2, "img3.jpg", picLeft2, maskingLeft2, reminderLeft2, 2);
                        break;
                    case 2007:
                        String path3 = FilePathUtils.getPath(this, data);
                        compressPic(path3, "img4.jpg", picRight2, maskingRight2, reminderRight2, 3);
                        break;
                    case 1500:
                        // Always true here, because the enclosing branch has already checked data.
                        if (data != null) {
                            String carType = data.getStringExtra("CAR_TYPE");
                            companyVehtypeId = data.getStringExtra("CARTYPE_ID");
                            tv_type.setText(carType);
                        }
                        break;
                }
            }
            // taken with the camera
            switch (requestCode) {
                case 2001:
                    File file = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (file.exists()) {
                        compressPic(file.getPath(), "img1.jpg", picLeft1, maskingLeft1, reminderLeft1, 0);
                    }
                    break;
                case 2002:
                    File file1 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file1.exists()) {
                        compressPic(file1.getPath(), "img2.jpg", picRight1, maskingRight1, reminderRight1, 1);
                    }
                    break;
                case 2003:
                    File file2 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file2.exists()) {
                        compressPic(file2.getPath(), "img3.jpg", picLeft2, maskingLeft2, reminderLeft2, 2);
                    }
                    break;
                case 2000:
                    File file3 = new File(Environment.getExternalStorageDirectory(), "img4.jpg");
                    if (file3.exists()) {
                        compressPic(file3.getPath(), "img4.jpg", picRight2, maskingRight2, reminderRight2, 3);
                    }
                    break;
            }
        }

    }

    private void compressPic(String path, String fileName, final ImageView imageView,
                             final View masking, final TextView textView, final int position) {
        // Luban compresses on an IO thread and delivers on the main thread; an error is printed
        // and then replaced by an empty stream, so the slot and submit state stay unchanged.
        Luban.get(this).load(new File(path)).putGear(Luban.THIRD_GEAR).launch()
                .asObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
            @Override
            public Observable<? extends File> call(Throwable throwable) {
                return Observable.empty();
            }
        }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // position picks which file field receives the result; onActivityResult passes the
                // same index for both the camera and gallery codes of a slot.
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
                    case 3:
                        file4 = file;
                        break;
                }

                LogUtils.d("----file -- size>" + file.length() / 1024 + "k");
                // Decodes the whole compressed file into a bitmap to use as the slot's preview.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());//通过路径decode成位图
                imageView.setImageBitmap(bitmap);
                masking.setVisibility(View.VISIBLE);
                textView.setText(R.string.str_uploadagin);
                textView.setTextColor(getResources().getColor(R.color.white));

                // Rechecked after each compression, so submit becomes clickable and takes the
                // master color only once all four slots hold a file.
                if (file1 == null || file2 == null || file3 == null || file4 == null) {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.color.btn_background);
                } else {
                    btnNext.setClickable(true);
                    btnNext.setBackgroundResource(R.color.master_color);
                }
            }
        });


    }
}
