package com.calvidor.blue.shirt.photo.suit.adapters;

import android.content.Context;

import com.calvidor.blue.shirt.photo.suit.R;

/**
 * The sticker picker grid: the same as the background one, with rows from row_stickers_select.
 */
public class SelectStickersListAdapter extends SelectBackgroundListAdapter {

    /**
     * row_stickers_select must hold an ImageView with id iv_bg, which the inherited ViewHolder
     * looks up.
     */
    public SelectStickersListAdapter(Context context) {
        super(context, R.layout.row_stickers_select);
    }
}
