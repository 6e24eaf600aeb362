/*
 * Turns an image Uri into a filesystem path. File Uris are read directly; for other Uris the
 * content resolver is asked for the media DATA column.
 */
package com.garsanex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片 Uri 与文件路径。
 */
public class ImageTools {

    /**
     * Uri 对应的文件路径：file:// 直接取路径，content:// 查媒体库的 _data 列；查不到时为 null。
     */
    public static String uri2File(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path.
        if ("file".equalsIgnoreCase(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogUtils.e("uri2File: " + e);
        } finally {
            // Also runs after the successful return, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
