/*
 * Holds a destination address, city and travel mode, and turns them into a google.navigation URI
 * for the Google Maps app. Instances come only from the nested GoogleMapsUriBuilder, whose chained
 * setters collect the values before build passes them to the private constructor. The class has
 * getters but no setters, so a built object keeps the values it was given.
 */
package com.welrovan.navigation.Utils;

import android.net.Uri;

public final class GoogleMapsUri
{
    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";
    /**
     * Single-letter mode codes, placed after "&mode=" in the navigation URI.
     */
    public static final String DRIVING_MODE = "d", TRANSIT_MODE = "r", WALKING_MODE = "w";
    private String mAddress, mCity, mMode;

    /**
     * Private, so GoogleMapsUriBuilder.build is the only way to create an instance.
     */
    private GoogleMapsUri(String address, String city, String mode)
    {
        this.mMode = mode;
        this.mAddress = address;
        this.mCity = city;
    }

    public String getAddress()
    {
        return mAddress;
    }

    public String getCity()
    {
        return mCity;
    }

    public String getMode()
    {
        return mMode;
    }

    /**
     * Example: address "Main St", city "Paris", mode "d" gives google.navigation:q=Main
     * St+Paris&mode=d. An unset address or city is left out of the query, with its "+".
     */
    public Uri getNavigationUri()
    {
        return Uri.parse("google.navigation:q=" + (mAddress == null ? mCity
                : mCity == null ? mAddress : mAddress + "+" + mCity) +
                "&mode=" + mMode);
    }

    public static class GoogleMapsUriBuilder
    {
        /**
         * Mode starts as DRIVING_MODE, so a builder that never calls mode still yields "&mode=d".
         */
        private String mAddress, mCity, mMode = DRIVING_MODE;

        /**
         * Each setter returns the builder itself so calls can be chained, and a later call to the
         * same setter replaces the earlier value.
         */
        public GoogleMapsUriBuilder address(String address)
        {
            this.mAddress = address;
            return this;
        }

        public GoogleMapsUriBuilder city(String city)
        {
            this.mCity = city;
            return this;
        }

        public GoogleMapsUriBuilder mode(String mode)
        {
            this.mMode = mode;
            return this;
        }

        public GoogleMapsUri build()
        {
            return new GoogleMapsUri(mAddress, mCity, mMode);
        }
    }
}
