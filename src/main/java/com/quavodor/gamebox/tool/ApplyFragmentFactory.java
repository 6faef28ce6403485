/*
 * Maps a tab position to a new fragment: ApplyClassifyFragment for 0, ApplyDownLoadFragment for 1
 * and ApplyNewsFragment for 2. Any other position returns null.
 */
package com.quavodor.gamebox.tool;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.fragment.ApplyClassifyFragment;
import com.quavodor.gamebox.fragment.ApplyDownLoadFragment;
import com.quavodor.gamebox.fragment.ApplyNewsFragment;

public class ApplyFragmentFactory {

    /**
     * Each call builds a separate instance, and nothing is cached.
     */
    public static Fragment create(int position) {
        Fragment mFragment = null;

        switch (position) {
            case 0:
                mFragment = new ApplyClassifyFragment();
                break;
            case 1:
                mFragment = new ApplyDownLoadFragment();
                break;
            case 2:
                mFragment = new ApplyNewsFragment();
                break;
        }


        return mFragment;
    }
}
