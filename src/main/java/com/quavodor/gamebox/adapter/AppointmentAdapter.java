package com.quavodor.gamebox.adapter;

import android.content.Context;

/**
 * The order-game block's games, shown and tapped as in NewGameAdapter.
 */
public class AppointmentAdapter extends NewGameAdapter {

    /**
     * Adds nothing to NewGameAdapter; it gives the order-game block its own type.
     */
    public AppointmentAdapter(Context context) {
        super(context);
    }
}
