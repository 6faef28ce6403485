/*
 * Tests the 我的 tab of MainActivity: logging in from it, refusals for an empty field or a wrong
 * password, leaving the tab while the user is being fetched, and logging out from settings. Before
 * each test MainActivity is built through an ActivityController and the tab is opened. The kept
 * controller lets tests pause the main screen while a started LoginTwoActivity or SettingActivity
 * runs and resume it afterwards, which makes the tab read the stored token again.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quavodor.gamebox.activity.LoginTwoActivity;
import com.quavodor.gamebox.activity.MainActivity;
import com.quavodor.gamebox.activity.SettingActivity;
import com.quavodor.gamebox.tool.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The 我的 tab, login and settings.
 */
public class MineTest extends AppTest {

    /**
     * Kept so tests can pause and resume the main screen as the system would around another
     * activity.
     */
    private ActivityController<MainActivity> main;
    private View tab;

    @Before
    public void openTheTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_mine).performClick();
        idle();
        tab = main.get().getWindow().getDecorView();
    }

    /**
     * Comes back to the main screen, whose tab reads the token again.
     */
    private void back() {
        main.pause().resume();
    }

    private LoginTwoActivity login(String username, String password) {
        // Pausing first mirrors the main screen going to the background while the login screen
        // runs.
        main.pause();
        // Built from the intent the tab click launched, so a click on ll_login must come before
        // each call.
        LoginTwoActivity login = start(LoginTwoActivity.class, nextStarted());
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void loginThenTheTabShowsTheUser() {
        waitUntil(() -> text(tab, R.id.tv_username).equals("点击登录"));
        tab.findViewById(R.id.ll_login).performClick();
        // An empty user name is refused at once with a toast and no request, and the screen stays
        // open.
        LoginTwoActivity login = login("", "game123");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_username)).setText("player");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(login::isFinishing);
        // A successful login finishes with RESULT_OK; only after resuming does the tab show the
        // user name.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        back();
        waitUntil(() -> text(tab, R.id.tv_username).equals("player"));
    }

    @Test
    public void leavingTheTabBeforeTheUserArrivesLeavesTheAppRunning() {
        tab.findViewById(R.id.ll_login).performClick();
        // The method reference is taken on the returned login screen, so the wait ends once that
        // login finishes.
        waitUntil(login("player", "game123")::isFinishing);
        back();
        main.get().findViewById(R.id.rb_home).performClick();
        // Runs the tab switch now, while the mine fragment's user request may still be on its way;
        // settle lets that reply arrive, and the app must not be finishing.
        main.get().getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        tab.findViewById(R.id.ll_login).performClick();
        LoginTwoActivity login = login("player", "wrong");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SpUtils.getString("token", ""));
    }

    @Test
    public void settingsShowTheVersionAndLogOut() {
        tab.findViewById(R.id.ll_login).performClick();
        waitUntil(login("player", "game123")::isFinishing);
        back();
        waitUntil(() -> text(tab, R.id.tv_username).equals("player"));

        // Once logged in, the same view opens settings instead of the login screen.
        tab.findViewById(R.id.ll_login).performClick();
        main.pause();
        SettingActivity settings = start(SettingActivity.class, nextStarted());
        assertEquals("V 1.0", text(settings.getWindow().getDecorView(), R.id.tv_version_name));
        settings.findViewById(R.id.ll_exit_login).performClick();
        assertTrue(settings.isFinishing());
        // The default x makes this show the token was stored as empty, not merely missing.
        assertEquals("", SpUtils.getString("token", "x"));
        // Resuming makes the tab reread the now empty token and show the login prompt again.
        main.resume();
        waitUntil(() -> text(tab, R.id.tv_username).equals("点击登录"));
    }
}
