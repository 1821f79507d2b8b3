// Stand-in for the EtsyBlur library (com.ms_square.etsyblur): only the members this app calls.
package com.ms_square.etsyblur;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

/** No real blur: the dialog dims what lies behind it by the overlay colour's alpha. */
public class BlurDialogFragment extends DialogFragment {

    protected BlurConfig blurConfig() {
        return new BlurConfig.Builder().build();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(Color.alpha(blurConfig().overlayColor()) / 255f);
        }
    }
}
