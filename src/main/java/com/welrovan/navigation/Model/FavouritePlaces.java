/*
 * Keeps a process-wide, in-memory list of favourite places, newest first, and flattens it to and
 * from a string list with five entries per place: name, street, city, image reference and photo
 * flag. Places are added at the front and removed by equality. The list is filled from storage
 * only when a caller passes a loaded list to loadFavouritePlaces. Photo bytes are read on demand
 * from the storage directory using each place's image reference.
 */
package com.welrovan.navigation.Model;

import android.content.Context;
import android.util.Log;

import com.welrovan.navigation.Utils.Storage.BgLoaderSaver;
import com.welrovan.navigation.Utils.Storage.DataStorage;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class FavouritePlaces {
    private static FavouritePlaces sFavouritePlaces;

    public static final String EMPTY_STRING = "";
    public static final String EMPTY = "empty";

    /**
     * Handed out as-is by getFavouritePlaces, so callers see and change this same list.
     */
    private ArrayList<FavouritePlace> mFavouritePlaces;
    private DataStorage mStorage;

    private FavouritePlaces(Context context) {
        mStorage = DataStorage.get(context);
        mFavouritePlaces = new ArrayList<>();
    }

    public static FavouritePlaces get(Context context) {
        if(sFavouritePlaces == null) {
            sFavouritePlaces = new FavouritePlaces(context.getApplicationContext());
        }

        return sFavouritePlaces;
    }

    public ArrayList<FavouritePlace> getFavouritePlaces() {
        return mFavouritePlaces;
    }

    public void addFavouritePlace(FavouritePlace favouritePlace) {
        // Inserting at index 0 keeps the most recently added place first.
        mFavouritePlaces.add(0, favouritePlace);
    }

    public void deleteFavouritePlace(FavouritePlace favouritePlace) {
        // Removes the first element that equals the argument; nothing happens if none does.
        mFavouritePlaces.remove(favouritePlace);
    }

    /**
     * Emits five strings per place in a fixed order, so three places give 15 entries. Empty name,
     * street or city becomes the marker. A place with no image reference is written with a freshly
     * made time-based reference and the "no" photo flag; these go only into the returned list, and
     * the place object keeps its empty reference.
     */
    public ArrayList<String> saveFavouritePlacesList() {
        ArrayList<String> list = new ArrayList<>();

        for(FavouritePlace place : mFavouritePlaces) {
            String name = place.getName();
            String street = place.getStreet();
            String city = place.getCity();
            String imageReference = place.getImageReference();
            String hasPhoto = place.getHasPhoto();

            if(name.equals(EMPTY_STRING)) {
                name = EMPTY;
            }

            if(street.equals(EMPTY_STRING)) {
                street = EMPTY;
            }

            if(city.equals(EMPTY_STRING)) {
                city = EMPTY;
            }


            if(imageReference.equals(EMPTY_STRING)) {
                imageReference = createPhotoReference();
                hasPhoto = "com.welrovan.navigation.favouriteplace.no";
            }

            list.add(name);
            list.add(street);
            list.add(city);
            list.add(imageReference);
            list.add(hasPhoto);
        }

        return list;
    }

    /**
     * Appends to the current list without clearing it, so calling it twice duplicates places.
     * Reading starts at index 1 and skips index 0; with 11 entries the loop runs 11/5 = 2 times,
     * reading indices 1 to 5 and 6 to 10. The image reference and photo flag are taken exactly as
     * stored.
     */
    public void loadFavouritePlaces(ArrayList<String> list) {
        Log.d("LOAD FAVOURITE", "PLACES");
        if(list.size() != 0) {
            for (int i = 0; i < (list.size()/5); i++) {
                FavouritePlace place = new FavouritePlace();
                Log.d("LOAD FAVOURITE PLACES", "IN LOOP");
                if(list.get(i*5 + 1).equals(EMPTY)) {
                    place.setName(EMPTY_STRING);
                } else {
                    place.setName(list.get(i*5 + 1));
                }

                if(list.get(i*5 + 2).equals(EMPTY)) {
                    place.setStreet(EMPTY_STRING);
                } else {
                    place.setStreet(list.get(i*5 + 2));
                }

                if(list.get(i*5 + 3).equals(EMPTY)) {
                    place.setCity(EMPTY_STRING);
                } else {
                    place.setCity(list.get(i*5 + 3));
                }

                place.setImageReference(list.get(i*5 + 4));

                Log.d("URI", list.get(i*5 +4));

                place.setHasPhoto(list.get(i*5 + 5));

                mFavouritePlaces.add(place);
            }
            Log.d("LOAD FAVOURITE PLACES", "OUT OF LOOP");
        }
        Log.d("LOAD FAVOURITE PLACES", "AFTER IF");
    }

    /**
     * Position must be a valid index into the current list; the place's image reference is used as
     * the file name inside the shared storage directory.
     */
    public byte[] loadPhoto(int position) {
        return mStorage.loadByteArray(BgLoaderSaver.DIR_NAME, mFavouritePlaces.get(position).getImageReference());
    }

    /**
     * Builds year-month-day-hour-minute-second from the current time in the default zone, without
     * zero padding. Two calls within the same second return the same string.
     */
    public static String createPhotoReference() {
        DateTime date = new DateTime();
        int year = date.getYear();
        int month = date.getMonthOfYear();
        int day = date.getDayOfMonth();
        int hour = date.getHourOfDay();
        int minute = date.getMinuteOfHour();
        int second = date.getSecondOfMinute();

        return Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day) + "-" + Integer.toString(hour) + "-" + Integer.toString(minute) + "-" + Integer.toString(second);
    }
}
