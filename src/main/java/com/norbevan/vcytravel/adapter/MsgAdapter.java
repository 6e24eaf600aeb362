/*
 * Shows a list of notification messages in a RecyclerView and turns a tap on a row into navigation
 * chosen by the message's extras parameter. setData supplies the list and triggers a full refresh;
 * until it is called getItemCount reports zero, so no row is ever bound against a null list. Each
 * bind fills the row's texts, unread marker and image, then installs a click listener. The
 * listener switches on the extras type to start an activity or post an EventBus event, passing the
 * extras value along. It then posts a read event with the message id.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.AngelHistoryDetailsActivity;
import com.norbevan.vcytravel.activity.ChargeViolationActivity;
import com.norbevan.vcytravel.activity.CheckEvaluationActivity;
import com.norbevan.vcytravel.activity.DiscountCouponActivity;
import com.norbevan.vcytravel.activity.MainActivity;
import com.norbevan.vcytravel.activity.MyCreditActivity;
import com.norbevan.vcytravel.activity.MyTripActivity;
import com.norbevan.vcytravel.activity.NewWalletActivity;
import com.norbevan.vcytravel.activity.OrderDetailActivity;
import com.norbevan.vcytravel.activity.TrafficViolationActivity;
import com.norbevan.vcytravel.activity.UserWaitAnswerActivity;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.activity.WishAngelTaskActivity;
import com.norbevan.vcytravel.activity.WishesListActivity;
import com.norbevan.vcytravel.net.result.MessageEvent;
import com.norbevan.vcytravel.net.result.MsgBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    /**
     * Used both for Glide image loads and as the context every click starts its activity from.
     */
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy; changes made to it elsewhere show only after a
     * notify call.
     */
    private List<MsgBean> mList;
    private boolean isLongRent=false;

    public MsgAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MsgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_msg,parent,false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setPosition(position);
        final MsgBean bean = mList.get(position);
        // The flag is the receiver of equals, so it must be non-null; "0" hides the status image
        // and any other value shows it. Both branches set visibility because holders are recycled
        // and would otherwise keep the previous row's state.
        if (bean.getNotificationRead().equals("0")) {
            holder.imgStatus.setVisibility(View.GONE);
        }else{
            holder.imgStatus.setVisibility(View.VISIBLE);
        }
        holder.msgTypeTitle.setText(bean.getNotificationTitle());
        holder.msgTime.setText(bean.getNotificationTime());
        holder.msgContent.setText(bean.getMsgContent());

        // The placeholder shows while the image loads; loading into a recycled ImageView replaces
        // any request still pending for it.
        Glide.with(mContext).load(bean.getImgUrl()).placeholder(R.mipmap.icon_zhanweipic).into(holder.imgMsg);
        // A new listener replaces the old one on every bind. It reads mList at the captured
        // position when clicked, not the bean fetched above.
        holder.llMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Messages without an id are ignored entirely: no navigation and no read event.
                if (mList.get(position).getMsgId()!=null){
                    String type = mList.get(position).getExtrasparam();
                    String Typevalue = mList.get(position).getExtrasparamValue();
                    // A switch on a null String throws, so null becomes "". That and any unknown
                    // type match no case, yet still reach the read event below.
                    switch (type != null ? type : "") {
                        case "wallet":
                            Intent intent = new Intent(mContext, NewWalletActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case "violationList":
                        Intent violationIntent = new Intent(mContext, TrafficViolationActivity.class);
                        mContext.startActivity(violationIntent);
                        break;
                        case "A":
                            Bundle bundlef = new Bundle();
                            Intent intentf = new Intent(mContext, WishesListActivity.class);
                            bundlef.putString("type","A");
                            intentf.putExtras(bundlef);
                            mContext.startActivity(intentf);
                            break;
                        // Both types open the same task screen keyed by the service order number.
                        case "freezeWishService":
                        case "wishAngleOrderService":
                            Bundle bundlef1 = new Bundle();
                            Intent intentf1 = new Intent(mContext, WishAngelTaskActivity.class);
                            bundlef1.putString("angleServiceOrderNo",Typevalue);
                            intentf1.putExtras(bundlef1);
                            mContext.startActivity(intentf1);
                            break;
                        case "cancelService":
                            Bundle bundlef2 = new Bundle();
                            Intent intentf2 = new Intent(mContext, AngelHistoryDetailsActivity.class);
                            bundlef2.putString("ServiceOrderNo",Typevalue);
                            intentf2.putExtras(bundlef2);
                            mContext.startActivity(intentf2);
                            break;
                        case "answerServiceOrder":
                            Bundle bundle = new Bundle();
                            Intent intentat = new Intent(mContext, UserWaitAnswerActivity.class);
                            bundle.putString("angleServiceOrderNo",Typevalue);
                            intentat.putExtras(bundle);
                            mContext.startActivity(intentat);
                            break;
                        // These four types only open the main screen, with no extras.
                        case "longCancelCms":
                        case "longReturnCms":
                        case "alreadyDelivery":
                        case "saveVehicleInformation":
                            Intent intentorder = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intentorder);
                            break;
                        case "order":
                            Bundle bundleorder = new Bundle();
                            bundleorder.putString("orderNo",Typevalue);
                            Intent intentODF = new Intent(mContext, OrderDetailActivity.class);
                            intentODF.putExtras(bundleorder);
                            mContext.startActivity(intentODF);
                            break;
                        // MyTripActivity is opened on position 0 here, while discountsRemind below
                        // uses position 1 and also passes the value as cancelRemind.
                        case "disposeTrip":
                            Intent completedIntent = new Intent(mContext, MyTripActivity.class);
                            completedIntent.putExtra("position",0);
                            mContext.startActivity(completedIntent);
                            break;
                        case "discountsRemind":
                            Intent completedNewIntent = new Intent(mContext, MyTripActivity.class);
                            completedNewIntent.putExtra("position",1);
                            completedNewIntent.putExtra("cancelRemind",Typevalue);
                            mContext.startActivity(completedNewIntent);
                            break;
                        case "home":
                            // No activity is started; navigation is left to whatever subscribes to
                            // the gohome event.
                            EventBus.getDefault().post(new MessageEvent("gohome","1"));
                            break;
                        case "url":
                            Bundle bundleHf = new Bundle();
                            Intent intent1 = new Intent(mContext, WebViewActivity.class);
                            // The flag records whether the URL already has a query string, e.g.
                            // "a?b=1" gives true and "a" gives false; a null value gives false.
                            bundleHf.putBoolean("question_mask",Typevalue != null && Typevalue.contains("?"));
                            bundleHf.putString("url", Typevalue);
                            bundleHf.putString("title", "活动详情");
                            intent1.putExtras(bundleHf);
                            mContext.startActivity(intent1);
                            break;
                        case "returnOperationDetail":
                            // return leaves onClick, so an empty or null value skips both
                            // navigation and the read event.
                            if (TextUtils.isEmpty(Typevalue))return;
                            Intent mCharge = new Intent(mContext, ChargeViolationActivity.class);
                            mCharge.putExtra("orderNo",Typevalue);
                            mContext.startActivity(mCharge);
                            break;
                        case "creditOperation":
                            // As above, a null value ends the click early and no read event is
                            // posted.
                            if (Typevalue == null) return;
                            Bundle bundle1 = new Bundle();
                            Intent mintent = new Intent(mContext, MyCreditActivity.class);
                            // The value must be decimal integer text, e.g. "85" becomes the int
                            // 85.
                            bundle1.putInt("mCreditNum",Integer.valueOf(Typevalue));
                            mintent.putExtras(bundle1);
                            mContext.startActivity(mintent);
                            break;
                        case "creditOperationDetail":
                            // A null value returns before the read event, like the credit case
                            // above.
                            if (Typevalue == null) return;
                            Bundle bundle2 = new Bundle();
                            Intent mintent2 = new Intent(mContext, CheckEvaluationActivity.class);
                            bundle2.putString("orderNo",Typevalue);
                            mintent2.putExtras(bundle2);
                            mContext.startActivity(mintent2);
                            break;
                        case "coupon":
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("turnTag", "NewMenuFragment");
                            Intent intent3 = new Intent(mContext, DiscountCouponActivity.class);
                            intent3.putExtras(bundle3);
                            mContext.startActivity(intent3);
                            break;
                    }
                    // Posted after any branch that ends in break, including unmatched types, so
                    // the message is marked read once it has been handled.
                    EventBus.getDefault().post(new MessageEvent("JPUSH_MSG_READ",mList.get(position).getMsgId()));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give 0; otherwise the list size.
        return (mList!=null&&mList.size()>0)? mList.size():0;
    }

    /**
     * Every row is refreshed. Passing null empties the view, because getItemCount then reports
     * zero.
     */
    public void setData(List<MsgBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The view fields are package-private so the binder in the same package can assign them
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private int position;
        @BindView(R.id.img_msg)
        ImageView imgMsg;
        @BindView(R.id.img_status)
        ImageView imgStatus;
        @BindView(R.id.msg_type_title)
        TextView msgTypeTitle;
        @BindView(R.id.msg_time)
        TextView msgTime;
        @BindView(R.id.msg_content)
        TextView msgContent;
        @BindView(R.id.ll_msg)
        LinearLayout llMsg;

        public ViewHolder(View view,Context context) {
            super(view);
            this.context = context;
            // Fills the annotated fields through MsgAdapter$ViewHolder$$ViewBinder; it runs after
            // super(view) so the row is in place before any lookup.
            ButterKnife.bind(this,view);
        }
        public void setPosition(int position){
            this.position = position;
        }
    }

}
