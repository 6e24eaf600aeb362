/*
 * Keeps a process-wide, synchronized list of open activities in a lazily created singleton. Pages
 * are added at most once each, and the kill methods remove them from the list and call finish on
 * those not already finishing.
 */
package com.garsanex.dependencieslib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开着的 Activity（BaseActivity 在 onCreate 里登记，onDestroy 里移除），
 * 以便按实例或按类关闭页面，或一次关闭全部。
 */
public class ActivityManagerUtils {

    private static ActivityManagerUtils instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and already registered activities are ignored, so the list holds each instance at
        // most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移除并关闭这个 Activity（已在关闭中的不再 finish）。
     */
    public synchronized void killActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭这个类的所有实例。
     */
    public synchronized void killActivity(Class<?> cls) {
        // Matches are collected first because killActivity(Activity) removes from the list, which
        // would break an iteration over it. The match is by exact class, so subclasses of cls are
        // not closed.
        List<Activity> matched = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                matched.add(activity);
            }
        }
        for (Activity activity : matched) {
            killActivity(activity);
        }
    }

    /**
     * 关闭全部登记的 Activity。
     */
    public synchronized void killAllActivity() {
        // The loop iterates a copy and the list is cleared before any finish call, so the list is
        // already empty and later changes to it cannot disturb the loop.
        Iterator<Activity> it = new ArrayList<>(activities).iterator();
        activities.clear();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
