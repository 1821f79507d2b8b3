// Stand-in for the FMOD library (org.fmod): only the members this app calls.
package org.fmod;

import android.content.Context;

public class FMOD {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void close() {
        sContext = null;
    }
}
