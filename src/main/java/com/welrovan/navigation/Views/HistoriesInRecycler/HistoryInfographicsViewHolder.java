/*
 * Plain holder for the history list's header row, keeping no view references or listener.
 */
package com.welrovan.navigation.Views.HistoriesInRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HistoryInfographicsViewHolder extends RecyclerView.ViewHolder {

    public HistoryInfographicsViewHolder(View itemView) {
        super(itemView);
    }
}
