/*
 * Forwards each download-task event from the library's listener type to the matching method on one
 * DownListingActivity. setListener must run before any event arrives, because every forward
 * dereferences obj.
 */
package com.quavodor.gamebox.load;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownListingActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownListingActivity obj;

  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  public void onTaskRunning(DownloadTask task) {
    obj.taskRunning(task);
  }

  public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  /**
   * The exception is not passed on; taskFail receives only the task.
   */
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  public void setListener(Object obj) {
    // Throws ClassCastException when given anything other than a DownListingActivity.
    this.obj = (DownListingActivity) obj;
  }
}
