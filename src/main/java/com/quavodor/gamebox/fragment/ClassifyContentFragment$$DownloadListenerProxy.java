/*
 * Forwards Aria's running callback to a ClassifyContentFragment. setListener stores the fragment,
 * and each onTaskRunning call passes the task to its running method.
 */
package com.quavodor.gamebox.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria自动生成的代码，不要手动修改，否则无法生效
 */
public final class ClassifyContentFragment$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {
  private ClassifyContentFragment obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (ClassifyContentFragment) obj;
  }
}
