/*
 * Static helpers for an Android map app: fence drawing, number and time formatting, input
 * filtering, click throttling and device queries. Fence drawing runs from setFenceList, which asks
 * the server for status with the user id, token and city area id, and hands each returned location
 * to setFence. setFence sends it through drawFenceForOther to a circle or polygon routine, chosen
 * by its type code. Every circle center and polygon vertex drawn is also added to the shared
 * static boundsBuilder, so bounds build up across all fence draws. isNotFastClick and isCanSearch
 * each keep their own static timestamp, which all callers share.
 */
package com.norbevan.vcytravel.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.NetManager;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.result.MapData;
import com.norbevan.vcytravel.net.result.StatusBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class CommonUtils {
    //上一次点击时间
    private static long lastClickTime;
    /**
     * Time in milliseconds of the previous isCanSearch call, kept apart from lastClickTime so
     * searches and clicks do not throttle each other.
     */
    private static long lastSearchTime;
    private static final int MIN_DELAY_TIME = 1 * 1000;
    private static final int MIN_SEARCH_TIME = 500;

    public static NetManager mNetManager;

    /**
     * 获取进程名称 pid 进程Id
     *
     * @return 进程名称
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline separates its arguments with NUL characters, and String.trim strips
            // characters at or below U+0020, which includes NUL, so the trailing padding is
            // removed. Any read failure logs the error and returns null.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 禁止EditText输入表情  特殊字符校验问题
     *
     * @param editText
     * @param mContext
     */
    public static void LimitExpression(EditText editText, final Context mContext) {
        // setFilters replaces the whole filter array, so any filter set on this EditText earlier,
        // such as a length limit, is dropped.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    // A negated character class: find() succeeds as soon as the inserted text
                    // holds any character outside the allowed letters, digits, listed punctuation
                    // and the CJK range 4E00-9FA5, which covers emoji.
                    Pattern pattern = Pattern
                            .compile("[^a-zA-Z0-9,，.。!！\\- ~ ?？：*/<>^& ；;@#$%^&*()+…_:\\u4E00-\\u9FA5_]");

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher mc = pattern.matcher(source);
                        // Returning null keeps the inserted text unchanged. Returning "" discards
                        // the whole inserted chunk, not just the offending character, and a toast
                        // is shown.
                        if (!mc.find())
                            return null;
                        ToastUtils.showToast(mContext, "不支持输入表情,请重新输入");
                        return "";
                    }
                }
        });
    }


    /**
     * 绘制一个有填充色彩的圆形
     *
     * @param radius 半径
     * @param color  填充颜色
     */
    public static Bitmap drawCirclePoint(int radius, int color) {

        // The bitmap is a square with a side of twice the radius, e.g. radius 10 gives 20x20. A
        // full 360-degree arc drawn with useCenter true fills the whole disc.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        RectF oval3 = new RectF(0, 0, radius * 2, radius * 2);//设置个新的长方形扫描测量
        p.setColor(color);
        canvas.drawArc(oval3, 0, 360, true, p);
        return bitmap;
    }

    /**
     * 根据手机的分辨率将dp的单位转成px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制电子围栏
     *
     * @param mNetManager
     * @param mShare
     * @param aMap
     */
    public static void setFenceList(NetManager mNetManager, SharedPreferences mShare, final AMap aMap) {
        String userId = ServerApi.USER_ID;
        String token = ServerApi.TOKEN;
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        token = TextUtils.isEmpty(userId) ? "" : token;
        // When no city area id has been stored, the preference lookup falls back to 3.
        UserRequest request = new UserRequest(userId, token, mShare.getInt(Constant.CITY_AREA_ID, 3));
        // The request is asynchronous. The fences are drawn later in onSuccess on the captured
        // aMap, and only when the returned list is non-null and non-empty.
        mNetManager.getData(ServerApi.Api.GET_SUPPORT, request, new JsonCallback<StatusBean>(StatusBean.class) {
            @Override
            public void onSuccess(StatusBean bean, Call call, Response response) {
                //获取电子围栏支持
                List<StatusBean.ReturnLocsBean> list = bean.getReturnLocs();
                if (list != null && list.size() > 0) {
                    setFence(list, aMap);
                }
            }
        });
    }

    //绑定自定义地图样式
    public static void setMapCustomStyleFile(AMap aMap, Context context, String fileName, boolean isMapText) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        String filePath = null;
        try {
            // The asset is copied into the app's files directory because setCustomMapStylePath
            // takes a file path, not an asset. available() is taken as the whole asset size, and
            // the file is filled by a single read.
            inputStream = context.getAssets().open(fileName);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            filePath = context.getFilesDir().getAbsolutePath();
            File file = new File(filePath + "/" + fileName);
            // Any earlier copy is deleted first, so a changed asset replaces the stale file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(b);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs even when the copy above failed, in which case the map is pointed at whatever
        // file is already at that path.
        aMap.setCustomMapStylePath(filePath + "/" + fileName);
        aMap.showMapText(isMapText);//是否显示地图上的文字
    }


    /**
     * 绘制电子围栏
     *
     * @param aMap
     */
    public static void setFence(List<StatusBean.ReturnLocsBean> list, AMap aMap) {

        for (int i = 0; i < list.size(); i++) {
            StatusBean.ReturnLocsBean returnLocsBean = list.get(i);
            // Null entries are skipped one by one, so one bad item does not stop the rest from
            // drawing.
            if (aMap != null && returnLocsBean != null) {
                drawFenceForOther(returnLocsBean, aMap);
            }
        }

    }

    //转换显示两位小数的Double
    public static String DoubleUtils(Double num) {
        // At least one integer digit and exactly two decimals: 3.14159 gives "3.14", 0.5 gives
        // "0.50". DecimalFormat rounds half-even by default and uses the default locale's decimal
        // separator.
        DecimalFormat df = new DecimalFormat("######0.00"); //保留2位小数
        return df.format(num);
    }

    //获取蓝牙MAC地址，蓝牙未开启时先开启并等待其就绪
    public static String GetLocalMacAddress() {
        BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // When enable() succeeds, the calling thread blocks and polls every 100 ms while the
        // adapter reports STATE_TURNING_ON, then reads the address.
        if (!localBluetoothAdapter.isEnabled()) {
            if (localBluetoothAdapter.enable()) {
                while (localBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        String mac = localBluetoothAdapter.getAddress();
        return mac;
    }

    /**
     * Shared by every draw method and never reset here, so it holds the union of all fence points
     * drawn so far, for later camera fitting.
     */
    public static LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    public static void drawFence(MapData.DataBean returnLocsBean, AMap aMap) {
        // Type 1 is drawn as a circle and types 0 and 2 as polygons. Any other value draws
        // nothing.
        switch (returnLocsBean.getElectricType()) {
            case 1: {//圆形位置
                drawCircle(returnLocsBean, aMap);
            }
            break;
            case 0:
            case 2: { //多边形位置
                drawPolygon(returnLocsBean, aMap);
            }
            break;
        }
    }

    public static void drawFenceForOther(StatusBean.ReturnLocsBean returnLocsBean, AMap aMap) {
        // Same dispatch as drawFence, but keyed on areaType of the status-response bean.
        switch (returnLocsBean.getAreaType()) {
            case 1: {//圆形位置
                drawCircleForRet(returnLocsBean, aMap);
            }
            break;
            case 0:
            case 2: { //多边形位置
                drawPolygonForRet(returnLocsBean, aMap);
            }
            break;
        }
    }

    //绘制其他多边形
    public static void drawPolygonForRet(StatusBean.ReturnLocsBean returnLocsBean, AMap aMap) {
        List<LatLng> latLngsCollection = new ArrayList<LatLng>();
        PolygonOptions polygonOptions = new PolygonOptions();
        // The area text is "lng,lat;lng,lat;...", with longitude first, while LatLng takes
        // latitude first, hence the swap. Example: "116.3,39.9;116.4,39.9;116.4,40.0" gives
        // vertices (39.9,116.3), (39.9,116.4), (40.0,116.4). A pair without a comma or with a
        // non-number throws.
        if (returnLocsBean.getArea() != null && !TextUtil.isEmpty(returnLocsBean.getArea())) {
            String[] latlngs = returnLocsBean.getArea().split(";");
            for (int i = 0; i < latlngs.length; i++) {
                String[] latlng = latlngs[i].split(",");
                String curstringlng = latlng[0];
                String curstringlat = latlng[1];
                Double lng = Double.valueOf(curstringlng);
                Double lat = Double.valueOf(curstringlat);
                latLngsCollection.add(new LatLng(lat, lng));
                boundsBuilder.include(new LatLng(lat, lng));
            }
            polygonOptions.addAll(latLngsCollection);
            polygonOptions.strokeColor(Constant.STROKE_COLOR).fillColor(Constant.FILL_COLOR).strokeWidth(3);
            aMap.addPolygon(polygonOptions);
        }

    }

    //绘制其他圆
    public static void drawCircleForRet(StatusBean.ReturnLocsBean returnLocsBean, AMap aMap) {
        // The area text is "lng,lat;radius". Example: "116.3,39.9;500" gives center (39.9,116.3)
        // and a radius of 500, which CircleOptions takes in meters. Only the center goes into
        // boundsBuilder, so the bounds do not cover the circle's edge.
        if (returnLocsBean.getArea() != null && !TextUtil.isEmpty(returnLocsBean.getArea())) {
            String[] latLngs = returnLocsBean.getArea().split(";");
            String[] latLng = latLngs[0].split(",");

            String Longitude = latLng[0];
            String Latitude = latLng[1];
            Double lng = Double.valueOf(Longitude);
            Double lat = Double.valueOf(Latitude);
            Double radius = Double.valueOf(latLngs[1]);
            LatLng center = new LatLng(lat, lng);
            aMap.addCircle(new CircleOptions().center(center).radius(radius).strokeColor(Constant.STROKE_COLOR).fillColor(Constant.FILL_COLOR).strokeWidth(3));
            boundsBuilder.include(center);
        }

    }

    //绘制圆
    private static void drawCircle(MapData.DataBean returnLocsBean, AMap aMap) {
        // Same parsing as drawCircleForRet, but reads returnArea from the map-data bean.
        if (returnLocsBean.getReturnArea() != null && !TextUtil.isEmpty(returnLocsBean.getReturnArea())) {
            String[] latLngs = returnLocsBean.getReturnArea().split(";");
            String[] latLng = latLngs[0].split(",");

            String Longitude = latLng[0];
            String Latitude = latLng[1];
            Double lng = Double.valueOf(Longitude);
            Double lat = Double.valueOf(Latitude);
            Double radius = Double.valueOf(latLngs[1]);
            LatLng center = new LatLng(lat, lng);
            aMap.addCircle(new CircleOptions().center(center).radius(radius).strokeColor(Constant.STROKE_COLOR).fillColor(Constant.FILL_COLOR).strokeWidth(3));
            boundsBuilder.include(center);
        }

    }

    private static void drawPolygon(MapData.DataBean returnLocsBean, AMap aMap) {
        List<LatLng> latLngsCollection = new ArrayList<LatLng>();
        PolygonOptions polygonOptions = new PolygonOptions();
        // Same "lng,lat;..." parsing as drawPolygonForRet, taking its points from returnArea.
        if (returnLocsBean.getReturnArea() != null && !TextUtil.isEmpty(returnLocsBean.getReturnArea())) {
            String[] latlngs = returnLocsBean.getReturnArea().split(";");
            for (int i = 0; i < latlngs.length; i++) {
                String[] latlng = latlngs[i].split(",");
                String curstringlng = latlng[0];
                String curstringlat = latlng[1];
                Double lng = Double.valueOf(curstringlng);
                Double lat = Double.valueOf(curstringlat);
                latLngsCollection.add(new LatLng(lat, lng));
                boundsBuilder.include(new LatLng(lat, lng));
            }
            polygonOptions.addAll(latLngsCollection);
            polygonOptions.strokeColor(Constant.STROKE_COLOR).fillColor(Constant.FILL_COLOR).strokeWidth(3);
            aMap.addPolygon(polygonOptions);
        }

    }

    //友盟统计事件代码
    public static void UmengMap(Context context, String ID, String key, String ID_ITEM) {
        // Sends the event with a single-entry attribute map, with ID_ITEM as the value under key.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, ID_ITEM);
        MobclickAgent.onEvent(context, ID, map);
    }

    public static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits, so "123" is true, "-1" and "1.5" are
        // false, and "" is true because * allows zero digits. A null str throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Return codes of getNetWorkState.
     */
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;

    //获取当前网络状态
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network that is neither Wi-Fi nor mobile, for example Ethernet, falls
        // through and is reported as NETWORK_NONE.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }

        } else {
            return NETWORK_NONE;
        }
        return NETWORK_NONE;
    }

    //判断是否是长租
    public static boolean getIsLongRent(Object type) {
        // Comparing by toString lets both Integer 3 and "3" match, but not " 3" or "03". Only
        // these five codes return true, and a null type throws.
        String rentType = type.toString();
        if (rentType.equals("3") || rentType.equals("4") || rentType.equals("5") || rentType.equals("13") || rentType.equals("14")) {
            return true;
        }
        return false;
    }

    public static boolean isInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        // Only the process whose name equals the package name is checked. If it is not in the
        // list, the method returns false, i.e. it is treated as foreground.
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.processName.equals(context.getPackageName())) {
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    private static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        int result = packageManager.checkPermission(permission, "com.suomate.smarthome");
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // 发送 REFRESH_SUS_VIEW 刷新广播
    public static void refreshSusView(Context context) {
        // Only receivers registered for this exact action string get the broadcast.
        Intent it = new Intent("REFRESH_SUS_VIEW");
        context.sendBroadcast(it);
    }

    /**
     * 设置文本颜色
     *
     * @param tv
     * @param stautsIndex
     */
    public static void setTextHighColor(Context context, TextView tv, int stautsIndex) {
        // Index 0, 1 and 2 each select a status color, and any other value falls back to
        // other_text.
        if (stautsIndex == 0) {
            tv.setTextColor(context.getResources().getColor(R.color.notify_color));
        } else if (stautsIndex == 1) {
            tv.setTextColor(context.getResources().getColor(R.color.status_red));
        } else if (stautsIndex == 2) {
            tv.setTextColor(context.getResources().getColor(R.color.status_blue));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.other_text));
        }

    }

    /**
     * 实现文本复制功能
     *
     * @param content
     */
    public static void copyText(Context mContext, String content) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtils.showToast(mContext, "复制成功");
    }

    public static boolean isNotFastClick() {
        long time = System.currentTimeMillis();
        // The first call is always true because lastClickTime starts at 0. The timestamp is
        // updated even on a rejected call, so calls at 0, 600, 1200 and 2300 ms return true,
        // false, false and true: 1200 is only 600 ms after the rejected 600.
        boolean isClick = (time - lastClickTime) >= MIN_DELAY_TIME;
        lastClickTime = time;
        return isClick;
    }

    public static boolean isCanSearch() {
        long time = System.currentTimeMillis();
        // Same rule as isNotFastClick with a 500 ms gap and its own timestamp.
        boolean isClick = (time - lastSearchTime) >= MIN_SEARCH_TIME;
        lastSearchTime = time;
        return isClick;
    }

    /**
     * 通用对话框
     *
     * @param context
     * @param title
     * @param message
     * @param isCenter 是否居中显示 true居中显示 false居左显示
     */
    public static void commonDialogShow(Context context, String title, String message, boolean isCenter) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_question_explain, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // setContentView on the dialog window is done after show(), when the window exists.
        dialog.show();
        dialog.getWindow().setContentView(ll);
        TextView tvTitle = (TextView) ll.findViewById(R.id.tv_dialog_title);
        TextView tvMessage1 = (TextView) ll.findViewById(R.id.tv_dialog_message1);
        TextView tvMessage2 = (TextView) ll.findViewById(R.id.tv_dialog_message2);
        tvMessage2.setVisibility(View.GONE);
        LinearLayout contentLl = (LinearLayout) ll.findViewById(R.id.ll_dialog_content);
        TextView tvOk = (TextView) ll.findViewById(R.id.tv_ok);
        tvTitle.setText(title);

        // Newlines become <br/> because Html.fromHtml treats message as HTML and would otherwise
        // collapse them. Any markup in message is also rendered.
        tvMessage1.setText(Html.fromHtml(message.replace("\n", "<br/>")));

        // true centers the content horizontally. false only centers it vertically, leaving the
        // text at the left.
        if (isCenter) {
            contentLl.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            contentLl.setGravity(Gravity.CENTER_VERTICAL);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK view is the only control wired to dismiss the dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * date类型转换为String类型
     * data Date类型的时间
     */
    public static String dateToString(Date date) {
        // getYear() + 1900 is added as ints before the first string is joined, so the year comes
        // out right. Month and day are not zero-padded, e.g. "-3-5". The seconds always show
        // ":00", because hourFormat is called with true.
        return date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate() + " " + hourFormat(date, true);
    }

    /**
     * Hours and minutes are padded to two digits, e.g. 9:05 gives "09:05", or "09:05:00" with
     * isSecnonds. The seconds are always the literal "00", never read from date.
     */
    public static String hourFormat(Date date, boolean isSecnonds) {
        String hourText;
        String timeText;
        if (String.valueOf(date.getHours()).length() == 1) {
            hourText = "0" + String.valueOf(date.getHours());
        } else {
            hourText = String.valueOf(date.getHours());
        }
        if (String.valueOf(date.getMinutes()).length() == 1) {
            timeText = hourText + ":0" + String.valueOf(date.getMinutes());
        } else {
            timeText = hourText + ":" + String.valueOf(date.getMinutes());
        }
        if (isSecnonds) {
            timeText += ":00";
        }
        return timeText;
    }

    /**
     * 毫秒数转换为 HH:mm:ss 格式的时间字符串
     */
    public static String getCountTimeByLong(long finishTime) {
        // Milliseconds are truncated to whole seconds. For example, 3,725,400 ms is 3725 s, which
        // gives 1 h, then 125 s gives 2 min with 5 s left, so the result is "01:02:05". Hours are
        // not capped at 24, and a negative input prints "00:00:00".
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * 给定一个点，判断是否在区域内，是否在多边形区域内
     * true 在 false不在
     */
    public static boolean polygonCon(AMap aMap, List<LatLng> fenceList, LatLng point) {
        // The map SDK's contains() needs a real Polygon, so a hidden polygon is added, tested and
        // removed at once. This needs a live AMap.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng : fenceList) {
            polygonOptions.add(latLng);
        }
        polygonOptions.visible(false);
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean isInPolygon = polygon.contains(point);
        polygon.remove();
        return isInPolygon;
    }

    /**
     * String类型转换为date类型
     * strTime要转换的string类型的时间，格式为yyyy-MM-dd HH:mm:ss
     */
    public static Date stringToDate(String strTime) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. Text after a valid prefix is ignored, and unparsable input returns null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 数字转中文文字
     * @param day
     * @return
     */
    public static String numToChinese(int day) {
        String num;
        // Values 0 to 6 map to single Chinese characters, with 0 giving 日. Any other value gives
        // "".
        switch (day) {
            case 0:
                num= "日";
                break;
            case 1:
                num= "一";
                break;
            case 2:
                num= "二";
                break;
            case 3:
                num= "三";
                break;
            case 4:
                num= "四";
                break;
            case 5:
                num= "五";
                break;
            case 6:
                num= "六";
                break;
            default:
                num= "";
        }
        return num;
    }

    /**
     * The auth_code part of an Alipay authV2 result map's "result" text, e.g.
     * "...&auth_code=abc&scope=..." gives "abc"; "" when there is none.
     */
    public static String aliAuthCode(Map<String, String> authResult) {
        String code = "";
        // String.valueOf turns a missing "result" into "null", which has no auth_code part, so the
        // method returns "". If several parts match, the last one wins.
        for (String part : String.valueOf(authResult.get("result")).split("&")) {
            if (part.startsWith("auth_code=")) {
                code = part.substring("auth_code=".length());
            }
        }
        return code;
    }

    /**
     * The branch type in a map marker's text "name,id,type,address,lat,lng,id": the field after
     * the first copy of the id, which is also the last field, so commas in the name or address do
     * not matter.
     */
    public static String markerBranchType(String markerObject) {
        String id = markerObject.substring(markerObject.lastIndexOf(',') + 1);
        // Example: "Shop,7,2,Road,39.9,116.3,7" gives id "7". The first ",7," starts the substring
        // ",7,2,Road,...", whose split begins with an empty element, so index 2 is "2".
        return markerObject.substring(markerObject.indexOf("," + id + ",")).split(",")[2];
    }

}
