/*
 * Checks MainActivity's home tab against the test server's index blocks: the block titles and list
 * sizes it fills in, the detail screens its banner and rows open, and the more-new-games screen.
 * It also checks the layout's own titles are kept when the server is down or sends fewer than four
 * blocks. openHome returns the decor view only after the new-game list has children, so later
 * lookups see loaded data.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.gamebox.activity.MainActivity;
import com.quavodor.gamebox.activity.MoreNewGameActivity;
import com.quavodor.gamebox.activity.SearchDetailActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    private View openHome() {
        MainActivity activity = launch(MainActivity.class);
        RecyclerView newGames = activity.findViewById(R.id.new_game_rcv);
        waitUntil(() -> newGames.getChildCount() > 0);
        return activity.getWindow().getDecorView();
    }

    @Test
    public void homeShowsTheBlocksFromTheServer() {
        View home = openHome();
        assertEquals("本周新游", text(home, R.id.tv_new_game));
        assertEquals("即将上线", text(home, R.id.tv_order_game));
        assertEquals("热玩榜单", text(home, R.id.tv_player));
        RecyclerView newGames = home.findViewById(R.id.new_game_rcv);
        // With the server's data, each of the three block lists holds six rows and the banner
        // pager four pages.
        assertEquals(6, count(newGames));
        assertEquals("剑侠奇缘", text(newGames.getChildAt(0), R.id.tv_title));
        assertEquals(6, count(home.findViewById(R.id.order_game_rcv)));
        assertEquals(6, count(home.findViewById(R.id.player_rcv)));
        assertEquals(4, ((ViewPager) home.findViewById(R.id.find_head_vp)).getAdapter().getCount());
    }

    @Test
    public void aTapOpensThatGamesDetail() {
        View home = openHome();
        ViewPager header = home.findViewById(R.id.find_head_vp);
        // A ViewPager's children need not be in page order, so the loop picks the child laid out
        // furthest left as the first page.
        View firstPage = header.getChildAt(0);
        for (int i = 1; i < header.getChildCount(); i++) {
            if (header.getChildAt(i).getLeft() < firstPage.getLeft()) {
                firstPage = header.getChildAt(i);
            }
        }
        firstPage.performClick();
        // The first banner page opens game 102, and the started detail screen is run to check it
        // loads that game's title.
        SearchDetailActivity activity = start(SearchDetailActivity.class, assertDetailOf("102"));
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_game_title).equals("仙域传说"));

        ((RecyclerView) home.findViewById(R.id.new_game_rcv)).getChildAt(1).performClick();
        assertDetailOf("118");
        ((RecyclerView) home.findViewById(R.id.order_game_rcv)).getChildAt(0).performClick();
        assertDetailOf("104");
    }

    @Test
    public void moreOpensTheNewestGames() {
        openHome().findViewById(R.id.tv_more_new_game).performClick();
        MoreNewGameActivity activity = start(MoreNewGameActivity.class, nextStarted());
        RecyclerView list = activity.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals("数独大师", text(list.getChildAt(0), R.id.tv_title));
        activity.findViewById(R.id.iv_finish).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void withTheServerDownTheHomeKeepsItsOwnTitles() throws Exception {
        server.stop();
        MainActivity activity = launch(MainActivity.class);
        // With no data to wait for, 25 rounds of idling and short sleeps give the failed requests
        // time to return before the checks.
        for (int i = 0; i < 25; i++) {
            idle();
            sleep(20);
        }
        View home = activity.getWindow().getDecorView();
        // These titles differ from the server's, so they show nothing from the server was applied;
        // the activity must also stay open.
        assertEquals("新游推荐", text(home, R.id.tv_new_game));
        assertEquals("预约游戏", text(home, R.id.tv_order_game));
        assertEquals(0, count(home.findViewById(R.id.new_game_rcv)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withFewerThanFourBlocksTheHomeKeepsItsOwnTitles() throws Exception {
        // Three blocks, each with an empty list: with one fewer than four, the home must keep its
        // own titles.
        answer(NetAddress.INDEX_BLOCK, "{\"code\":200,\"data\":[{\"name\":\"本周新游\",\"obj\":[]},"
                + "{\"name\":\"即将上线\",\"obj\":[]},{\"name\":\"热玩榜单\",\"obj\":[]}]}");
        View home = launch(MainActivity.class).getWindow().getDecorView();
        settle();
        assertEquals("新游推荐", text(home, R.id.tv_new_game));
        assertEquals("预约游戏", text(home, R.id.tv_order_game));
    }
}
