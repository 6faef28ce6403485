package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.quavodor.gamebox.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages of the 游戏, 应用 and 专题 tabs.
 */
public class PagesTest extends AppTest {

    private View page(int tab, int position) {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(tab).performClick();
        idle();
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(position);
        idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + position).getView();
    }

    private static String title(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.tv_title);
    }

    @Test
    public void classifyPagesShowTheSubclassesAndTheirGames() {
        checkClassify(R.id.rb_game, 0, new String[]{"角色扮演", "动作竞技"}, "剑侠奇缘", "极速狂飙", "115");
        checkClassify(R.id.rb_game, 1, new String[]{"休闲益智", "策略塔防"}, "开心消消乐园", "保卫萝卜园", "132");
        checkClassify(R.id.rb_apply, 0, new String[]{"影音娱乐", "实用工具"}, "星光视频", "文件管理", "149");
    }

    private void checkClassify(int tab, int position, String[] subclasses, String first, String second, String secondId) {
        View page = page(tab, position);
        RecyclerView menu = page.findViewById(R.id.menu_rcv);
        RecyclerView content = page.findViewById(R.id.rcv_classify_content);
        waitUntil(() -> menu.getChildCount() == 2 && count(content) == 12);
        assertEquals(subclasses[0], title(menu, 0));
        assertEquals(subclasses[1], title(menu, 1));
        assertEquals(Color.parseColor("#EE7600"), ((TextView) menu.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(first, title(content, 0));

        pullUp(page.findViewById(R.id.smart_refresh), content);
        waitUntil(() -> count(content) == 14);

        menu.getChildAt(1).performClick();
        waitUntil(() -> count(content) == 3 && title(content, 0).equals(second));
        assertEquals(Color.parseColor("#EE7600"), ((TextView) menu.getChildAt(1).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), ((TextView) menu.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());
        content.getChildAt(0).performClick();
        assertDetailOf(secondId);
    }

    @Test
    public void rankingsListTheMostDownloadedFirst() {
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
        assertTrue(page.findViewById(R.id.ll_loading).isShown());
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> count(list) == 10 && list.isShown());
        assertEquals("单词拼拼", title(list, 0));
    }

    @Test
    public void newGamesListTheNewestFirstAndRefresh() {
        checkNewest(R.id.rb_game, 3, "数独大师", 20);
        checkNewest(R.id.rb_apply, 2, "相机美颜", 17);
    }

    private void checkNewest(int tab, int position, String newest, int twoPages) {
        View page = page(tab, position);
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        View refresh = page.findViewById(R.id.smart_refresh);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(newest, title(list, 0));
        pullUp(refresh, list);
        waitUntil(() -> count(list) == twoPages);
        list.scrollToPosition(0);
        idle();
        drag(refresh, 300);
        waitUntil(() -> count(list) == 10);
        assertEquals(newest, title(list, 0));
    }

    @Test
    public void openTestRowsShowAndControlTheirDownloads() {
        allowDownloads();
        View page = page(R.id.rb_game, 4);
        RecyclerView list = page.findViewById(R.id.rcv_new_product_list);
        waitUntil(() -> list.getChildCount() > 0);
        assertEquals(8, count(list));
        View row = list.getChildAt(2);
        assertEquals("仙域传说", text(row, R.id.tv_title));
        assertEquals("角色扮演", text(row, R.id.tv_gametype));
        row.performClick();
        assertDetailOf("102");

        String url = NetAddress.BASE_URL + "file/102";
        row.findViewById(R.id.ll_download).performClick();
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
    }

    private static int state(String url) {
        DownloadEntity entity = Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url);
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
        while (!title(menu, index).equals(secondTopic)) {
            index++;
        }
        menu.getChildAt(index).performClick();
        waitUntil(() -> count(content) > 0 && count(content) < 15 && title(content, 0).equals(secondFirstGame));
    }
}
