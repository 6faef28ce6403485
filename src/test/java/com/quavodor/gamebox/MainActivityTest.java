/*
 * Walks MainActivity's five bottom tabs in order: for each it checks the label, clicks the tab,
 * and after idling checks that the fragment in fl_main is the matching class and that its view is
 * shown.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.quavodor.gamebox.activity.MainActivity;
import com.quavodor.gamebox.fragment.MainApplyFragment;
import com.quavodor.gamebox.fragment.MainGameFragment;
import com.quavodor.gamebox.fragment.MainMineFragment;
import com.quavodor.gamebox.fragment.MainSpecialFragment;
import com.quavodor.gamebox.fragment.SquareFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void fiveTabsEachShowItsPage() {
        MainActivity activity = launch(MainActivity.class);
        RadioGroup tabs = activity.findViewById(R.id.rg_tabs);
        String[] labels = {"首页", "游戏", "应用", "专题", "我的"};
        Class<?>[] pages = {SquareFragment.class, MainGameFragment.class, MainApplyFragment.class,
                MainSpecialFragment.class, MainMineFragment.class};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            // The fragment transaction runs on the main looper, so fl_main holds the new fragment
            // only after idling.
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
            // The label is the failure message, naming the tab that showed the wrong page.
            assertTrue(labels[i], pages[i].isInstance(shown));
            assertTrue(shown.getView().isShown());
        }
    }
}
