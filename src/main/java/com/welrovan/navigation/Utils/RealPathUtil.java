/*
 * Media-document Uris are looked up by image id in the external images table, and any other Uri is
 * queried directly. Both routes go through queryImagePath, which reads the DATA column of the
 * first row. The file at the resulting path can then be read whole into a byte array.
 */
package com.welrovan.navigation.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the Uri that the gallery picker returns into the file path of the image, and reads that
 * file. A path that can't be found comes back as "".
 */
public class RealPathUtil
{
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    public static String getRealPathFromURI_API19(Context context, Uri uri)
    {
        // a media document Uri holds "image:<id>" as its document id
        if (DocumentsContract.isDocumentUri(context, uri) && MEDIA_DOCUMENTS.equals(uri.getAuthority()))
        {
            // Takes the part after the first colon, so "image:42" gives "42" as the _ID to match.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }

        // Any other Uri, including a non-media document, is queried as it is.
        return getRealPathFromURI_API11to18(context, uri);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri)
    {
        return queryImagePath(context, contentUri, null, null);
    }

    private static String queryImagePath(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        String path = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the DATA column is requested, which holds the file path.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

        if (cursor != null)
        {
            // Only the first row is used, and an empty cursor leaves path as "".
            if (cursor.moveToFirst())
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }

        return path;
    }

    public static byte[] getByteArrayFromRealPath(String path) throws IOException
    {
        // Opened before the try, so a missing file throws FileNotFoundException and there is
        // nothing to close.
        InputStream input = new FileInputStream(path);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;

        try
        {
            // Reads in 8 KB chunks until read returns -1 at the end of the file, copying only the
            // bytes actually read.
            while ((read = input.read(buffer)) != -1)
                output.write(buffer, 0, read);
        }
        finally
        {
            // Closing in finally releases the file even when a read throws.
            input.close();
        }

        return output.toByteArray();
    }
}
