/*
 * Lists messages in a RecyclerView with item_message rows; a visible message shows its title and
 * description, and tapping it notifies an optional listener and then opens the message content in
 * a web view screen. setDataList swaps in the list and redraws every row. onBindViewHolder hides
 * rows whose isVisible is 0 instead of removing them, so those messages still count in
 * getItemCount and occupy collapsed rows. A click goes through the holder's onClick to the
 * OnItemClickListener and then to startWebViewActivity via the adapter's context, which must be a
 * BaseActivity for the cast to succeed.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.result.Message;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<Message> mDataList;
    private OnItemClickListener clickListener;
    private final Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Message message = mDataList.get(position);
        // Any nonzero isVisible shows the row; 0 collapses it with GONE, and the title and
        // description are not set in that case.
        if (message.getIsVisible() != 0) {
            holder.mRlRoot.setVisibility(View.VISIBLE);
            holder.mTvMessageContent.setText(message.getDescription());
            holder.mTvMessageTitle.setText(message.getMessageTitle());
            holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind so that it captures the current
                    // message; the holder's callback runs first, then the web view opens with the
                    // message content, a fixed title and true.
                    holder.onClick(v);
                    ((BaseActivity)context).startWebViewActivity(message.getMessageContent(),"消息内容",true);
                }
            });
        } else {
            holder.mRlRoot.setVisibility(View.GONE);
        }

    }

    public void setDataList(List<Message> messages) {
        this.mDataList = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so binding never starts before
        // setDataList.
        if (mDataList == null || mDataList.size() <= 0) {
            return 0;
        } else {
            return mDataList.size();
        }


    }

    /**
     * The listener is read at click time, so it may be set before or after the data; while it is
     * null, the holder skips the callback.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_message_content)
        TextView mTvMessageContent;
        @BindView(R.id.tv_message_title)
        TextView mTvMessageTitle;
        @BindView(R.id.rl_root)
        RelativeLayout mRlRoot;
        private Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition is read when the tap happens rather than taken from bind
                // time, so it reflects the row's current place in the adapter.
                clickListener.onClick(itemView, getAdapterPosition());
            }

        }
    }

    /**
     * Callback that receives the tapped row's root view and its adapter position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
