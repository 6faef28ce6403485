/*
 * Maps a main-page position to a new fragment: 0 SquareFragment, 1 MainGameFragment, 2
 * MainApplyFragment, 3 MainSpecialFragment, 4 MainMineFragment. Positions outside 0 to 4 return
 * null, so a pager using this must not ask for more than five pages.
 */
package com.quavodor.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.fragment.MainApplyFragment;
import com.quavodor.gamebox.fragment.MainGameFragment;
import com.quavodor.gamebox.fragment.MainMineFragment;
import com.quavodor.gamebox.fragment.MainSpecialFragment;
import com.quavodor.gamebox.fragment.SquareFragment;

public class FragmentFactory {

    /**
     * Builds a fresh fragment on every call; the switch has no default, so unmatched positions
     * return null.
     */
    public static Fragment create(int position) {
        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = new SquareFragment();
                break;
            case 1:
                mFragment = new MainGameFragment();
                break;
            case 2:
                mFragment = new MainApplyFragment();
                break;
            case 3:
                mFragment = new MainSpecialFragment();
                break;
            case 4:
                mFragment = new MainMineFragment();
                break;
        }
        return mFragment;
    }
}
