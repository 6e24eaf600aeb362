/*
 * Backs a RecyclerView of AngelListBean.Angel entries, with one item_angel_list row per entry, and
 * reports taps to a registered listener. Binding attaches only a click handler, so row content
 * comes from the layout itself. The row count follows the current list, which setData replaces
 * wholesale.
 */
package com.norbevan.vcytravel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.net.result.AngelListBean;

import java.util.List;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AngelListBean.Angel> mListAngel;
    /**
     * Must be set through setOnItemClickListener before any row is tapped, because the click
     * handler calls it without a null check.
     */
    private OnItemClickListener mOnItemClickListener;
    public HelpListAdapter(Context context,List<AngelListBean.Angel> list){
        mContext=context;
        mListAngel=list;
        mLayoutInflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mLayoutInflater.inflate(R.layout.item_angel_list,parent,false);
        return new ViewHolder(mContext,view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this holder was bound, not one
                // read at click time.
                mOnItemClickListener.onItemClick(viewHolder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the constructor and setData store whatever reference they
        // receive.
        return mListAngel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private Context mContext;

        public ViewHolder(Context context,View itemView) {
            super(itemView);
        }
    }

    /**
     * Swaps the reference rather than copying the list, then refreshes every row.
     */
    public void setData(List<AngelListBean.Angel> listAngel){
        mListAngel=listAngel;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClick(View v,int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }
}
