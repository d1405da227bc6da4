/*
 * Shows the history list under a fixed infographic header. Position 0 is always the header view
 * type, and every later position p binds the history at index p - 1 from HistoryLab, so the item
 * count is the list size plus one. Each history row gets an icon chosen by its type string, plus
 * its address, city, date and time, and a bottom divider only when it is the last row.
 * HistoryViewHolder reports long clicks.
 */
package com.welrovan.navigation.Views.HistoriesInRecycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.navigation.Listeners.OnItemClickListener;
import com.welrovan.navigation.Model.History;
import com.welrovan.navigation.Model.HistoryLab;
import com.welrovan.navigation.R;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private final static int TYPE_IMAGE = 1;
    private final static int TYPE_HISTORY = 2;

    /**
     * Holds the last history holder that was bound. Each bind overwrites it, and it is read only
     * inside onBindViewHolder.
     */
    private HistoryViewHolder mHistoryViewHolder;

    public HistoryAdapter(Context context, OnItemClickListener onItemClickListener){
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout has no data to bind, so its holder takes no listener.
        if(viewType == TYPE_IMAGE){
            return new HistoryInfographicsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_history_infographics, parent, false));
        }

        return new HistoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Log.d("TAG", Integer.toString(position));
        // The header at position 0 is left as inflated. For other positions the cast holds because
        // getItemViewType gives them the history view type.
        if(position != 0) {
            mHistoryViewHolder = (HistoryViewHolder) viewHolder;
            // Shifts past the header: with 4 histories, positions 1 to 4 read indexes 0 to 3.
            History history = HistoryLab.get(mContext).getHistories().get(position - 1);
            if(history.getType().equals("written")){
                mHistoryViewHolder.mNavTypeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pin_small_icon));
            } else if (history.getType().equals("home")) {
                mHistoryViewHolder.mNavTypeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.home_small_icon));

            } else if (history.getType().equals("work")){
                mHistoryViewHolder.mNavTypeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.work_small_icon));

            } else if (history.getType().equals("favourites")){
                mHistoryViewHolder.mNavTypeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.favourites_small_icon));
            }

            mHistoryViewHolder.mTopText.setText(history.getAddress());
            mHistoryViewHolder.mBottomText.setText(history.getCity());
            mHistoryViewHolder.mDate.setText(history.getDate());
            mHistoryViewHolder.mTime.setText(history.getTime());

            Log.d("POSITION", Integer.toString(position));
            Log.d("SIZE", Integer.toString(HistoryLab.get(mContext).getHistories().size()));
            // Only the last row has a position equal to the list size. With 4 histories, that is
            // position 4. A recycled holder bound to any other row hides it again.
            if(position == HistoryLab.get(mContext).getHistories().size()){
                mHistoryViewHolder.mBottomDivider.setVisibility(View.VISIBLE);
            } else {
                mHistoryViewHolder.mBottomDivider.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty history list still yields a count of 1.
        return (HistoryLab.get(mContext).getHistories().size()+1);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_IMAGE;
        } else {
            return TYPE_HISTORY;
        }
    }
}
