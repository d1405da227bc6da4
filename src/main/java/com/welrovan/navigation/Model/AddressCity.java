package com.welrovan.navigation.Model;

/**
 * A home or work address. Both fields start empty, so a place that was never saved has no address.
 */
public class AddressCity {

    private String mAddress = "";
    private String mCity = "";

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

    // only the address is required, the city may stay empty
    public boolean hasAddress() {
        return !mAddress.equals("");
    }
}
