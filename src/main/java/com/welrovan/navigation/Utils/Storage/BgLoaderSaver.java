/*
 * Runs one save or one load of the app's stored data on a background thread. The chosen
 * constructor fixes the mode: those given a list or a byte array save, and those given only a file
 * name load. Saving goes through DataStorage under DIR_NAME. Loading reads the file as a list and
 * passes it to the model singleton whose constant matches the file name. After the work finishes,
 * onPostExecute calls the optional listener once and then drops the listener and context
 * references.
 */
package com.welrovan.navigation.Utils.Storage;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Model.AddressCityLab;
import com.welrovan.navigation.Model.FavouritePlaces;
import com.welrovan.navigation.Model.HistoryLab;

import java.util.ArrayList;

public class BgLoaderSaver extends AsyncTask<Void, Void, Void>
{
    public static final String DIR_NAME = "Navigation Launcher";
    /**
     * File names stored under DIR_NAME, and doInBackground compares mFileName against them to
     * choose which model receives a loaded list.
     */
    public static final String HOME_ADDRESS_FILE = "Home", WORK_ADDRESS_FILE = "Work",
            FAVOURITES_FILE_NAME = "Favourites", HISTORY_FILE_NAME = "History";
    /**
     * True for the constructors that are given data to write, and false for the load-only ones.
     */
    private boolean mSavingMode;
    private String mFileName;
    private byte[] mBytes;
    private ArrayList<String> mArrayList;
    private Context mContext;
    private OnFinishedListener mOnFinishedListener;

    public BgLoaderSaver(Context context, OnFinishedListener onFinishedListener,
                         String fileName, ArrayList<String> listToSave)
    {
        this.mContext = context;
        this.mOnFinishedListener = onFinishedListener;
        this.mFileName = fileName;
        this.mArrayList = listToSave;
        this.mSavingMode = true;
        Log.d("CONSTRUCTOR LOADER", "SAVING MODE");
    }

    /**
     * Saves without a listener, so onPostExecute skips the callback.
     */
    public BgLoaderSaver(Context context, String fileName, ArrayList<String> listToSave)
    {
        this.mContext = context;
        this.mFileName = fileName;
        this.mArrayList = listToSave;
        this.mSavingMode = true;
        Log.d("CONSTRUCTOR LOADER", "SAVING MODE");
    }

    /**
     * Byte-array save: a non-null mBytes is what makes doInBackground write raw bytes instead of a
     * list.
     */
    public BgLoaderSaver(Context context, OnFinishedListener onFinishedListener, String fileName, byte[] bytes)
    {
        this.mContext = context;
        this.mOnFinishedListener = onFinishedListener;
        this.mFileName = fileName;
        this.mBytes = bytes;
        this.mSavingMode = true;
        Log.d("CONSTRUCTOR LOADER", "SAVING MODE");
    }

    public BgLoaderSaver(Context context, OnFinishedListener onFinishedListener, String fileName)
    {
        this.mContext = context;
        this.mOnFinishedListener = onFinishedListener;
        this.mFileName = fileName;
        this.mSavingMode = false;
        Log.d("CONSTRUCTOR LOADER", "LOADING MODE");
    }

    public BgLoaderSaver(Context context, String fileName)
    {
        this.mContext = context;
        this.mFileName = fileName;
        this.mSavingMode = false;
        Log.d("CONSTRUCTOR LOADER", "LOADING MODE");
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        if (mSavingMode)
        {
            // Only the byte-array constructor sets mBytes, so every list save takes this branch.
            if (mBytes == null)
                DataStorage.get(mContext).saveDataList(DIR_NAME, mFileName, mArrayList);
            else
            {
                // If the first write throws a RuntimeException, the same write is tried once more,
                // and an exception from that second try leaves doInBackground.
                try
                {
                    DataStorage.get(mContext).saveByteArray(mBytes, DIR_NAME, mFileName);
                }
                catch (RuntimeException e)
                {
                    DataStorage.get(mContext).saveByteArray(mBytes, DIR_NAME, mFileName);
                }
            }
        }
        else
        {
            // A missing or empty file yields an empty list rather than null, so the load methods
            // below always receive a list.
            mArrayList = DataStorage.get(mContext).getDataList(DIR_NAME, mFileName);

            // A file name that matches none of the four constants is still read, but the list is
            // passed to no model.
            if (mFileName.equals(HOME_ADDRESS_FILE))
                AddressCityLab.get(mContext).loadHome(mArrayList);
            else if (mFileName.equals(WORK_ADDRESS_FILE))
                AddressCityLab.get(mContext).loadWork(mArrayList);
            else if (mFileName.equals(FAVOURITES_FILE_NAME))
            {
                Log.d("LOADING", "FAVOURITE PLACES");
                FavouritePlaces.get(mContext).loadFavouritePlaces(mArrayList);
            }
            else if (mFileName.equals(HISTORY_FILE_NAME))
                HistoryLab.get(mContext).loadHistory(mArrayList);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v)
    {
        Log.d("LOADER", "ON POST EXECUTE");

        // The listener is optional, and clearing it after it fires keeps it from running twice or
        // being held by the task.
        if (this.mOnFinishedListener != null)
        {
            mOnFinishedListener.onFinished();
            this.mOnFinishedListener = null;
        }

        // The context is dropped so the finished task no longer holds it.
        this.mContext = null;
    }
}
