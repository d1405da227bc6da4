/*
 * Holds the views of one history row, found once in the constructor, and reports long presses on
 * the row's container to the listener.
 */
package com.welrovan.navigation.Views.HistoriesInRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.navigation.Listeners.OnItemClickListener;
import com.welrovan.navigation.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

    protected RelativeLayout mContainer;
    protected TextView mTopText, mBottomText, mDate, mTime;
    protected ImageView mNavTypeIcon;
    protected View mBottomDivider;

    protected OnItemClickListener mOnItemClickListener;

    public HistoryViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        mTopText = (TextView) itemView.findViewById(R.id.topText);
        mBottomText = (TextView) itemView.findViewById(R.id.bottomText);
        mDate = (TextView) itemView.findViewById(R.id.date);
        mTime = (TextView) itemView.findViewById(R.id.time);
        mNavTypeIcon = (ImageView) itemView.findViewById(R.id.historyIcon);
        mBottomDivider = itemView.findViewById(R.id.bottomDivider);
        mContainer.setOnLongClickListener(this);
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Subtracts one to undo the header offset, so the listener gets an index into the
        // HistoryLab list: a row at adapter position 3 reports 2. The action code is always 0.
        mOnItemClickListener.onClick(0, getAdapterPosition()-1);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
