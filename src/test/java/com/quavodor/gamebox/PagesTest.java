/*
 * Exercises the paged lists inside MainActivity's 游戏, 应用 and 专题 tabs against the test server:
 * classify pages with their subclass menus, ranking, newest and open-test lists, and topic pages.
 * page() clicks a tab, moves its vp_main pager to a position and finds that page's fragment, so
 * each check works on one page's views. Many checks stop and restart the server or replace an
 * answer, then pull to load more, to cover failed pages, retries, late replies after a menu change
 * and error replies. Download rows are checked through Aria's entity states, and the last tests
 * check what pages leave behind once left.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.AbsReceiver;
import com.quavodor.gamebox.activity.AllCommentActivity;
import com.quavodor.gamebox.activity.MainActivity;
import com.quavodor.gamebox.fragment.ApplyContentFragment;
import com.quavodor.gamebox.fragment.ClassifyContentFragment;
import com.quavodor.gamebox.fragment.OneContentFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The pages of the 游戏, 应用 and 专题 tabs.
 */
public class PagesTest extends AppTest {

    /**
     * A reply with code 500 that list requests get once answer() sets it, after which those lists
     * must show nothing.
     */
    private static final String ERROR = "{\"code\":500,\"msg\":\"服务器错误\"}";

    private View page(int tab, int position) {
        return page(launch(MainActivity.class), tab, position);
    }

    private static View page(MainActivity activity, int tab, int position) {
        activity.findViewById(tab).performClick();
        // Idling after each step lets the tab's fragment, then the pager's page, attach before the
        // lookup.
        idle();
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(position);
        idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // FragmentPagerAdapter tags each page fragment with android:switcher, the pager ID and the
        // position, so the page is found by that tag in the tab fragment's child manager.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + position).getView();
    }

    private static String title(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.tv_title);
    }

    @Test
    public void classifyPagesShowTheSubclassesAndTheirGames() throws IOException {
        // Arguments are the tab, pager position, the two expected subclasses, the first game of
        // each subclass, and the second game's ID.
        checkClassify(R.id.rb_game, 0, new String[]{"角色扮演", "动作竞技"}, "剑侠奇缘", "极速狂飙", "115");
        checkClassify(R.id.rb_game, 1, new String[]{"休闲益智", "策略塔防"}, "开心消消乐园", "保卫萝卜园", "132");
        checkClassify(R.id.rb_apply, 0, new String[]{"影音娱乐", "实用工具"}, "星光视频", "文件管理", "149");
    }

    private void checkClassify(int tab, int position, String[] subclasses, String first, String second, String secondId) throws IOException {
        View page = page(tab, position);
        RecyclerView menu = page.findViewById(R.id.menu_rcv);
        RecyclerView content = page.findViewById(R.id.rcv_classify_content);
        View refresh = page.findViewById(R.id.smart_refresh);
        // The first subclass shows a first page of twelve games.
        waitUntil(() -> menu.getChildCount() == 2 && count(content) == 12);
        assertEquals(subclasses[0], title(menu, 0));
        assertEquals(subclasses[1], title(menu, 1));
        // The selected subclass is drawn in #EE7600 and the others in #333333, checked again after
        // switching.
        assertEquals(Color.parseColor("#EE7600"), ((TextView) menu.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(first, title(content, 0));

        // A page that fails is told, and the next pull asks for it again.
        ShadowToast.reset();
        server.stop();
        // The pull fails while the server is down and toasts; the same page must be asked for
        // again on the next pull, taking the list from 12 to 14 rows.
        pullUp(refresh, content);
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        pullUp(refresh, content);
        waitUntil(() -> count(content) == 14);

        // A subclass picked while the next page of the last one is on its way shows only its games.
        menu.getChildAt(0).performClick();
        waitUntil(() -> count(content) == 12);
        // This pull starts a next-page request for the first subclass; the click right after must
        // leave only the second subclass's three games, and settle lets the late page arrive to
        // confirm it isn't added.
        pullUp(refresh, content);
        menu.getChildAt(1).performClick();
        waitUntil(() -> count(content) == 3 && title(content, 0).equals(second));
        settle();
        assertEquals(3, count(content));
        assertEquals(Color.parseColor("#EE7600"), ((TextView) menu.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) menu.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        content.getChildAt(0).performClick();
        assertDetailOf(secondId);
    }

    @Test
    public void rankingsListTheMostDownloadedFirst() {
        // Two pages hold 20 games in the game ranking and 17 in the app ranking.
        checkRanking(R.id.rb_game, 2, new String[]{"单词拼拼", "山海异闻", "围棋入门"}, 20);
        checkRanking(R.id.rb_apply, 1, new String[]{"手电筒", "文件管理", "动态相册"}, 17);
    }

    private void checkRanking(int tab, int position, String[] top, int twoPages) {
        View page = page(tab, position);
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> list.getChildCount() >= 3);
        for (int i = 0; i < top.length; i++) {
            assertEquals(top[i], title(list, i));
        }
        pullUp(page.findViewById(R.id.smart_refresh), list);
        waitUntil(() -> count(list) == twoPages);
    }

    @Test
    public void rankingShowsTheErrorViewThenReloads() throws Exception {
        server.stop();
        View page = page(R.id.rb_game, 2);
        waitUntil(() -> page.findViewById(R.id.ll_error).isShown());
        server.start();
        page.findViewById(R.id.tv_reload).performClick();
        // The reload shows ll_loading at once, before the reply arrives.
        assertTrue(page.findViewById(R.id.ll_loading).isShown());
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> count(list) == 10 && list.isShown());
        assertEquals("单词拼拼", title(list, 0));

        // An error after a page has loaded: the reload starts the list again.
        reloadAfterAFailedPage(page, list);
        // A single page of ten shows the reload replaced the rows rather than adding to them.
        assertEquals(10, count(list));
    }

    @Test
    public void newGamesListTheNewestFirstAndRefresh() throws IOException {
        checkNewest(R.id.rb_game, 3, "数独大师", 20);
        checkNewest(R.id.rb_apply, 2, "相机美颜", 17);
    }

    private void checkNewest(int tab, int position, String newest, int twoPages) throws IOException {
        View page = page(tab, position);
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        View refresh = page.findViewById(R.id.smart_refresh);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(newest, title(list, 0));
        ShadowToast.reset();
        server.stop();
        pullUp(refresh, list);
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        server.start();
        pullUp(refresh, list);
        waitUntil(() -> count(list) == twoPages);
        // Back at the top, the drag on the refresh layout is a pull-down refresh rather than a
        // scroll.
        list.scrollToPosition(0);
        idle();
        drag(refresh, 300);
        // The refresh drops the second page, leaving the first ten rows with the newest game first
        // again.
        waitUntil(() -> count(list) == 10);
        assertEquals(newest, title(list, 0));
    }

    @Test
    public void openTestRowsShowAndControlTheirDownloads() {
        allowDownloads();
        View page = page(R.id.rb_game, 4);
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> list.getChildCount() > 0);
        // The open-test list has eight rows, and row 2 is game 102.
        assertEquals(8, count(list));
        View row = list.getChildAt(2);
        assertEquals("仙域传说", text(row, R.id.tv_title));
        assertEquals("角色扮演", text(row, R.id.tv_gametype));
        row.performClick();
        assertDetailOf("102");

        String url = NetAddress.BASE_URL + "file/102";
        row.findViewById(R.id.ll_download).performClick();
        // The click starts game 102's download; the reopened page must read its state from Aria:
        // state 4 shows 暂停 with the progress bar, a click moves it to 2 and shows 继续, and another
        // click back to 4.
        waitUntil(() -> state(url) == 4);
        RecyclerView rows = page(R.id.rb_game, 4).findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> rows.getChildCount() > 0);
        View again = rows.getChildAt(2);
        assertEquals("暂停", text(again, R.id.tv_download));
        assertTrue(again.findViewById(R.id.bar).isShown());
        again.findViewById(R.id.ll_download).performClick();
        waitUntil(() -> state(url) == 2);
        assertEquals("继续", text(again, R.id.tv_download));
        again.findViewById(R.id.ll_download).performClick();
        waitUntil(() -> state(url) == 4);

        // Rows scrolled in take the views of rows scrolled out, and show their own state.
        rows.setItemViewCacheSize(0);
        for (int i = 0; i < 8; i++) {
            rows.scrollBy(0, 100);
            idle();
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View shown = rows.getChildAt(i);
            // Only the 仙域传说 row may show the bar; its title is the failure message.
            assertEquals(text(shown, R.id.tv_title), text(shown, R.id.tv_title).equals("仙域传说"), shown.findViewById(R.id.bar).isShown());
        }
    }

    private static int state(String url) {
        DownloadEntity entity = Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url);
        // -1 when Aria has no entity for the URL, so a wait for a state can't match before the
        // download exists.
        return entity == null ? -1 : entity.getState();
    }

    @Test
    public void topicsShowTheirGamesInThreeColumns() {
        checkTopics(R.id.rb_special, 0, "热门网游", "休闲时光", "开心消消乐园");
        checkTopics(R.id.rb_special, 1, "影音必备", "效率工具", "文件管理");
    }

    private void checkTopics(int tab, int position, String firstTopic, String secondTopic, String secondFirstGame) {
        View page = page(tab, position);
        RecyclerView menu = page.findViewById(R.id.menu_rcv);
        RecyclerView content = page.findViewById(R.id.rcv_new_product_list);
        View refresh = page.findViewById(R.id.smart_refresh);
        // Topic pages start with 15 games in a three-column grid; one pull adds more, and the pull
        // after that toasts that there is no more data.
        waitUntil(() -> menu.getChildCount() > 1 && count(content) == 15);
        assertEquals(firstTopic, title(menu, 0));
        assertEquals(3, ((GridLayoutManager) content.getLayoutManager()).getSpanCount());
        pullUp(refresh, content);
        waitUntil(() -> count(content) > 15);
        ShadowToast.reset();
        pullUp(refresh, content);
        idle();
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        int index = 0;
        // The second topic's row is found by its title rather than a fixed index.
        while (!title(menu, index).equals(secondTopic)) {
            index++;
        }
        menu.getChildAt(index).performClick();
        waitUntil(() -> count(content) > 0 && count(content) < 15 && title(content, 0).equals(secondFirstGame));
        // Kept to compare with after the late-reply case below.
        int secondCount = count(content);

        // A topic picked while the next page of the last one is on its way shows only its games.
        menu.getChildAt(0).performClick();
        waitUntil(() -> count(content) == 15);
        // Pulls on the first topic, then switches at once: after settle the second topic must keep
        // its own count, so the first topic's late page is not added.
        pullUp(refresh, content);
        menu.getChildAt(index).performClick();
        waitUntil(() -> count(content) == secondCount && title(content, 0).equals(secondFirstGame));
        settle();
        assertEquals(secondCount, count(content));
    }

    @Test
    public void pagesOpenedWithTheServerDownLoadOnTheNextPull() throws IOException {
        checkAskedAgain(R.id.rb_game, 0, R.id.rcv_classify_content, 12);
        checkAskedAgain(R.id.rb_game, 1, R.id.rcv_classify_content, 12);
        checkAskedAgain(R.id.rb_game, 3, R.id.rcv_new_product_list, 10);
        checkAskedAgain(R.id.rb_apply, 0, R.id.rcv_classify_content, 12);
        checkAskedAgain(R.id.rb_apply, 1, R.id.rcv_new_product_list, 10);
        checkAskedAgain(R.id.rb_apply, 2, R.id.rcv_new_product_list, 10);
    }

    /**
     * With the server down the page's first load fails with a toast; settle lets failed calls
     * finish before the restart, and one pull must then load the first page, 12 rows for classify
     * lists and 10 for the others.
     */
    private void checkAskedAgain(int tab, int position, int listId, int firstPage) throws IOException {
        ShadowToast.reset();
        server.stop();
        View page = page(tab, position);
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        server.start();
        RecyclerView list = page.findViewById(listId);
        pullUp(page.findViewById(R.id.smart_refresh), list);
        waitUntil(() -> count(list) == firstPage);
    }

    /**
     * Builds a catalog reply with one catalog per argument, RootID counting from 1, each argument
     * being the raw content of its SubClass array; an empty argument gives a catalog with no
     * subclasses.
     */
    private static String catalogs(String... subclasses) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < subclasses.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"RootID\":\"").append(i + 1)
                    .append("\",\"CatalogName\":\"目录\",\"SubClass\":[").append(subclasses[i]).append("]}");
        }
        return "{\"code\":200,\"data\":{\"data\":[" + list + "]}}";
    }

    private static String subclass(String id, String name) {
        return "{\"CatalogID\":\"" + id + "\",\"CatalogName\":\"" + name + "\"}";
    }

    @Test
    public void menusOpenWithOneSubclassEachOrTooFewCatalogs() throws IOException {
        // Each page takes the catalog at its own index: the two game pages the first and second,
        // the app page the third, so each shows a one-row menu.
        answer(NetAddress.CATALOG_URL, catalogs(subclass("11", "角色扮演"), subclass("21", "休闲益智"), subclass("31", "影音娱乐")));
        checkOneSubclass(R.id.rb_game, 0, "角色扮演");
        checkOneSubclass(R.id.rb_game, 1, "休闲益智");
        checkOneSubclass(R.id.rb_apply, 0, "影音娱乐");

        // With a single catalog the second game page has none of its own, and its menu stays
        // empty.
        answer(NetAddress.CATALOG_URL, catalogs(subclass("11", "角色扮演")));
        View single = page(R.id.rb_game, 1);
        settle();
        assertEquals(0, count(single.findViewById(R.id.menu_rcv)));

        // The third catalog exists but its SubClass list is empty, so the app page's menu stays
        // empty too.
        answer(NetAddress.CATALOG_URL, catalogs(subclass("11", "角色扮演"), subclass("21", "休闲益智"), ""));
        View apps = page(R.id.rb_apply, 0);
        settle();
        assertEquals(0, count(apps.findViewById(R.id.menu_rcv)));
    }

    private void checkOneSubclass(int tab, int position, String name) {
        View page = page(tab, position);
        RecyclerView menu = page.findViewById(R.id.menu_rcv);
        RecyclerView content = page.findViewById(R.id.rcv_classify_content);
        waitUntil(() -> menu.getChildCount() == 1 && count(content) == 12);
        assertEquals(name, title(menu, 0));
    }

    @Test
    public void listsThatComeBackAsAnErrorShowNothing() throws IOException {
        View single = page(R.id.rb_game, 1);
        RecyclerView menu = single.findViewById(R.id.menu_rcv);
        RecyclerView content = single.findViewById(R.id.rcv_classify_content);
        waitUntil(() -> menu.getChildCount() == 2 && count(content) == 12);
        // From here game-list requests get the error reply, so picking the other subclass must
        // clear the content.
        answer(NetAddress.GAME_LIST_URL, ERROR);
        menu.getChildAt(1).performClick();
        settle();
        assertEquals(0, count(content));

        // Topic-list requests fail the same way while the topic menu still loads.
        answer(NetAddress.GET_SPLIST_URL, ERROR);
        View topics = page(R.id.rb_special, 0);
        RecyclerView topicMenu = topics.findViewById(R.id.menu_rcv);
        waitUntil(() -> topicMenu.getChildCount() > 1);
        settle();
        assertEquals(0, count(topics.findViewById(R.id.rcv_new_product_list)));
    }

    @Test
    public void aFooterIsMadeForTheScreenThatPullsAfterTheListsThatLastMadeOneAreGone() {
        MainActivity activity = launch(MainActivity.class);
        // The 单机 list sets the maker last, then the 网游 list when its page is made again.
        for (int[] pages : new int[][]{{0}, {2, 0}}) {
            for (int position : pages) {
                page(activity, R.id.rb_game, position);
            }
            activity.findViewById(R.id.rb_home).performClick();
            idle();
            AllCommentActivity comments = launch(AllCommentActivity.class, "ID", "101");
            RecyclerView list = comments.findViewById(R.id.rcv_comment);
            waitUntil(() -> count(list) == 10);
            pullUp(comments.findViewById(R.id.smart_refresh), list);
            waitUntil(() -> count(list) == 12);
        }
    }

    @Test
    public void listsLeftBehindAreNoLongerRegisteredForDownloads() {
        MainActivity activity = launch(MainActivity.class);
        page(activity, R.id.rb_game, 0);
        page(activity, R.id.rb_apply, 0);
        activity.findViewById(R.id.rb_home).performClick();
        idle();
        // Each receiver Aria holds is checked by its obj: none may be a ClassifyContentFragment,
        // OneContentFragment or ApplyContentFragment once their pages were left for the home tab.
        for (AbsReceiver receiver : AriaManager.getInstance().getReceiver().values()) {
            Object listener = receiver.obj;
            assertFalse(listener.toString(), listener instanceof ClassifyContentFragment
                    || listener instanceof OneContentFragment || listener instanceof ApplyContentFragment);
        }
    }
}
