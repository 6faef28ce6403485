/*
 * Passes Aria's running-task events for a download on to ApplyContentFragment.running; setListener
 * must supply that fragment before any event arrives.
 */
package com.quavodor.gamebox.fragment;

public final class ApplyContentFragment$$DownloadListenerProxy extends com.arialyy.aria.core.scheduler.AptNormalTaskListener<com.arialyy.aria.core.task.DownloadTask> {
  private ApplyContentFragment obj;

  @Override public void onTaskRunning( com.arialyy.aria.core.task.DownloadTask task) {
    obj.running(task);
  }

  @Override public void setListener( java.lang.Object obj ) {
    this.obj = (ApplyContentFragment) obj;
  }
}
