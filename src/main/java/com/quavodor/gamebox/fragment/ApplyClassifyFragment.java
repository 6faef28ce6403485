/*
 * Hosts the two-pane category screen. It inflates a layout with a menu container and a content
 * container, then puts a new ApplyClassifyMenuFragment and a new ApplyContentFragment into them.
 * The two then talk through the menu's listener.
 */
package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.R;

public class ApplyClassifyFragment extends Fragment {
    private FrameLayout mFlyApplyMenu,mFlyApplyContent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_game,null);
        //二级菜单
        mFlyApplyMenu = view.findViewById(R.id.fl_apply_menu);
        //二级内容
        mFlyApplyContent = view.findViewById(R.id.fl_apply_content);
        ApplyClassifyMenuFragment applyMenuFragment = new ApplyClassifyMenuFragment();
        ApplyContentFragment applyContentFragment = new ApplyContentFragment();
        // The menu goes in first, in the same fragment manager, because ApplyContentFragment looks
        // it up by container id while building its view.
        getFragmentManager().beginTransaction().replace(R.id.fl_apply_menu,applyMenuFragment,"ApplyMenuFragment").commit();
        getFragmentManager().beginTransaction().replace(R.id.fl_apply_content,applyContentFragment,"ApplyContentFragment").commit();
        return view;
    }
}
