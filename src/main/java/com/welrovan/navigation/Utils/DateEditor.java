package com.welrovan.navigation.Utils;

import org.joda.time.DateTime;

/**
 * The date and the time that a history row shows. DataStorage joins entries with ";", so neither
 * text may hold one.
 */
public class DateEditor
{
    public static String getDate(DateTime dateTime)
    {
        return dateTime.toString("dd/MM/yyyy");
    }

    public static String getTime(DateTime dateTime)
    {
        return dateTime.toString("HH:mm");
    }
}
