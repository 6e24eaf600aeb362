/*
 * Screen for submitting one expense reimbursement. It loads the invoice header, the identification
 * and the list of reimbursement types from the server, lets the user check one type in a grid and
 * attach one photo, then uploads that photo. Picking a photo runs popupPhotoSourceWindow, then a
 * permission check (EasyPermissions codes 0 for the camera and 1 for storage), then openCamera or
 * openFile with result code 2001 or 2004. The result goes through onActivityResult to compressPic,
 * which stores the compressed image in file1. Submit is refused until file1 is set.
 * submitReimbursement then posts file1 with mReimbursementType and closes the screen when errcode
 * is 0.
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
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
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
import com.norbevan.vcytravel.adapter.ReimbursementAdapter;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.ReimbursementBean;
import com.norbevan.vcytravel.utils.SignUtil;
import com.norbevan.vcytravel.view.ScrollGridView;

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

public class ReimbursementActivity extends BaseActivity {

    /**
     * These fields are filled by the view binder when initView calls ButterKnife.bind, and they
     * are set back to null when the bindings are cleared.
     */
    TextView mTextInvoiceHead;
    TextView mTextInvoiceNum;
    SimpleDraweeView mMalfunctionPic1;
    View idcardMasking1;
    TextView idcardRemainer1;
    TextView mTextBtnSubmit;
    TextView mTextTypeHint;
    ScrollGridView mGridView;
    private ReimbursementAdapter mAdapterReimbursement;
    /**
     * This list is shared with ReimbursementAdapter. It is changed in place (addAll, setCheck) and
     * then notifyDataSetChanged is called so the grid shows the change.
     */
    private List<ReimbursementBean.ResListBean> mListRes = new ArrayList<>();

    /**
     * A new client, request and request body are built on the worker thread for each submit and
     * are used only inside submitReimbursement.
     */
    private OkHttpClient client;
    private Request request;
    private RequestBody requestBody;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Holds the activity result code for the next camera or gallery launch (2001 or 2004 from the
     * photo dialog). It is separate from the EasyPermissions request codes 0 and 1.
     */
    private int requestCode;

    /**
     * Holds the compressed photo to upload. Only compressPic sets it, for position 0, and the
     * submit button requires it to be non-null.
     */
    private File file1;
    /**
     * Holds the type id of the checked grid entry. It stays 0 until initInfo or a grid tap sets
     * it, and it is sent as "type" on submit.
     */
    private int mReimbursementType = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.act_reimbursement);
        initToolBar("费用报销");
        // Binding has to follow setContentView so that the layout's views can be found by id.
        ButterKnife.bind(this);
    }

    /**
     * Holds the camera output file name under external storage. It is set only when the camera
     * option is chosen, and openCamera deletes and then reuses that path.
     */
    private String imgPath = "";

    @Override
    protected void initData() {

        // If initData runs again, the existing adapter is reused, so it keeps the same mListRes
        // reference.
        if (mAdapterReimbursement == null) {
            mAdapterReimbursement = new ReimbursementAdapter(this, mListRes);
        }
        mGridView.setAdapter(mAdapterReimbursement);
        initInfo();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one type can be selected. Every entry whose type matches the tapped entry
                // is checked and all others are unchecked. For example, tapping an entry of type 3
                // checks every type-3 entry and clears the rest.
                ReimbursementBean.ResListBean reimbursementBean = mListRes.get(position);
                for (ReimbursementBean.ResListBean bean : mListRes) {
                    if (bean.getType() == reimbursementBean.getType()) {
                        bean.setCheck(true);
                    } else {
                        bean.setCheck(false);
                    }
                }
                mTextTypeHint.setText(reimbursementBean.getHint());
                mAdapterReimbursement.notifyDataSetChanged();
                mReimbursementType = reimbursementBean.getType();
            }
        });
        mMalfunctionPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses img1.jpg as the camera output and 2001/2004 as the camera/gallery result
                // codes, which are the same values onActivityResult checks for.
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
            }
        });
        mTextBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file1 is set only when a compression succeeds. A failed compression leaves it
                // unchanged, so with no earlier photo this toast is shown.
                if (file1 != null) {
                    submitReimbursement();

                } else {
                    ToastUtils.showToast(ReimbursementActivity.this, "请上传图片后再提交！");
                    return;
                }

            }
        });
        setToolbarRightTv("历史报销", R.color.master_color);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HistoricalReimbursementActivity.class);
            }
        });
    }

    /**
     * 获取报销信息
     */
    private void initInfo() {
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_REIMBURSEMENT_INFO_URL, request, new JsonCallback<ReimbursementBean>(ReimbursementBean.class) {
            @Override
            public void onSuccess(ReimbursementBean reimbursementBean, Call call, Response response) {
                mTextInvoiceHead.setText(reimbursementBean.getTitle());
                mTextInvoiceNum.setText(reimbursementBean.getIdentification());
                // The first entry of resList is preselected in the hint, in its check flag and in
                // mReimbursementType. A submit made without tapping the grid therefore sends that
                // type.
                mTextTypeHint.setText(reimbursementBean.getResList().get(0).getHint());
                reimbursementBean.getResList().get(0).setCheck(true);
                mReimbursementType = reimbursementBean.getResList().get(0).getType();
                mListRes.addAll(reimbursementBean.getResList());
                mAdapterReimbursement.notifyDataSetChanged();
            }

            @Override
            public void onErrors(String code, String msg) {
                ToastUtils.showToast(ReimbursementActivity.this, msg);
            }
        });
    }

    /**
     * 提交报销信息
     */
    private void submitReimbursement() {
        // The loading overlay is stopped in the callback below on a network failure, on a parsed
        // response, and on a parse or read error.
        LoadingUtils.getInstance().showLoading(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The parameters are encoded as JSON, signed by SignUtil, and sent in the query
                // string as data and sign together with partner. Only the image goes in the
                // multipart body.
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("userId", ServerApi.USER_ID);
                mapParams.put("token", ServerApi.TOKEN);
                mapParams.put("type", String.valueOf(mReimbursementType));
                String data = GsonUtils.toJson(mapParams);
                String sign = SignUtil.dataDealWith(data);
                String path = ServerApi.returnUrl(ServerApi.Api.UPDATE_REIMBURSEMENT_URL,
                        new GETParams().put("partner", "1000001").put("data", data).put("sign", sign));

                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // file1 is read here on the worker thread. The part is labelled image/png, and
                // both its part name and its file name are "file".
                builder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file1));
                requestBody = builder.build();
                request = new Request.Builder()
                        .url(path)
                        .post(requestBody)
                        .build();
                // A new client with 100-second connect, write and read timeouts is built for each
                // submit. enqueue runs the call on OkHttp's own threads, so this worker thread
                // ends right after.
                client = new OkHttpClient.Builder()
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .readTimeout(100, TimeUnit.SECONDS)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(ReimbursementActivity.this, getString(R.string.str_img_failed));
                                LoadingUtils.getInstance().stopLoading();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A missing errcode counts as 0, which means success. The server's
                            // message is shown to the user whatever the code is.
                            final int errcode = jsonObject.optInt("errcode", 0);
                            final String message = jsonObject.optString("message");
                            LogUtils.e("response------>" + jsonObject.toString() + "xxx");
                            ReimbursementActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingUtils.getInstance().stopLoading();
                                    ToastUtils.showToast(ReimbursementActivity.this, message);
                                    if (errcode == 0) {
                                        // Only errcode 0 closes the screen. Any other code leaves
                                        // it open with the server's message shown, so the user can
                                        // submit again.
                                        ActivityManagerUtils.getInstance().killActivity(ReimbursementActivity.this);
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            ReimbursementActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(ReimbursementActivity.this, getString(R.string.str_img_failed));
                                    LoadingUtils.getInstance().stopLoading();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 弹窗
     */
    public void popupPhotoSourceWindow(final String path, final int cameraRequestCode, final int galleryRequestCode) {

        // The order of these items drives the switch below: position 0 is the camera and position
        // 1 is the gallery.
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("拍照");
        arrayList.add("相册");

        String[] strings = new String[arrayList.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, arrayList.toArray(strings), null);

        dialog.title("请选择上传方式")
                .lvBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .titleBgColor(getResources().getColor(R.color.white))
                .cancelText(getResources().getColor(R.color.color_text_important))
                .titleTextSize_SP(16)
                .layoutAnimation(null)
                .cancelText("取消")
                .show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Only the camera path needs imgPath, because the gallery result comes
                        // back in the returned Intent.
                        imgPath = path;
                        requestCode = cameraRequestCode;
                        // The argument 1 tells checkPermissionCamera to open the camera at once if
                        // the permission is already held. It is not the permission request code.
                        checkPermissionCamera(1);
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
        // These are the EasyPermissions request codes from checkPermissionCamera (0) and
        // checkPermissionFile (1), not the activity result codes.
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

    /**
     * 拒绝授权
     */
    public void deniedDialog(List<String> perms, String content) {
        // The settings dialog appears only when some permission is permanently denied. A plain
        // denial does nothing here, so the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, content)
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

    private void checkPermissionFile() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    private void checkPermissionCamera(int type) {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (type == 1) {
                openCamera();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    private void openCamera() {
        try {
            // The old output file is removed first so that the exists() check in onActivityResult
            // reflects this capture and not a leftover file.
            deleteFile(new File(Environment.getExternalStorageDirectory(), imgPath));//删除图片缓存
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动拍照
            //指定照相机拍照保存地址
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(ReimbursementActivity.this, "com.norbevan.vcytravel.fileprovider",
                        new File(Environment.getExternalStorageDirectory(), imgPath));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(cameraIntent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFile() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                requestCode);
    }

    /**
     * 删除文件
     */
    public void deleteFile(File file) {
        // This method is recursive. A directory's children are deleted first so that the final
        // delete of the directory itself can succeed. For a plain file, delete is called twice and
        // the second call returns false.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 2004 is the gallery result and needs the returned Intent. 2001 is the camera result:
            // the camera writes to img1.jpg and may return no data, so the file is read from
            // external storage instead.
            if (data != null && requestCode == 2004) {
                String path = FilePathUtils.getPath(ReimbursementActivity.this, data);
                // Position 0 sends the compressed result into file1.
                compressPic(path, "img1.jpg", mMalfunctionPic1, idcardMasking1, idcardRemainer1, 0);
            }
            if (requestCode == 2001) {
                File file = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                if (file.exists()) {
                    compressPic(file.getPath(), "img1.jpg", mMalfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressPic(String path, String imgName, final ImageView imageView, final View masking, final TextView textView, final int position) {
        // Compression runs on the io scheduler, and results are delivered on the main thread so
        // the views can be updated. Errors are printed and turned into an empty stream, so on
        // failure no preview appears and file1 keeps its previous value.
        Luban.get(ReimbursementActivity.this)
                .load(new File(path))                     //传入要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次，默认三挡
                .launch()    //启动压缩
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 出错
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
                        // position chooses which upload slot gets the file. Only 0 is handled
                        // here, matching the single photo on this screen.
                        if (position == 0) {
                            file1 = file;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        imageView.setImageBitmap(bitmap);
                        masking.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }
}
