// Stand-in for the EtsyBlur library (com.ms_square.etsyblur): only the members this app calls.
package com.ms_square.etsyblur;

public interface AsyncPolicy {

    boolean shouldAsync(boolean isViewAlive, long computation);
}
