/*
 * Plain holder for one history entry. Every field is a String, date and time included, as
 * DateEditor formats them as dd/MM/yyyy and HH:mm, and each stays null until set.
 */
package com.welrovan.navigation.Model;

/**
 * One visit: its type ("written", "home", "work" or "favourites"), where it went, and when.
 */
public class History {

    /**
     * Stored as free text, so a value outside the four kinds is kept without complaint.
     */
    private String mType;
    private String mAddress;
    private String mCity;
    private String mDate;
    private String mTime;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }
}
