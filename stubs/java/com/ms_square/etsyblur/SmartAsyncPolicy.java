// Stand-in for the EtsyBlur library (com.ms_square.etsyblur): only the members this app calls.
package com.ms_square.etsyblur;

import android.content.Context;

/** No blur is computed here, so nothing ever runs asynchronously. */
public class SmartAsyncPolicy implements AsyncPolicy {

    public SmartAsyncPolicy(Context context) {
    }

    @Override
    public boolean shouldAsync(boolean isViewAlive, long computation) {
        return false;
    }
}
