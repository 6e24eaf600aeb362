package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.garsanex.fancycoverflow.FancyCoverFlowAdapter;
import com.garsanex.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.PrivilegeBean;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends
        FancyCoverFlowAdapter {

    private Context mContext;
    private List<PrivilegeBean.DataBean> mList;
    /**
     * Holds the coupon type of the card being bound. It is set at the start of initViewHolder and
     * is only meaningful during that call.
     */
    private int couponType;

    public FancyCoverFlowSampleAdapter(Context context, List<PrivilegeBean.DataBean> privilegeList) {
        this.mContext = context;
        this.mList = privilegeList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to its item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_fancycoverflow, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, recycled or not, so each card keeps the same pixel size whatever the
        // carousel assigned earlier.
        convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.fcfs_view_width),
                mContext.getResources().getDimensionPixelSize(R.dimen.fcfs_view_high)));
        LogUtils.d("--hight--" + mContext.getResources().getDimensionPixelSize(R.dimen.fcfs_view_high) + ",width:" + mContext.getResources().getDimensionPixelSize(R.dimen.fcfs_view_width));

        // Runs after the holder is ready and the size is set, so only the content changes from
        // card to card.
        initViewHolder(viewHolder, position);

        return convertView;
    }

    /**
     * The package-visible fields are assigned by the generated ViewBinder during ButterKnife.bind.
     */
    static class ViewHolder {
        SimpleDraweeView sdv_privilege;
        TextView tv_coupons_detail;
        TextView tv_coupons_price;
        TextView tv_coupons_usetime;
        TextView tv_no_coupons;
        ImageView imgDiscount;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fills one card by type: "0" no-coupon notice, "1" coupon, "2" top-up bonus, "3" first-rental
     * offer, "4" spend-and-save offer, "5" to "7" car-model offer, "8" description text. Any other
     * type leaves the texts and image as they were.
     */
    private void initViewHolder(ViewHolder vh, int position) {
        // Read before the switch, because only the coupon branch for type "1" consults it.
        couponType = this.mList.get(position).getCouponType();
        // These resets run on every bind because a recycled card may still show the notice, the
        // discount image or a hidden usage line from an earlier type. Each case then turns on only
        // what it needs.
        vh.tv_no_coupons.setVisibility(View.GONE);
        vh.imgDiscount.setVisibility(View.GONE);
        vh.tv_coupons_usetime.setVisibility(View.VISIBLE);
        // getType is switched on as a String, so a null type throws NullPointerException here
        // rather than matching a case.
        switch (mList.get(position).getType()) {
            case "0":
                vh.tv_no_coupons.setVisibility(View.VISIBLE);
                vh.tv_no_coupons.setText(mList.get(0).getNoCoupon());
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427362");
                }
                break;
            case "1":
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                // Coupon type 2 shows the bare number and reveals the discount image, so a price
                // of 8 reads "8". Other coupon types put the R.string.money text before the number
                // and hide the image again.
                if (couponType == 2) {
                    vh.tv_coupons_price.setText(mList.get(position).getCouponPrice() + "");
                    vh.imgDiscount.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_coupons_price.setText(mContext.getResources().getString(R.string.money) + mList.get(position).getCouponPrice());
                    vh.imgDiscount.setVisibility(View.GONE);
                }
                // The usage line places the bean's start and end times, exactly as returned,
                // between fixed text.
                vh.tv_coupons_usetime.setText("仅在" + mList.get(position).getStartTime() + "～" + mList.get(position).getEndTime() + "之间可用");
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427363");
                }
                break;
            case "2":
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                // The price shows the bonus amount. The usage line shows the amount paid and then
                // the bonus, so a payment of 100 with a bonus of 20 puts 20 in the price and both
                // numbers below.
                vh.tv_coupons_price.setText(mContext.getResources().getString(R.string.money) + mList.get(position).getEventVirtualGet());
                vh.tv_coupons_usetime.setText("充" + mList.get(position).getEventRealpay() + "元" + " 送" + mList.get(position).getEventVirtualGet() + "元");
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427363");
                }
                break;
            case "3":
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                // The price shows the first-rental fee, and the usage line includes the
                // first-rental hour count.
                vh.tv_coupons_price.setText(mContext.getResources().getString(R.string.money) + mList.get(position).getFirstRentFee());
                vh.tv_coupons_usetime.setText("首租" + mList.get(position).getFirstRentHour() + "小时之内享受优惠");
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427364");
                }
                break;
            case "4":
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                // The price shows the discount. The usage line gives the spend threshold first, so
                // a fee of 100 with a discount of 10 puts 10 in the price and 100 then 10 below.
                vh.tv_coupons_price.setText(mContext.getResources().getString(R.string.money) + mList.get(position).getFullRentDisc());
                vh.tv_coupons_usetime.setText("满" + mList.get(position).getFullRentFee() + "元" + " 减" + mList.get(position).getFullRentDisc() + "元");
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427363");
                }
                break;
            case "5":
            case "6":
            case "7":
                // All three car-model types share one layout: a fixed price text and the same
                // date-range usage line used for coupons.
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                vh.tv_coupons_price.setText("查看车型");
                vh.tv_coupons_usetime.setText("仅在" + mList.get(position).getStartTime() + "～" + mList.get(position).getEndTime() + "之间可用");
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427366");
                }
                break;
            case "8":
                vh.tv_coupons_detail.setText(mList.get(position).getEventTitle() != null ? mList.get(position).getEventTitle() : "");
                vh.tv_coupons_price.setText(mList.get(position).getEventDesc());
                // INVISIBLE keeps the usage line's space, unlike GONE. The reset at the top of the
                // method makes it visible again on the next bind.
                vh.tv_coupons_usetime.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(mList.get(position).getPicUrl())) {
                    vh.sdv_privilege.setImageURI(mList.get(position).getPicUrl());
                } else {
                    vh.sdv_privilege.setImageURI("res:///2131427365");
                }
                break;

        }
    }

}
