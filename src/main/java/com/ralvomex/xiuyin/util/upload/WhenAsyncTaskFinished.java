package com.ralvomex.xiuyin.util.upload;

import java.util.Map;

/**
 * task完成以后对应的回调操作
 */

public interface WhenAsyncTaskFinished {

    /**
     * Callback run after a task ends, given its result map and error tip.
     */
    void whenAsyncTaskFinished(Map<String, String> map, String errorTip);
}
