/*
 * Pager adapter that builds one swipeable card per car in the list it is given, or a single
 * empty-state card when that list is empty. instantiateItem inflates each card, fills it from that
 * car's data and sets click handlers that open the navigation, picture, branch and fee screens
 * through mContext. The rent type string fixed at construction decides which price fields and
 * layouts each card shows. The bjmp checkbox reports changes over EventBus. Unchecking it first
 * opens a confirmation dialog: confirming posts the change, and cancelling checks the box again.
 * The other dialogs show explanatory text and only close themselves.
 */
package com.norbevan.vcytravel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.BranchDetalsActivity;
import com.norbevan.vcytravel.activity.FeeDetailActivity;
import com.norbevan.vcytravel.activity.LookPictureActivity;
import com.norbevan.vcytravel.activity.RoutePoiActivity;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.UseCar;
import com.norbevan.vcytravel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no per-page state beyond what each inflated view and its listeners capture; urlList,
 * tv_car_address and mBjmpTip are rewritten on every page build, so they reflect whichever page
 * was built last.
 */
public class UseCarAdapter extends PagerAdapter {


    /**
     * Used to inflate every layout, read colours and strings, build all dialogs and start each
     * activity the cards open.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and instantiateItem see later changes to the same
     * list once the pager refreshes.
     */
    private List<UseCar.DataBean> mCarList;
    /**
     * 大图地址列表
     */
    ArrayList<String> urlList = new ArrayList<>();
    private boolean mIsCheckBjmp = true;
    /**
     * Message for the unchecking confirmation dialog, reread from SharedPreferences under the
     * bjmp_hint key on each instantiateItem call and shared by the listeners of all pages.
     */
    private String mBjmpTip;
    private TextView tv_car_address;
    /**
     * Picks the pricing branch in instantiateItem and is passed on to the fee screen; it is
     * matched as an exact string, so "3", "4", "5", "13", "14" and any unlisted value all fall
     * into the long-term layout.
     */
    private final String rentType;

    /**
     * Stores the list and rent type as given; neither is checked, and both must be non-null before
     * the pager asks for a count or a page.
     */
    public UseCarAdapter(Context context, List<UseCar.DataBean> carList, String rentType) {
        super();
        mCarList = carList;
        mContext = context;
        this.rentType = rentType;
    }


    /**
     * Example: an empty list gives 1 page, built at position 0 by the empty branch of
     * instantiateItem; a list of three cars gives 3 pages, one per index.
     */
    @Override
    public int getCount() {
        //加1是避免空列表不显示
        return mCarList.size() == 0 ? 1 : mCarList.size();
    }

    /**
     * instantiateItem returns the inflated page view itself as the page key, so identity is enough
     * to match a view to its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Undoes the addView at the end of instantiateItem; the key handed back here is that same
     * view, hence the cast.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Inflates a fresh card for position, fills it, adds it to the container and returns it as the
     * key. With an empty list only the empty-state panel is shown and no listener is set.
     * Otherwise the car at position drives every field, and views the chosen rent type does not
     * touch keep their layout defaults.
     */
    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View bottom_view = View.inflate(mContext, R.layout.bottom_new_usecar, null);
        TextView tv_hourRent = (TextView) bottom_view.findViewById(R.id.tv_hourRent);
        RelativeLayout layout_top = (RelativeLayout) bottom_view.findViewById(R.id.layout_top_info);
        TextView tv_title = (TextView) bottom_view.findViewById(R.id.tv_title);
        TextView tv_electric = (TextView) bottom_view.findViewById(R.id.tv_electric);
        TextView tv_plateNumber = (TextView) bottom_view.findViewById(R.id.tv_platenumber);
        SimpleDraweeView sdv_pic = (SimpleDraweeView) bottom_view.findViewById(R.id.sdv_pic);
        LinearLayout ll_empty = (LinearLayout) bottom_view.findViewById(R.id.ll_empty);
        RelativeLayout ll_bottom = (RelativeLayout) bottom_view.findViewById(R.id.ll_bottom);
        LinearLayout llLongRent = (LinearLayout) bottom_view.findViewById(R.id.ll_long_rent);
        TextView tvLongCompany = (TextView) bottom_view.findViewById(R.id.tv_long_company);
        LinearLayout llLongPrice = (LinearLayout) bottom_view.findViewById(R.id.ll_long_price);
        TextView tvLongRent = (TextView) bottom_view.findViewById(R.id.tv_long_rent);
        TextView tvLongCell = (TextView) bottom_view.findViewById(R.id.tv_long_cell);
        TextView tv_userRemind = (TextView) bottom_view.findViewById(R.id.tv_userRemind);
        tv_car_address = (TextView) bottom_view.findViewById(R.id.tv_car_address);
        LinearLayout layout_ElectricTop = (LinearLayout) bottom_view.findViewById(R.id.layout_electric);
        TextView tv_distance_from_user = (TextView) bottom_view.findViewById(R.id.tv_distance);
        TextView tv_stop = (TextView) bottom_view.findViewById(R.id.tv_stop);
        TextView tv_charge = (TextView) bottom_view.findViewById(R.id.tv_charge);
        TextView tv_power = (TextView) bottom_view.findViewById(R.id.tv_power);
        TextView tv_limit = (TextView) bottom_view.findViewById(R.id.tv_limit);
        TextView tv_smalladdress = (TextView) bottom_view.findViewById(R.id.tv_smalladdress);
        TextView tv_parking = (TextView) bottom_view.findViewById(R.id.tv_parking);
        LinearLayout layout_internet_point = (LinearLayout) bottom_view.findViewById(R.id.layout_internet_point);
        LinearLayout layout_Top = (LinearLayout) bottom_view.findViewById(R.id.layout_money);
        SimpleDraweeView long_pic = (SimpleDraweeView) bottom_view.findViewById(R.id.long_pic);
        LinearLayout ll_bjmp = (LinearLayout) bottom_view.findViewById(R.id.ll_bjmp);
        TextView tv_limit_bjmp = (TextView) bottom_view.findViewById(R.id.tv_limit_bjmp);
        final CheckBox cb_bjmp = (CheckBox) bottom_view.findViewById(R.id.cb_bjmp);
        final TextView tv_bjmp = (TextView) bottom_view.findViewById(R.id.tv_bjmp);
        TextView tv_hourdistance = (TextView) bottom_view.findViewById(R.id.tv_money_for_hour);
        TextView tv_kilometers = (TextView) bottom_view.findViewById(R.id.tv_money_for_distance);
        TextView tv_hourdistance1 = (TextView) bottom_view.findViewById(R.id.tv_money_unit);
        TextView tv_distance_info = (TextView) bottom_view.findViewById(R.id.tv_distance_info);
        TextView act_use_car_text_btn_find_car = (TextView) bottom_view.findViewById(R.id.act_use_car_text_btn_find_car);
        TextView tvRedBagTips = (TextView) bottom_view.findViewById(R.id.tv_reward_str);
        // Read on each call rather than once in the constructor, so a hint saved later is used by
        // pages built afterwards.
        mBjmpTip = (String) SharedPreferencesUtils.get(mContext, "bjmp_hint", "");

        if (mCarList.size() == 0) {
            ll_bottom.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);

            // position is always below size here, because getCount returns the list size whenever
            // the list is non-empty.
            final UseCar.DataBean dataBean = mCarList.get(position);

            dataBean.getIsLimit();
            final String describle = dataBean.getLimitDescribe();

            // Hidden for a null or empty address so no blank line takes up space on the card.
            if (dataBean.getAddress() != null && !TextUtils.isEmpty(dataBean.getAddress())) {
                tv_userRemind.setText(dataBean.getAddress());
                tv_userRemind.setVisibility(View.VISIBLE);
            } else {
                tv_userRemind.setVisibility(View.GONE);
            }

            /**开始导航界面**/
            act_use_car_text_btn_find_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the car's coordinates as strings together with a fixed route type; the
                    // same bundle is set as extras and also passed as the options argument of
                    // startActivity.
                    Intent intent = new Intent(mContext, RoutePoiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("endLat", dataBean.getLatitude());
                    bundle.putString("endLng", dataBean.getLongitude());
                    bundle.putInt("routeType", 3);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent, bundle);
                }
            });


            // TextUtils.isEmpty treats null as empty, so reward tips appear only when there is
            // real text.
            if (TextUtils.isEmpty(dataBean.getRedBagTips())) {
                tvRedBagTips.setVisibility(View.GONE);
            } else {
                tvRedBagTips.setVisibility(View.VISIBLE);
                tvRedBagTips.setText(dataBean.getRedBagTips());
            }

            // Opens the explain dialog with this car's own tips, centred horizontally; the tips
            // must be non-null because the dialog calls replace on them.
            tv_limit_bjmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogQuestionExplain("不计免赔提示", dataBean.getBjmpTips(), true);
                }
            });
            // The reminder decides whether the limit line shows at all, while tapping it shows the
            // separate limit description captured above.
            final String reminder = dataBean.getReminder();
            if (reminder != null && !TextUtils.isEmpty(reminder)) {
                tv_limit.setVisibility(View.VISIBLE);
                tv_limit.setText(reminder);
                tv_limit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowDescribe(describle);
                    }
                });
            } else {
                tv_limit.setVisibility(View.GONE);
            }

            // When the small address is missing, the view keeps its layout text and is not
            // cleared.
            if (dataBean.getSmallAddress() != null && !TextUtils.isEmpty(dataBean.getSmallAddress())) {
                tv_smalladdress.setText(dataBean.getSmallAddress());
            }
            tv_stop.setText(String.valueOf(dataBean.getBranchParkingNo()));
            tv_charge.setText(String.valueOf(dataBean.getChargingPileNum()));

            tv_stop.setText(String.valueOf(dataBean.getBranchParkingNo()));
            tv_charge.setText(String.valueOf(dataBean.getChargingPileNum()));


            // A null picture URL is stored as "" so the list keeps one entry per car, by position.
            urlList.clear();
            for (UseCar.DataBean bean : mCarList) {
                if (bean.getPicUrl() == null) {
                    urlList.add("");
                } else {
                    urlList.add(bean.getPicUrl());
                }
            }

            // Every page's listener holds the same urlList object, so the picture screen gets the
            // whole list plus this page's position as the starting index; because the list has one
            // entry per car, position 2 opens the third car's picture.
            sdv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LookPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(mContext.getString(R.string.bundle_key_look_picture_which), position);
                    bundle.putStringArrayList(mContext.getString(R.string.bundle_key_look_picture), urlList);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The large picture, shown only in the long-term layout, opens the viewer only when
            // this car has a URL; with a null URL a tap does nothing.
            long_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataBean.getPicUrl() != null) {
                        Intent intent = new Intent(mContext, LookPictureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(mContext.getString(R.string.bundle_key_look_picture_which), position);
                        bundle.putStringArrayList(mContext.getString(R.string.bundle_key_look_picture), urlList);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });

            dataBean.getPublishVehId();
            // Branch ids -1 and 0 hide the branch row and leave it without a click handler; any
            // other id goes to the branch screen as a decimal string, for example 42 becomes "42".
            if (dataBean.getPickupBranchId() == -1 || dataBean.getPickupBranchId() == 0) {
                layout_internet_point.setVisibility(View.GONE);
            } else {
                layout_internet_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent branchIntent = new Intent(mContext, BranchDetalsActivity.class);
                        branchIntent.putExtra("pickBranchId", String.valueOf(dataBean.getPickupBranchId()));
                        mContext.startActivity(branchIntent);
                    }
                });
            }

            // The fee screen receives the rent type and the whole car object as a Parcelable
            // extra.
            tv_hourRent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, FeeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("rentType", rentType);
                    bundle.putParcelable("carBean", dataBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Distance is read as a whole number of metres: "1200" shows 1200 with the metre unit,
            // while null or "7000" shows the fixed over-5-km text. A string that is not a decimal
            // integer makes Integer.valueOf throw NumberFormatException.
            String distance = dataBean.getDistance();
            if (distance != null && Integer.valueOf(distance) < 5000) {
                tv_distance_from_user.setText(distance + "米");
            } else {
                tv_distance_from_user.setText("距离>5千米");
            }

            if (dataBean.getAddress() != null) {
                tv_car_address.setText(dataBean.getAddress());
            }

            // The range line and the power percentage are hidden together when the range text is
            // empty or equals the unknown-range marker; otherwise the range is shown with its
            // label in front and the percentage is filled in.
            if (TextUtil.isEmpty(dataBean.getElectric()) || dataBean.getElectric() == null || dataBean.getElectric().equals("未知公里")) {
                tv_electric.setVisibility(View.GONE);
                tv_power.setVisibility(View.GONE);
            } else {
                tv_electric.setVisibility(View.VISIBLE);
                tv_electric.setText("还能开：" + dataBean.getElectric());
                tv_power.setText(dataBean.getElecPercentage());
            }


            // The title is set only when brand, series and gearbox are all present, joined by
            // single spaces: names A, B and C give "A B C".
            if (dataBean.getVehBrandName() != null && dataBean.getVehSeriesName() != null && dataBean.getGearBoxName() != null) {
                tv_title.setText(dataBean.getVehBrandName() + " " + dataBean.getVehSeriesName() + " " + dataBean.getGearBoxName());
            }

            // Rent types "0", "1" and "2" share the short-term price row with a unit label. Every
            // other value switches to the long-term layout, which hides the short-term rows and
            // shows the company and a price from the nested switch.
            switch (rentType) {
                case "0":
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    tv_kilometers.setText(String.valueOf(dataBean.getHourMileageMoney()));  //超公里费
                    if (dataBean.getTemplateType() == 0) {//按小时租赁
                        tv_hourdistance1.setText("/小时 + ");// 小时
                        tv_hourdistance.setText(String.valueOf(dataBean.getHourRent())); //小时单价
                    } else {   //按分钟租赁
                        //分钟价格
                        tv_hourdistance.setText(String.valueOf(dataBean.getMinuteMoney()));
                        tv_hourdistance1.setText("/分钟 + ");// 分钟
                    }
                    tv_kilometers.setVisibility(View.VISIBLE);
                    llLongRent.setVisibility(View.GONE);
                    llLongPrice.setVisibility(View.GONE);
                    tv_plateNumber.setText(dataBean.getVehNo());
                    break;
                // Daily rent fills both the short-term row and the long-term price pair, though
                // the long-term pair stays hidden in this branch.
                case "1":
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    tv_kilometers.setText(String.valueOf(dataBean.getDayMileageMoney())); //超公里费
                    tv_hourdistance1.setText("/天 + ");
                    tv_kilometers.setVisibility(View.VISIBLE);
                    tv_hourdistance.setText(String.valueOf(dataBean.getDayRent()));  //天租单价
                    llLongRent.setVisibility(View.GONE);
                    llLongPrice.setVisibility(View.GONE);
                    tv_plateNumber.setText(dataBean.getVehNo());
                    tvLongRent.setText("¥ " + dataBean.getDayRent());
                    tvLongCell.setText("/ 天");
                    tv_hourRent.setClickable(true);
                    break;
                // Monthly rent shows no mileage fee, so the mileage amount and its info label are
                // hidden and the unit label has no trailing plus.
                case "2":
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    tv_hourdistance.setText(String.valueOf(dataBean.getMonthRent()));
                    tv_hourdistance1.setText("/月");
                    tv_distance_info.setVisibility(View.GONE);
                    tv_kilometers.setVisibility(View.GONE);
                    llLongRent.setVisibility(View.GONE);
                    llLongPrice.setVisibility(View.GONE);
                    tv_plateNumber.setText(dataBean.getVehNo());
                    tvLongRent.setText("¥ " + dataBean.getMonthRent());
                    tvLongCell.setText("/ 月");
                    tv_hourRent.setClickable(true);
                    break;
                default:
                    tv_plateNumber.setVisibility(View.GONE);
                    long_pic.setVisibility(View.VISIBLE);
                    long_pic.setImageURI(dataBean.getPicUrl());
                    layout_top.setVisibility(View.GONE);
                    layout_ElectricTop.setVisibility(View.GONE);
                    layout_Top.setVisibility(View.GONE);
                    tv_hourRent.setVisibility(View.GONE);
                    tv_kilometers.setVisibility(View.GONE);
                    sdv_pic.setVisibility(View.GONE);
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                    llLongRent.setVisibility(View.VISIBLE);
                    llLongPrice.setVisibility(View.VISIBLE);
                    tvLongCompany.setText(dataBean.getCompanyName());
                    tvLongRent.setVisibility(View.VISIBLE);
                    // Only these five values set a price; any other rent type leaves tvLongRent
                    // and tvLongCell with their layout text.
                    switch (rentType) {
                        case "3":
                            tvLongRent.setText("¥ " + dataBean.getQuarRent());
                            tvLongCell.setText("/ 季");
                            break;
                        case "4":
                            tvLongRent.setText("¥ " + dataBean.getHalfYearRent());
                            tvLongCell.setText("/ 半年");
                            break;
                        case "5":
                            tvLongRent.setText("¥ " + dataBean.getYearRent());
                            tvLongCell.setText("/ 年");
                            break;
                        case "13":
                            tvLongRent.setText("¥ " + dataBean.getDayRent());
                            tvLongCell.setText("/ 天");
                            break;
                        case "14":
                            tvLongRent.setText("¥ " + dataBean.getMonthRent());
                            tvLongCell.setText("/ 月");
                            break;
                    }
                    break;
            }
            // Runs for every rent type, including the long-term branch, where sdv_pic has just
            // been hidden.
            sdv_pic.setImageURI(dataBean.getPicUrl());
            // 长租类型不显示不计免赔
            if (dataBean.getBjmp() != 0 && !rentType.equals("3") &&
                    !rentType.equals("4") &&
                    !rentType.equals("5")
                    && !rentType.equals("13") &&
                    !rentType.equals("14")) {
                // Example: bjmp 1 with rent type "1" shows the row, while the same car with rent
                // type "13", or with bjmp 0, hides it.
                ll_bjmp.setVisibility(View.VISIBLE);
                tv_bjmp.setText(dataBean.getBjmpString());
            } else {
                ll_bjmp.setVisibility(View.GONE);
            }

            // The label colour follows the check state stored on the bean at the time the page is
            // built.
            if (dataBean.isCheckBjmp()) {
                tv_bjmp.setTextColor(mContext.getResources().getColor(R.color.master_color));
            } else {
                tv_bjmp.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            }

            // The checked state is set before the listener is attached, so building a page never
            // posts an EventBus message.
            cb_bjmp.setChecked(dataBean.isCheckBjmp());
            cb_bjmp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    // Checking posts two events back to back, the new state and then this page's
                    // position, so a receiver can pair the state with the car.
                    if (isCheck) {
                        compoundButton.setButtonDrawable(R.mipmap.icon_choice);
                        tv_bjmp.setTextColor(mContext.getResources().getColor(R.color.master_color));
                        EventBus.getDefault().post(new MessageEvent("cb_bjmp", isCheck));
                        EventBus.getDefault().post(new MessageEvent("bjmp_position", position));

                    } else {
                        // Unchecking posts nothing yet; the dialog decides. Confirming posts false
                        // with the position. Cancelling calls setChecked(true), which runs this
                        // listener again with isCheck true and posts true with the position.
                        compoundButton.setButtonDrawable(R.mipmap.icon_choice);
                        showDialog(mBjmpTip, tv_bjmp, compoundButton, isCheck, position);
                    }
                }
            });

        }
        view.addView(bottom_view);
        return bottom_view;
    }

    /**
     * Shows a custom-layout dialog with a title and one message, and hides the second message
     * line. isCenterGravity true centres the content horizontally, and false centres it
     * vertically. The only button closes the dialog.
     */
    private void dialogQuestionExplain(String title, String message, boolean isCenterGravity) {

        // 导入布局
        LinearLayout customDialogLayout2 = (LinearLayout) LayoutInflater.from(mContext).
                inflate(R.layout.custom_dialog_question_explain, null);
        // 加载对话框
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // setContentView runs after show so that the custom layout replaces the default
        // AlertDialog content instead of being replaced by it.
        dialog.show();
        // 获取窗口
        final Window window = dialog.getWindow();
        window.setContentView(customDialogLayout2);
        TextView tv_dialog_title = (TextView) customDialogLayout2.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message1 = (TextView) customDialogLayout2.findViewById(R.id.tv_dialog_message1);
        TextView tv_dialog_message2 = (TextView) customDialogLayout2.findViewById(R.id.tv_dialog_message2);
        LinearLayout ll_dialog_content = (LinearLayout) customDialogLayout2.findViewById(R.id.ll_dialog_content);
        TextView tv_ok = (TextView) customDialogLayout2.findViewById(R.id.tv_ok);
        tv_dialog_message2.setVisibility(View.GONE);
        tv_dialog_title.setText(title);
        // Html.fromHtml folds raw newlines into spaces, so each one becomes a break first: "a\nb"
        // becomes "a<br/>b" and shows on two lines.
        tv_dialog_message1.setText(Html.fromHtml(message.replace("\n", "<br/>")));
        if (isCenterGravity) {
            ll_dialog_content.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            ll_dialog_content.setGravity(Gravity.CENTER_VERTICAL);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the bjmp hint in the shared confirmation layout; both buttons only dismiss it and
     * change no checkbox or event.
     */
    private void showDialog(String bjmpTip) {
        //1.导入布局
        RelativeLayout customDialogLayout = (RelativeLayout) LayoutInflater.from(mContext).
                inflate(R.layout.custom_dialog, null);
        //2.加载对话框
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        //3.获取窗口
        final Window window = dialog.getWindow();
        window.setContentView(customDialogLayout);
        TextView bjmp_message = (TextView) customDialogLayout.findViewById(R.id.tv_dialog_message);
        Button bjmp_cancel = (Button) customDialogLayout.findViewById(R.id.dialog_cancel);
        Button bjmp_ok = (Button) customDialogLayout.findViewById(R.id.dialog_ok);

        bjmp_ok.setBackgroundResource(R.color.assist_color);
        bjmp_message.setText(bjmpTip);
        bjmp_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bjmp_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation for unchecking the bjmp box on the page at position. OK commits the change: it
     * sets the unselected icon, greys the label and posts isCheck (false here) with the position.
     * Cancel checks the box again and lets the checkbox listener post the checked state.
     * Dismissing the dialog any other way leaves the box unchecked and posts no event.
     */
    private void showDialog(String bjmpTip, final TextView tv_bjmp, final CompoundButton cb_bjmp,
                            final boolean isCheck, final int position) {
        //1.导入布局
        RelativeLayout customDialogLayout = (RelativeLayout) LayoutInflater.from(mContext).
                inflate(R.layout.custom_dialog, null);
        //2.加载对话框
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        //3.获取窗口
        final Window window = dialog.getWindow();
        window.setContentView(customDialogLayout);
        TextView bjmp_message = (TextView) customDialogLayout.findViewById(R.id.tv_dialog_message);
        Button bjmp_cancel = (Button) customDialogLayout.findViewById(R.id.dialog_cancel);
        Button bjmp_ok = (Button) customDialogLayout.findViewById(R.id.dialog_ok);

        bjmp_ok.setBackgroundResource(R.color.assist_color);
        bjmp_message.setText(bjmpTip);


        bjmp_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is changed here because the listener set R.mipmap.icon_choice in both
                // of its branches.
                cb_bjmp.setButtonDrawable(R.mipmap.icon_no_choice);
                tv_bjmp.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                dialog.dismiss();
                EventBus.getDefault().post(new MessageEvent("cb_bjmp", isCheck));
                EventBus.getDefault().post(new MessageEvent("bjmp_position", position));
            }
        });
        bjmp_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_bjmp.setChecked(true);
                dialog.dismiss();
            }
        });
    }

    /**
     * 限行说明
     */
    public void ShowDescribe(String describle) {
        // A plain builder dialog with the limit description as its message and one confirm button
        // that only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(describle);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //确定
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
