/*
 * Hands the download library's running-task events to a OneContentFragment: setListener stores the
 * fragment, and each onTaskRunning passes its task to that fragment's running method.
 */
package com.quavodor.gamebox.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class OneContentFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private OneContentFragment obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void setListener(Object object) {
    obj = (OneContentFragment) object;
  }
}
