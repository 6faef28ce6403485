/*
 * Maps a page position to a new fragment: 0 GameOnlineFragment, 1 GameSingleFragment, 2
 * GameDownFragment, 3 GameNewsFragment, 4 OpenTestFragment. Any other position leaves mFragment
 * null and returns it, so callers must ask only for positions 0 to 4.
 */
package com.quavodor.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.fragment.GameDownFragment;
import com.quavodor.gamebox.fragment.GameNewsFragment;
import com.quavodor.gamebox.fragment.GameOnlineFragment;
import com.quavodor.gamebox.fragment.GameSingleFragment;
import com.quavodor.gamebox.fragment.OpenTestFragment;

public class FindGameFragmentFactory {

    /**
     * Nothing is cached, so each call for the same position builds a separate fragment.
     */
    public static Fragment create(int position) {
        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = new GameOnlineFragment();
                break;
            case 1:
                mFragment = new GameSingleFragment();
                break;
            case 2:
                mFragment = new GameDownFragment();
                break;
            case 3:
                mFragment = new GameNewsFragment();
                break;
            case 4:
                mFragment = new OpenTestFragment();
                break;
        }


        return mFragment;
    }
}
