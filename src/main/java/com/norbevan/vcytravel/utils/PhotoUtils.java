/*
 * Runs a three-step avatar flow. takePicture or selectPicture starts an external activity, and the
 * caller routes its result to onActivityResult, which starts crop; a second result then delivers
 * the cropped file to the listener. The cameraFile and cropFile fields carry file locations
 * between these calls, so the same instance must receive the results of the intents it started. On
 * Android 7.0 and later, files are shared through the FileProvider authority. If no crop app
 * exists, the listener gets the uncropped image straight away.
 */
package com.norbevan.vcytravel.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garsanex.utils.FileUtil;

import java.io.File;

/**
 * 头像照片：拍照（请求码 2）或从相册选（3），再裁成 300×300 的正方形（4），
 * 结果图片的 file:// Uri 交给 OnPhotoResultListener。没有裁剪程序时直接交出原图。
 * 调用方在 onActivityResult 里把这三个请求码的结果转给 {@link #onActivityResult}。
 */
public class PhotoUtils {

    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final int REQUEST_SELECT_PHOTO = 3;
    public static final int REQUEST_CROP = 4;

    /**
     * getUriForFile throws if no FileProvider with this authority is declared.
     */
    private static final String AUTHORITY = "com.norbevan.vcytravel.fileprovider";

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }

    private final OnPhotoResultListener listener;
    /**
     * Both files use fixed names, so each new photo or crop overwrites the previous one.
     */
    private File cameraFile;
    private File cropFile;

    public PhotoUtils(OnPhotoResultListener listener) {
        this.listener = listener;
    }

    public void takePicture(Activity activity) {
        cameraFile = new File(FileUtil.appDir(), "avatar_camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image into cameraFile instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any non-OK result is reported as a cancel before the request code is checked, so a
        // non-OK result for any other request code also reaches onPhotoCancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPhotoCancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (cameraFile == null || !cameraFile.exists()) {
                    listener.onPhotoCancel();
                    return;
                }
                crop(activity, shareUri(activity, cameraFile), Uri.fromFile(cameraFile));
                break;
            case REQUEST_SELECT_PHOTO:
                if (data == null || data.getData() == null) {
                    listener.onPhotoCancel();
                    return;
                }
                // The gallery Uri serves as both the crop source and the fallback.
                crop(activity, data.getData(), data.getData());
                break;
            case REQUEST_CROP:
                if (cropFile == null || !cropFile.exists()) {
                    listener.onPhotoCancel();
                    return;
                }
                listener.onPhotoResult(Uri.fromFile(cropFile));
                break;
            default:
                break;
        }
    }

    /**
     * @param source   交给裁剪程序的图片
     * @param fallback 没有裁剪程序时交给监听器的 Uri
     */
    private void crop(Activity activity, Uri source, Uri fallback) {
        cropFile = new File(FileUtil.appDir(), "avatar_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT file rather
        // than returned as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        Uri output = shareUri(activity, cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app handles the crop action, the flow ends here with the fallback Uri, and no
        // REQUEST_CROP result follows.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onPhotoResult(fallback);
            return;
        }
        // The grant flags on the intent cover its data Uri, so access to the output Uri is granted
        // explicitly to every app that can handle the crop.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            activity.grantUriPermission(info.activityInfo.packageName, output,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Android 7.0 起文件要经 FileProvider 交给别的应用。 */
    private static Uri shareUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
