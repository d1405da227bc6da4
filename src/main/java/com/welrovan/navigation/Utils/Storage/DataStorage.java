/*
 * Wraps SimpleStorage's internal storage in one process-wide instance, created lazily from the
 * application context. String lists are stored as a single text file, with each entry preceded by
 * ";", and are read back by splitting on ";". Bitmaps and byte arrays are written as they are.
 * Each save method deletes any existing file of that name before creating it again.
 */
package com.welrovan.navigation.Utils.Storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.util.ArrayList;

public class DataStorage
{
    private Storage mStorage;

    public Storage getStorage()
    {
        return mStorage;
    }

    /**
     * Entries must not contain ";", because it separates them in the stored text.
     */
    private static final String DIVIDER_STRING = ";", EMPTY_STRING = "";
    private Context mContext;

    private static DataStorage sDataStorage;

    private DataStorage(Context context)
    {
        this.mContext = context;
        this.mStorage = SimpleStorage.getInternalStorage(mContext);
    }

    /**
     * Creates the instance on the first call and returns it afterwards. Keeping the application
     * context means an activity passed in is not retained.
     */
    public static DataStorage get(Context context)
    {
        if (sDataStorage == null)
            sDataStorage = new DataStorage(context.getApplicationContext());
        return sDataStorage;
    }

    public ArrayList<String> getDataList(String directoryName, String fileName)
    {
        ArrayList<String> restoringList = new ArrayList<>();
        String storageString = loadStorageString(directoryName, fileName);

        // An empty or missing file skips the split, so the result is an empty list.
        if (!storageString.equals(EMPTY_STRING))
        {
            String[] parsedEntries = storageString.split(DIVIDER_STRING);

            for (String s : parsedEntries)
            {
                restoringList.add(s);
                Log.d("LOADING", s);
            }
        }

        return restoringList;
    }

    /**
     * Removes any old file, then writes the joined text as a new one. Unlike saveBitmap and
     * saveByteArray, it does not create the directory first.
     */
    public void saveDataList(String directoryName, String fileName, ArrayList<String> listToSave)
    {
        if (mStorage.isFileExist(directoryName, fileName))
            mStorage.deleteFile(directoryName, fileName);

        mStorage.createFile(directoryName, fileName, createStorageSavingString(listToSave));
    }

    /**
     * Each entry gets a leading divider, so ["a","b"] becomes ";a;b" and an empty list becomes the
     * empty string.
     */
    private String createStorageSavingString(ArrayList<String> stringsToStore)
    {
        String storageString = EMPTY_STRING;

        for (String string : stringsToStore)
            storageString += DIVIDER_STRING + string;

        return storageString;
    }

    /**
     * Returns the empty string when the file does not exist, and getDataList treats that as having
     * no entries.
     */
    private String loadStorageString(String directoryName, String fileName)
    {
        String loadedString = EMPTY_STRING;

        if (mStorage.isFileExist(directoryName, fileName))
            loadedString = mStorage.readTextFile(directoryName, fileName);

        return loadedString;
    }

    public void saveBitmap(Bitmap bitmap, String directoryName, String fileName)
    {
        // Creates the directory when it is missing, then replaces any existing file of the same
        // name.
        if (!mStorage.isDirectoryExists(directoryName))
            mStorage.createDirectory(directoryName);

        if (mStorage.isFileExist(directoryName, fileName))
            mStorage.deleteFile(directoryName, fileName);
        mStorage.createFile(directoryName, fileName, bitmap);
    }

    public void saveByteArray(byte[] array, String directoryName, String fileName)
    {
        if (!mStorage.isDirectoryExists(directoryName))
            mStorage.createDirectory(directoryName);

        if (mStorage.isFileExist(directoryName, fileName))
            mStorage.deleteFile(directoryName, fileName);

        mStorage.createFile(directoryName, fileName, array);
    }

    /**
     * Returns null rather than an empty array when the file is absent, so callers must check for
     * null before using the result.
     */
    public byte[] loadByteArray(String directoryName, String fileName)
    {
        if (!mStorage.isFileExist(directoryName, fileName))
            return null;
        return mStorage.readFile(directoryName, fileName);
    }

    public void removeFile(String directoryName, String fileName)
    {
        mStorage.deleteFile(directoryName, fileName);
    }

    public boolean isFileExist(String directoryName, String fileName)
    {
        Log.d("SAVING BYTES", fileName);
        return mStorage.isFileExist(directoryName, fileName);
    }
}
