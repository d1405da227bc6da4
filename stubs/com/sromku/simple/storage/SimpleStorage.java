// Stand-in for the SimpleStorage library's entry point, written for this project from its callers.
// Only internal storage is offered: a Storage rooted at Context.getFilesDir().
package com.sromku.simple.storage;

import android.content.Context;

public final class SimpleStorage {

    private SimpleStorage() {
    }

    public static Storage getInternalStorage(Context context) {
        return new Storage(context.getFilesDir());
    }
}
