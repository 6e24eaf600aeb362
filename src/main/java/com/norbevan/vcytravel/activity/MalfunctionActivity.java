/*
 * Lets a user report a vehicle fault: a plate number, a fault type picked from a server-loaded
 * grid, a written description and up to three photos. The plate can be typed, prefilled from the
 * VEHNO_IN_ORDER entry read through sp, or read by a plate scanner. Taps go through onClick, which
 * either checks camera or storage permission and launches a camera, gallery or scanner activity,
 * or validates the form and submits it. Each returned photo is compressed into file1, file2 or
 * file3 for its slot. Submission posts to the report endpoint with or without photo parts and
 * closes the screen when errcode is 0.
 */
package com.norbevan.vcytravel.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.GETParams;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.garsanex.dependencieslib.utils.FilePathUtils;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.GsonUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.ellaro.jni.dfnative.plate.DFVehiclePlateJniResult;
import com.ellaro.plate.DFVehiclePlateActivity;
import com.ellaro.plate.model.DFVehiclePlateModel;
import com.ellaro.utils.DFIntentTransportData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.ellaro.result.network.DFApiManager;
import com.ellaro.result.network.DFApiParameter;
import com.ellaro.result.network.DFApiParameterList;
import com.norbevan.vcytravel.net.request.GetMalfListRequest;
import com.ellaro.result.model.DFBodyResponse;
import com.ellaro.result.model.DFVehiclePlateInfo;
import com.norbevan.vcytravel.net.result.MalfListBean;
import com.norbevan.vcytravel.utils.SignUtil;
import com.norbevan.vcytravel.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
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
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class MalfunctionActivity extends BaseActivity {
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
    @BindView(R.id.malf_gridView)
    MyGridView malfGridView;
    @BindView(R.id.et_malf_introduction)
    EditText etMalfIntroduction;
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;
    @BindView(R.id.malfunction_pic1)
    SimpleDraweeView malfunctionPic1;
    @BindView(R.id.malfunction_pic2)
    SimpleDraweeView malfunctionPic2;
    @BindView(R.id.malfunction_pic3)
    SimpleDraweeView malfunctionPic3;
    @BindView(R.id.malfunction_confirm)
    TextView tv_confirm;
    @BindView(R.id.scoll_view)
    ScrollView scollView;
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

    @BindView(R.id.ll_scaning)
    LinearLayout mScaningLayout;

    private MaliGridViiewAdapter mAdapter;
    private List<MalfListBean.DataBean> malfList;
    /**
     * Compressed photos for slots 1 to 3, each null until compressPic delivers a file. If any one
     * is non-null, confirm takes the multipart photo upload instead of UpdateWithoutPic.
     */
    private File file1, file2, file3;
    /**
     * Name of the camera output file under the external storage root, for example img2.jpg for the
     * second slot. Only the camera option of the source dialog sets it.
     */
    private String imgPath = "";
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    /**
     * Cleared when a response arrives within 1 s. This keeps the delayed loading dialog of that
     * submission from appearing; each submission sets it again.
     */
    private boolean isShowLoading = true;
    /**
     * Activity request code for the next camera or gallery launch, chosen per photo slot in
     * popupPhotoSourceWindow.
     */
    private int requestCode;
    /**
     * Remembers what a pending camera permission request was for: 1 opens the photo camera, and
     * any other value (2 from the scan row) opens the plate scanner once the permission is
     * granted.
     */
    private int cameraFlag = 1;
    private int malfId = -1;
    /**
     * Text of the grid item the user tapped. It is sent as faultTypeCode, and while it is null or
     * empty, submission is refused with the fault-type toast.
     */
    private String description = null;
    /**
     * Grid position drawn as selected. -1 matches no row, so nothing is highlighted until a tap.
     */
    private int clickItemPosition = -1;
    private String carNo;
    private String str_inrtoduction;
    /**
     * Rebuilt from the non-null slot files at each photo upload, so a slot left empty adds no
     * part.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Built in initGridView with 100 s connect, write and read timeouts. Only the photo upload
     * uses it; UpdateWithoutPic creates its own client.
     */
    private OkHttpClient client;
    private RequestBody requestBody;
    private Request request;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Request code for the plate scanner activity, checked in onActivityResult together with the
     * scanner's own result code.
     */
    private static final int DF_SCAN_CARD_REQUEST = 100;
    private static String APP_ID = "YOUR_DF_APP_ID";
    private static String APP_SECRET = "YOUR_DF_APP_SECRET";


    /**
     * Changes the highlighted row for the next time the grid draws. It does not call
     * notifyDataSetChanged itself.
     */
    public void setSelectPosition(int clickItemPosition) {
        this.clickItemPosition = clickItemPosition;
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, or the required view lookups find
        // nothing and throw.
        setContentView(R.layout.activity_malfunction);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.malfactivity));
        // Also creates the OkHttp client used by UpdateMalfunction, so this must run before any
        // photo submission.
        initGridView();
        initListener();
        // An empty stored value leaves the field untouched, so the user's hint or typed text
        // stays.
        String carno = sp.getString("VEHNO_IN_ORDER", "");
        if (carno != null && !TextUtils.isEmpty(carno)) {
            etMalfunctionCarnum.setText(carno);
        }
    }

    private void initListener() {
        tv_confirm.setOnClickListener(this);
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        malfunctionPic3.setOnClickListener(this);
        mScaningLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    private void initGridView() {
        client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        mAdapter = new MaliGridViiewAdapter();
        // A tap records the row's position, id and description, then redraws the grid so getView
        // can paint the chosen row with the selected background.
        malfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItemPosition = position;
                malfId = malfList.get(position).getId();
                description = malfList.get(position).getDescription();
                view.setSelected(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fault list is reloaded on every resume, including on return from the camera, gallery
        // or scanner, and the adapter is attached again on each success.
        GetMalfunctionData();
    }

    /**
     * Caches the label of one grid cell in the cell view's tag so that recycled cells skip
     * findViewById.
     */
    static class ViewHolder {

        private TextView tv_malf;

        public ViewHolder(View view) {
            tv_malf = (TextView) view.findViewById(R.id.tv_malf);
        }
    }

    /**
     * Reads malfList directly, so getCount would fail on a null list. The adapter is therefore
     * attached only after a non-null list has arrived.
     */
    public class MaliGridViiewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return malfList.size();
        }

        @Override
        public Object getItem(int position) {
            return malfList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            String descriptionStr;
            // A recycled view already carries its holder in its tag. A new cell is inflated and
            // tagged once.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MalfunctionActivity.this, R.layout.item_malfunction, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            descriptionStr = malfList.get(position).getDescription();
            viewHolder.tv_malf.setText(descriptionStr);
            // Both branches set background and text color, so a recycled cell that was once
            // selected does not keep the selected look.
            if (clickItemPosition == position) {
                viewHolder.tv_malf.setBackgroundResource(R.mipmap.bg_select_malf);
                viewHolder.tv_malf.setTextColor(Color.WHITE);
            } else {
                viewHolder.tv_malf.setBackgroundResource(R.mipmap.bg_nomal_malfitem);
                viewHolder.tv_malf.setTextColor(Color.BLACK);
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                ActivityManagerUtils.getInstance().killActivity(this);
                break;
            case R.id.ll_scaning: {
                // Flag 2 means the camera permission is for the plate scanner rather than the
                // photo camera.
                checkPermissionCamera(2);
                break;
            }
            case R.id.malfunction_pic1:
                // Each slot has its own file name and a pair of request codes, one for the camera
                // and one for the gallery, for example slot 1 uses 2001 and 2004. onActivityResult
                // uses the code to tell which slot the result belongs to.
                popupPhotoSourceWindow("img1.jpg", 2001, 2004);
                break;
            case R.id.malfunction_pic2:
                popupPhotoSourceWindow("img2.jpg", 2002, 2005);
                break;
            case R.id.malfunction_pic3:
                popupPhotoSourceWindow("img3.jpg", 2003, 2006);
                break;
            case R.id.malfunction_confirm:
                carNo = etMalfunctionCarnum.getText().toString().trim();
                str_inrtoduction = etMalfIntroduction.getText().toString().trim();
                // Checks run in a fixed order: plate, then description, then fault type, so only
                // the first missing item is reported. Photos are optional and only pick the upload
                // path.
                if (carNo != null && !TextUtil.isEmpty(carNo)) {
                    if (str_inrtoduction == null || TextUtil.isEmpty(str_inrtoduction)) {
                        ToastUtils.showToast(this, "故障说明不能为空");
                    } else if (description == null || TextUtil.isEmpty(description)) {
                        ToastUtils.showToast(this, "请选择故障类型");
                    } else if (file3 == null && file2 == null && file1 == null) {
                        // Confirm is disabled until the request ends. The failure paths enable it
                        // again and relabel it for a retry.
                        tv_confirm.setClickable(false);
                        UpdateWithoutPic();
                    } else {
                        tv_confirm.setClickable(false);
                        UpdateMalfunction();
                    }
                } else {
                    ToastUtils.showToast(this, "车牌号不能为空");
                }
                break;
        }
    }

    /**
     * Launches the plate scanner with a hint telling the user to keep both the vehicle and its
     * plate inside the frame. The result comes back under DF_SCAN_CARD_REQUEST.
     */
    private void GoSdk() {
        Intent intent = new Intent(this, DFVehiclePlateActivity.class);
        intent.putExtra("com.ellaro.card.scanTips", "保持车辆和牌照都在框内");
        startActivityForResult(intent, DF_SCAN_CARD_REQUEST);
    }

    /**
     * Shows an action sheet with camera and gallery options for one photo slot. The choice stores
     * the matching request code in requestCode, which openCamera or openFile later use, possibly
     * after a permission round trip.
     */
    public void popupPhotoSourceWindow(String fileName, int cameraRequestCode, int galleryRequestCode) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");

        final String[] stringItems = new String[list.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, list.toArray(stringItems), null);
        dialog.title("请选择上传方式")//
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
                    //拍照
                    case 0:
                        // Only the camera needs the target file name. The gallery path reads
                        // whichever image the user picks.
                        imgPath = fileName;
                        requestCode = cameraRequestCode;
                        checkPermissionCamera(1);
                        dialog.superDismiss();
                        break;
                    //相册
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
     * Request code 0 is the camera permission and 1 is storage, as passed to requestPermissions
     * below. For the camera, cameraFlag decides between the photo camera and the scanner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                if (cameraFlag == 1) {
                    openCamera();
                } else {
                    GoSdk();
                }
                break;
            case 1:
                openFile();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                deniedDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                deniedDialog(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    /**
     * 处理权限被永久拒绝问题
     */
    public void deniedDialog(List<String> perms, String rationale) {
        // Shows a dialog leading to the app settings only when some permission is permanently
        // denied. For an ordinary denial nothing happens and the user can tap again.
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

    /**
     * Both read and write storage permission must be held before the gallery opens. Otherwise
     * storage permission is requested with code 1 and openFile runs from onPermissionsGranted.
     */
    private void checkPermissionFile() {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openFile();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    /**
     * Flag 1 opens the photo camera and any other value opens the plate scanner. When permission
     * is already held, cameraFlag is not updated, because it is only read after a permission
     * grant.
     */
    private void checkPermissionCamera(int flag) {
        String[] perms = new String[]{Manifest.permission.CAMERA};

        if (EasyPermissions.hasPermissions(this, perms)) {
            if (flag == 1) {
                openCamera();
            } else {
                GoSdk();
            }
        } else {
            cameraFlag = flag;
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), PERMISSION_REQUEST_CAMERA, perms);
        }
    }

    private void openCamera() {
        try {
            // The previous photo for this slot is deleted first, so the existence check in
            // onActivityResult cannot pick up a stale file after a cancelled or failed capture.
            File fOut = new File(Environment.getExternalStorageDirectory(), imgPath);
            this.deleteFile(fOut);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imgPath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MalfunctionActivity.this, "com.norbevan.vcytravel.fileprovider", new File(Environment.getExternalStorageDirectory(), imgPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system image picker. requestCode holds the slot's gallery code, 2004 to 2006.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Deletes a file, or a directory together with everything in it, depth first. A directory can
     * only be deleted after it is emptied, which is why its children go before the final delete.
     */
    public void deleteFile(File file) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results arrive as RESULT_OK. The scanner reports success with its own result code,
        // so it is handled in the else branch.
        if (resultCode == Activity.RESULT_OK) {
            File temp;
            if (data != null) {
                // Gallery results (2004 to 2006) need the returned Intent to find the picked
                // image's path, so they are only handled when data is non-null.
                switch (requestCode) {
                    case 2004:
                        // This local imgPath hides the field of the same name. Cases 2005 and 2006
                        // share this same local because a switch body is one scope.
                        String imgPath = FilePathUtils.getPath(this, data);
                        compressPic(imgPath, "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);

                        break;
                    case 2005:
                        imgPath = FilePathUtils.getPath(this, data);
                        compressPic(imgPath, "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        imgPath = FilePathUtils.getPath(this, data);
                        compressPic(imgPath, "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                        break;
                }
            }

            // Camera results are checked outside the data test because a capture with EXTRA_OUTPUT
            // may return no Intent. Success is judged by whether the slot file now exists.
            switch (requestCode) {
                case 2001:
                    temp = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (temp.exists()) {
                        compressPic(temp.getPath(), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                    }
                    break;
                case 2002:
                    temp = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (temp.exists()) {
                        compressPic(temp.getPath(), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    temp = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (temp.exists()) {
                        compressPic(temp.getPath(), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                    }
                    break;
            }
        } else {
            // Other results, such as a cancelled camera or picker, are ignored.
            if (requestCode == DF_SCAN_CARD_REQUEST && resultCode == DFVehiclePlateActivity.RESULT_CARD_INFO) {
                dealScanCardResult();
            }
        }
    }

    private void dealScanCardResult() {
        dealScanPlateResult();
    }

    private void dealScanPlateResult() {
        // The scanner's plate model is passed back through DFIntentTransportData under a fixed key
        // rather than in the result Intent, and is fetched here with removeData.
        DFVehiclePlateModel model = (DFVehiclePlateModel) DFIntentTransportData.getInstance().removeData("key_df_vehicle_plate_result");
        getCardViewData(model);
    }

    /**
     * Sends the scanner's plate data for parsing and writes the returned plate into the plate
     * field. If the model or its JNI result is null, data stays null and the user is told the
     * parse failed, since a form without the file part cannot be built.
     */
    public void getCardViewData(DFVehiclePlateModel dfVehiclePlateModel) {
        byte[] data = null;
        if (dfVehiclePlateModel != null) {
            DFVehiclePlateJniResult jniResult = dfVehiclePlateModel.getCardJniResult();
            if (jniResult != null) {
                data = jniResult.getVehiclePlateInfo();
            }
        }
        if (data == null) {
            ToastUtils.showToast(MalfunctionActivity.this, "解析数据失败");
            return;
        }

        // The scanner's bytes become one multipart part named file, sent as file.jpg with type
        // image/jpeg by getRequestPOSTPara.
        DFApiParameterList apiParas = DFApiParameterList.create();
        apiParas.with("file", data);
        MultipartBody postPara = getRequestPOSTPara(apiParas);
        Observable<DFBodyResponse<DFVehiclePlateInfo>> observable =
                DFApiManager.getInstance().getParseResultApi().parseVehiclePlateCrypto(APP_ID, APP_SECRET, postPara);
        // The call runs on a new thread, and the result is unwrapped and delivered on the main
        // thread. An error in the call or in unwrapping only shows the parse-failure toast.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<DFBodyResponse<DFVehiclePlateInfo>, DFVehiclePlateInfo>() {
                    @Override
                    public DFVehiclePlateInfo call(DFBodyResponse<DFVehiclePlateInfo> dfVehiclePlateInfoDFBodyResponse) {
                        return dfVehiclePlateInfoDFBodyResponse.getResult();
                    }
                })
                .subscribe(new Subscriber<DFVehiclePlateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(MalfunctionActivity.this, "解析数据失败");
                    }

                    @Override
                    public void onNext(final DFVehiclePlateInfo vehiclePlateInfo) {
                        // onNext already runs on the main thread because of observeOn, so this
                        // extra post only delays the text update by one main-thread pass.
                        RentalApplication.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                etMalfunctionCarnum.setText(vehiclePlateInfo.getPlate());
                            }
                        });
                    }
                });
    }

    /**
     * Turns a parameter list into a multipart form body. A null list gives null. Entries with a
     * null value, or a type other than String, Integer, byte[] or File, are skipped.
     */
    public static MultipartBody getRequestPOSTPara(DFApiParameterList apiParameterList) {
        MultipartBody postBody = null;
        if (apiParameterList != null) {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            for (DFApiParameter apiPara : apiParameterList) {
                if (apiPara.value != null) {
                    if (apiPara.value instanceof String) {
                        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + apiPara.name + "\""),
                                RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), (String) apiPara.value));
                    } else if (apiPara.value instanceof Integer) {
                        // An Integer is sent as its decimal text, for example 42 becomes the part
                        // body "42".
                        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + apiPara.name + "\""),
                                RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), String.valueOf(apiPara.value)));
                    } else if (apiPara.value instanceof byte[]) {
                        // A byte array part uses its own name as the file name, for example name
                        // file gives filename file.jpg.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) apiPara.value);
                        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + apiPara.name + "\";" +
                                "filename=\"" + apiPara.name + ".jpg\""), requestBody);
                    } else if (apiPara.value instanceof File) {
                        // A File part keeps its real file name and is streamed from disk when the
                        // body is written.
                        File srcFile = (File) apiPara.value;
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), srcFile);
                        multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + apiPara.name + "\";" +
                                "filename=\"" + srcFile.getName() + "\""), requestBody);
                    }
                }
            }
            multipartBodyBuilder.setType(MultipartBody.FORM);
            postBody = multipartBodyBuilder.build();
        }
        return postBody;
    }

    /**
     * Compresses the image at path with Luban's third gear on an IO thread, then on the main
     * thread stores the result in the slot chosen by flag (0, 1 or 2) and updates that slot's
     * preview, mask and label. The filename argument is not read here.
     */
    private void compressPic(String path, String filename, final ImageView iv, final View maskingView, final TextView remainer, final int flag) {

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
                        // The count label is refreshed after each store, so picking again for a
                        // filled slot replaces its file without raising the count.
                        switch (flag) {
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

                        // The preview is decoded from the compressed file at full size. The mask
                        // and the re-upload label show that the slot already holds a picture.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        iv.setImageBitmap(bitmap);
                        maskingView.setVisibility(View.VISIBLE);
                        remainer.setText(R.string.str_uploadagin);
                        remainer.setTextColor(getResources().getColor(R.color.white));
                    }
                });

    }

    /**
     * Counts the non-null slot files. For example, with file1 and file3 set and file2 null, the
     * second test matches and the result is 2.
     */
    private int getPicNum() {
        if (file1 != null && file2 != null && file3 != null) {
            return 3;
        } else if ((file1 != null && file2 != null) || (file1 != null && file3 != null) || (file2 != null && file3 != null)) {
            return 2;
        } else if (file1 != null || file2 != null || file3 != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Submits the report without photos. The signed JSON goes in the multipart body as data,
     * partner and sign fields. The request runs on a new thread, and every outcome returns to the
     * UI thread to settle the loading dialog and the confirm button.
     */
    public void UpdateWithoutPic() {
        try {
            final long time = System.currentTimeMillis();
            isShowLoading = true;
            // The loading dialog only appears if no reply has come within 1 s. A faster reply
            // clears isShowLoading, so this delayed check finds it false and shows nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowLoading) {
                        LoadingUtils.getInstance().showLoading(MalfunctionActivity.this);
                    }
                }
            }, 1000);
            new Thread() {
                @Override
                public void run() {
                    // A fresh client with OkHttp's default timeouts, not the 100 s client built in
                    // initGridView.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", ServerApi.USER_ID); //用户ID
                    params.put("token", ServerApi.TOKEN); //Token
                    params.put("vehNo", etMalfunctionCarnum.getText().toString().trim());//车牌号
                    params.put("faultTypeCode", description);//用户选择的故障类型
                    params.put("faultDesc", etMalfIntroduction.getText().toString().trim());  //故障说明
                    // The signature is computed over the exact JSON string sent as data, so data
                    // must not be re-serialized after signing.
                    String data = GsonUtils.toJson(params);
                    String sign = SignUtil.dataDealWith(data);
                    RequestBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("data", data)
                            .addFormDataPart("partner", "1000001")
                            .addFormDataPart("sign", sign)
                            .build();
                    String url = ServerApi.returnUrl(ServerApi.Api.REPORT_MALF);
                    final Request request = new Request.Builder().url(url).post(body).build();

                    Call call = okHttpClient.newCall(request);
                    //请求加入调度，这里的异步回调
                    call.enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            MalfunctionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(MalfunctionActivity.this, getString(R.string.str_img_failed));
                                    tv_confirm.setText("重新上传");
                                    tv_confirm.setClickable(true);
                                    // Time is measured from the start of submission. A failure
                                    // after 400 ms only clears the flag, so the dialog never
                                    // appears. After 1500 ms the dialog has been shown at 1000 ms
                                    // and is stopped here.
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                JSONObject json = new JSONObject(response.body().string());

                                final String msg = json.optString("message");
                                // optInt returns 0 when errcode is missing or not numeric, so such
                                // a reply counts as success and closes the screen.
                                final int errcode = json.optInt("errcode");
                                MalfunctionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis() - time < 1000) {
                                            isShowLoading = false;
                                        } else {
                                            LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                        }
                                        ToastUtils.showToast(MalfunctionActivity.this, msg);
                                        if (errcode == 0) {
                                            // On success the activity is closed through the shared
                                            // activity manager, so the form is not shown again.
                                            ActivityManagerUtils.getInstance().killActivity(MalfunctionActivity.this);
                                        } else {
                                            tv_confirm.setText("重新上传");
                                            tv_confirm.setClickable(true);
                                        }
                                    }
                                });
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                MalfunctionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (System.currentTimeMillis() - time < 1000) {
                                            isShowLoading = false;
                                        } else {
                                            LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                        }
                                        ToastUtils.showToast(MalfunctionActivity.this, getString(R.string.str_img_failed));
                                        tv_confirm.setText("重新上传");
                                        tv_confirm.setClickable(true);
                                    }
                                });
                            }
                        }
                    });


                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 故障上报
     */
    private void UpdateMalfunction() {
        // Submits the report with photos. The signed fields travel as URL query parameters, and
        // the body holds one part per non-null slot file. The loading-dialog timing and the reply
        // handling follow UpdateWithoutPic.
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
        final long time;
        time = System.currentTimeMillis();
        isShowLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(MalfunctionActivity.this);
                }
            }
        }, 1000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", ServerApi.USER_ID); //用户ID
                params.put("token", ServerApi.TOKEN); //Token
                params.put("vehNo", etMalfunctionCarnum.getText().toString().trim());//车牌号
                params.put("faultTypeCode", description);//用户选择的故障类型
                params.put("faultDesc", etMalfIntroduction.getText().toString().trim());  //故障说明

                String paramsJson = GsonUtils.toJson(params);
                String sign = SignUtil.dataDealWith(paramsJson);
                // Unlike UpdateWithoutPic, partner, data and sign go into the URL query through
                // GETParams, leaving the body for the images.
                GETParams getParams = new GETParams();
                getParams.put("partner", "1000001");
                getParams.put("data", paramsJson);
                getParams.put("sign", sign);
                String url = ServerApi.returnUrl(ServerApi.Api.REPORT_MALF, getParams);
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                // Every image part shares the form name file and the file name file. They are
                // labeled image/png although the slot files come from Luban compression.
                for (File file : fileList) {
                    if (file != null) {
                        multipartBuilder.addFormDataPart("file", "file",
                                RequestBody.create(MEDIA_TYPE_PNG, file));
                    }
                }
                requestBody = multipartBuilder.build();
                request = new Request.Builder().url(url).post(requestBody).build();
                // Uses the shared client with 100 s timeouts, so a slow image upload is given more
                // time than the default.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("failed---->" + e.getMessage() + "xxx" + e.toString());
                        MalfunctionActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(MalfunctionActivity.this, getString(R.string.str_img_failed));
                                tv_confirm.setText("重新上传");
                                tv_confirm.setClickable(true);
                                if (System.currentTimeMillis() - time < 1000) {
                                    isShowLoading = false;
                                } else {
                                    LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            final int errcode;
                            final String msg;
                            // The explicit default 0 makes a reply without errcode count as
                            // success.
                            errcode = json.optInt("errcode",0);
                            msg = json.optString("message");
                            LogUtils.e("response------>" + json.toString()+"xxx");
                            MalfunctionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                    }
                                    ToastUtils.showToast(MalfunctionActivity.this, msg);
                                    if (errcode == 0) {
                                        LogUtils.e("response------>ret==0");
                                        ActivityManagerUtils.getInstance().killActivity(MalfunctionActivity.this);
                                    } else {
                                        LogUtils.e("response------>ret!=0");
                                        tv_confirm.setText("重新上传");
                                        tv_confirm.setClickable(true);
                                    }
                                }
                            });
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            MalfunctionActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - time < 1000) {
                                        isShowLoading = false;
                                    } else {
                                        LoadingUtils.getInstance().stopLoading(MalfunctionActivity.this);
                                    }
                                    tv_confirm.setText("重新上传");
                                    tv_confirm.setClickable(true);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the drawable resId once as a PNG named image in the app's private files directory. If
     * that file already exists, the method returns without decoding anything.
     */
    private void saveImage(int resId) {
        String path = getFilesDir().getAbsolutePath() + "/image";
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = openFileOutput("image", MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取故障数据
     */

    private void GetMalfunctionData() {
        // Fetches the fault types for the current user and token, which the grid then shows as
        // selectable items.
        GetMalfListRequest request = new GetMalfListRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MALFlIST, request, new JsonCallback<MalfListBean>(MalfListBean.class) {
            @Override
            public void onSuccess(MalfListBean malfListBean, Call call, Response response) {
                malfList = malfListBean.getData();
                // A null list leaves the grid without an adapter, so getCount never reads a null
                // malfList.
                if (malfList != null) {
                    malfGridView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                super.onErrors(code, msg);
                ToastUtils.showToast(MalfunctionActivity.this, "获取信息失败,请重试");
                // Without a fault list the form cannot be completed, so a failed load toasts and
                // closes the screen.
                MalfunctionActivity.this.finish();
            }
        });
    }

    private void goScanResultActivity(DFVehiclePlateModel model) {
    }
}
