/*
 * Tests DownListingActivity over real Aria tasks. manager() launches a detail screen as the host
 * activity and starts two downloads through ClassifyContentFragment.verifyStoragePermissions. It
 * waits until one has finished while the other is still running, stops the second, and then opens
 * the manager. The tests read each row's button text and progress, resume and pause the stopped
 * task, start the installer for the finished one, and check that only the dialog's negative button
 * deletes. AppTest's tearDown removes the tasks, since Aria keeps them beyond a single test.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.quavodor.gamebox.activity.SearchActivity;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.fragment.ClassifyContentFragment;
import com.quavodor.gamebox.load.DownListingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The download manager over tasks made as the app makes them.
 */
public class DownloadManagerTest extends AppTest {

    /**
     * File addresses on the test server; the paths carry the game ids also used as detail ids.
     */
    private static final String FINISHED = NetAddress.BASE_URL + "file/128";
    private static final String STOPPED = NetAddress.BASE_URL + "file/107";

    private static DownloadEntity task(String url) {
        // Null once the task is gone, which the delete test waits for.
        return Aria.download(RuntimeEnvironment.getApplication()).getFirstDownloadEntity(url);
    }

    /**
     * A finished download of 五子棋 and a stopped one of 问道长安, then the manager.
     */
    private RecyclerView manager() {
        allowDownloads();
        Application application = RuntimeEnvironment.getApplication();
        // The detail activity only serves as the Activity that starting a download needs.
        SearchDetailActivity host = launch(SearchDetailActivity.class, "ID", "128");
        ClassifyContentFragment.verifyStoragePermissions(host, FINISHED, "五子棋", "icon");
        ClassifyContentFragment.verifyStoragePermissions(host, STOPPED, "问道长安", "icon");
        // The second file is still running when the first completes, so stopping it next leaves it
        // part-way done.
        waitUntil(() -> task(FINISHED).getState() == IEntity.STATE_COMPLETE && task(STOPPED).getState() == IEntity.STATE_RUNNING);
        // Stops the task through Aria by its id, as the app's own controls would.
        Aria.download(application).load(task(STOPPED).getId()).stop();
        waitUntil(() -> task(STOPPED).getState() == IEntity.STATE_STOP);
        RecyclerView rows = launch(DownListingActivity.class).findViewById(R.id.rcv_down);
        // Two laid-out children means both rows are on screen and can be found by name.
        waitUntil(() -> rows.getChildCount() == 2);
        return rows;
    }

    /**
     * Looks rows up by their name text, because the test does not rely on row order.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.name).equals(name)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void tasksAreListedWithTheirStatesAndControlledFromTheirRows() {
        RecyclerView rows = manager();
        assertEquals("安装", text(row(rows, "五子棋"), R.id.tv_bt));
        assertTrue(text(row(rows, "五子棋"), R.id.fileSize).contains("/"));
        assertEquals(100, ((ProgressBar) row(rows, "五子棋").findViewById(R.id.progressBar)).getProgress());
        assertEquals("继续", text(row(rows, "问道长安"), R.id.tv_bt));
        // The progress at the stop point, so resuming can be shown to move beyond it.
        int stoppedAt = ((ProgressBar) row(rows, "问道长安").findViewById(R.id.progressBar)).getProgress();

        row(rows, "问道长安").findViewById(R.id.tv_bt).performClick();
        // A resumed task's button switches to the pause label, and its progress must then pass
        // stoppedAt.
        waitUntil(() -> text(row(rows, "问道长安"), R.id.tv_bt).equals("暂停"));
        waitUntil(() -> ((ProgressBar) row(rows, "问道长安").findViewById(R.id.progressBar)).getProgress() > stoppedAt);
        row(rows, "问道长安").findViewById(R.id.tv_bt).performClick();
        // A second tap pauses the task again, both in Aria and in the row's label.
        waitUntil(() -> task(STOPPED).getState() == IEntity.STATE_STOP && text(row(rows, "问道长安"), R.id.tv_bt).equals("继续"));

        row(rows, "五子棋").findViewById(R.id.tv_bt).performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer intent points at a file named after the task, in the download folder.
        assertTrue(install.getData().getPath().endsWith("/五子棋"));
    }

    @Test
    public void deletingAsksAndOnlyTheNegativeButtonDeletes() {
        RecyclerView rows = manager();
        row(rows, "问道长安").findViewById(R.id.del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除 问道长安", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content));
        // The positive button only closes the dialog; both rows remain.
        dialog.findViewById(R.id.tv_dialog_pos).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, count(rows));

        row(rows, "问道长安").findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_neg).performClick();
        // The negative button deletes: the row leaves the list and Aria no longer has the task.
        waitUntil(() -> count(rows) == 1 && task(STOPPED) == null);
        assertEquals("五子棋", text(rows.getChildAt(0), R.id.name));
    }

    @Test
    public void searchCardAndBackArrow() {
        DownListingActivity activity = launch(DownListingActivity.class);
        activity.findViewById(R.id.find_head_card).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.iv_finish).performClick();
        assertTrue(activity.isFinishing());
    }
}
