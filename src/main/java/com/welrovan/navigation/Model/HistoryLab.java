/*
 * Records visits as History entries, each stamped with the current date and time, and writes the
 * whole list to the history file in the background after every change. saveHistoryList and
 * loadHistory mirror each other with five strings per entry, in this order: date, time, address,
 * city, type. Empty address and city use the same "empty" marker as the other labs.
 */
package com.welrovan.navigation.Model;

import android.content.Context;
import android.util.Log;

import com.welrovan.navigation.Listeners.OnFinishedListener;
import com.welrovan.navigation.Utils.DateEditor;
import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Process-wide visit history, kept newest first. The stored list is read once, when the lab is
 * created, so every add rewrites it whole with the earlier entries.
 */
public class HistoryLab {
    private static HistoryLab sHistoryLab;

    public static final String EMPTY_STRING = "";
    public static final String EMPTY = "empty";

    private ArrayList<History> mHistories;

    /**
     * Application context from get, kept so background save tasks can be created later.
     */
    private Context mContext;

    private HistoryLab(Context context) {
        mContext = context;
        mHistories = new ArrayList<>();
        // Fills the list from the stored history file when the single instance is first built.
        loadHistory(DataStorage.get(context).getDataList(BgLoaderSaver.DIR_NAME, BgLoaderSaver.HISTORY_FILE_NAME));
    }

    public static HistoryLab get(Context context) {
        if(sHistoryLab == null) {
            sHistoryLab = new HistoryLab(context.getApplicationContext());
        }

        return sHistoryLab;
    }

    public ArrayList<History> getHistories() {
        return mHistories;
    }

    /**
     * The new entry goes to index 0, and the whole list is then written out.
     */
    public void addHistoryAndSave(String type, String address, String city) {
        History h = new History();
        DateTime date = new DateTime();

        h.setType(type);
        h.setAddress(address);
        h.setCity(city);
        h.setDate(DateEditor.getDate(date));
        h.setTime(DateEditor.getTime(date));

        mHistories.add(0,h);

        saveHistoriesNow();
    }

    public void removeHistoryAndSave(final int position) {
        if(mHistories.size() == 0) {
            new BgLoaderSaver(mContext, new OnFinishedListener() {
                @Override
                public void onFinished() {
                    mHistories.remove(position);
                }
            }, BgLoaderSaver.HISTORY_FILE_NAME);
        } else {
            // Position must lie between 0 and size minus 1.
            mHistories.remove(position);
        }

        // Runs after either branch, so the shortened list is written at once.
        saveHistoriesNow();
    }

    /**
     * Only address and city are mapped to the marker; date, time and type are written unchanged. n
     * entries give 5n strings.
     */
    public ArrayList<String> saveHistoryList() {
        ArrayList<String> list = new ArrayList<>();

        for(History history : mHistories) {
            String date = history.getDate();
            String time = history.getTime();
            String address = history.getAddress();
            String city = history.getCity();
            String type = history.getType();

            if(address.equals(EMPTY_STRING)) {
                address = EMPTY;
            }

            if(city.equals(EMPTY_STRING)) {
                city = EMPTY;
            }

            list.add(date);
            list.add(time);
            list.add(address);
            list.add(city);
            list.add(type);
        }

        return list;
    }

    /**
     * Appends without clearing. As with favourite places, index 0 is skipped and entry i is read
     * from indices 5i+1 to 5i+5.
     */
    public void loadHistory(ArrayList<String> list) {
        Log.d("LOAD HISTORY", "PLACES");
        if(list.size() != 0) {
            for (int i = 0; i < (list.size()/5); i++) {
                History h = new History();
                Log.d("LOAD HISTORIES", "IN LOOP");

                h.setDate(list.get(i*5 + 1));
                h.setTime(list.get(i*5 + 2));

                if(list.get(i*5 + 3).equals(EMPTY)) {
                    h.setAddress(EMPTY_STRING);
                } else {
                    h.setAddress(list.get(i*5 + 3));
                }

                if(list.get(i*5 + 4).equals(EMPTY)) {
                    h.setCity(EMPTY_STRING);
                } else {
                    h.setCity(list.get(i*5 + 4));
                }

                h.setType(list.get(i*5 + 5));

                mHistories.add(h);
            }

            Log.d("LOAD HISTORIES", "OUT OF LOOP");
        }

        Log.d("LOAD HISTORIES", "AFTER IF");
    }

    /**
     * saveHistoryList runs on the calling thread before execute, so each task receives a newly
     * built list of the entries as they are at that moment.
     */
    private void saveHistoriesNow() {
        new BgLoaderSaver(mContext, BgLoaderSaver.HISTORY_FILE_NAME, saveHistoryList()).execute();
    }
}
