package com.norbevan.vcytravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the backend stand-in, then the app as a launcher starts it (RentalApplication and the
 * MAIN/LAUNCHER activity), following each screen it starts, the main looper running for
 * app.seconds; prints the screen that shows and saves a PNG in NATIVE graphics (x86_64 only).
 * Not a test (surefire's patterns skip it):
 *   mvn test -Dtest=AppLauncher [-Dapp.seconds=N] [-Dapp.agreed=true] [-Drobolectric.graphicsMode=NATIVE]
 *   mvn test-compile exec:exec  (plain JVM, main(): NATIVE on x86_64)
 * app.agreed=true starts as a returning user who accepted the privacy policy (need_agree 0) on a
 * device that grants location; without it, as a first run. The fix's city and address come from the
 * AMap stand-ins' place table (stubs). Prints each screen started, the dialog on top, and the markers of the maps
 * on the screen (the hourly tab's branches).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // NATIVE graphics (the screenshot) load on x86_64 only (nativeruntime-dist-compat 1.0.19)
        String arch = System.getProperty("os.arch");
        if (System.getProperty("robolectric.graphicsMode") == null && ("amd64".equals(arch) || "x86_64".equals(arch))) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test public void launch() throws Exception {
        System.out.println("[app] backend stand-in at " + Host.start().baseUrl());
        Context ctx = RuntimeEnvironment.getApplication();
        System.out.println("[app] application: " + ctx.getClass().getName());
        if (Boolean.getBoolean("app.agreed")) {
            SharedPreferencesUtils.put(ctx, "need_agree", 0);
            Host.locationAvailable();
        }
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        Activity a = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("[app] started " + a.getClass().getName());
        StringBuilder chain = new StringBuilder(a.getClass().getSimpleName());
        Looper main = Looper.getMainLooper();
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3L) * 1000;
        do {
            shadowOf(main).idleFor(Duration.ofMillis(50)); // the app's clock runs with the wall clock
            Thread.sleep(50);
            Activity next = Host.follow(a);
            if (next != null) {
                a = next;
                System.out.println("[app] started " + a.getClass().getName());
                chain.append(" -> ").append(a.getClass().getSimpleName());
            }
        } while (System.currentTimeMillis() < end);

        System.out.println("[app] showing " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        System.out.println("[app] activities started: " + chain);
        View root = a.getWindow().getDecorView();
        dump(root, "");
        markers(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View decor = dialog.getWindow().getDecorView();
            System.out.println("[app] dialog on top: " + dialog.getClass().getSimpleName() + " (window "
                    + (decor.getVisibility() == View.VISIBLE ? "visible" : "not visible yet") + ")");
            if (decor instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) decor).getChildCount(); i++) dump(((ViewGroup) decor).getChildAt(i), "  ");
            }
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("[app] no screenshot: LEGACY graphics (-Drobolectric.graphicsMode=NATIVE on x86_64)");
            return;
        }
        File png = new File(System.getProperty("app.screenshot", "target/app.png"));
        try {
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[app] screenshot -> " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("[app] no screenshot here (" + e + ")");
        }
    }

    /** The markers of each map view on the screen (marker object: the app's branch text). */
    private static void markers(View v) {
        AMap map = v instanceof TextureMapView ? ((TextureMapView) v).getMap()
                : v instanceof MapView ? ((MapView) v).getMap() : null;
        if (map != null) {
            String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
            List<Marker> list = map.getMapScreenMarkers();
            System.out.println("[app] markers on " + v.getClass().getSimpleName() + id + ": " + list.size());
            for (Marker m : list) {
                System.out.println("[app]   " + m.getPosition().latitude + "," + m.getPosition().longitude
                        + (m.getObject() == null ? "" : " " + m.getObject()));
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) markers(g.getChildAt(i));
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println("[app] " + indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
