/*
 * Renders a wish ranking in a RecyclerView from the list handed to the constructor.
 * onBindViewHolder picks the item at the row's position and fills a ViewHolder whose views
 * ButterKnife bound when onCreateViewHolder created it. Each row shows a medal or rank number, an
 * avatar loaded through Glide, the name and phone, a marker for the user's own entry and the wish
 * total. Every one of these views is set on every bind, so a recycled row keeps nothing from its
 * previous item.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.WishRankBean;
import com.norbevan.vcytravel.utils.GlideRoundTransform;

import java.util.List;

/**
 * 功能：排行榜
 */

public class WishRankAdapter extends RecyclerView.Adapter<WishRankAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<WishRankBean.DataBean> mListWishRank;

    public WishRankAdapter(Context context, List<WishRankBean.DataBean> listWishRank) {
        this.mContext = context;
        this.mListWishRank = listWishRank;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public WishRankAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_wish_rank, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(WishRankAdapter.ViewHolder holder, int position) {
        WishRankBean.DataBean dataBean = mListWishRank.get(position);
        // Positions 0, 1 and 2 get gold, silver and bronze medal backgrounds with empty text. Any
        // later position shows the item's own getRank() value, not one derived from the position,
        // and background 0 removes a medal left over from recycling. When getMyself() is 0 the
        // self marker is made INVISIBLE, which keeps its space so the row does not shift.
        switch (position) {
            case 0:
                holder.mTextRanking.setBackgroundResource(R.mipmap.ic_gold_medal);
                holder.mTextRanking.setText("");
                break;
            case 1:
                holder.mTextRanking.setBackgroundResource(R.mipmap.ic_silver_medal);
                holder.mTextRanking.setText("");
                break;
            case 2:
                holder.mTextRanking.setBackgroundResource(R.mipmap.ic_bronze_medal);
                holder.mTextRanking.setText("");
                break;
            default:
                holder.mTextRanking.setText(String.valueOf(dataBean.getRank()));
                holder.mTextRanking.setBackgroundResource(0);
                break;
        }
        // A non-empty URL is loaded center-cropped with corners of radius 8 from
        // GlideRoundTransform; TextUtils.isEmpty also treats null as empty.
        if (!TextUtils.isEmpty(dataBean.getUrl())) {
            //加载头像
            Glide.with(mContext)
                    .load(dataBean.getUrl())
                    .centerCrop()
                    .transform(new GlideRoundTransform(mContext, 8))//圆角半径
                    .into(holder.mImageHead);
        } else {
            // Without a URL the default head image is loaded into the same view, replacing any
            // avatar the recycled row still showed.
            Glide.with(mContext)
                    .load(R.mipmap.image_wish_default_head)
                    .into(holder.mImageHead);
        }

        //用户姓名
        holder.mTextUserName.setText(dataBean.getUserName());
        //手机号码
        holder.mTextUserPhone.setText(dataBean.getMobile());
        //自己的
        holder.mImageIsSelf.setVisibility(dataBean.getMyself() == 0 ? View.INVISIBLE : View.VISIBLE);
        //排行榜-许愿点
        holder.mTextWishNum.setText(dataBean.getWishTotal());

    }

    @Override
    public int getItemCount() {
        // Follows the constructor's list by reference, so added or removed entries show once the
        // adapter is notified.
        return mListWishRank.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        TextView mTextRanking;
        ImageView mImageHead;
        TextView mTextUserName;
        TextView mTextUserPhone;
        ImageView mImageIsSelf;
        TextView mTextWishNum;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            this.mContext = context;
            ButterKnife.bind(this, itemView);
        }
    }
}
