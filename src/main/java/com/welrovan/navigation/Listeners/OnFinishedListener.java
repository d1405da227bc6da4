/*
 * Callback with no arguments, signalling that a piece of work has finished.
 */
package com.welrovan.navigation.Listeners;

public interface OnFinishedListener {

    public void onFinished();
}
