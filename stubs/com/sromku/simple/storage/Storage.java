// Stand-in for the SimpleStorage library's Storage, written for this project from its callers.
// Real file work under one root folder (the app's internal files dir): directory and file
// names are plain relative names. createFile replaces an existing file and creates a missing
// directory; it returns false on an IO failure. Reads of a missing file return null.
// No encryption, external storage, listing or copying.
package com.sromku.simple.storage;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Storage {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File mRoot;

    Storage(File root) {
        mRoot = root;
    }

    public boolean isDirectoryExists(String directoryName) {
        return new File(mRoot, directoryName).isDirectory();
    }

    public boolean createDirectory(String directoryName) {
        File dir = new File(mRoot, directoryName);
        return dir.isDirectory() || dir.mkdirs();
    }

    public boolean isFileExist(String directoryName, String fileName) {
        return getFile(directoryName, fileName).isFile();
    }

    public boolean deleteFile(String directoryName, String fileName) {
        File file = getFile(directoryName, fileName);
        return file.exists() && file.delete();
    }

    public boolean createFile(String directoryName, String fileName, String content) {
        return createFile(directoryName, fileName, content.getBytes(UTF_8));
    }

    public boolean createFile(String directoryName, String fileName, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return false;
        }
        return createFile(directoryName, fileName, out.toByteArray());
    }

    public boolean createFile(String directoryName, String fileName, byte[] content) {
        if (!createDirectory(directoryName)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(getFile(directoryName, fileName))) {
            out.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String readTextFile(String directoryName, String fileName) {
        byte[] content = readFile(directoryName, fileName);
        return content == null ? null : new String(content, UTF_8);
    }

    public byte[] readFile(String directoryName, String fileName) {
        try (InputStream in = new FileInputStream(getFile(directoryName, fileName))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private File getFile(String directoryName, String fileName) {
        return new File(new File(mRoot, directoryName), fileName);
    }
}
