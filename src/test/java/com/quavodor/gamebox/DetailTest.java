/*
 * Drives SearchDetailActivity against the test server and checks what the user sees: the game's
 * fields, tags, description, pictures and comments, and the screens each tap opens. It also covers
 * posting a comment through the popup, games with no download file, and recovery through the error
 * view's reload button after a failed load. Most assertions come after waitUntil calls, because
 * the detail and its comments come from separate network requests that finish while the main
 * looper runs.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.gamebox.activity.AllCommentActivity;
import com.quavodor.gamebox.activity.EnLargePictureActivity;
import com.quavodor.gamebox.activity.SearchActivity;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.activity.SearchThreeActivity;
import com.quavodor.gamebox.load.DownListingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

    private View detail(String id) {
        View view = launch(SearchDetailActivity.class, "ID", id).getWindow().getDecorView();
        // A non-empty title is taken as the sign that the detail answer has been bound; every
        // other field is read after it.
        waitUntil(() -> text(view, R.id.tv_game_title).length() > 0);
        return view;
    }

    @Test
    public void detailShowsTheGame() {
        View detail = detail("101");
        assertEquals("剑侠奇缘", text(detail, R.id.tv_game_title));
        assertEquals("1.0.0", text(detail, R.id.tv_edition));
        // The expected update time keeps a trailing space, exactly as the view shows it.
        assertEquals("2026-11-08 ", text(detail, R.id.tv_update_time));
        assertEquals("2.9M", text(detail, R.id.tv_size));
        assertEquals("角色扮演", text(detail, R.id.tv_special));
        assertEquals("下载(2.9M)", text(detail, R.id.tv_download));
        ViewGroup tags = detail.findViewById(R.id.flow_layout);
        // Four tag views; index 2 is also the tag the next test taps.
        assertEquals(4, tags.getChildCount());
        assertEquals("仙侠", ((TextView) tags.getChildAt(2)).getText().toString());
        // The description goes into the WebView through loadDataWithBaseURL, so the Robolectric
        // shadow's last call holds the HTML.
        String html = shadowOf((WebView) detail.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("剑侠奇缘，角色扮演类游戏，仙侠题材。"));
        assertEquals(3, count(detail.findViewById(R.id.picture_rcv)));
        RecyclerView comments = detail.findViewById(R.id.rcv_comment);
        // Comments come in their own request, so this waits for all five rows before reading row
        // 1.
        waitUntil(() -> count(comments) == 5);
        assertEquals("剧情不错 & 玩法丰富", text(comments.getChildAt(1), R.id.tv_comment));
        assertEquals("2026-11-27 ", text(comments.getChildAt(1), R.id.tv_comment_time));
        assertTrue(detail.findViewById(R.id.tv_more_comment).isShown());
    }

    @Test
    public void tagsPicturesAndMoreOpenTheirScreens() {
        View detail = detail("101");
        ((ViewGroup) detail.findViewById(R.id.flow_layout)).getChildAt(2).performClick();
        // A tapped tag opens the tag search screen with the tag text as the "search" extra.
        Intent tagSearch = nextStarted();
        assertEquals(SearchThreeActivity.class.getName(), tagSearch.getComponent().getClassName());
        assertEquals("仙侠", tagSearch.getStringExtra("search"));

        RecyclerView pictures = detail.findViewById(R.id.picture_rcv);
        pictures.getChildAt(1).performClick();
        // start checks that the intent names EnLargePictureActivity before building it, so a wrong
        // target fails here.
        EnLargePictureActivity large = start(EnLargePictureActivity.class, nextStarted());
        // The pager is read as the content view's first child.
        ViewPager shown = (ViewPager) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, shown.getAdapter().getCount());
        // The second picture was tapped, so the pager opens at index 1 with all three pictures.
        assertEquals(1, shown.getCurrentItem());

        RecyclerView comments = detail.findViewById(R.id.rcv_comment);
        waitUntil(() -> count(comments) == 5);
        detail.findViewById(R.id.tv_more_comment).performClick();
        AllCommentActivity all = start(AllCommentActivity.class, nextStarted());
        RecyclerView allComments = all.findViewById(R.id.rcv_comment);
        // The first page holds 10 comments, and one pull-up at the end loads the remaining 2,
        // giving 12.
        waitUntil(() -> count(allComments) == 10);
        pullUp(all.findViewById(R.id.smart_refresh), allComments);
        waitUntil(() -> count(allComments) == 12);
        all.findViewById(R.id.iv_finish).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void aCommentIsPostedOnlyWithText() {
        View detail = detail("102");
        detail.findViewById(R.id.ll_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Send with the field still empty must leave the popup open.
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        assertTrue(popup.isShowing());

        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("好玩<3");
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        // With text, send closes the popup, and the confirmation toast appears once the post is
        // answered.
        assertFalse(popup.isShowing());
        waitUntil(() -> "评论已提交,待审核通过后发布".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh detail screen for the same game loads the comments again, with the new one first
        // under the default player name.
        RecyclerView comments = detail("102").findViewById(R.id.rcv_comment);
        waitUntil(() -> count(comments) == 2);
        assertEquals("好玩<3", text(comments.getChildAt(0), R.id.tv_comment));
        assertEquals("游戏盒App玩家", text(comments.getChildAt(0), R.id.tv_gamer));
    }

    @Test
    public void gamesWithoutAFileHaveNoDownload() {
        // Both games have no file: the button shows the no-download text and its container is
        // disabled.
        View blocked = detail("117");
        assertEquals("暂无下载地址", text(blocked, R.id.tv_download));
        assertFalse(blocked.findViewById(R.id.ll_download).isEnabled());
        assertEquals("暂无下载地址", text(detail("134"), R.id.tv_download));
    }

    @Test
    public void withTheServerDownTheErrorViewReloads() throws Exception {
        // Stopping the server before launch makes the first detail request fail, so the error view
        // appears.
        server.stop();
        View detail = launch(SearchDetailActivity.class, "ID", "103").getWindow().getDecorView();
        waitUntil(() -> detail.findViewById(R.id.ll_error).isShown());
        server.start();
        detail.findViewById(R.id.tv_reload).performClick();
        waitUntil(() -> text(detail, R.id.tv_game_title).equals("龙城霸业"));
        // After reload the game's title and the main content are shown again.
        assertTrue(detail.findViewById(R.id.main_search).isShown());
    }

    @Test
    public void searchCardAndDownloadIconOpenTheirScreens() {
        View detail = detail("101");
        detail.findViewById(R.id.find_head_card).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        detail.findViewById(R.id.iv_down_load).performClick();
        assertEquals(DownListingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
