package com.norbevan.vcytravel.constants;

import android.graphics.Color;

/**
 * 全应用的常量：SharedPreferences 的键、页面间传值的键、请求码、广播动作，
 * 以及几项运行中由服务器回复改写的全局值（版本检查、验证码）。
 * <p>
 * SharedPreferences 都在同一个文件 {@link #SP_NAME} 里（RentalApplication.getSharedPreferences()
 * 和 SharedPreferencesUtils 读写的是同一份）。会话的键与直接写字面键的页面一致：
 * "user_id"、"token"、"phone"、"password"、"hxpwd"、"user_name"。
 */
public class Constant {

    /** SharedPreferences 文件名。 */
    public static final String SP_NAME = "vcytravel_config";

    // ---- SharedPreferences 键 ----
    /** 当前城市名（可能经 cutString 截短）。 */
    public static final String CITY_NAME = "city_name";
    /** 当前城市的区域 id（int），由城市库 DBManager.queryAreaId 得到。 */
    public static final String CITY_AREA_ID = "city_area_id";
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "token";
    public static final String PHONE = "phone";
    /** 登录密码的 MD5。 */
    public static final String PASSWORD = "password";
    /** 环信密码（RechargeDetailsActivity、NewMenuFragment 直接写 "hxpwd"）。 */
    public static final String HXPASSWORD = "hxpwd";
    public static final String USER_NAME = "user_name";
    /** 是否首次登录（boolean，缺省 true）。 */
    public static final String IS_FIRST_LOGIN = "is_first_login";

    // ---- 页面间传值的键 ----
    /** FindBranchActivity 返回的网点名。 */
    public static final String KEY_FIND_BRANCH = "branchName";
    /** 用户信息（Parcelable），与直接写 "userInfo" 的页面一致。 */
    public static final String KEY_USERINFO = "userInfo";
    /** 认证页是否可以跳过（boolean）。 */
    public static final String KEY_IS_CAN_SKIP = "isCanSkip";
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_ORDER_TYPE = "orderType";
    public static final String KEY_ORDER_STATUS = "orderStatus";
    public static final String KEY_PUBLISH_VEHICLE_ID = "publishVehicleId";
    public static final String KEY_IS_COME_TAKE_CAR = "isComeTakeCar";

    // ---- 请求码（与页面里写死的 103、104 不同） ----
    /** 选取车网点（FindBranchActivity）。 */
    public static final int REQUEST_CODE_FIND_BRANCH_TAKE = 102;
    /** 地图上选送车上门地址。 */
    public static final int KEY_MAP_GIVE = 105;
    /** 地图上选上门取车地址。 */
    public static final int KEY_MAP_TAKE = 106;

    // ---- 广播动作 ----
    /** 登录、支付成功等之后通知首页刷新（extra "refreshHome"）。 */
    public static final String BROADCAST_ACTION_Login = "com.norbevan.vcytravel.action.LOGIN";
    /** 呼叫用车的支付结果（extra "isSuccess"），WaitCarActivity 接收。 */
    public static final String BROADCAST_ACTION = "com.norbevan.vcytravel.action.PAY_RESULT";

    // ---- 地图围栏颜色 ----
    public static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    public static final int FILL_COLOR = Color.argb(40, 3, 145, 255);

    // ---- 运行中的全局值 ----
    /** 发送验证码接口回复的验证码 MD5，本地比对输入用。 */
    public static String VERTIFICATION_CODE = "";
    /** 版本检查：0 有新版本，1 已是最新。 */
    public static int ISNEW = 1;
    /** 新版本安装包的下载地址。 */
    public static String UPDATESOFTADDRESS = "";
    /** 新版本的版本名。 */
    public static String VERSION = "";
    /** 是否显示开发票入口（1 显示），来自 GET_SUPPORT。 */
    public static int IS_SHOW_INVOICE_ICON = 0;
}
