package com.quavodor.gamebox.adapter;

import android.content.Context;

/**
 * The player block's games, shown as in NewGameAdapter.
 */
public class PlayerGameAdapter extends NewGameAdapter {

    /**
     * Adds nothing to NewGameAdapter; the type only names the player block.
     */
    public PlayerGameAdapter(Context context) {
        super(context);
    }
}
