// Stand-in for the MobSDK library (com.mob): only the members this app calls. Sends nothing anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
