/*
 * Shows a list of coupons and styles each row by its status and type. When the list is opened for
 * the recharge-payment flow, it also lets the user pick a coupon. setData stores the list and
 * refreshes it. onBindViewHolder records the row's position in its holder, then colours, labels
 * and fills the row. The inner ViewHolder reads the adapter's turnTag and list directly. turnTag
 * decides, when a holder is created, whether its row gets a click handler. That handler looks up
 * the coupon at the holder's stored position, posts it on EventBus under the key "coupon", and
 * closes DiscountCouponActivity.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.utils.ActivityManagerUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.DiscountCouponActivity;
import com.norbevan.vcytravel.net.result.CouponListBean;
import com.norbevan.vcytravel.net.result.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券Adapter
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    /**
     * Null until setData is called; getItemCount then reports no rows.
     */
    private List<CouponListBean.DataBean> mList;
    /**
     * Compared with "RechargePayActivity" in each new holder, so it must not be null by the time
     * rows are created.
     */
    private String turnTag;
    private Context mContext;
    private int flag;

    public CouponAdapter(Context context, String turnActivity) {
        this.turnTag =turnActivity;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_coupon, parent, false);
        ViewHolder vh = new ViewHolder(view, parent.getContext());
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Stored so the click handler can find this row's coupon later; it is overwritten each
        // time the holder is bound to another position.
        holder.setPosition(position);
        if (mList != null) {
            final CouponListBean.DataBean coupon = mList.get(position);
            // An isCheck of 0 hides the check mark; any other value shows it.
            holder.mImageChecked.setVisibility(coupon.getIsCheck()==0 ?View.GONE:View.VISIBLE);
            //优惠券状态 1 未使用 2 已过期 3已使用
            switch (coupon.getCouponStatus()) {
                // Unused coupons hide the stamp and use red_count for the mark, amount and
                // content. The type label, title and date get their own darker colours.
                case 1:
                    holder.imgUsed.setVisibility(View.GONE);
                    holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.red_count));
                    holder.tvDiscountAccount.setTextColor(mContext.getResources().getColor(R.color.red_count));
                    holder.couponContent.setTextColor(mContext.getResources().getColor(R.color.red_count));
                    holder.txt.setTextColor(mContext.getResources().getColor(R.color.text_coupon_black));
                    holder.couponTitle.setTextColor(mContext.getResources().getColor(R.color.person_data_text_color));
                    holder.coupinInDate.setTextColor(mContext.getResources().getColor(R.color.person_data_text_color));
                    break;

                // Expired and used coupons both show the stamp and put all six text views in the
                // same offline colour; only the stamp picture differs between them.
                case 2:
                    holder.imgUsed.setVisibility(View.VISIBLE);
                    holder.imgUsed.setBackgroundResource(R.mipmap.icon_expired);
                    holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.tvDiscountAccount.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.couponContent.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.txt.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.couponTitle.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.coupinInDate.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    break;

                case 3:
                    holder.imgUsed.setVisibility(View.VISIBLE);
                    holder.imgUsed.setBackgroundResource(R.mipmap.icon_coupon_used);
                    holder.tvMark.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.tvDiscountAccount.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.couponContent.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.txt.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.couponTitle.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    holder.coupinInDate.setTextColor(mContext.getResources().getColor(R.color.text_coupon_offliine));
                    break;
            }
            // Type 1 shows the cash label and tvMark and hides the discount image. Type 2 shows
            // the discount label and swaps tvMark for the discount image.
            switch (coupon.getCouponType()) {
                case 1:
                    holder.txt.setText(mContext.getResources().getString(R.string.coupon_cash));
                    holder.tvMark.setVisibility(View.VISIBLE);
                    holder.imgDiscount.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.txt.setText(mContext.getResources().getString(R.string.coupon_discount));
                    holder.tvMark.setVisibility(View.GONE);
                    holder.imgDiscount.setVisibility(View.VISIBLE);
                    break;
            }
            // The date_in_use string is used as a format pattern, with the coupon's end date as
            // its argument.
            holder.coupinInDate.setText(String.format(mContext.getResources().getString(R.string.date_in_use), coupon.getEndDate()));
            // Concatenating with an empty string turns the price into text, so setText takes it as
            // characters whatever numeric type the price has.
            holder.tvDiscountAccount.setText("" + coupon.getCouponPrice());
            holder.couponTitle.setText(coupon.getEventDesc());
            holder.couponContent.setText(coupon.getEventTitle());

        }
    }


    @Override
    public int getItemCount() {
        // Null and empty lists both give 0; a list of 5 coupons gives 5.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Keeps the given list reference itself, not a copy, and redraws every row.
     */
    public void setData(List<CouponListBean.DataBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_discount_account)
        TextView tvDiscountAccount;
        @BindView(R.id.img_discount)
        ImageView imgDiscount;
        @BindView(R.id.coupon_content)
        TextView couponContent;
        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.coupon_title)
        TextView couponTitle;
        @BindView(R.id.coupin_in_date)
        TextView coupinInDate;
        @BindView(R.id.img_used)
        ImageView imgUsed;
        @BindView(R.id.coupin_rule)
        TextView coupinRule;
        @BindView(R.id.rl_coupon_parent)
        RelativeLayout rlCouponParent;
        @BindView(R.id.image_checked)
        ImageView mImageChecked;
        private Context context;
        /**
         * The last position set by onBindViewHolder; it is read when the row is tapped.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
            // Only this caller gets a click handler; for any other turnTag, rows get no click
            // handler here.
            if (turnTag.equals("RechargePayActivity")){  //从充值详情跳转过来的点击使用，选择优惠券
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the stored bind position, so the coupon taken is the one this row
                        // last displayed.
                        CouponListBean.DataBean couponBean = mList.get(position);
                        EventBus.getDefault().post(new MessageEvent("coupon",couponBean));
                        // The event is posted before the activity is closed, so the selected
                        // coupon is sent out first.
                        ActivityManagerUtils.getInstance().killActivity(DiscountCouponActivity.class);

                    }
                });
            }
        }

    }
}
