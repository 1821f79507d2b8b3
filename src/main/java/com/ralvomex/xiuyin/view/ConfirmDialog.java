/*
 * A non-cancelable confirm dialog with a title, a description and sure and cancel buttons. The
 * constructor fills these from its arguments, keeping the layout's own text where a string is null
 * or empty, and registers the dialog itself as click handler for both buttons. onClick dismisses
 * the dialog and then passes the choice to the OnSureListener set through setOnClickWhatListener.
 */
package com.ralvomex.xiuyin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.tv_sure)
    TextView tv_sure;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_describe)
    TextView tv_describe;
    @Bind(R.id.view_divider)
    View view_divider;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private OnSureListener listener;

    public ConfirmDialog(Context context, String title, String des, String sureStr, String cancelStr, SpannableStringBuilder mSpannableString, boolean hasCancel) {
        super(context, R.style.PopProgressDialog);
        this.context = context;
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.dialog_confirm);
        setCancelable(false);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Integer division rounds an odd screen width down to even, so 721 pixels becomes 720.
        lp.width = (screenWidth / 2) * 2;
        dialogWindow.setGravity(Gravity.CENTER);
        this.getWindow().setAttributes(lp);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // A plain description wins over the spannable one; only when both are missing is the
        // description hidden, so des "" with a null spannable gives GONE.
        if (!TextUtils.isEmpty(des)) {
            tv_describe.setText(des);
        } else {
            if (mSpannableString != null) {
                tv_describe.setText(mSpannableString);
            } else {
                tv_describe.setVisibility(View.GONE);
            }
        }
        // Without cancel, both the button and its divider are hidden, so no divider is left beside
        // the sure button.
        if (!hasCancel) {
            view_divider.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sureStr)) {
            tv_sure.setText(sureStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            tv_cancel.setText(cancelStr);
        }
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissal comes first, so the listener runs on an already dismissed dialog; with a
            // null listener a press only closes it.
            case R.id.tv_sure:
                dismiss();
                if (listener != null) {
                    listener.onSure(this);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
        }
    }


    /**
     * The listener is read at click time, so setting it after construction still takes effect.
     */
    public void setOnClickWhatListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
