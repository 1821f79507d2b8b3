/*
 * A blurred-background dialog fragment that shows a loading message. Builder or newInstance stores
 * the message, tip color, overlay color and tip background flag in the argument bundle; onAttach
 * copies them into fields, onCreateDialog builds a LoadingDialog from them, and blurConfig uses
 * the overlay color for the blur. setMessage later changes the tip text by posting through a
 * Handler that holds the fragment weakly.
 */
package com.ralvomex.xiuyin.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.ms_square.etsyblur.BlurConfig;
import com.ms_square.etsyblur.BlurDialogFragment;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.dialog.LoadingDialog;
import com.ralvomex.xiuyin.util.auto.AutofitHelper;

import java.lang.ref.WeakReference;

public class SampleDialogFragment extends BlurDialogFragment {

    /**
     * bgColorStr keeps this default unless the arguments carry a non-empty color.
     */
    private String message, colorStr, bgColorStr = "#00282832";
    private boolean hasTipsBg;
    private TextView tipTextView;
    private MyHandler myHandler;

    /**
     * The empty constructor lets the system recreate the fragment; its settings then come back
     * from the arguments bundle.
     */
    public SampleDialogFragment() {
    }

    public static SampleDialogFragment newInstance(String message, String colorStr, String bgColorStr, boolean hasTipsBg) {
        SampleDialogFragment fragment = new SampleDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("colorStr", colorStr);
        args.putString("bgColorStr", bgColorStr);
        args.putBoolean("hasTipsBg", hasTipsBg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // A Handler made with no looper argument uses the looper of the thread running onCreate,
        // and setMessage needs this field set first or it fails on a null myHandler.
        myHandler = new MyHandler(new WeakReference<>(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateDialog, so these fields are ready when the
        // dialog and the blur config are built.
        Bundle bundle = getArguments();
        message = bundle.getString("message");
        colorStr = bundle.getString("colorStr");
        hasTipsBg = bundle.getBoolean("hasTipsBg");
        String bgStr = bundle.getString("bgColorStr");
        if (!TextUtils.isEmpty(bgStr)) {
            bgColorStr = bgStr;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setHasTipsBg(hasTipsBg)
                .setTipsColor(colorStr)
                .setCancelOutside(false);
        LoadingDialog dialog = builder.create();
        // The view kept here is the one the handler updates; messages handled before this point
        // are dropped.
        tipTextView = dialog.findViewById(R.id.tipTextView);
        AutofitHelper.create(tipTextView);
        return dialog;
    }

    @NonNull
    @Override
    protected BlurConfig blurConfig() {
        return new BlurConfig.Builder()
                .overlayColor(Color.parseColor(bgColorStr))
                .asyncPolicy(SmartAsyncPolicyHolder.INSTANCE.smartAsyncPolicy())
                .downScaleFactor(6)
                .radius(21)
                .debug(false)
                .build();
    }

    static class MyHandler extends Handler {

        private WeakReference<SampleDialogFragment> mWeakReference;

        private MyHandler(WeakReference<SampleDialogFragment> mWeakReference) {
            this.mWeakReference = mWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the fragment be collected while messages wait; if it is
            // gone, or has no tip view yet, the message is ignored.
            SampleDialogFragment fragment = mWeakReference.get();
            if (fragment != null && fragment.tipTextView != null) {
                fragment.tipTextView.setText((String) msg.obj);
            }
        }
    }

    /**
     * The text goes through the handler rather than being set directly, so it is applied on the
     * handler's thread; handleMessage never reads msg.what.
     */
    public void setMessage(String message) {
        Message msg = myHandler.obtainMessage();
        msg.obj = message;
        msg.what = 888;
        myHandler.sendMessage(msg);
    }
    public static class Builder {
        private String message = "加载中...";
        private String colorStr;
        private String bgColorStr;
        private boolean hasTipsBg;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTipsColor(String colorStr) {
            this.colorStr = colorStr;
            return this;
        }

        public Builder setBackGroundColor(String bgColorStr) {
            this.bgColorStr = bgColorStr;
            return this;
        }

        public Builder setHasTipsBg(boolean hasTipsBg) {
            this.hasTipsBg = hasTipsBg;
            return this;
        }

        /**
         * A null bgColorStr from the builder leaves the default overlay color, because onAttach
         * ignores empty values.
         */
        public SampleDialogFragment build() {
            return newInstance(message, colorStr, bgColorStr, hasTipsBg);
        }
    }
}
