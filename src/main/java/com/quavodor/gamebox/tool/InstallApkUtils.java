/*
 * Starts the package installer for a downloaded APK. It gets a content URI from FileProvider with
 * the authority packageName + ".fileprovider" and sends ACTION_VIEW with the APK MIME type. It
 * needs MyApplication.context to be set already.
 */
package com.quavodor.gamebox.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quavodor.gamebox.activity.SearchDetailActivity;

import java.io.File;

public class InstallApkUtils {

    /**
     * Opens the package installer for the downloaded file of this name in the download folder.
     */
    public static void setInstallApk(String fileName) {
        Context context = MyApplication.context;
        File file = new File(SearchDetailActivity.getDiskFileDir(context), fileName);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context starts the activity, and the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
