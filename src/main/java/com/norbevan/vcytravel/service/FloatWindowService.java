/*
 * Keeps a floating desk icon, held in the static RentalApplication.mDeskIcon, in step with whether
 * the app is visible. onCreate registers a receiver for refresh, add and remove actions.
 * onStartCommand starts one 400 ms timer and, when no icon exists, requests one through a
 * main_add_sus_view broadcast. Each tick checks foreground state and posts the matching add or
 * remove to the handler. onDestroy cancels the timer, removes the icon and unregisters the
 * receiver.
 */
package com.norbevan.vcytravel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.garsanex.utils.LogUtils;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {

    /**
     * Null means nothing is scheduled; onStartCommand tests it so repeated starts never stack
     * timers, and onDestroy nulls it after cancelling.
     */
    private Timer   timer;

    /**
     * Created in a field initializer, so it posts to the looper of the thread that built the
     * service; ticks hop here before touching mDeskIcon.
     */
    private Handler handler  = new Handler();

    private RefreshSusViewReceiver mMRefreshSusViewReceiver;

    @Override
    public void onCreate(){
        super.onCreate();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        initBroadCast();
    }
    private void initBroadCast(){
        mMRefreshSusViewReceiver = new RefreshSusViewReceiver();
        IntentFilter intentFilter = new IntentFilter("REFRESH_SUS_VIEW");
        intentFilter.addAction("add_sus_view");
        intentFilter.addAction("remove_sus_view");
        registerReceiver(mMRefreshSusViewReceiver, intentFilter);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new Timer();
            // Delay 0 and period 400 give a first check at once, then about 2.5 checks a second;
            // fixed rate makes late runs catch up in bursts.
            timer.scheduleAtFixedRate(new RefreshTask(), 0, 400);
        }
        if (RentalApplication.mDeskIcon == null) {
            // This service never builds the icon itself; it only asks, by broadcast, for one to be
            // created.
            Intent addIntent = new Intent("main_add_sus_view");
            sendBroadcast(addIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes the icon so the floating view does not outlive the service.
        if (RentalApplication.mDeskIcon != null) {
            RentalApplication.mDeskIcon.removeView();
            RentalApplication.mDeskIcon = null;
        }
        if(mMRefreshSusViewReceiver!=null){
            unregisterReceiver(mMRefreshSusViewReceiver);
        }
    }

    //定时检查应用前后台状态，决定悬浮窗的显示与移除
    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. Both branches are posted to the handler.
            if (!CommonUtils.isInBackground(getApplicationContext())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The icon is dropped only when a home launcher is the top task and this
                        // app is not. For example, pressing home removes it, and returning to the
                        // main activity brings it back within one 400 ms tick.
                        if (isHome() && !isCurrentAppTop()) {
                            if (RentalApplication.mDeskIcon != null) {
                                RentalApplication.mDeskIcon.removeView();
                                RentalApplication.mDeskIcon = null;
                            }
                        } else {
                            // All three conditions must hold; an empty USER_ID blocks the request
                            // even on the main activity.
                            if (RentalApplication.mDeskIcon == null && RentalApplication.mIsMainactivity && !TextUtils.isEmpty(ServerApi.USER_ID)) {
                                Intent intent = new Intent("main_add_sus_view");
                                sendBroadcast(intent);
                            }
                        }
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RentalApplication.mDeskIcon != null) {
                            RentalApplication.mDeskIcon.removeView();
                            RentalApplication.mDeskIcon = null;
                        }
                    }
                });
            }
        }
    }

    private boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // Reads only the top task; an empty list counts as not home.
        if (rti.isEmpty()) {
            return false;
        }
        // getHomes queries the package manager again on every call, which here means on every
        // foreground tick.
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * 判断当前app是否在最顶端
     */
    private boolean isCurrentAppTop(){
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);

        // Compares the top task's package with this app's own package name.
        if(rti.get(0).topActivity.getPackageName().equals(getPackageName())){
            //是本app的包名
            return true;
        }else{
            return false;
        }
    }

    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // A package with several home activities appears more than once, which is harmless for the
        // contains check; the list is empty when none match.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    private class RefreshSusViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("REFRESH_SUS_VIEW")) {
                // Waits 500 ms before refreshing; the null check runs inside the runnable because
                // the icon may be removed during that delay.
                RentalApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (RentalApplication.mDeskIcon != null)
                            RentalApplication.mDeskIcon.setData();
                    }
                }, 500L);
            } else if (action.equals("remove_sus_view")) {
                if (RentalApplication.mDeskIcon != null)
                    RentalApplication.mDeskIcon.removeView();
                // Cleared even when there was no icon, so the next add request always starts from
                // null.
                RentalApplication.mDeskIcon = null;
            } else if (action.equals("add_sus_view")) {
                // Relays a request as main_add_sus_view only when no icon exists, so repeated add
                // requests while an icon is shown are dropped.
                if (RentalApplication.mDeskIcon == null) {
                    Intent addIntent = new Intent("main_add_sus_view");
                    sendBroadcast(addIntent);
                    LogUtils.e("发送广播，创建");
                }
            }
        }
    }
}
