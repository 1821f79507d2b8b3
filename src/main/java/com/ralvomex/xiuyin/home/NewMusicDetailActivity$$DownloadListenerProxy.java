/*
 * Forwards Aria download events for failure, progress and completion to the matching taskFail,
 * taskRunning and taskComplete methods of the NewMusicDetailActivity passed to setListener. Each
 * event looks up its own name in keyMapping. With no entry, every task is forwarded; with an
 * entry, only tasks whose key is in that set are forwarded.
 */
package com.ralvomex.xiuyin.home;

import com.arialyy.aria.core.task.DownloadTask;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Auto generate listener's proxy class
 */
public final class NewMusicDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  /**
   * Null until setListener runs, so setListener must be called before any task event arrives.
   */
  private NewMusicDetailActivity obj;

  /**
   * Maps an event name such as "taskFail" to the task keys that event accepts; an absent name
   * means no filtering.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();

  public NewMusicDetailActivity$$DownloadListenerProxy(){
  }

  @Override public void onTaskFail(DownloadTask coreTask) {
    Set<String> keys = keyMapping.get("taskFail");
    //当有指定key时，如果符合key才回调方法
    if (keys != null) {
      if (keys.contains(coreTask.getKey())) {
        obj.taskFail(coreTask);
      }
    } else {
      obj.taskFail(coreTask);
    }
  }

  @Override public void onTaskRunning(DownloadTask coreTask) {
    Set<String> keys = keyMapping.get("taskRunning");
    //当有指定key时，如果符合key才回调方法
    if (keys != null) {
      if (keys.contains(coreTask.getKey())) {
        obj.taskRunning(coreTask);
      }
    } else {
      obj.taskRunning(coreTask);
    }
  }

  @Override public void onTaskComplete(DownloadTask coreTask) {
    Set<String> keys = keyMapping.get("taskComplete");
    //当有指定key时，如果符合key才回调方法
    if (keys != null) {
      if (keys.contains(coreTask.getKey())) {
        obj.taskComplete(coreTask);
      }
    } else {
      obj.taskComplete(coreTask);
    }
  }

  @Override public void setListener(Object listener) {
    this.obj = (NewMusicDetailActivity) listener;
  }


}
