/*
 * Holds the views of one favourite row and turns taps into listener calls. The constructor looks
 * up the child views once and registers itself for clicks on the container and the more button.
 * onClick then tells the two apart and forwards a FavouritesAdapter action code with the row's
 * adapter position.
 */
package com.welrovan.navigation.Views.FavouritesInRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.navigation.Listeners.OnItemClickListener;
import com.welrovan.navigation.R;

public class FavouritesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected RelativeLayout mContainer;
        protected ImageView mPhotoImage;
        protected TextView mLongTitle, mShortTitle;
        protected FrameLayout mMoreButton;
        protected ImageView mPlaceholderIcon;

        private OnItemClickListener mOnItemClickListener;

    public FavouritesViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);

        mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
        mPhotoImage = (ImageView) itemView.findViewById(R.id.image);
        mPlaceholderIcon = (ImageView) itemView.findViewById(R.id.placeHolderIcon);
        mLongTitle = (TextView) itemView.findViewById(R.id.title);
        mShortTitle = (TextView) itemView.findViewById(R.id.shortTitle);
        mMoreButton = (FrameLayout) itemView.findViewById(R.id.moreButton);

        mOnItemClickListener = onItemClickListener;

        mContainer.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the container and the more button have this holder as their listener, so any view
        // that is not the container is the more button.
        if(v == mContainer) {
            mOnItemClickListener.onClick(FavouritesAdapter.ITEM_CLICKED, getAdapterPosition());
        } else {
            mOnItemClickListener.onClick(FavouritesAdapter.MORE_CLICKED, getAdapterPosition());
        }
    }
}
