/*
 * Clears Glide's image caches in two steps: the disk cache in doInBackground on a background
 * thread, then the memory cache in onPostExecute once the disk step has finished.
 */
package com.welrovan.navigation.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

public class GlideMemoryCleaner extends AsyncTask<Void, Void, Void>
{
    private Context mContext;

    public GlideMemoryCleaner(Context context)
    {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        Glide.get(mContext).clearDiskCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void v)
    {
        // and it requires memory clearing on the main thread
        Glide.get(mContext).clearMemory();
    }
}
