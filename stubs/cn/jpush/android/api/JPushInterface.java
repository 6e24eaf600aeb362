/*
 * Stand-in for JPush (cn.jpush.android.api.JPushInterface, push service; not served). There is no
 * push server here: this stand-in keeps what the app registers with the service (a per-install
 * registration id made at init, the alias, the notification builders) in SharedPreferences
 * "jpush_standin" and answers setAlias through its callback on the main thread. No push message
 * arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private static boolean sDebug;
    private static final Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<>();

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this install: it gets its registration id the first time. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (sDebug) Log.d(TAG, "init, registration id " + prefs.getString(KEY_REGISTRATION_ID, ""));
    }

    /** This install's id; "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
        synchronized (sBuilders) {
            sBuilders.put(builderId, builder);
        }
    }

    /** Binds this install to alias; callback hears code 0 with the alias on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        if (sDebug) Log.d(TAG, "alias set: " + alias);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }

    /** Removes the alias of this install; sequence numbers the operation. */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        if (sDebug) Log.d(TAG, "alias deleted, sequence " + sequence);
    }
}
