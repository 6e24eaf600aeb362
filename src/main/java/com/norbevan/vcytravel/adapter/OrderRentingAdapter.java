/*
 * Shows a list of orders in a RecyclerView, with every row using one layout that has two
 * alternative bodies. Order type 6 fills the second body with ride fields and a colored status
 * label; every other type fills the first body with vehicle, branch and status data. setData
 * stores the list and triggers a full rebind. onBindViewHolder records the row position on the
 * holder, sets the visibility of the evaluation tag, the start/end block and the guidance
 * controls, then fills the chosen body. The holder is an inner class, so its click listeners,
 * created once per holder, read the adapter's current list and flag and the position last set at
 * bind time.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.ChangeReturnActivity;
import com.norbevan.vcytravel.activity.GuideSelectActivity;
import com.norbevan.vcytravel.activity.NewRechargePayActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.PayActivity;
import com.norbevan.vcytravel.activity.WaitCarActivity;
import com.norbevan.vcytravel.net.result.OrderBean;
import com.norbevan.vcytravel.net.result.WaitCarParams;

import java.util.List;

public class OrderRentingAdapter extends RecyclerView.Adapter<OrderRentingAdapter.ViewHolder> {

    /**
     * Screen mode given by the caller. The value 2 hides the guidance controls on every row, and
     * the value is passed unchanged to the order detail screen.
     */
    private int flag;
    /**
     * Null until setData is called. getItemCount returns 0 in that case, so binding never reads it
     * while it is null.
     */
    private List<OrderBean> mList;
    /**
     * Context from the constructor. Only the type 6 row listener starts activities with it; the
     * holder listeners use the parent's context instead.
     */
    private Context mContext;
    private boolean isLongRent = false;

    public OrderRentingAdapter(int flag, Context context) {
        this.flag = flag;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout. attachToRoot is false because RecyclerView adds the
        // view itself, while passing parent still applies the parent's layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_rent, parent, false);
        // The holder keeps the parent's context for resource lookups and for starting screens.
        return new ViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Must run first so the holder's listeners, built once in its constructor, act on the
        // order shown now rather than one from an earlier bind of this recycled holder.
        holder.setPosition(position);

        //是否已评价
        if (mList.get(position).getIsEvaluation() == 0) {
            holder.tv_envlate.setVisibility(View.VISIBLE);
        } else {
            holder.tv_envlate.setVisibility(View.GONE);
        }

        //订单类型0、1、2隐藏起止点和导航
        if ((mList.get(position).getOrderType() != 0)
                && (mList.get(position).getOrderType() != 1)
                && (mList.get(position).getOrderType() != 2)) {
            holder.ll_start_end.setVisibility(View.VISIBLE);
            holder.changeGuide.setVisibility(View.VISIBLE);
        } else {
            holder.changeGuide.setVisibility(View.GONE);
            holder.ll_start_end.setVisibility(View.GONE);
        }

        //flag为2或订单状态为3、4、5时隐藏导航
        if (flag == 2) {
            holder.changeGuide.setVisibility(View.GONE);
            holder.lineChangeGuide.setVisibility(View.GONE);
        } else {
            int status = mList.get(position).getStatus();
            switch (status) {
                case 3:
                case 4:
                case 5:
                    holder.changeGuide.setVisibility(View.GONE);
                    holder.lineChangeGuide.setVisibility(View.GONE);
                    break;
                default:
                    holder.lineChangeGuide.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //订单类型6使用单独的布局
        if (mList.get(position).getOrderType() != 6) {
            holder.itemType1.setVisibility(View.VISIBLE);
            holder.itemType2.setVisibility(View.GONE);

            // The label joins brand and sub-type, then a space, then type name and type. Values
            // "A", "B", "C" and "D" give "AB CD".
            holder.orderListType.setText(mList.get(position).getVehicleBrand() + mList.get(position)
                    .getVehicleSubType() + " " + mList.get(position).getVehicleTypeName() +
                    mList.get(position).getVehicleType());
            // TextUtils.isEmpty covers both null and "", and either case falls back to the
            // no-plate string.
            holder.orderListCarno.setText(
                    TextUtils.isEmpty(mList.get(position).getVehNo()) ?
                            holder.context.getString(R.string.str_no_carno) : mList.get(position).getVehNo());
            // The shop label is filled with the order's creation time, not a branch name.
            holder.orderListShop.setText(mList.get(position).getCreateTime());
            // In this body, status codes 0–7 each map to a string resource and a color resource.
            // This mapping differs from the type 6 codes further down.
            switch (mList.get(position).getStatus()) {
                case 0:
                    holder.orderListStatus.setText(R.string.status_nopay);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                    break;
                case 1:
                    holder.orderListStatus.setText(R.string.status_order);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                    break;
                case 2:
                    holder.orderListStatus.setText(R.string.status_use);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_green));
                    break;
                case 3:
                    holder.orderListStatus.setText(R.string.status_debt);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                    break;
                case 4:
                    holder.orderListStatus.setText(R.string.status_search);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                    break;
                case 5:
                    holder.orderListStatus.setText(R.string.status_dealwith);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                    break;
                case 6:
                    holder.orderListStatus.setText(R.string.status_finish);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                    break;
                case 7:
                    holder.orderListStatus.setText(R.string.status_cancel);
                    holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                    break;

            }
            holder.orderListGet.setText(mList.get(position).getPickupBranchName());
            holder.orderListReturn.setText(mList.get(position).getReturnBranchName());

            // The drawee view loads the vehicle picture from the given URI.
            holder.orderListLogo.setImageURI(mList.get(position).getVehPic());
        } else {
            holder.itemType2.setVisibility(View.VISIBLE);
            holder.itemType1.setVisibility(View.GONE);

            holder.orderCallCarno.setText(TextUtils.isEmpty(mList.get(position).getVehNo()) ?
                    holder.context.getString(R.string.str_no_carno) : mList.get(position).getVehNo());
            holder.orderCallTime.setText(mList.get(position).getUseBeginTime());
            holder.orderCallType.setText(mList.get(position).getVehicleType());
            // Type 6 rows show the branch fields themselves as start and end, while the first body
            // uses the branch-name fields.
            holder.orderCallStart.setText(mList.get(position).getPickupBranch());
            holder.orderCallEnd.setText(mList.get(position).getReturnBranch());
            // The order number is shown after a fixed prefix label.
            holder.orderCallOrderId.setText("订单编号 " + mList.get(position).getOrderNo());
            String color;
            String statusName;
            // These codes follow the ride flow: 4 and 7 share the unpaid label, and 5 and 6 are
            // finished and cancelled. An unknown code gets an empty label with the same color as
            // codes 5, 6, 8 and 9, so color is always set before parseColor runs.
            switch (mList.get(position).getStatus()) {
                case 1:
                    statusName = "等待司机应答";
                    color = "#2faeff";
                    break;
                case 2:
                    statusName = "已有司机应答";
                    color = "#87db28";
                    break;
                case 3:
                    statusName = "开始行程";
                    color = "#87db28";
                    break;
                case 4:
                case 7:
                    statusName = "未支付";
                    color = "#ff6a49";
                    break;
                case 5:
                    statusName = "已完结";
                    color = "#999999";
                    break;
                case 6:
                    statusName = "已取消";
                    color = "#999999";
                    break;
                case 8:
                    statusName = "签单结算中";
                    color = "#999999";
                    break;
                case 9:
                    statusName = "现金结算中";
                    color = "#999999";
                    break;
                default:
                    statusName = "";
                    color = "#999999";
            }
            holder.orderCallStatus.setText(statusName);
            // parseColor accepts the "#rrggbb" strings above. An empty or malformed string would
            // throw, which is why the default case still assigns a color.
            holder.orderCallStatus.setTextColor(Color.parseColor(color));
            // The listener is replaced on every bind. It captures this bind's position and reads
            // the order from mList only when tapped, so the list must still hold that index at
            // that time.
            holder.itemType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderBean orderBean = mList.get(position);
                    // Unpaid codes 4 and 7 open payment with the price and order id, with
                    // isWaitCar marking the ride flow. Codes 1, 2, 3, 5, 8 and 9 open the waiting
                    // screen. Code 6 and unknown codes do nothing.
                    switch (orderBean.getStatus()) {
                        case 4:
                        case 7:
                            Intent intent = new Intent(mContext, PayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("payMoney", orderBean.getPrice());
                            bundle.putString("orderId", orderBean.getOrderId());
                            bundle.putBoolean("isWaitCar", true);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 8:
                        case 9:
                        case 5:
                            Intent it = new Intent(mContext, WaitCarActivity.class);
                            Bundle b = new Bundle();
                            // Start and end are each packed as branch plus latitude and longitude,
                            // so the waiting screen receives both ends as Parcelables.
                            WaitCarParams start = new WaitCarParams(orderBean.getPickupBranch(),
                                    orderBean.getPickBranchLat(), orderBean.getPickBranchLng());
                            WaitCarParams end = new WaitCarParams(orderBean.getReturnBranch(),
                                    orderBean.getReturnBranchLat(), orderBean.getReturnBranchLng());
                            b.putParcelable("startParam", start);
                            b.putParcelable("endParam", end);
                            b.putString("orderNo", orderBean.getOrderNo());
                            b.putString("orderId", orderBean.getOrderId());
                            b.putString("money", orderBean.getPrice());
                            it.putExtras(b);
                            mContext.startActivity(it);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Covers both setData never being called and setData being called with null; both report
        // zero rows.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }

    }

    //设置数据
    public void setData(List<OrderBean> list) {
        // Stores the list object itself, not a copy.
        this.mList = list;
        // No change range is known, so every visible row is rebound.
        notifyDataSetChanged();
    }


    /**
     * A non-static inner class, so its listeners can read the adapter's mList and flag. Each
     * holder stays tied to the adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are package-visible because the binder assigns them directly. Each id must
         * exist in the inflated row layout, or binding fails.
         */
        @BindView(R.id.order_list_logo)
        SimpleDraweeView orderListLogo;
        @BindView(R.id.order_list_type)
        TextView orderListType;
        @BindView(R.id.order_list_carno)
        TextView orderListCarno;
        @BindView(R.id.order_list_shop)
        TextView orderListShop;
        @BindView(R.id.order_list_status)
        TextView orderListStatus;
        @BindView(R.id.order_list_get)
        TextView orderListGet;
        @BindView(R.id.order_list_return)
        TextView orderListReturn;
        @BindView(R.id.order_list_change)
        TextView orderListChange;
        @BindView(R.id.order_list_guidance)
        TextView orderListGuidance;
        @BindView(R.id.item_type1)
        LinearLayout itemType1;
        @BindView(R.id.order_call_carno)
        TextView orderCallCarno;
        @BindView(R.id.order_call_time)
        TextView orderCallTime;
        @BindView(R.id.order_call_type)
        TextView orderCallType;
        @BindView(R.id.order_call_start)
        TextView orderCallStart;
        @BindView(R.id.order_call_end)
        TextView orderCallEnd;
        @BindView(R.id.item_type2)
        RelativeLayout itemType2;
        @BindView(R.id.line_change_guide)
        TextView lineChangeGuide;
        @BindView(R.id.change_guide)
        LinearLayout changeGuide;
        @BindView(R.id.itemtype1_btn)
        LinearLayout itemtype1Btn;
        @BindView(R.id.item_type2_btn)
        LinearLayout itemType2Btn;
        @BindView(R.id.ll_start_end)
        LinearLayout ll_start_end;
        @BindView(R.id.order_call_id)
        TextView orderCallOrderId;
        @BindView(R.id.order_call_status)
        TextView orderCallStatus;
        @BindView(R.id.tv_envlate)
        TextView tv_envlate;

        /**
         * The parent's context, used here for strings, colors and starting screens.
         */
        private Context context;
        /**
         * Position of the bound order. setPosition writes it on each bind, and the listeners read
         * it when they fire.
         */
        private int position;

        public ViewHolder(View itemView, final Context context) {
            super(itemView);
            this.context = context;
            // Must come before the listener setup below, because the buttons stay null until
            // ButterKnife fills the fields.
            ButterKnife.bind(this, itemView);
            itemtype1Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 3, the same code that hides guidance, goes to recharge payment with
                    // fixed castType "3" and use_type "A". Any other status opens order detail
                    // with flag, status, order number, type and plate.
                    if (mList.get(position).getStatus() == 3) {
                        Intent intent = new Intent(context, NewRechargePayActivity.class);
                        intent.putExtra("castType", "3");
                        intent.putExtra("use_type", "A");
                        intent.putExtra("orderNo", mList.get(position).getOrderNo());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("flag", flag);
                        intent.putExtra("status", mList.get(position).getStatus());
                        intent.putExtra("orderNo", mList.get(position).getOrderNo());
                        intent.putExtra("orderType", mList.get(position).getOrderType());
                        intent.putExtra("vehNo", mList.get(position).getVehNo());
                        context.startActivity(intent);
                    }
                }
            });
            //跳转到导航列表
            orderListGuidance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast requires the stored OrderBean to be Parcelable; otherwise the tap
                    // fails with a ClassCastException.
                    bundle.putParcelable("orderBean", (Parcelable) mList.get(position));
                    Intent intent = new Intent(context, GuideSelectActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            orderListChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With isComeTakeCar 0, type 0 opens the return-change screen, types 9, 10 and
                    // 11 get one reminder, and other types get another. A nonzero isComeTakeCar
                    // never opens a screen and picks between two further reminders using the same
                    // 9–11 test.
                    if(mList.get(position).getIsComeTakeCar() == 0) {
                        if (mList.get(position).getOrderType() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("orderBean", (Parcelable) mList.get(position));
                            Intent intent = new Intent(context, ChangeReturnActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (mList.get(position).getOrderType() == 9
                                || mList.get(position).getOrderType() == 10
                                || mList.get(position).getOrderType() == 11) {
                            ToastUtils.showToast(context, context.getString(R.string.order_remainder));
                        } else {
                            ToastUtils.showToast(context, context.getString(R.string.order_remainder2));
                        }
                    }else{
                        if(mList.get(position).getOrderType() == 9
                                || mList.get(position).getOrderType() == 10
                                || mList.get(position).getOrderType() == 11) {
                            ToastUtils.showToast(context, context.getString(R.string.order_remainder3));
                        }else{
                            ToastUtils.showToast(context, context.getString(R.string.order_remiander4));
                        }
                    }
                }
            });
        }

        /**
         * Called from onBindViewHolder. The value holds until the next bind of this holder.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }
}
