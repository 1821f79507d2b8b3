/*
 * Routes Aria download events for a RecommendMusicFragment to its matching handler methods.
 * setListener must run first to store the fragment; each onTask callback then looks up a key
 * filter by event name and forwards the task to the fragment.
 */
package com.ralvomex.xiuyin.mine.fragment;

import com.arialyy.aria.core.task.DownloadTask;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RecommendMusicFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private RecommendMusicFragment obj;
    /**
     * Maps an event name to the task keys allowed through. An event with no entry forwards every
     * task, while an event with an entry forwards only tasks whose getKey() is in its set.
     */
    private Map<String, Set<String>> keyMapping = new HashMap<>();


    @Override public void onTaskFail(DownloadTask downloadTask) {
        Set<String> mappings = keyMapping.get("taskFail");
        if (mappings != null) {
            if (mappings.contains(downloadTask.getKey())) {
                obj.taskFail(downloadTask);
            }
        } else {
            obj.taskFail(downloadTask);
        }
    }

    @Override public void onTaskRunning(DownloadTask downloadTask) {
        Set<String> mappings = keyMapping.get("taskRunning");
        if (mappings != null) {
            if (mappings.contains(downloadTask.getKey())) {
                obj.taskRunning(downloadTask);
            }
        } else {
            obj.taskRunning(downloadTask);
        }
    }

    @Override public void onTaskComplete(DownloadTask downloadTask) {
        Set<String> mappings = keyMapping.get("taskComplete");
        if (mappings != null) {
            if (mappings.contains(downloadTask.getKey())) {
                obj.taskComplete(downloadTask);
            }
        } else {
            obj.taskComplete(downloadTask);
        }
    }

    /**
     * The cast is unchecked, so any object other than a RecommendMusicFragment throws
     * ClassCastException. Until this runs, obj is null and every forwarded event would throw
     * NullPointerException.
     */
    @Override public void setListener(Object obj) {
        this.obj = (RecommendMusicFragment) obj;
    }
}
