/*
 * Plain holder for one favourite place: name, street, city, image reference and a has-photo
 * marker. Every field is null until set, and the setters accept any value, null included.
 */
package com.welrovan.navigation.Model;

/**
 * One favourite place. hasPhoto holds the "yes" or "no" marker that FavouritePlaces stores.
 */
public class FavouritePlace {

    private String mName;
    private String mStreet;
    private String mCity;
    private String mImageReference;
    /**
     * Kept as text rather than a boolean, so readers compare it with the marker string.
     */
    private String mHasPhoto;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getImageReference() {
        return mImageReference;
    }

    public void setImageReference(String imageReference) {
        mImageReference = imageReference;
    }

    public String getHasPhoto() {
        return mHasPhoto;
    }

    public void setHasPhoto(String hasPhoto) {
        mHasPhoto = hasPhoto;
    }
}
