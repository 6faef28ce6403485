package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.R;

/**
 * 游戏专题
 */

public class SpecialOneFragment extends Fragment {

    private FrameLayout mFlyMenu;
    private FrameLayout mFlyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the container's layout params are not applied
        // to the root.
        View view = inflater.inflate(R.layout.fragment_special_one, null);
        mFlyMenu = view.findViewById(R.id.fl_special_one_menu);
        mFlyContent = view.findViewById(R.id.fl_special_one_content);

        SpecialOneMenuFragment specialOneMenuFragment = new SpecialOneMenuFragment();
        SpecialOneContentFragment specialOneContentFragment = new SpecialOneContentFragment();

        // The menu is committed before the content. SpecialOneContentFragment finds the menu by
        // container id while creating its view, so it must already be added. Both live in this
        // fragment's own manager and replace those of an earlier view.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_special_one_menu, specialOneMenuFragment, "specialOneMenuFragment").commit();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_special_one_content, specialOneContentFragment, "specialOneContentFragment").commit();

        return view;
    }

}
