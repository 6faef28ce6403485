/*
 * Forwards Aria's resume, stop, running and complete events for download tasks to the matching
 * SearchDetailActivity methods. The target activity is stored by setListener, so it must run
 * before any event arrives.
 */
package com.quavodor.gamebox.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class SearchDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  private SearchDetailActivity obj;

  @Override public void onTaskResume(DownloadTask task ) {
    obj.taskResume(task);
  }

  @Override public void onTaskStop(DownloadTask task ) {
    obj.taskStop(task);
  }

  @Override public void onTaskRunning(DownloadTask task ) {
    obj.onTaskRunning(task);
  }

  @Override public void onTaskComplete(DownloadTask task ) {
    obj.taskComplete(task);
  }

  @Override public void setListener(Object obj) {
    this.obj =(SearchDetailActivity)obj;
  }
}
