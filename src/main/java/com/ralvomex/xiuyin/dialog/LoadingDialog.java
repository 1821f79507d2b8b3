/*
 * Builds the loading dialog in code instead of from a layout file. Builder gathers the message,
 * cancel flags, background choice and text color; create then lays out a spinner above a
 * single-line text view in a vertical LinearLayout, puts it in a new untitled dialog with a
 * transparent window and applies the cancel flags. All sizes are written in dp and multiplied by
 * screen density. Each create call builds a fresh dialog from the builder's current fields.
 */
package com.ralvomex.xiuyin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvomex.xiuyin.R;

/**
 * Loading dialog: a spinner above the tip text (R.id.tipTextView), on a transparent window.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        private String message;
        /**
         * Both cancel flags default to false, so unless enabled neither back nor an outside touch
         * dismisses the dialog.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        private boolean hasTipsBg = false;
        /**
         * Passed to Color.parseColor, which throws IllegalArgumentException for a string it cannot
         * parse.
         */
        private String tipsColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * With a tips background the spinner and text sit on a dark rounded box.
         */
        public Builder setHasTipsBg(boolean hasTipsBg) {
            this.hasTipsBg = hasTipsBg;
            return this;
        }

        /**
         * A color such as "#ffffff"; null or empty keeps white.
         */
        public Builder setTipsColor(String tipsColor) {
            this.tipsColor = tipsColor;
            return this;
        }

        public LoadingDialog create() {
            // Example at density 2.0: padding 40 px, spinner 80 by 80 px, text width 240 px, text
            // top margin 20 px, box corner radius 16 px.
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = (int) (20 * density);
            layout.setPadding(padding, padding, padding, padding);
            if (hasTipsBg) {
                GradientDrawable bg = new GradientDrawable();
                // An ARGB color: partly transparent black behind the spinner and text.
                bg.setColor(Color.parseColor("#b0000000"));
                bg.setCornerRadius(8 * density);
                layout.setBackground(bg);
            }
            ProgressBar progressBar = new ProgressBar(context);
            int size = (int) (40 * density);
            layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
            TextView tipTextView = new TextView(context);
            // The fixed id lets findViewById on the dialog reach the text view after creation.
            tipTextView.setId(R.id.tipTextView);
            tipTextView.setGravity(Gravity.CENTER);
            // The text view is 120 dp wide and single-line, so a longer message does not wrap.
            tipTextView.setSingleLine(true);
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tipTextView.setTextColor(TextUtils.isEmpty(tipsColor) ? Color.WHITE : Color.parseColor(tipsColor));
            // A null message leaves the text view empty.
            tipTextView.setText(message);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (120 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (10 * density);
            layout.addView(tipTextView, params);

            LoadingDialog dialog = new LoadingDialog(context);
            // Must come before setContentView; Android throws if a window feature is requested
            // after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                // getWindow can return null, hence the check; the transparent background leaves
                // only the layout and its optional box visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
