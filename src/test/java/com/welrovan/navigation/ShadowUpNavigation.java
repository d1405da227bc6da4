package com.welrovan.navigation;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of up navigation, which Robolectric on SDK 35 leaves to a stubbed system
 * service: start the parent with CLEAR_TOP and finish this screen.
 */
@Implements(Activity.class)
public class ShadowUpNavigation extends ShadowActivity {

    @RealObject
    private Activity mActivity;

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        mActivity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        mActivity.finish();
        return true;
    }
}
