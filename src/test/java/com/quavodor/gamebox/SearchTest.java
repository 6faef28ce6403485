/*
 * Robolectric tests of the search flow: the keyword screen SearchActivity, the result screens
 * SearchTwoActivity and SearchThreeActivity, and the saved keyword history. Each test launches a
 * screen through the AppTest helpers, drives it by setting text and clicking views, then waits
 * until the result list or a status view reaches the expected state. The expected counts, titles
 * and tags depend on the data the test server answers with. Stopping and restarting that server is
 * how the error view is reached.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.activity.SearchActivity;
import com.quavodor.gamebox.activity.SearchThreeActivity;
import com.quavodor.gamebox.activity.SearchTwoActivity;
import com.quavodor.gamebox.search.DbDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTest {

    /**
     * Shared by the keyword screen and the result screens, whose text fields differ (et_search,
     * et_key_search), while both use tv_search as the button.
     */
    private static void search(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Takes the next started intent, checks that it opens SearchTwoActivity, and returns the
     * keyword passed in its "search" extra; if nothing was started, getComponent fails on null.
     */
    private static String searched() {
        Intent results = nextStarted();
        assertEquals(SearchTwoActivity.class.getName(), results.getComponent().getClassName());
        return results.getStringExtra("search");
    }

    @Test
    public void searchSavesKeywordsAndOpensTheResults() {
        SearchActivity activity = launch(SearchActivity.class);
        // An empty keyword must only show a toast; nextStarted then gives null, so no result
        // screen was opened.
        search(activity, R.id.et_search, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        search(activity, R.id.et_search, "仙侠");
        assertEquals("仙侠", searched());
        search(activity, R.id.et_search, "棋牌");
        assertEquals("棋牌", searched());

        // A fresh SearchActivity lists the saved keywords with the newest, 棋牌, on top, so tapping
        // the second row runs the older 仙侠 again.
        RecyclerView history = launch(SearchActivity.class).findViewById(R.id.rcv_history);
        // The history rows may appear after launch, so the test waits for both before reading
        // them.
        waitUntil(() -> history.getChildCount() == 2);
        assertEquals("棋牌", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        assertEquals("仙侠", searched());
    }

    @Test
    public void resultsPageAndSearchAgain() {
        SearchTwoActivity activity = launch(SearchTwoActivity.class, "search", "角色扮演");
        RecyclerView results = activity.findViewById(R.id.rcv_search);
        waitUntil(() -> results.getChildCount() > 0);
        // The first page holds 10 games; pulling up at the end of the list adds the next page, for
        // 14 in all.
        assertEquals(10, count(results));
        View first = results.getChildAt(0);
        assertEquals("剑侠奇缘", text(first, R.id.tv_title));
        assertEquals("2.9M", text(first, R.id.tv_size));
        ViewGroup tags = first.findViewById(R.id.flow_layout);
        assertEquals("角色扮演", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("仙侠", ((TextView) tags.getChildAt(1)).getText().toString());
        pullUp(activity.findViewById(R.id.smart_refresh), results);
        waitUntil(() -> count(results) == 14);

        search(activity, R.id.et_key_search, "棋牌");
        waitUntil(() -> count(results) == 5);
        assertEquals("数独大师", text(results.getChildAt(0), R.id.tv_title));
        // A keyword searched from the result screen is saved to the history as well.
        assertTrue(new DbDao(RuntimeEnvironment.getApplication()).hasData("棋牌"));

        EditText field = activity.findViewById(R.id.et_key_search);
        field.setText("魔幻");
        // The keyboard's search action must run the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first title is checked along with the count, so the wait ends only once the 魔幻 list
        // is shown, which is expected to start with game 103.
        waitUntil(() -> count(results) == 4 && text(results.getChildAt(0), R.id.tv_title).equals("龙城霸业"));
        assertTrue(new DbDao(RuntimeEnvironment.getApplication()).hasData("魔幻"));
        results.getChildAt(0).performClick();
        assertDetailOf("103");
    }

    @Test
    public void noMatchShowsTheSearchEmptyView() {
        SearchTwoActivity activity = launch(SearchTwoActivity.class, "search", "没有这个游戏");
        waitUntil(() -> activity.findViewById(R.id.tv_search_empty).isShown());
    }

    @Test
    public void withTheServerDownTheErrorViewSearchesAgain() throws Exception {
        // The server is down before launch, so the first request fails and the error view shows;
        // after the restart, tv_reload must search again and bring the list back.
        server.stop();
        SearchTwoActivity activity = launch(SearchTwoActivity.class, "search", "棋牌");
        waitUntil(() -> activity.findViewById(R.id.ll_error).isShown());
        server.start();
        activity.findViewById(R.id.tv_reload).performClick();
        RecyclerView results = activity.findViewById(R.id.rcv_search);
        waitUntil(() -> count(results) == 5 && results.isShown());
    }

    /**
     * Both result screens are put through the same paging checks below.
     */
    private static final List<Class<? extends Activity>> RESULTS = Arrays.asList(SearchTwoActivity.class, SearchThreeActivity.class);

    @Test
    public void aReloadAfterAFailedPageStartsTheResultsAgain() throws Exception {
        for (Class<? extends Activity> type : RESULTS) {
            Activity activity = launch(type, "search", "角色扮演");
            RecyclerView results = activity.findViewById(R.id.rcv_search);
            waitUntil(() -> count(results) == 10);
            reloadAfterAFailedPage(activity.getWindow().getDecorView(), results);
            // After a failed page and a reload, the list holds one first page of 10 again rather
            // than adding rows onto it.
            assertEquals(10, count(results));
        }
    }

    @Test
    public void aNewSearchDropsThePageOfTheLastOneOnItsWay() {
        for (Class<? extends Activity> type : RESULTS) {
            Activity activity = launch(type, "search", "角色扮演");
            RecyclerView results = activity.findViewById(R.id.rcv_search);
            waitUntil(() -> count(results) == 10);
            // The pull-up starts a page request that is still on its way when the new search
            // begins; after settle the list must still hold only the 5 棋牌 games, so the late page
            // was dropped.
            pullUp(activity.findViewById(R.id.smart_refresh), results);
            search(activity, R.id.et_key_search, "棋牌");
            waitUntil(() -> count(results) == 5);
            settle();
            assertEquals(5, count(results));
        }
    }

    @Test
    public void aTagSearchFindsTheGamesWithThatTag() {
        SearchThreeActivity activity = launch(SearchThreeActivity.class, "search", "仙侠");
        RecyclerView results = activity.findViewById(R.id.rcv_search);
        waitUntil(() -> results.getChildCount() > 0);
        assertEquals(5, count(results));
        for (int i = 0; i < results.getChildCount(); i++) {
            // The searched tag is expected as the second tag of each row shown.
            assertEquals("仙侠", ((TextView) ((ViewGroup) results.getChildAt(i).findViewById(R.id.flow_layout)).getChildAt(1)).getText().toString());
        }
    }
}
