/*
 * Runs the long-term rental screen. It asks the server for the user's rental status, then shows
 * either a booking form or an in-rent panel. The booking form holds the pickup and return branch
 * or door address, start and end times, the vehicle choice and the agreement checkbox; the in-rent
 * panel holds a map, car details, a horn button and car controls. onResume drives everything:
 * initIsOpenCity reads isRent and isNeedPay, then either initReserveOrder loads the booking
 * windows and a countdown, or getLatAndLng leads to initExistOrder and initMapData, which draw the
 * car and its fences. The pickup, return and selected Date fields are shared by initTimerPicker,
 * both pickers, updateTimeDuration and initStartEndTime, and toSubscribe sends whatever they hold.
 * A booking passes through onClick, the agreement check and CheckUseCarStatus, then ends in a
 * deposit dialog or toSubscribe, while a polling Timer and a countdown Timer started from server
 * responses are stopped in onPause.
 */
package com.norbevan.vcytravel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.garsanex.dependencieslib.amap.bean.PositionEntity;
import com.garsanex.dependencieslib.amap.inter.OnLocationGetListener;
import com.garsanex.dependencieslib.amap.utils.LocationUtils;
import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.dependencieslib.utils.StringUtils;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.LogUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.recker.flybanner.FlyBanner;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.RentalApplication;
import com.norbevan.vcytravel.activity.DepositChargeActivity;
import com.norbevan.vcytravel.activity.LoginActivity;
import com.norbevan.vcytravel.activity.LongCarControllerActivity;
import com.norbevan.vcytravel.activity.LongOrderDetailActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.RoutePoiActivity;
import com.norbevan.vcytravel.activity.SelectBranchListActivity;
import com.norbevan.vcytravel.activity.SelectCarActivity;
import com.norbevan.vcytravel.activity.SendCarBranchActivity;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.base.BaseFragment;
import com.norbevan.vcytravel.constants.Constant;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.ReserveLongRentRequest;
import com.norbevan.vcytravel.net.request.SelectBranchRequest;
import com.norbevan.vcytravel.net.request.SendCommandRequest;
import com.norbevan.vcytravel.net.request.UpdateRenewalTimeRequest;
import com.norbevan.vcytravel.net.request.UserRequest;
import com.norbevan.vcytravel.net.request.UserStatus;
import com.norbevan.vcytravel.net.result.LongBannerBean;
import com.norbevan.vcytravel.net.result.LongRentCarInfoBean;
import com.norbevan.vcytravel.net.result.LongRentFenceListBean;
import com.norbevan.vcytravel.net.result.LongRentReserveOrder;
import com.norbevan.vcytravel.net.result.LongRentStatusBean;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.NewMessage;
import com.norbevan.vcytravel.net.result.ReserveLongRentBean;
import com.norbevan.vcytravel.net.result.SendCommandResult;
import com.norbevan.vcytravel.utils.CommonUtils;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;
import com.norbevan.vcytravel.view.citypicker.db.DBManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses sp, mNetManager and startActivity(Class, Bundle) inherited from BaseFragment, and overrides
 * its onClick. The fragment itself is registered as the click listener for every button in
 * initListener, so all taps arrive in the single switch in onClick.
 */
public class NewLongFragment extends BaseFragment {

    @BindView(R.id.text_return_car_dot)
    TextView mTextBtnReturnCarBranch;
    @BindView(R.id.text_get_car_dot)
    TextView mTextBtnSendCarBranch;
    @BindView(R.id.image_btn_return_car)
    ImageView mImageBtnReturnCar;
    @BindView(R.id.image_btn_send_car)
    ImageView mImageBtnSendCar;
    /**
     * The text of this button also acts as a mode flag. initIsOpenCity sets it to the booking,
     * order-detail or pay label, and onClick compares the current text against the detail and pay
     * labels to decide whether to open the order, pay arrears or start a booking.
     */
    @BindView(R.id.text_btn_use_car)
    TextView mTextBtnUseCar;
    @BindView(R.id.text_btn_find_car)
    TextView mTextBtnFindCar;
    @BindView(R.id.text_btn_car_controller)
    TextView mTextBtnCarController;
    @BindView(R.id.layout_veh)
    RelativeLayout mLayoutVeh;
    @BindView(R.id.layout_veh_type)
    LinearLayout mLayoutVehType;
    @BindView(R.id.image_timer_end)
    ImageView mImageTimerEnd;
    @BindView(R.id.layout_car_info)
    LinearLayout mLayoutCarInfo;
    @BindView(R.id.layout_open_city)
    LinearLayout mLayoutOpenCity;
    @BindView(R.id.fly_banner)
    FlyBanner mFlyBanner;
    @BindView(R.id.map_view)
    TextureMapView mMapView;
    @BindView(R.id.layout_has_order)
    RelativeLayout mLayoutHasOrder;
    @BindView(R.id.layout_noOrder)
    ScrollView mLayoutNoOrder;
    @BindView(R.id.text_btn_whistle)
    TextView mTextBtnWhistle;
    @BindView(R.id.text_btn_renewal)
    TextView mTextBtnRenewal;
    @BindView(R.id.text_address)
    TextView mTextAddress;
    @BindView(R.id.text_branch_name)
    TextView mTextBranchName;
    @BindView(R.id.text_distance)
    TextView mTextDistance;
    @BindView(R.id.image_car_logo)
    ImageView mImageCarLogo;
    @BindView(R.id.text_car_type)
    TextView mTextCarType;
    @BindView(R.id.text_car_num)
    TextView mTextCarNum;
    @BindView(R.id.image_power)
    ImageView mImagePower;
    @BindView(R.id.text_power)
    TextView mTextPower;
    @BindView(R.id.text_structure)
    TextView mTextStructure;
    @BindView(R.id.text_money)
    TextView mTextMoney;
    @BindView(R.id.text_start_date)
    TextView mTextStartDate;
    @BindView(R.id.text_start_time)
    TextView mTextStartTime;
    @BindView(R.id.text_end_date)
    TextView mTextEndDate;
    @BindView(R.id.text_end_time)
    TextView mTextEndTime;
    @BindView(R.id.text_count_down)
    TextView mTextCountDown;
    @BindView(R.id.image_car)
    ImageView mImageCar;
    @BindView(R.id.text_veh_num)
    TextView mTextVehNum;
    @BindView(R.id.text_veh_type)
    TextView mTextVehType;
    @BindView(R.id.text_veh_type_type)
    TextView mTextVehTypeType;
    @BindView(R.id.text_veh_type_structure)
    TextView mTextVehTypeStructure;
    @BindView(R.id.text_veh_type_money)
    TextView mTextVehTypeMoney;
    @BindView(R.id.image_veh_type_pic)
    ImageView mImageVehTypePic;
    @BindView(R.id.text_duration)
    TextView mTextDuration;
    @BindView(R.id.layout_btn_start_time)
    LinearLayout mLayoutBtnStartTime;
    @BindView(R.id.layout_btn_end_time)
    LinearLayout mLayoutBtnEndTime;
    /**
     * Holds the ButterKnife binding created in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.check_agree)
    CheckBox mCheckAgree;
    @BindView(R.id.tv_reminder)
    TextView mReminder;
    @BindView(R.id.rent_deal)
    TextView MRentDeal;
    @BindView(R.id.ll_xy)
    LinearLayout mLlxy;

    /**
     * True when pickup is by door delivery rather than at a branch. It is loaded from the reserve
     * order, flipped by the send-car image button, reset by the return-car event, picks the door
     * or branch icon in updateSendGetCarUI, and is sent as 1 or 0 in the reserve request.
     */
    private boolean mIsSendeCar = false;
    /**
     * True when the car is collected from the user's address at return. When set, booking requires
     * a non-empty return address and the return-branch field opens the address screen; when clear,
     * taps on that field do nothing.
     */
    private boolean mIsReturnCar = false;
    //0  预约    1 存在未支付订单   其他未完单
    private int mOrderStatus = -1;
    //1 在租期内   2 预约期
    private int mIsRent = 0;
    /**
     * Request values for the reservation: formatted start and end times plus their weekday numbers
     * from Date.getDay (0 is Sunday). The pickers fill them on confirm, and initStartEndTime
     * overwrites them from the selected dates just before submitting.
     */
    private String mStartTime;
    private String mEndTime;
    private int mStartDay;
    private int mEndDay;
    /**
     * Shared by the start and end pickers. initCustomTimePicker builds a new one on every tap, and
     * the listeners inside reach the current instance through this field to snap the wheels back
     * or to dismiss.
     */
    private TimePickerView mTimePickerView;
    private String mSendBranchName;
    private String mReturnBranchName;
    private LocationUtils locationUtils;
    /**
     * Filled as strings by initLocation from a one-shot location fix and passed to
     * SelectBranchListActivity. They stay null until the first fix arrives or if location fails.
     */
    private String mLocationLat;
    private String mLocationLng;
    /**
     * Obtained lazily from mMapView in initMapData; setUpMap, initLocationStyle and initFenceList
     * all draw on it.
     */
    private AMap aMap;
    /**
     * Parked vehicle position from initExistOrder, or null when the server sends no coordinates.
     * setUpMap uses it for the camera and marker, and the find-car button uses it as the route
     * destination.
     */
    private LatLng latLng;
    /**
     * Polls initExistOrder every 10 seconds while the vehicle has not yet been sent; refreshData
     * creates it and clearRefreshTimer or onPause stops it.
     */
    private Timer mRefreshTimer;
    private boolean mIsVehSend = false;
    private String mClickTip = "";
    /**
     * These calendars remember the last valid wheel position of the start, end and renewal
     * pickers. When the user scrolls outside the allowed window, the change listeners reset the
     * picker to these values.
     */
    private Calendar mChangeStartCalendar;
    private Calendar mChangeEndCalendar;
    private Calendar mSelectEndCalendar;
    /**
     * The server windows run from mPickupStartDate to mPickupEndDate and from mReturnStartDate to
     * mReturnEndDate, and mSelectStartDate/mSelectEndDate hold the times the user currently has
     * chosen. initReserveOrder parses the windows, initTimerPicker derives the selection, and
     * clearAllDate nulls the windows.
     */
    private Date mPickupStartDate;
    private Date mSelectStartDate;
    private Date mPickupEndDate;
    private Date mReturnStartDate;
    private Date mReturnEndDate;
    private Date mSelectEndDate;
    /**
     * Seconds left on the reservation, decremented by the countdown Timer once a second on the
     * timer thread, while the field next to it holds that Timer. The Timer is null whenever no
     * countdown runs, which is how initTimerCountDown avoids starting a second one.
     */
    private Timer mCountDownTimer;
    private int mCountDownTime;
    /**
     * Bounds of the renewal picker, parsed from the car info only when renewal is offered
     * (isContinued 0).
     */
    private Date mRenewalStartDate;
    private Date mRenewalEndDate;
    private Calendar mChangeRenewalCalendar;
    private TimePickerView pvCustomTime;
    /**
     * Order number of the current long-rent order from the status response, sent with renewals,
     * car commands, payment and detail screens.
     */
    private String mLongOrderNo = "";
    private int mPickupBranchId;
    /**
     * Vehicle identifiers from the car info response, sent in the horn command request.
     */
    private String mSnId;
    private String mSnCode;
    //0 短取车
    private int mVehLayoutType = 0;
    /**
     * Built in the same order as the image URL list given to the banner, so the click position
     * indexes straight into it.
     */
    private List<NewMessage.Message> mBannerList;
    private String mGetCarPrompt = "";
    private String mReturnCarPrompt = "";
    /**
     * Records which toggle was tapped last; each toggle handler clears the other flag.
     * addDoorDialog shows its prompt only when the toggle just tapped has been switched on.
     */
    private boolean isClickSend;
    private boolean isClickReturn;
    /**
     * Saved from the user status check and forwarded to DepositChargeActivity when the deposit
     * dialog is confirmed.
     */
    private String wishPayPrompt;
    private int isClickWish;
    private boolean isAgreementChecked = false;

    /**
     * Layout resource id reported to BaseFragment for this screen.
     */
    @Override
    public Integer getLayoutView() {
        return R.layout.frag_new_long;
    }


    /**
     * Registers for EventBus (unregistered in onDestroy) so eventBusReceive gets refresh events.
     * initTimerPicker(false) then fills the date fields with defaults before any server response,
     * which keeps mSelectEndDate non-null for the pickers.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        initListener();
        initBannerList();
        initTimerPicker(false);
    }

    /**
     * Derives the displayed start and end times. With isTagVeh true it works from the server
     * windows loaded by initReserveOrder; with false it works from the current clock. In both
     * cases the end defaults to start plus two days, unless the order is unpaid, where the
     * server's return start is shown as it is.
     */
    private void initTimerPicker(boolean isTagVeh) {
        Calendar selectedDate = Calendar.getInstance();
        if (isTagVeh) {
            // Unpaid order: show the reserved pickup and return starts unchanged, since the form
            // is read-only in this state.
            if (mIsRent == 0 && mOrderStatus == 1) {
                mSelectStartDate = mPickupStartDate;
                mSelectEndDate = mReturnStartDate;
            } else {
                // Layout 0 starts at the earliest pickup time; otherwise the start is the end of
                // the pickup window.
                if (mVehLayoutType == 0) {
                    mSelectStartDate = mPickupStartDate;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mSelectStartDate);
                    calendar.add(Calendar.DAY_OF_MONTH, 2);
                    mSelectEndDate = calendar.getTime();
                } else {
                    mSelectStartDate = mPickupEndDate;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mSelectStartDate);
                    calendar.add(Calendar.DAY_OF_MONTH, 2);
                    mSelectEndDate = calendar.getTime();
                }
            }
        } else {
            // Seconds are zeroed so later compareTo checks against picker values, which have no
            // seconds wheel, behave at minute precision.
            mPickupStartDate = new Date();
            mPickupStartDate.setSeconds(0);
            if (mIsRent == 0 && mOrderStatus == 0) {
                // Date.setHours is lenient, so overflow rolls into the next day: at 23:30,
                // setHours(25) gives 01:30 on the following day.
                mPickupStartDate.setHours(mPickupStartDate.getHours() + 2);
                mSelectStartDate = mPickupStartDate;
            } else {
                if (mVehLayoutType == 0) {
                    mPickupStartDate.setHours(mPickupStartDate.getHours() + 2);
                    mSelectStartDate = mPickupStartDate;
                } else {
                    // Because mSelectStartDate refers to the same Date object, the 20 minutes
                    // added next also move the displayed start.
                    mSelectStartDate = mPickupStartDate;
                    mPickupStartDate.setMinutes(mPickupStartDate.getMinutes() + 20);
                }
            }
            // Example: a default start of 12:15 on day 1 gives an end of 12:15 on day 3, and
            // updateTimeDuration then shows 2 days.
            selectedDate.setTime(mPickupStartDate);
            selectedDate.add(Calendar.DAY_OF_MONTH, 2);
            mReturnStartDate = mPickupStartDate;
            mReturnStartDate.setSeconds(0);
            mSelectEndDate = selectedDate.getTime();

        }
        // Date.getMonth is 0-based, hence the +1; getDay gives 0 for Sunday through 6, which
        // numToChinese turns into the weekday label.
        mTextStartDate.setText((mSelectStartDate.getMonth() + 1) + "月" + mSelectStartDate.getDate() + "日");
        mTextStartTime.setText("周" + CommonUtils.numToChinese(mSelectStartDate.getDay()) + "  " + CommonUtils.hourFormat(mSelectStartDate, false));
        updateEndTimeForStartTime(mSelectStartDate);

    }

    /**
     * Only redraws the end and duration for a new start. Pushing the end later when it falls
     * behind the start is done by the start picker before it calls this.
     */
    private void updateEndTimeForStartTime(Date startDate) {
        Date endDate = mSelectEndDate;
        updateTimeDuration(startDate, endDate);
    }

    /**
     * Counts rental days by rounding the millisecond gap up to whole days, and zeroes the seconds
     * of both passed Dates in place. If the end is not after the start, the stored end is reset to
     * one day after the pickup start and the count is forced to 1.
     */
    private void updateTimeDuration(Date startDate, Date endDate) {
        startDate.setSeconds(0);
        endDate.setSeconds(0);
        long nd = 1000 * 24 * 60 * 60;
        long diff = endDate.getTime() - startDate.getTime();
        // Any partial day counts as a full one: 48 h gives exactly 2, while 48 h 45 min gives
        // 2.03, which rounds up to 3.
        int day = (int) Math.ceil((double) diff / nd);
        if (day <= 0) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(mPickupStartDate);
            startCalendar.add(Calendar.DATE, 1);
            mReturnStartDate = startCalendar.getTime();
            mReturnStartDate.setSeconds(0);
            mSelectEndDate = mReturnStartDate;
            day = 1;
        }
        mTextEndDate.setText((endDate.getMonth() + 1) + "月" + endDate.getDate() + "日");
        mTextEndTime.setText("周" + CommonUtils.numToChinese(endDate.getDay()) + "  " + CommonUtils.hourFormat(endDate, false));
        mTextDuration.setText(day + "天");
    }

    private void initBannerList() {
        // Logged-out users are sent as id "0" with an empty token; the city area id comes from
        // preferences, defaulting to 3.
        UserRequest userRequest = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID, TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN
                , sp.getInt(Constant.CITY_AREA_ID, 3));
        // On success, rebuilds the banner and its click mapping. A null or empty data list leaves
        // the banner as it was, and errors are ignored.
        mNetManager.getData(ServerApi.Api.LONG_RENT_BANNER_LIST_URL, userRequest, new JsonCallback<LongBannerBean>(LongBannerBean.class) {
            @Override
            public void onSuccess(LongBannerBean longBannerBean, Call call, Response response) {
                mBannerList = new ArrayList<>();
                List<String> strings = new ArrayList<>();
                if (longBannerBean != null && longBannerBean.getData() != null && longBannerBean.getData().size() > 0) {
                    mBannerList.clear();
                    for (LongBannerBean.DataBean dataBean : longBannerBean.getData()) {
                        NewMessage.Message message = new NewMessage.Message();
                        message.setImgUrl(dataBean.getPictureUrl());
                        // The jump link is stored in messageContent, and the click handler opens
                        // it as the WebView url.
                        message.setMessageContent(dataBean.getJumpUr());
                        message.setMessageTitle(dataBean.getTitle());
                        mBannerList.add(message);
                        strings.add(dataBean.getPictureUrl());
                    }
                    mFlyBanner.setImagesUrl(strings);
                    mFlyBanner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            NewMessage.Message message = mBannerList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", message.getMessageTitle());
                            bundle.putString("url", message.getMessageContent());
                            bundle.putBoolean("question_mask", false);
                            startActivity(WebViewActivity.class, bundle);
                        }
                    });
                }

            }

            @Override
            public void onErrors(String code, String message) {
            }
        });
    }

    /**
     * Builds and shows a fresh picker each time. With isSendCar true it is the start picker,
     * limited to the pickup window (or now when no window is loaded); otherwise it is the end
     * picker, limited to the return window (or one day after the pickup start). A missing window
     * end falls back to a fixed far-off upper bound.
     */
    private void initCustomTimePicker(boolean isSendCar) {
        if (mIsRent == 0) {
            ToastUtils.showToast(getActivity(), "请先选择车辆");
            return;
        }
        Calendar selectedDate = Calendar.getInstance();
        Calendar rangeEndDate = Calendar.getInstance();
        if (isSendCar) {
            if (mPickupStartDate != null) {
                selectedDate.setTime(mPickupStartDate);
            }else {
                selectedDate.setTime(new Date());
            }
            if (mPickupEndDate != null) {
                rangeEndDate.setTime(mPickupEndDate);
            }else {
                // Calendar.set takes a 0-based month, so 11 is the last month of the year.
                rangeEndDate.set(2027, 11, 31, 23, 59);
            }
        } else {
            if (mReturnStartDate != null){
                selectedDate.setTime(mReturnStartDate);
            }else {
                selectedDate.setTime(mPickupStartDate);
                selectedDate.add(Calendar.DAY_OF_MONTH,1);
            }
            if (mReturnEndDate != null) {
                rangeEndDate.setTime(mReturnEndDate);
            }else {
                rangeEndDate.set(2027, 11, 31, 23, 59);
            }
        }
        // Both snapback calendars begin at the picker's initial position. mSelectEndCalendar needs
        // mSelectEndDate to be non-null, which initTimerPicker guarantees from initData onward.
        mChangeStartCalendar = selectedDate;
        mChangeEndCalendar = selectedDate;
        mSelectEndCalendar = Calendar.getInstance();
        mSelectEndCalendar.setTime(mSelectEndDate);
        // 时间选择器
        if (isSendCar) {
            mTimePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // Date.compareTo returns exactly -1, 0 or 1, so == 1 means the first date is
                    // later. A chosen start before mPickupStartDate is rejected in either layout;
                    // with layout 0 the toast cites the two-hour rule.
                    if (mPickupStartDate != null) {
                        if (mVehLayoutType == 0) {
                            if (mPickupStartDate.compareTo(date) == 1) {
                                ToastUtils.showToast(getActivity(), "只能选择两小时后的时间喔");
                                return;
                            }
                        } else {
                            if (mPickupStartDate.compareTo(date) == 1) {
                                ToastUtils.showToast(getActivity(), "不允许选择之前的时间");
                                return;
                            }
                            // Non-zero layout also rejects a start after the pickup window end, so
                            // the start must fall inside the window from mPickupStartDate to
                            // mPickupEndDate.
                            if (date.compareTo(mPickupEndDate) == 1) {
                                ToastUtils.showToast(getActivity(), "只能选择20分钟以内的时间喔");
                                return;
                            }
                        }
                    }

                    date.setSeconds(0);
                    mSelectStartDate = date;
                    // If the new start reaches or passes the current end, the end moves to start
                    // plus two days. For example, a start of day 5 14:00 against an end of day 4
                    // 12:00 makes the end day 7 14:00.
                    if (mSelectEndDate != null && ((mSelectStartDate.compareTo(mSelectEndDate) == 1 || mSelectStartDate.compareTo(mSelectEndDate) == 0))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(mSelectStartDate);
                        calendar.add(Calendar.DAY_OF_MONTH, 2);
                        mSelectEndDate = calendar.getTime();
                    }

                    mStartTime = CommonUtils.dateToString(date);
                    mStartDay = date.getDay();

                    // Copies the picked hour and minute into mReturnStartDate, the lower bound the
                    // end picker snaps back to.
                    mReturnStartDate.setHours(date.getHours());
                    mReturnStartDate.setMinutes(date.getMinutes());
                    mReturnStartDate.setSeconds(0);

                    mTextStartDate.setText((date.getMonth() + 1) + "月" + date.getDate() + "日");
                    mTextStartTime.setText("周" + CommonUtils.numToChinese(date.getDay()) + "  " + CommonUtils.hourFormat(date, false));
                    updateEndTimeForStartTime(date);
                }
            })
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            date.setSeconds(0);
                            if (mPickupStartDate != null) {
                                if (mVehLayoutType == 0) {
                                    if (mPickupStartDate.compareTo(date) == 1) {
                                        mTimePickerView.setDate(mChangeStartCalendar);
                                        return;
                                    }
                                } else {
                                    if (mPickupStartDate.compareTo(date) == 1) {
                                        mChangeStartCalendar = selectedDate;
                                        mTimePickerView.setDate(mChangeStartCalendar);
                                        return;
                                    }
                                    if (date.compareTo(mPickupEndDate) == 1) {
                                        mTimePickerView.setDate(mChangeStartCalendar);
                                        return;
                                    }
                                }

                            }
                            mChangeStartCalendar.setTime(date);
                        }
                    })
                    .setDate(selectedDate)
                    .setRangDate(selectedDate, rangeEndDate)
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTimePickerView.returnData();
                                    mTimePickerView.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTimePickerView.dismiss();
                                }
                            });
                        }
                    })
                    .setContentTextSize(18)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(1.5f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0).isCenterLabel(false)
                    .setDividerColor(0xFF24AD9D)
                    .setDecorView(((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)))
                    .build();
        } else {
            mTimePickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The end must be strictly after the selected start; equal times are rejected
                    // as well.
                    if (mSelectStartDate != null && (mSelectStartDate.compareTo(date) == 1 || mSelectStartDate.compareTo(date) == 0)) {
                        ToastUtils.showToast(getActivity(), "不允许小于取车时间");
                        return;
                    }
                    date.setSeconds(0);
                    mSelectEndDate = date;
                    mEndTime = CommonUtils.dateToString(date);
                    mEndDay = date.getDay();

                    mTextEndDate.setText((date.getMonth() + 1) + "月" + date.getDate() + "日");
                    mTextEndTime.setText("周" + CommonUtils.numToChinese(date.getDay()) + "  " + CommonUtils.hourFormat(date, false));
                    // Recomputes the duration against the current start; see updateTimeDuration
                    // for the rounding.
                    updateTimeDuration(mSelectStartDate, date);
                }
            })
                    .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                        @Override
                        public void onTimeSelectChanged(Date date) {
                            LogUtils.e("外面时间：" + selectedDate.getTime());
                            date.setSeconds(0);
                            if (mSelectStartDate != null) {
                                // An end at or before the start snaps the wheels back to
                                // mReturnStartDate instead of the last valid position.
                                if (mSelectStartDate.compareTo(date) == 1 || mSelectStartDate.compareTo(date) == 0) {
                                    LogUtils.e("里面时间：" + selectedDate.getTime());
                                    mChangeEndCalendar.setTime(mReturnStartDate);
                                    mTimePickerView.setDate(mChangeEndCalendar);
                                } else {
                                    mChangeEndCalendar.setTime(date);
                                }
                            }
                        }
                    })
                    .setRangDate(selectedDate, rangeEndDate)
                    .setDate(mSelectEndCalendar)
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTimePickerView.returnData();
                                    mTimePickerView.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTimePickerView.dismiss();
                                }
                            });
                        }
                    })
                    .setContentTextSize(18)
                    .setType(new boolean[]{true, true, true, true, true, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(1.5f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0).isCenterLabel(false)
                    .setDividerColor(0xFF24AD9D)
                    .setDecorView(((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)))
                    .build();
        }
        mTimePickerView.show();
    }

    /**
     * Reloads the rental status on every onResume and chooses the screen state from it. isRent 1
     * shows the in-rent panel and starts location, which leads to initExistOrder. isRent 2 shows
     * the booking form filled from the reserve order. Any other value falls back to isNeedPay: 0
     * resets to a fresh booking, 1 loads the unpaid order read-only, and anything else clears the
     * dates and offers payment. Errors leave the previous state on screen.
     */
    private void initIsOpenCity() {
        UserRequest userRequest = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID, TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN
                , sp.getInt(Constant.CITY_AREA_ID, 3));
        mNetManager.getData(ServerApi.Api.LONG_RENT_STATUS_URL, userRequest, new JsonCallback<LongRentStatusBean>(LongRentStatusBean.class) {
            @Override
            public void onSuccess(LongRentStatusBean longRentStatusBean, Call call, Response response) {
                mIsVehSend = false;
                mIsRent = longRentStatusBean.getIsRent();
                mOrderStatus = longRentStatusBean.getIsNeedPay();
                mClickTip = longRentStatusBean.getPromptInformation();
                mLongOrderNo = longRentStatusBean.getOrderNo();
                mLayoutOpenCity.setVisibility(longRentStatusBean.getIsOpen() == 1 ? View.GONE : View.VISIBLE);
                mGetCarPrompt = longRentStatusBean.getTakeCarPrompt();
                mReturnCarPrompt = longRentStatusBean.getReturnCarPrompt();
                // Car info stays hidden only for a fresh booking with nothing reserved and nothing
                // owed.
                if (mIsRent == 0 && mOrderStatus == 0) {
                    mLayoutCarInfo.setVisibility(View.GONE);
                } else {
                    mLayoutCarInfo.setVisibility(View.VISIBLE);
                }
                if (longRentStatusBean.getIsRent() == 1) {
                    mLayoutNoOrder.setVisibility(View.GONE);
                    mLayoutHasOrder.setVisibility(View.VISIBLE);
                    mTextBtnUseCar.setVisibility(View.GONE);
                    mLlxy.setVisibility(View.GONE);
                    getLatAndLng();
                } else if (longRentStatusBean.getIsRent() == 2) {
                    mLayoutNoOrder.setVisibility(View.VISIBLE);
                    mLayoutHasOrder.setVisibility(View.GONE);
                    mTextBtnUseCar.setVisibility(View.VISIBLE);
                    mLlxy.setVisibility(View.VISIBLE);
                    mTextBtnUseCar.setText("立即预约");
                    initReserveOrder(false);
                } else {
                    if (mOrderStatus == 0) {
                        mTextBtnUseCar.setText("立即预约");
                        // Fresh booking: empties both address fields so their hints show, stops
                        // any running reservation countdown and rebuilds the default times from
                        // the clock.
                        clearGetAndReturnBranch(true, true);
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                            mTextCountDown.setText("");
                        }
                        initTimerPicker(false);
                    } else if (mOrderStatus == 1) {
                        mTextBtnUseCar.setText("订单详情");
                        initReserveOrder(true);
                    } else {
                        // Nulls the server windows so the pickers fall back to their defaults; the
                        // end-time button then refuses to open until a pickup start exists.
                        clearAllDate();
                        mTextBtnUseCar.setText("去支付");
                    }
                    mLayoutHasOrder.setVisibility(View.GONE);
                    mTextBtnUseCar.setVisibility(View.VISIBLE);
                    mLlxy.setVisibility(View.VISIBLE);
                    mLayoutNoOrder.setVisibility(View.VISIBLE);
                }
                mLayoutOpenCity.setVisibility(longRentStatusBean.getIsOpen() == 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onErrors(String code, String message) {
            }
        });
    }

    /**
     * Fetches the long-rent service areas and draws them onto aMap through CommonUtils.setFence,
     * so aMap must already be set; initMapData calls this only after setUpMap. Errors are shown as
     * a toast.
     */
    private void initFenceList() {
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_FENCE_LIST_URL, userRequest, new JsonCallback<LongRentFenceListBean>(LongRentFenceListBean.class) {
            @Override
            public void onSuccess(LongRentFenceListBean longRentFenceListBean, Call call, Response response) {
                CommonUtils.setFence(longRentFenceListBean.getData(), aMap);
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }


    /**
     * Empties the chosen pickup and/or return text so the hint shows. The hint depends on whether
     * door delivery or door collection is on, and the empty text is what makes the booking check
     * ask the user to pick a place first.
     */
    private void clearGetAndReturnBranch(boolean clearGet, boolean clearReturn) {
        if (clearGet) {
            mTextBtnSendCarBranch.setHint(mIsSendeCar ? getResources().getString(R.string.choose_take_address) : getResources().getString(R.string.take_car_any));
            mTextBtnSendCarBranch.setText("");
        }
        if (clearReturn) {
            mTextBtnReturnCarBranch.setHint(mIsReturnCar ? getResources().getString(R.string.choose_return_address) : getResources().getString(R.string.return_car_any));
            mTextBtnReturnCarBranch.setText("");
        }
    }

    /**
     * Nulls only the four server windows; the selected dates are kept.
     */
    private void clearAllDate() {
        mPickupStartDate = null;
        mPickupEndDate = null;
        mReturnStartDate = null;
        mReturnEndDate = null;
    }

    /**
     * Called after every car info response, including each 10-second poll. Clearing the map first
     * stops markers and fence overlays from piling up on top of earlier ones.
     */
    private void initMapData() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        if (aMap != null) {
            aMap.clear();
        }
        setUpMap();

        initFenceList();

    }

    /*
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Zoom, location button, scale and rotation controls are all switched off.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // With a known vehicle position the camera moves there and a car marker is added; without
        // one, the camera falls back to the last location saved in preferences by getLatAndLng.
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

            // The marker icon is rendered from an inflated layout view, with the anchor at its
            // center.
            View inflate = View.inflate(getActivity(), R.layout.map_marker, null);
            SimpleDraweeView draweeView = (SimpleDraweeView) inflate.findViewById(R.id.sdv_map_marker);
            draweeView.setImageResource(R.mipmap.ic_car_checked);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromView(inflate);
            MarkerOptions marker = new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(latLng)
                    .icon(icon);
            aMap.addMarker(marker);
        } else {
            String lat = (String) SharedPreferencesUtils.get(getActivity(), "map_lat", "");
            String lng = (String) SharedPreferencesUtils.get(getActivity(), "map_lng", "");
            LatLng latLng = new LatLng(StringUtils.doubleParse(lat), StringUtils.doubleParse(lng));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        initLocationStyle();
    }

    /**
     * One-shot fix used only for the branch list coordinates. The location client is destroyed
     * after the first result, and a failure shows a toast but leaves the stored coordinates as
     * they were.
     */
    private void initLocation() {
        locationUtils = LocationUtils.getInstance(getActivity());
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity entity) {
                mLocationLat = entity.getLatitue() + "";
                mLocationLng = entity.getLongitude() + "";
                locationUtils.destroyLocation();
            }

            @Override
            public void onRegecodeGet(PositionEntity entity) {
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(getActivity(), "定位失败，请检查网络连接");
            }
        });
    }

    /**
     * 自定义系统定位蓝点
     */
    private void initLocationStyle() {
        // Replaces the default blue dot with an arrow icon. The zero stroke width and zero colors
        // hide the accuracy circle, and LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER rotates the arrow
        // with the device without moving the camera away from the position setUpMap chose.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        BitmapDescriptor tLocationMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow);

        myLocationStyle.myLocationIcon(tLocationMarker);
        myLocationStyle.anchor(0.5f, 0.5f);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(0);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);

        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);

        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Used only in the in-rent state. It saves the fix (address, coordinates, shortened city name)
     * into preferences for setUpMap and the refresh timer, then loads the car info with these
     * coordinates. A failed fix still loads car info, with empty coordinates.
     */
    private void getLatAndLng() {
        locationUtils = LocationUtils.getInstance(getActivity());
        locationUtils.startLocation();
        locationUtils.setOnLocationGetListener(new OnLocationGetListener() {
            @Override
            public void onLocationGet(PositionEntity entity) {
                String latitude = entity.getLatitue() + "";
                String longitude = entity.getLongitude() + "";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("map_location", entity.getAddress());
                edit.putString("map_lat", latitude);
                edit.putString("map_lng", longitude);
                edit.putString("map_city_name", StringUtils.cutString(entity.city, 6));

                String cityName = StringUtils.cutString(entity.city, 6);
                // City name and area id are written only when no city has been stored yet, so a
                // city chosen earlier is not overwritten by the current location.
                if (TextUtils.isEmpty(sp.getString(Constant.CITY_NAME, ""))) {
                    edit.putString(Constant.CITY_NAME, cityName);
                    DBManager dbManager = new DBManager(getActivity());
                    dbManager.copyDBFile();
                    int cityid = dbManager.queryAreaId(entity.city);
                    edit.putInt(Constant.CITY_AREA_ID, cityid);
                }
                // All preference edits are committed together before the car info request, so the
                // saved coordinates are already available to the refresh timer.
                EditorUtils.fastCommit(edit);
                locationUtils.destroyLocation();
                initExistOrder(longitude, latitude);
            }

            @Override
            public void onRegecodeGet(PositionEntity entity) {
            }

            @Override
            public void onFailed() {
                initExistOrder("", "");
            }
        });
    }


    /**
     * Note the parameter order: longitude first, then latitude, as SelectBranchRequest expects. It
     * fills the in-rent panel, starts or stops polling depending on whether the vehicle has been
     * sent, and redraws the map with the car position.
     */
    private void initExistOrder(String lng, String lat) {
        SelectBranchRequest selectBranchRequest = new SelectBranchRequest(ServerApi.USER_ID, ServerApi.TOKEN, lng, lat);
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_EXIST_CAR_INFO_URL, selectBranchRequest, new JsonCallback<LongRentCarInfoBean>(LongRentCarInfoBean.class) {
            @Override
            public void onSuccess(LongRentCarInfoBean longRentCarInfoBean, Call call, Response response) {
                updateRenewal(longRentCarInfoBean);
                mSnId = longRentCarInfoBean.getSn();
                mSnCode = longRentCarInfoBean.getCode();
                mTextAddress.setText(longRentCarInfoBean.getAddress());
                mTextBranchName.setText(longRentCarInfoBean.getBranchName());
                mTextDistance.setText(longRentCarInfoBean.getDistance());
                Glide.with(getActivity()).load(longRentCarInfoBean.getPicUrl()).into(mImageCarLogo);
                mTextCarType.setText(longRentCarInfoBean.getVehBrandName());
                mTextCarNum.setText(longRentCarInfoBean.getVehNo());
                mTextCarNum.setVisibility(TextUtils.isEmpty(longRentCarInfoBean.getVehNo()) ? View.GONE : View.VISIBLE);

                // The field must be set before refreshData, which reads mIsVehSend itself to
                // decide whether to start polling.
                mIsVehSend = longRentCarInfoBean.getIsVehicleSend() == 1 ? true : false;
                refreshData(mIsVehSend);

                // Car control and horn buttons are styled active and made clickable only after the
                // vehicle has been sent; otherwise they are greyed out and the condition text
                // turns red.
                if (longRentCarInfoBean.getIsVehicleSend() == 1) {
                    mImagePower.setVisibility(View.VISIBLE);

                    mTextBtnCarController.setBackgroundResource(R.drawable.btn_radiu_bg_blue);

                    mTextBtnWhistle.setBackgroundResource(R.drawable.btn_radiu_bg_blue_quan);
                    mTextBtnWhistle.setTextColor(getResources().getColor(R.color.master_color));
                    mTextBtnWhistle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.image_btn_whistle_blue), null, null);

                    mTextBtnCarController.setClickable(true);
                    mTextBtnWhistle.setClickable(true);

                } else {
                    mImagePower.setVisibility(View.GONE);
                    mTextBtnCarController.setBackgroundResource(R.drawable.btn_radiu_bg_grey);
                    mTextBtnCarController.setClickable(false);

                    mTextBtnWhistle.setBackgroundResource(R.drawable.btn_radiu_bg_grey_quan);
                    mTextBtnWhistle.setTextColor(getResources().getColor(R.color.color_text_unimportant));
                    mTextBtnWhistle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.image_btn_whistle_grey), null, null);

                    mTextBtnWhistle.setClickable(false);
                    mTextPower.setTextColor(getResources().getColor(R.color.red));
                }
                mTextPower.setText(longRentCarInfoBean.getVehicleCondition());

                // Both coordinates must be non-empty; otherwise latLng becomes null, setUpMap
                // falls back to the saved location and the find-car button shows a no-vehicle
                // toast.
                if (!TextUtils.isEmpty(longRentCarInfoBean.getVehLatitude()) && !TextUtils.isEmpty(longRentCarInfoBean.getVehLongitude())) {
                    latLng = new LatLng(StringUtils.doubleParse(longRentCarInfoBean.getVehLatitude()), StringUtils.doubleParse(longRentCarInfoBean.getVehLongitude()));
                } else {
                    latLng = null;
                }
                initMapData();
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(getActivity(), message);
            }
        });

    }

    /**
     * isContinued 0 offers renewal and stores the allowed window for the renewal picker; 1 means a
     * renewal awaits payment, and tapping then opens the order detail; any other value hides the
     * button. The click handler distinguishes the first two cases by the button text.
     */
    private void updateRenewal(LongRentCarInfoBean longRentCarInfoBean) {
        if (longRentCarInfoBean.getIsContinued() == 0) {
            mTextBtnRenewal.setText("续租");
            mTextBtnRenewal.setVisibility(View.VISIBLE);
            mRenewalStartDate = CommonUtils.stringToDate(longRentCarInfoBean.getStartTimeContinued());
            mRenewalEndDate = CommonUtils.stringToDate(longRentCarInfoBean.getEndTimeContinued());
        } else if (longRentCarInfoBean.getIsContinued() == 1) {
            mTextBtnRenewal.setText("续租待支付");
            mTextBtnRenewal.setVisibility(View.VISIBLE);
        } else {
            mTextBtnRenewal.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a Timer that reloads car info every 10 seconds, first after 10 seconds, but only
     * while the vehicle has not been sent and no timer exists. When isTag is true, the timer is
     * cancelled 11 seconds later on the main thread, so one more poll can still run before it
     * stops.
     */
    private void refreshData(boolean isTag) {
        if (!mIsVehSend && mRefreshTimer == null) {
            mRefreshTimer = new Timer();
            mRefreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own thread and reads the coordinates that
                    // getLatAndLng saved to preferences.
                    String lat = (String) SharedPreferencesUtils.get(getActivity(), "map_lat", "");
                    String lng = (String) SharedPreferencesUtils.get(getActivity(), "map_lng", "");
                    initExistOrder(lng, lat);
                }
            }, 10 * 1000, 10 * 1000);
        }
        if (isTag) {
            RentalApplication.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    clearRefreshTimer();
                }
            }, 11000L);
        }
    }

    /**
     * Nulling the field after cancelling lets refreshData create a new timer later, because a
     * cancelled Timer cannot be scheduled again.
     */
    private void clearRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
    }

    /**
     * Loads the reservation details behind a loading overlay that is stopped on success and on
     * error. It parses the four window dates, picks the start rule, derives the displayed times,
     * fills the vehicle and branch views, chooses which vehicle layout to show and starts the
     * countdown. A null response returns with nothing changed.
     */
    private void initReserveOrder(boolean isTagVeh) {
        LoadingUtils.getInstance().showLoading(getActivity());
        UserRequest userRequest = new UserRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID, TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_LONG_RENT_RESERVE_ORDER_URL, userRequest, new JsonCallback<LongRentReserveOrder>(LongRentReserveOrder.class) {
            @Override
            public void onSuccess(LongRentReserveOrder longRentReserveOrder, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                if (longRentReserveOrder == null){
                    return;
                }
                try {
                    // If one time string fails to parse, the fields assigned before it keep their
                    // new values and the rest keep their previous ones.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    mPickupStartDate = format.parse(longRentReserveOrder.getPickUpStartTime());
                    mPickupEndDate = format.parse(longRentReserveOrder.getPickUpEndTime());
                    mReturnStartDate = format.parse(longRentReserveOrder.getReturnStartTime());
                    mReturnEndDate = format.parse(longRentReserveOrder.getReturnEndTime());
                    LogUtils.e("时间："+mPickupStartDate+"    "
                            +mPickupEndDate+"    "
                            +mReturnStartDate+"    "
                            +mReturnEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Must be set before initTimerPicker(true), which reads it to choose between
                // pickup start and pickup end as the start.
                mVehLayoutType = longRentReserveOrder.getIsJumpBranchVehicle();

                initTimerPicker(true);
                // The same image goes into both vehicle layouts, since which layout is visible is
                // decided further down.
                Glide.with(getActivity()).load(longRentReserveOrder.getVehicleUrl()).into(mImageCar);
                Glide.with(getActivity()).load(longRentReserveOrder.getVehicleUrl()).into(mImageVehTypePic);

                mPickupBranchId = longRentReserveOrder.getPickupBranchId();
                mTextVehType.setText(longRentReserveOrder.getVehicleType());
                mTextVehTypeType.setText(longRentReserveOrder.getVehicleType());
                mTextStructure.setText(longRentReserveOrder.getVehicleConfigure());
                mTextVehTypeStructure.setText(longRentReserveOrder.getVehicleConfigure());
                mTextMoney.setText(Html.fromHtml(longRentReserveOrder.getVehicleRentMoney()));
                mTextVehTypeMoney.setText(Html.fromHtml(longRentReserveOrder.getVehicleRentMoney()));

                mCountDownTime = longRentReserveOrder.getTime();
                mIsSendeCar = longRentReserveOrder.getIsSendCar() == 1 ? true : false;
                mIsReturnCar = longRentReserveOrder.getIsComeTakeCar() == 1 ? true : false;

                mSendBranchName = longRentReserveOrder.getPickupBranchName();
                mReturnBranchName = longRentReserveOrder.getRentBranchName();
                mTextBtnSendCarBranch.setText(mSendBranchName);

                // An empty return branch name shows the hint instead, through
                // clearGetAndReturnBranch.
                if (TextUtils.isEmpty(mReturnBranchName)) {
                    clearGetAndReturnBranch(false, true);
                } else {
                    mTextBtnReturnCarBranch.setText(mReturnBranchName);
                }

                updateSendGetCarUI();

                // A mask image URL hides both vehicle layouts behind the mask. Without one, a
                // vehicle number selects the concrete-car layout, and no number selects the
                // vehicle-type layout.
                if (TextUtils.isEmpty(longRentReserveOrder.getMaskUrl())) {
                    mImageTimerEnd.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(longRentReserveOrder.getVehicleNo())) {
                        mTextVehNum.setVisibility(View.GONE);
                        mLayoutVeh.setVisibility(View.GONE);
                        mLayoutVehType.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutVeh.setVisibility(View.VISIBLE);
                        mLayoutVehType.setVisibility(View.GONE);
                        mTextVehNum.setVisibility(View.VISIBLE);
                        mTextVehNum.setText(longRentReserveOrder.getVehicleNo());
                    }
                } else {
                    mImageTimerEnd.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(longRentReserveOrder.getMaskUrl()).into(mImageTimerEnd);
                    mLayoutVeh.setVisibility(View.GONE);
                    mLayoutVehType.setVisibility(View.GONE);
                }
                // A countdown is started only for a positive time, and initTimerCountDown does
                // nothing if one is already running.
                if (mCountDownTime > 0) {
                    initTimerCountDown();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(getActivity());
            }
        });
    }

    /**
     * Ticks once a second starting immediately, on the Timer thread, and posts each display update
     * to the main thread. Example: with 3 seconds left it shows 3, 2, 1 and 0 about a second
     * apart. On the 0 tick it cancels itself and, 2 seconds later, clears the text and calls
     * onResume to reload the status.
     */
    private void initTimerCountDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new Timer();
        } else {
            return;
        }
        mCountDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The value is copied before posting because the field is decremented on this
                // thread right after, while the Runnable reads later on the main thread.
                final int countDownTime = mCountDownTime;
                RentalApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining seconds are converted to milliseconds for
                        // getCountTimeByLong.
                        mTextCountDown.setText("剩余: " + CommonUtils.getCountTimeByLong(countDownTime * 1000));
                    }
                });
                if (mCountDownTime == 0) {
                    RentalApplication.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mTextCountDown.setText("");
                            onResume();
                        }
                    }, 2000L);
                    // A local copy is cancelled so that onPause nulling the field on the main
                    // thread between the check and the call cannot cause a NullPointerException.
                    Timer timer = mCountDownTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    mCountDownTimer = null;
                }
                mCountDownTime--;
            }
        }, 0, 1000);
    }

    private void initListener() {
        mTextBtnUseCar.setOnClickListener(this);
        mTextBtnReturnCarBranch.setOnClickListener(this);
        mTextBtnSendCarBranch.setOnClickListener(this);
        mImageBtnReturnCar.setOnClickListener(this);
        mImageBtnSendCar.setOnClickListener(this);
        mLayoutBtnEndTime.setOnClickListener(this);
        mLayoutBtnStartTime.setOnClickListener(this);
        mTextBtnFindCar.setOnClickListener(this);
        mTextBtnCarController.setOnClickListener(this);
        mTextBtnWhistle.setOnClickListener(this);
        mLayoutVeh.setOnClickListener(this);
        mLayoutVehType.setOnClickListener(this);
        mImageTimerEnd.setOnClickListener(this);
        mTextBtnRenewal.setOnClickListener(this);
        mReminder.setOnClickListener(this);
        MRentDeal.setOnClickListener(this);
        // Keeps the booking guard in onClick in sync with the checkbox.
        mCheckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAgreementChecked = true;
                }else {
                    isAgreementChecked = false;
                }
            }
        });
    }

    /**
     * AMap's map view must receive onCreate with the saved state right after binding; the other
     * lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    /**
     * The map is destroyed before unbinding. After unbind, mMapView is null, so the null check in
     * onDestroy skips a second destroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unbinder.unbind();
    }

    /**
     * Central click dispatch. Most booking edits are refused with a toast while an unpaid order
     * exists (mIsRent 0 with mOrderStatus 1), and branch selection requires a login.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.text_get_car_dot:
                // Door delivery opens the address screen in pickup mode (use_car_type 1); branch
                // pickup opens the branch list with the stored city id and the last location fix.
                if (RentalApplication.isLogin) {
                    if (mIsRent == 0 && mOrderStatus == 1) {
                        ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                        return;
                    }
                    if (mIsSendeCar) {
                        bundle = new Bundle();
                        bundle.putInt("use_car_type", 1);
                        startActivity(SendCarBranchActivity.class, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                        bundle.putString("lat", mLocationLat);
                        bundle.putString("lng", mLocationLng);
                        startActivity(SelectBranchListActivity.class, bundle);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.text_return_car_dot:
                if (RentalApplication.isLogin) {
                    if (mIsRent == 0 && mOrderStatus == 1) {
                        ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                        return;
                    }
                    // Door collection can only be chosen during the reservation period with
                    // nothing owed; otherwise a toast refuses. With mIsReturnCar false, the tap
                    // does nothing.
                    if (mIsReturnCar) {
                        if (mOrderStatus == 0 && mIsRent == 2) {
                            bundle = new Bundle();
                            bundle.putInt("use_car_type", 2);
                            bundle.putString("orderNo", mLongOrderNo);
                            startActivity(SendCarBranchActivity.class, bundle);
                        } else {
                            ToastUtils.showToast(getActivity(), "暂不允许选择还车网点");
                        }
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.text_btn_use_car:
                // Login here is judged by an empty USER_ID rather than by
                // RentalApplication.isLogin.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    startActivity(LoginActivity.class);
                } else {
                    // 防止点击过快
                    if (CommonUtils.isNotFastClick()) {
                        if (mTextBtnUseCar.getText().toString().equals("订单详情")) {
                            //check order
                            toCheckOrder();
                        } else if ("去支付".equals(mTextBtnUseCar.getText().toString())) {
                            toPayArrears();
                        } else {
                            String sendCarPlace = mTextBtnSendCarBranch.getText().toString().trim();
                            if (TextUtils.isEmpty(sendCarPlace)) {
                                ToastUtils.showToast(getActivity(), "请先选择取车网点");
                                return;
                            }
                            String returnCarPlace = mTextBtnReturnCarBranch.getText().toString().trim();
                            // The return address is required only when door collection is on;
                            // branch return may stay empty.
                            if (TextUtils.isEmpty(returnCarPlace) && mIsReturnCar) {
                                ToastUtils.showToast(getActivity(), "请先选择还车地址");
                                return;
                            }
                            // Booking stays blocked until the agreement checkbox is ticked. isAgreementChecked
                            // mirrors its state.
                            if (!isAgreementChecked) {
                                ToastUtils.showToast(getContext(),"请勾选畅途租车《用户协议》和《租车协议》");
                                return;
                            }
                            CheckUseCarStatus();
                        }
                    }
                }
                break;
            case R.id.image_btn_send_car:
                isClickReturn = false;
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    isClickSend = false;
                } else {
                    // Flipping the mode clears only the pickup field, because a branch name does
                    // not fit door delivery or the other way round. Example: off to on with a
                    // non-empty prompt shows the dialog; on to off calls addDoorDialog, but its
                    // condition is false, so nothing shows.
                    mIsSendeCar = !mIsSendeCar;
                    clearGetAndReturnBranch(true, false);
                    isClickSend = true;
                    updateSendGetCarUI();
                    if (!TextUtils.isEmpty(mGetCarPrompt)){
                        addDoorDialog(mIsSendeCar, mIsReturnCar, mGetCarPrompt);
                    }
                }
                break;
            case R.id.image_btn_return_car:
                isClickSend = false;
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    isClickReturn = false;
                } else {
                    // Same pattern as the send toggle, applied to the return side with
                    // mReturnCarPrompt.
                    mIsReturnCar = !mIsReturnCar;
                    clearGetAndReturnBranch(false, true);
                    isClickReturn = true;
                    updateSendGetCarUI();
                    if (!TextUtils.isEmpty(mReturnCarPrompt)){
                        addDoorDialog(mIsSendeCar, mIsReturnCar, mReturnCarPrompt);
                    }
                }
                break;
            case R.id.layout_btn_start_time:
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    return;
                }
                initCustomTimePicker(true);
                break;
            case R.id.layout_btn_end_time:
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    return;
                }
                // The end picker needs a pickup start to compute its fallback range, so it is
                // blocked until one exists.
                if (mPickupStartDate == null) {
                    ToastUtils.showToast(getActivity(), "请选择开始时间");
                    return;
                }
                initCustomTimePicker(false);
                break;
            case R.id.text_btn_find_car:
                if (latLng != null) {
                    bundle = new Bundle();
                    bundle.putString("endLat", String.valueOf(latLng.latitude));
                    bundle.putString("endLng", String.valueOf(latLng.longitude));
                    // Route type 3 and the vehicle coordinates are passed to the route screen as
                    // the destination.
                    bundle.putInt("routeType", 3);
                    startActivity(RoutePoiActivity.class, bundle);
                } else {
                    ToastUtils.showToast(getActivity(), "暂无车辆信息");
                }
                break;
            case R.id.text_btn_car_controller:
                bundle = new Bundle();
                bundle.putString(Constant.KEY_ORDER_NO, mLongOrderNo);
                startActivity(LongCarControllerActivity.class, bundle);
                break;
            case R.id.text_btn_whistle:
                // Sends the search-car command with status 0. The button is made clickable only
                // once the vehicle has been sent.
                sendCommand("SEARCH_CAR", 0);
                break;
            case R.id.layout_veh_type:
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    return;
                }
                // Layout 0 opens vehicle selection as type 1 with door delivery (isSendCar 1);
                // otherwise type 2 without it. The pickup branch id and pickup text go along in
                // both cases.
                if (mVehLayoutType == 0) {
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                    bundle.putString("branchId", String.valueOf(mPickupBranchId));
                    bundle.putInt("isSendCar", 1);
                    bundle.putString("sendCarAddress", mTextBtnSendCarBranch.getText().toString().trim());
                    startActivity(SelectCarActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                    bundle.putString("branchId", String.valueOf(mPickupBranchId));
                    bundle.putInt("isSendCar", 0);
                    bundle.putString("sendCarAddress", mTextBtnSendCarBranch.getText().toString().trim());
                    startActivity(SelectCarActivity.class, bundle);
                }
                break;
            case R.id.layout_veh:
                if (mIsRent == 0 && mOrderStatus == 1) {
                    ToastUtils.showToast(getActivity(), "您已存在未支付订单");
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                bundle.putString("branchId", String.valueOf(mPickupBranchId));
                bundle.putInt("isSendCar", 0);
                bundle.putString("sendCarAddress", mTextBtnSendCarBranch.getText().toString().trim());
                startActivity(SelectCarActivity.class, bundle);
                break;
            case R.id.image_timer_end:
                if (mVehLayoutType == 0) {
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                    bundle.putString("branchId", String.valueOf(mPickupBranchId));
                    bundle.putInt("isSendCar", 1);
                    bundle.putString("sendCarAddress", mTextBtnSendCarBranch.getText().toString().trim());
                    startActivity(SelectCarActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("cityId", String.valueOf(SharedPreferencesUtils.get(getActivity(), Constant.CITY_AREA_ID, 3)));
                    bundle.putString("branchId", String.valueOf(mPickupBranchId));
                    bundle.putInt("isSendCar", 0);
                    bundle.putString("sendCarAddress", mTextBtnSendCarBranch.getText().toString().trim());
                    startActivity(SelectCarActivity.class, bundle);
                }
                break;
            case R.id.text_btn_renewal:
                // The label set by updateRenewal decides the action: the plain renewal label opens
                // the picker, and the pending-payment label opens the order detail with longType
                // "C".
                if (mTextBtnRenewal.getText().toString().equals("续租")) {
                    initRenewalTimerPickerView();
                } else {
                    bundle = new Bundle();
                    bundle.putString("orderNo", mLongOrderNo);
                    bundle.putString("longType", "C");
                    startActivity(LongOrderDetailActivity.class, bundle);
                }
                break;
            case R.id.rent_deal:
                bundle = new Bundle();
                bundle.putString("url", "http://api.rental.example//userprotocol.html");
                bundle.putString("title", "租车协议");
                bundle.putBoolean("question_mask", false);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_reminder:
                bundle = new Bundle();
                bundle.putString("url", "http://api.rental.example//userprotocol.html");
                bundle.putString("title", "用户协议");
                bundle.putBoolean("question_mask", false);
                startActivity(WebViewActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds the renewal picker with its wheels on mRenewalEndDate and its range from
     * mRenewalStartDate to mRenewalEndDate. Both dates are set only when isContinued is 0, the
     * only state in which the button shows the label that leads here.
     */
    private void initRenewalTimerPickerView() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(mRenewalEndDate);
        mChangeRenewalCalendar = selectedDate;

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(mRenewalStartDate);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(mRenewalEndDate);

        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only a time strictly after the renewal start is submitted; an equal or earlier
                // time gives a toast and the picker stays dismissed.
                if (mRenewalStartDate.compareTo(date) == -1) {
                    submitRenewalTime(date);
                } else {
                    ToastUtils.showToast(getActivity(), "请选择车辆到期后的时间喔");
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        date.setSeconds(0);
                        // Scrolling to or before the renewal start snaps back to the last valid
                        // position, which begins at the renewal end.
                        if (mRenewalStartDate.compareTo(date) == -1) {
                            mChangeRenewalCalendar.setTime(date);
                        } else {
                            pvCustomTime.setDate(mChangeRenewalCalendar);
                        }
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time2, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.5f)
                .setTextXOffset(0, 0, 0, 0, 0, 0).isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .setDecorView(((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content)))
                .build();
        pvCustomTime.show();
    }

    /**
     * Sends the order number and chosen end time. On success it shows the server's message, then
     * opens the order detail 200 ms later; errors show the server message as a toast.
     */
    private void submitRenewalTime(Date date) {
        UpdateRenewalTimeRequest updateRenewalTimeRequest = new UpdateRenewalTimeRequest(ServerApi.USER_ID, ServerApi.TOKEN, mLongOrderNo, CommonUtils.dateToString(date));
        mNetManager.getData(ServerApi.Api.UPDATE_RENEWAL_TIME_URL, updateRenewalTimeRequest, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                ToastUtils.showToast(getActivity(), getMessage());
                RentalApplication.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", mLongOrderNo);
                        bundle.putString("longType", "C");
                        startActivity(LongOrderDetailActivity.class, bundle);
                    }
                }, 200L);
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Sends a vehicle command with the stored device ids, order number and tracking id behind a
     * loading overlay. A result of "1" counts as success; any other result shows a busy-network
     * toast, and an error shows the server message in a dialog.
     */
    private void sendCommand(String commandType, int status) {
        LoadingUtils.getInstance().showLoading(getActivity());
        SendCommandRequest sendCommandRequest = new SendCommandRequest(ServerApi.USER_ID, mSnId, mSnCode, commandType, mLongOrderNo, status, ServerApi.TRACKID, "B");
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, sendCommandRequest, new JsonCallback<SendCommandResult>(SendCommandResult.class) {
            @Override
            public void onSuccess(SendCommandResult sendCommandResult, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading();
                if ("1".equals(sendCommandResult.getResult())) {
                    ToastUtils.showToast(getActivity(), "鸣笛指令发送成功");
                } else {
                    ToastUtils.showToast(getActivity(), "网络繁忙");
                }
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingUtils.getInstance().stopLoading();
                    }
                });
                builder.setMessage(message);
                builder.show();
            }
        });
    }

    private void toCheckOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", mLongOrderNo);
        startActivity(LongOrderDetailActivity.class, bundle);
    }

    /**
     * Opens payment for the outstanding order as cast type "3" with use type "B".
     */
    private void toPayArrears() {
        Bundle bundle = new Bundle();
        bundle.putString("castType", "3");
        bundle.putString("use_type", "B");
        bundle.putString("orderNo", mLongOrderNo);
        startActivity(NewRechargePayActivity.class, bundle);
    }


    /**
     * Submits the reservation. Both door flags go as 1 or 0, and the pickup and return texts go as
     * addresses. On success, any running countdown from the previous reservation is stopped and
     * the new order's detail screen opens; errors show a toast.
     */
    private void toSubscribe() {
        initStartEndTime();
        ReserveLongRentRequest reserveLongRentRequest = new ReserveLongRentRequest(TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID, TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN,
                mIsReturnCar ? 1 : 0, mTextBtnReturnCarBranch.getText().toString().trim(),
                mStartTime, mEndTime, mStartDay, mEndDay,
                mIsSendeCar ? 1 : 0, mTextBtnSendCarBranch.getText().toString().trim());
        mNetManager.getData(ServerApi.Api.RESERVE_LONG_RENT_URL, reserveLongRentRequest, new JsonCallback<ReserveLongRentBean>(ReserveLongRentBean.class) {
            @Override
            public void onSuccess(ReserveLongRentBean reserveLongRentBean, Call call, Response response) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    mTextCountDown.setText("");
                }

                Bundle bundle = new Bundle();
                bundle.putString("orderNo", reserveLongRentBean.getOrderNo());
                startActivity(LongOrderDetailActivity.class, bundle);
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Copies the selected start and end into the request fields. If either server-derived date is
     * null it returns early, and the request then carries whatever the pickers last stored.
     */
    private void initStartEndTime() {
        if (mPickupStartDate == null || mReturnStartDate == null) {
            return;
        }
        mStartTime = CommonUtils.dateToString(mSelectStartDate);
        mEndTime = CommonUtils.dateToString(mSelectEndDate);
        mStartDay = mSelectStartDate.getDay();
        mEndDay = mSelectEndDate.getDay();
    }

    private void updateSendGetCarUI() {
        mImageBtnSendCar.setBackgroundResource(mIsSendeCar ? R.mipmap.btn_first_door : R.mipmap.btn_first_branch);
        mImageBtnReturnCar.setBackgroundResource(mIsReturnCar ? R.mipmap.btn_first_door : R.mipmap.btn_first_branch);
    }

    /**
     * Delivered on the main thread. The return-car event resets both toggles to branch mode,
     * re-enables pickup selection and clears both address fields; the refresh event re-runs
     * onResume to reload everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusReceive(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "CarControllerActivity_return_car":
                mIsSendeCar = false;
                mIsReturnCar = false;
                mImageBtnSendCar.setClickable(true);
                mTextBtnSendCarBranch.setClickable(true);
                mSendBranchName = getResources().getString(R.string.choose_take_address);
                mReturnBranchName = getResources().getString(R.string.choose_return_address);
                clearGetAndReturnBranch(true, true);
                updateSendGetCarUI();
                break;
            case "long_car_refresh":
                onResume();
                break;
        }
    }

    /**
     * Every resume reloads the status, which restarts polling or the countdown as needed, takes a
     * fresh location fix and resumes the map.
     */
    @Override
    public void onResume() {
        super.onResume();
        initIsOpenCity();
        initLocation();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both timers are stopped and nulled so no polling or countdown runs in the background; the
     * next onResume starts them again from fresh server data.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearRefreshTimer();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Shows the door-service prompt only when the toggle just tapped is now on; the second message
     * line is hidden. setContentView is called after show(), once the dialog window has been set
     * up.
     */
    private void addDoorDialog(boolean isSendeCar, boolean isReturnCar, String getCarPrompt) {
        if ((isSendeCar && isClickSend) || (isReturnCar && isClickReturn)) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.custom_dialog_question_explain, null);
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.show();
            dialog.getWindow().setContentView(layout);

            TextView dialogTitle = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView dialogMessage1 = (TextView) layout.findViewById(R.id.tv_dialog_message1);
            TextView dialogMessage2 = (TextView) layout.findViewById(R.id.tv_dialog_message2);
            dialogMessage2.setVisibility(View.GONE);
            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog_content);
            TextView dialogOk = (TextView) layout.findViewById(R.id.tv_ok);

            dialogTitle.setText(R.string.door_to_take_car_title);
            dialogMessage1.setText(getCarPrompt);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);

            dialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    // 检查用户能否用车，需交押金时提示充值，否则提交预约
    private void CheckUseCarStatus() {
        // Stores the wish-pay values for the deposit dialog before branching. A deposit greater
        // than 0 shows the deposit prompt with that amount; otherwise the reservation is submitted
        // directly.
        LoadingUtils.getInstance().showLoading(getActivity());
        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.CHECK_USER_CAN_USE_CAR, userRequest, new JsonCallback<UserStatus>(UserStatus.class) {
            @Override
            public void onSuccess(UserStatus userStatus, Call call, Response response) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                wishPayPrompt = userStatus.getWishPayPrompt();
                isClickWish = userStatus.getIsClickWish();
                if (userStatus.getDeposit() > 0) {
                    //未交押金
                    String depositPrompt = userStatus.getDepositTip();
                    dialogToJump(depositPrompt, 1, userStatus.getDeposit() + "");
                } else {
                    toSubscribe();
                }

            }

            @Override
            public void onErrors(String code, String message) {
                LoadingUtils.getInstance().stopLoading(getActivity());
                ToastUtils.showToast(getActivity(), message);
            }
        });
    }


    /**
     * Custom confirmation dialog. OK with jumpType 1 opens deposit charging with the amount and
     * the stored wish-pay values; both buttons close the dialog, and cancel also stops any loading
     * overlay.
     */
    private void dialogToJump(String message, final int jumpType, final String param) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_dialog, null);
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView dialog_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_ok.setBackgroundResource(R.color.assist_color);

        dialog_message.setText(message);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (jumpType == 1) {
                    bundle.putString("tag", "deposit_charge");
                    bundle.putString("money", param);
                    bundle.putString("wishPayPrompt", wishPayPrompt);
                    bundle.putInt("isClickWish", isClickWish);
                    startActivity(DepositChargeActivity.class, bundle);
                }
                dialog.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtils.getInstance().stopLoading();
                dialog.dismiss();
            }
        });
    }

}
