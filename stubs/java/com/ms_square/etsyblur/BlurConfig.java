// Stand-in for the EtsyBlur library (com.ms_square.etsyblur): only the members this app calls.
package com.ms_square.etsyblur;

import android.graphics.Color;

public class BlurConfig {

    private final int overlayColor;

    private BlurConfig(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int overlayColor() {
        return overlayColor;
    }

    /** Only the overlay colour is used; scale, radius and policy are accepted for the blur that is not done. */
    public static class Builder {
        private int overlayColor = Color.TRANSPARENT;

        public Builder overlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public Builder asyncPolicy(AsyncPolicy asyncPolicy) {
            return this;
        }

        public Builder downScaleFactor(int downScaleFactor) {
            return this;
        }

        public Builder radius(int radius) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(overlayColor);
        }
    }
}
