/*
 * Click callback carrying a mode value and the clicked item's position.
 */
package com.welrovan.navigation.Listeners;

public interface OnItemClickListener {

    public void onClick(int mode, int position);
}
