/*
 * Hosts a two-pane category screen: the inflated layout holds a menu frame and a content frame,
 * and onCreateView places a new ClassifyMenuFragment and ClassifyContentFragment into them.
 */
package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.R;

public class GameOnlineFragment extends Fragment {

    private FrameLayout mFlyClassifyMenu;
    private FrameLayout mFlyClassifyContent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, null);

        mFlyClassifyMenu = view.findViewById(R.id.fl_classify_menu);
        mFlyClassifyContent = view.findViewById(R.id.fl_classify_content);

        ClassifyMenuFragment classifyMenuFragment = new ClassifyMenuFragment();
        ClassifyContentFragment classifyContentFragment = new ClassifyContentFragment();
        //开启事务
        getFragmentManager().beginTransaction().replace(R.id.fl_classify_menu,classifyMenuFragment,"classifyMenuFragment").commit();
        // Each pane is committed in its own transaction on the manager this fragment itself
        // belongs to, not on its child manager; the tags let the panes be found by name.
        getFragmentManager().beginTransaction().replace(R.id.fl_classify_content,classifyContentFragment,"classifyContentFragment").commit();


        return view;
    }
}
