/*
 * Forwards Aria download failure and completion events to the MusicDetailActivity passed to
 * setListener, which must run before any event arrives. Each callback looks up a key set for its
 * event. If a set exists, only tasks whose key is in it are forwarded; if none exists, every task
 * is.
 */
package com.ralvomex.xiuyin.home;

import com.arialyy.aria.core.task.DownloadTask;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MusicDetailActivity$$DownloadListenerProxy
    extends AptNormalTaskListener<DownloadTask> {
  private Map<String, Set<String>> keyMapping = new HashMap();

  private MusicDetailActivity obj;

  @Override public void onTaskFail(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskFail");
    if (keys != null) {
      if (keys.contains(task.getKey())) obj.taskFail(task);
      return;
    }
    obj.taskFail(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    Set<String> keys = keyMapping.get("taskComplete");
    if (keys != null) {
      if (keys.contains(task.getKey())) obj.taskComplete(task);
      return;
    }
    obj.taskComplete(task);
  }

  @Override
  public void setListener(Object obj) {
    // The cast throws ClassCastException for any object that is not a MusicDetailActivity.
    this.obj = (MusicDetailActivity) obj;
  }
}
