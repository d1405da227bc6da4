/*
 * Holds a home and a work address, each an AddressCity, in one process-wide instance, and converts
 * each one to and from a flat string list for storage. Callers fill it with loadHome and loadWork,
 * read or edit the objects through the getters, and build lists to persist with saveHome and
 * saveWork. Empty strings are written as the "empty" marker and turned back into empty strings on
 * load. isLoaded tells whether both loads have run.
 */
package com.welrovan.navigation.Model;

import android.content.Context;
import android.util.Log;

import com.welrovan.navigation.Utils.Storage.DataStorage;

import java.util.ArrayList;

public class AddressCityLab {
    private static AddressCityLab sAddressCityLab;

    public static final String EMPTY_STRING = "";
    /**
     * Marker stored in place of an empty string; a real value equal to "empty" therefore loads
     * back as an empty string.
     */
    public static final String EMPTY = "empty";

    private AddressCity mHome;
    private AddressCity mWork;
    private DataStorage mStorage;

    private AddressCityLab(Context context) {
        mStorage = DataStorage.get(context);
    }

    public static AddressCityLab get(Context context) {
        if(sAddressCityLab == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold an Activity alive.
            sAddressCityLab = new AddressCityLab(context.getApplicationContext());
        }

        return sAddressCityLab;
    }

    public AddressCity getHome() {
        return mHome;
    }

    /**
     * Always replaces mHome, even for an empty list, which is enough to count as loaded. A
     * non-empty list needs at least three entries: the address is read from index 1 and the city
     * from index 2, and index 0 is skipped.
     */
    public void loadHome(ArrayList<String> list) {
        mHome = new AddressCity();

        if(list.size() != 0) {
            Log.d("LOAD HOME ITEM 1", list.get(1));
            Log.d("LOAD HOME ITEM 2", list.get(2));

            if(list.get(1).equals(EMPTY)) {
                mHome.setAddress(EMPTY_STRING);
            } else {
                mHome.setAddress(list.get(1));
            }

            if(list.get(2).equals(EMPTY)) {
                mHome.setCity(EMPTY_STRING);
            } else {
                mHome.setCity(list.get(2));
            }

            Log.d("HOME ADDRESS", mHome.getAddress());
            Log.d("HOME CITY", mHome.getCity());
        }
    }

    /**
     * Needs loadHome to have run first, or mHome is null. Returns two entries, address then city;
     * for example, address "" and city "X" give ["empty", "X"].
     */
    public ArrayList<String> saveHome() {
        String address = mHome.getAddress();
        String city = mHome.getCity();

        if(address.equals(EMPTY_STRING)) {
            address = EMPTY;
        }

        if(city.equals(EMPTY_STRING)) {
            city = EMPTY;
        }

        ArrayList<String> list = new ArrayList<>();

        list.add(address);
        Log.d("SAVING ADDRESS", address);

        list.add(city);
        Log.d("SAVING CITY", city);

        return list;
    }

    public AddressCity getWork() {
        return mWork;
    }

    /**
     * Same layout and rules as loadHome, applied to the work address and without logging.
     */
    public void loadWork(ArrayList<String> list) {
        mWork = new AddressCity();



        if(list.size() != 0) {
            if(list.get(1).equals(EMPTY)) {
                mWork.setAddress(EMPTY_STRING);
            } else {
                mWork.setAddress(list.get(1));
            }

            if(list.get(2).equals(EMPTY)) {
                mWork.setCity(EMPTY_STRING);
            } else {
                mWork.setCity(list.get(2));
            }
        }
    }

    /**
     * Needs loadWork to have run first; returns address then city, with empty values replaced by
     * the marker.
     */
    public ArrayList<String> saveWork() {
        String address = mWork.getAddress();
        String city = mWork.getCity();

        if(address.equals(EMPTY_STRING)) {
            address = EMPTY;
        }

        if(city.equals(EMPTY_STRING)) {
            city = EMPTY;
        }

        ArrayList<String> list = new ArrayList<>();

        list.add(address);
        list.add(city);

        return list;
    }

    /**
     * True only after both loadHome and loadWork have been called, whatever the lists held.
     */
    public boolean isLoaded() {
        if(mHome != null && mWork != null) {
            Log.d("ADDRESS CITY LAB", "IS LOADED");
        } else {
            Log.d("ADDRESS CITY LAB", "IS NOT LOADED");
        }

        return mHome != null && mWork != null;
    }
}
