/*
 * Stand-in for Luban 1.0.x (top.zibin.luban.Luban, image compression; not served). Compresses the
 * loaded image into the app's cache folder (luban_disk_cache/) with BitmapFactory and
 * Bitmap.compress, turned upright by its EXIF orientation, and hands the new file out through an
 * rx Observable. THIRD_GEAR: the long side at most 1280 px, JPEG quality 60; any other gear keeps
 * the size and uses quality 85.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {

    public static final int THIRD_GEAR = 3;

    private static final int THIRD_GEAR_MAX_SIDE = 1280;
    private static final int THIRD_GEAR_QUALITY = 60;
    private static final int OTHER_GEAR_QUALITY = 85;

    private final File mCacheDir;
    private File mFile;
    private int mGear = THIRD_GEAR;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    /**
     * Each call builds a new instance, so load and gear settings are not shared between callers,
     * unlike Luban 1.0.x, which hands out one shared instance.
     */
    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    /** Nothing runs before the Observable is subscribed to. */
    public Luban launch() {
        // Returning this is all that happens here, unlike Luban 1.0.x, where launch runs the
        // compression and reports to the listener set with setCompressListener; this stub has no
        // listener.
        return this;
    }

    /** Emits the compressed file once, or an error when the file is missing or no image. */
    public Observable<File> asObservable() {
        final File source = mFile;
        final int gear = mGear;
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(source, gear);
            }
        });
    }

    private File compress(File source, int gear) throws IOException {
        if (source == null || !source.isFile()) throw new FileNotFoundException(String.valueOf(source));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) throw new IOException("not an image: " + source);

        int maxSide = gear == THIRD_GEAR ? THIRD_GEAR_MAX_SIDE : Integer.MAX_VALUE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(width, height) / (options.inSampleSize * 2) >= maxSide) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IOException("cannot decode " + source);

        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = rotationOf(source);
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) bitmap.recycle();
            bitmap = turned;
        }

        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) throw new IOException("cannot create " + mCacheDir);
        File target = File.createTempFile("luban_", ".jpg", mCacheDir);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, gear == THIRD_GEAR ? THIRD_GEAR_QUALITY : OTHER_GEAR_QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
