/*
 * Builds a two-pane screen from a layout with a menu frame and a content frame, placing a new
 * OneMenuFragment and OneContentFragment into them each time the view is created.
 */
package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.R;

public class GameSingleFragment extends Fragment {
    private FrameLayout mFlyClassifyMenu;
    private FrameLayout mFlyClassifyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_game,null);
        mFlyClassifyMenu = view.findViewById(R.id.fl_one_menu);
        mFlyClassifyContent = view.findViewById(R.id.fl_one_content);

        OneMenuFragment classifyMenuFragment = new OneMenuFragment();
        OneContentFragment classifyContentFragment = new OneContentFragment();
        //开启事务
        getFragmentManager().beginTransaction().replace(R.id.fl_one_menu,classifyMenuFragment,"OneMenuFragment").commit();
        // Each pane goes in a separate transaction on the manager this fragment belongs to; commit
        // schedules the change rather than applying it at once.
        getFragmentManager().beginTransaction().replace(R.id.fl_one_content,classifyContentFragment,"OneContentFragment").commit();
        return view;
    }
}
