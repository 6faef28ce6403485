package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.R;

/**
 * 应用专题
 */

public class SpecialApplyFragment extends Fragment {

    private FrameLayout mFlyMenu;
    private FrameLayout mFlyContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from the container are not
        // applied to the root.
        View view = inflater.inflate(R.layout.fragment_special_apply, null);
        mFlyMenu = view.findViewById(R.id.fl_special_apply_menu);
        mFlyContent = view.findViewById(R.id.fl_special_apply_content);

        SpecialApplyMenuFragment specialApplyMenuFragment = new SpecialApplyMenuFragment();
        SpecialApplyContentFragment specialApplyContentFragment = new SpecialApplyContentFragment();

        // Both children go into containers inside this fragment's own view, through its own
        // fragment manager, and replace those of an earlier view. The menu is committed first, so
        // it is attached before the content fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_special_apply_menu, specialApplyMenuFragment, "specialApplyMenuFragment").commit();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_special_apply_content, specialApplyContentFragment, "specialApplyContentFragment").commit();

        return view;
    }

}
