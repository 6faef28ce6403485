/*
 * Drives the game detail screen's download button against the test server. Each test launches
 * SearchDetailActivity with a game ID, waits for the download label to reach an expected prefix,
 * clicks the download view and follows the label through progress to completion. The finished file
 * is compared byte for byte with what the server serves for that ID, and the next started intent
 * is checked to be a package-installer view of that file.
 */
package com.quavodor.gamebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.IEntity;
import com.quavodor.gamebox.activity.SearchDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Downloading a game from its detail screen. Each test downloads a game of its own: Aria keeps
 * its tasks across tests.
 */
public class DownloadTest extends AppTest {

    /**
     * Returns only once the tv_download label starts with the given prefix, so callers get a
     * screen whose download state has already loaded. For example, the reopened screen in the
     * pause test waits for a label beginning 已下载.
     */
    private SearchDetailActivity detail(String id, String button) {
        SearchDetailActivity activity = launch(SearchDetailActivity.class, "ID", id);
        waitUntil(() -> download(activity).startsWith(button));
        return activity;
    }

    private static String download(SearchDetailActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_download);
    }

    private void assertDownloaded(String id, String name) throws Exception {
        // The file is named after the game's title, not its ID, so the name passed in must match
        // the title the server gives that ID.
        File file = new File(SearchDetailActivity.getDiskFileDir(RuntimeEnvironment.getApplication()), name);
        assertArrayEquals(server.fileBytes(id), Files.readAllBytes(file.toPath()));
    }

    private static void assertInstallerOpened(String name) {
        // Consumes the next started intent, so each call checks one launch: the first test calls
        // it twice because both the finished download and the later click open the installer.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/" + name));
    }

    @Test
    public void aDownloadAsksPermissionRunsCompletesAndInstalls() throws Exception {
        allowDownloads();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SearchDetailActivity activity = detail("101", "下载(");
        View button = activity.findViewById(R.id.ll_download);
        button.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test sets the shadow's permissions first and then calls the callback itself with the
        // request's own code and names, standing in for the system's reply.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> download(activity).matches("已下载\\d+%"));
        waitUntil(() -> download(activity).equals("下载完成"));
        assertDownloaded("101", "剑侠奇缘");
        assertInstallerOpened("剑侠奇缘");
        button.performClick();
        assertInstallerOpened("剑侠奇缘");
    }

    @Test
    public void aPausedDownloadResumesToTheServersBytes() throws Exception {
        allowDownloads();
        SearchDetailActivity activity = detail("104", "下载(");
        View button = activity.findViewById(R.id.ll_download);
        button.performClick();
        // Requires a nonzero percentage, so the pause comes after some bytes have arrived and the
        // resume has something to continue from.
        waitUntil(() -> download(activity).matches("已下载[1-9]\\d*%"));
        button.performClick();
        assertEquals("继续下载", download(activity));
        // Waiting for Aria's entity to reach STATE_STOP lets the stop settle before a second
        // screen reads it.
        waitUntil(() -> Aria.download(activity).getFirstDownloadEntity(NetAddress.BASE_URL + "file/104").getState() == IEntity.STATE_STOP);

        // A fresh screen for the same game must restore the partial percentage from Aria rather
        // than show the initial label.
        SearchDetailActivity reopened = detail("104", "已下载");
        assertTrue(download(reopened), download(reopened).matches("已下载[1-9]\\d*%"));

        // The click goes to the first screen's button; the byte comparison then shows the resumed
        // download yields the server's whole file.
        button.performClick();
        waitUntil(() -> download(activity).equals("下载完成"));
        assertDownloaded("104", "星辰之刃");
    }
}
