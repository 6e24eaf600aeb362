/*
 * Lists server groups, each row showing the group name, its number and an image loaded from the
 * group's file URL. Each row also has a copy area that passes the number to CommonUtils.copyText.
 * Rows reuse convertView and keep their view lookups in a ViewHolder stored as the view's tag, and
 * ButterKnife fills the holder's fields from the row.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.ServerGroupListBean;
import com.norbevan.vcytravel.utils.CommonUtils;

import java.util.List;

public class ServerGroupAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ServerGroupListBean.DataBean> mServerGroupList;

    public ServerGroupAdapter(Context context, List<ServerGroupListBean.DataBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mServerGroupList = list;
    }

    @Override
    public int getCount() {
        return mServerGroupList.size();
    }

    @Override
    public Object getItem(int i) {
        return mServerGroupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final ServerGroupListBean.DataBean dataBean = mServerGroupList.get(position);
        // A null convertView means a new row, which is inflated, bound and tagged. Otherwise the
        // tag set here earlier gives back the same holder, so every reused row must have come from
        // this adapter.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_server_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvGroup.setText(dataBean.getName());
        viewHolder.tvNum.setText(dataBean.getNumber());

        // Glide is asked again on every call, so a reused row's image is requested for the group
        // it now shows.
        Glide.with(mContext).load(dataBean.getFileUrl()).into(viewHolder.ivPic);
        // The listener is replaced on every bind and captures this position's dataBean, so a
        // reused row copies the number of the group it currently displays.
        viewHolder.llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.copyText(mContext, dataBean.getNumber());
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.ll_copy)
        LinearLayout llCopy;
        @BindView(R.id.tv_group)
        TextView tvGroup;
        @BindView(R.id.tv_num)
        TextView tvNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
