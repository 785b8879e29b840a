package com.calvidor.blue.shirt.photo.suit.adapters;

import android.view.View;

/**
 * Receives the position of the row that was tapped in a menu or picker list.
 */
public interface MenuItemClickLister {
    /**
     * position is the adapter position at tap time; it is NO_POSITION (-1) if the row is already
     * gone.
     */
    void onMenuListClick(View view, int position);
}
