/*
 * Swaps the fragment in fl_main whenever the checked tab button changes. A tab's index is the
 * button's place among the group's children, so the order of buttons in the layout decides which
 * fragment each one shows. Checking rb_home during onCreate makes the first swap.
 */
package com.quavodor.gamebox.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.gamebox.R;
import com.quavodor.gamebox.tool.FragmentFactory;

/**
 * The start: five bottom tabs, tab i showing FragmentFactory.create(i).
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRgTabs = findViewById(R.id.rg_tabs);
        mRgTabs.setOnCheckedChangeListener(this);
        // Checking the button itself reports the change once; RadioGroup.check would report it twice.
        ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild counts every child of the group, so the buttons must be its only children
        // for index i to mean tab i.
        int position = group.indexOfChild(group.findViewById(checkedId));
        // replace drops the previous tab's fragment, and each change builds a new one from the
        // factory.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main, FragmentFactory.create(position))
                .commit();
    }
}
