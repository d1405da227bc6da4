/*
 * Binds the shared favourite-places list to rows. Each bind reads the place at that position from
 * FavouritePlaces, loads its photo through Glide with centre crop and rounded corners, and sets
 * the short title. Clicks are not handled here. The listener is handed to every
 * FavouritesViewHolder, which reports ITEM_CLICKED or MORE_CLICKED with the row's position. The
 * list is looked up again on every bind and count, so the adapter holds no copy of it.
 */
package com.welrovan.navigation.Views.FavouritesInRecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.welrovan.navigation.Listeners.OnItemClickListener;
import com.welrovan.navigation.Model.FavouritePlace;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.R;
import com.welrovan.navigation.Utils.RealPathUtil;

import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesViewHolder> {

    /**
     * Taken from the first parent passed to onCreateViewHolder, then reused for inflation, image
     * loading and list lookups.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Action codes that FavouritesViewHolder passes as the first argument of
     * OnItemClickListener.onClick, to tell a tap on the row from a tap on its more button.
     */
    public static final int ITEM_CLICKED = 0;
    public static final int MORE_CLICKED = 1;

    public FavouritesAdapter(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public FavouritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(mContext == null) {
            mContext = parent.getContext();
        }
        return new FavouritesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_favourites, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(FavouritesViewHolder holder, int position) {
        // The position indexes the model list directly, because this adapter has no header row.
        FavouritePlace favouritePlace = FavouritePlaces.get(mContext).getFavouritePlaces().get(position);
        // Load image to ImageView.

        Log.d("PATH" + Integer.toString(position), favouritePlace.getImageReference());
        // Only this exact hasPhoto marker triggers an image load. Any other value clears the
        // row's image.
        if(favouritePlace.getHasPhoto().equals("com.welrovan.navigation.favouriteplace.yes")){
            try {
                // The image is read into a byte array from its stored path before Glide gets it.
                // The corner radius is the corner_radius dimension cast to int, which drops any
                // fraction of a pixel.
                Glide.with(mContext).load(RealPathUtil.getByteArrayFromRealPath(favouritePlace.getImageReference()))
                        .bitmapTransform(new CenterCrop(mContext), new RoundedCornersTransformation(mContext, (int) mContext.getResources().getDimension(R.dimen.corner_radius), 0))
                        .into(holder.mPhotoImage);
                Log.d("PATH", "NO EXCEPTION IO");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("PATH", "EXCEPTION IO");
            }
        } else {
            Log.d("PATH", "FAVOURITES.NO");
            // a recycled row may still show, or still be loading, another place's photo
            Glide.clear(holder.mPhotoImage);

        }

        // Every bind shows the short title and hides the long one, so a recycled row always ends
        // up in the same state.
        holder.mShortTitle.setVisibility(View.VISIBLE);
        holder.mLongTitle.setVisibility(View.GONE);

        holder.mShortTitle.setText(favouritePlace.getName());

    }

    @Override
    public int getItemCount() {
        return FavouritePlaces.get(mContext).getFavouritePlaces().size();
    }
}
