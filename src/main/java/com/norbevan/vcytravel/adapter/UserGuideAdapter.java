/*
 * Shows a user guide in a RecyclerView whose first row is a header with four tappable sections and
 * whose other rows each carry one tappable text. getItemViewType marks position 0 as the header,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the holder back
 * to attach click listeners. The header's rent-step section and every normal row open
 * WebViewActivity with "url" and "title" extras; the other three header sections only show a
 * toast. The row count comes from the list given to setData, which must be called before the
 * RecyclerView asks for items.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.activity.WebViewActivity;
import com.norbevan.vcytravel.net.result.UserGuideBean;

import java.util.List;

public class UserGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_TYPE = 0;
    private static final int NORMAL_TYPE = 1;
    private List<UserGuideBean> mList;


    /**
     * viewType is the value getItemViewType returned, so 0 gives a HeadHolder and every other
     * value a NormalHolder; both keep the parent's context for starting activities and showing
     * toasts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_guide_head, parent, false), parent.getContext());
        }
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_guide_normal, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listeners are set again on every bind, replacing any left on a recycled holder; no
        // list item is read, so every normal row opens the same page with the same title.
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).mLlGuideRentStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://api.carhire.example//userguide.html");
                    bundle.putString("title", "租车流程");
                    Intent intent = new Intent(((HeadHolder) holder).context, WebViewActivity.class);
                    intent.putExtras(bundle);
                    ((HeadHolder) holder).context.startActivity(intent);
                }
            });
            ((HeadHolder) holder).mLlGuideBilling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //计费说明
                    ToastUtils.showToast(((HeadHolder) holder).context, "计费说明");
                }
            });
            ((HeadHolder) holder).mLlGuideQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //   常见问题
                    ToastUtils.showToast(((HeadHolder) holder).context, "常见问题");
                }
            });

            ((HeadHolder) holder).mLlRentStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //   还车说明
                    ToastUtils.showToast(((HeadHolder) holder).context, "还车说明");
                }
            });
        } else {
            ((NormalHolder) holder).mTVCarGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://api.carhire.example//userguide.html");
                    bundle.putString("title", "租车流程");
                    Intent intent = new Intent(((NormalHolder) holder).context, WebViewActivity.class);
                    intent.putExtras(bundle);
                    ((NormalHolder) holder).context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With a list of 5 items the header takes position 0 and positions 1 to 4 become normal
        // rows, so the header counts as one of the list's items rather than an extra row.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; position 3, for example, returns NORMAL_TYPE.
        if (position == 0) {
            return HEAD_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }


    /**
     * ButterKnife.bind in the constructor fills the four section fields from itemView, so they are
     * set before onBindViewHolder attaches listeners to them.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        private Context context;

        public HeadHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        LinearLayout mLlGuideRentStep;
        LinearLayout mLlGuideBilling;
        LinearLayout mLlGuideQuestion;
        LinearLayout mLlRentStep;

    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private Context context;

        public NormalHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);

        }

        TextView mTVCarGuide;
    }

    //刷新
    public void setData(List<UserGuideBean> list) {
        // Keeps the caller's list by reference and redraws every row, header included.
        this.mList = list;
        notifyDataSetChanged();

    }

}
