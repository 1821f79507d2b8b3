/*
 * A non-cancelable dialog that shows a volume level as an icon, a number and a progress bar. The
 * constructor sizes and centres the window and binds the views, after which setVolumeBackground
 * and setVolumeProgress update them. onClick dismisses the dialog and then tells the registered
 * OnSureListener whether the sure or the cancel view was pressed.
 */
package com.ralvomex.xiuyin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;

public class ChangeVolumeDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.volume_image_tip)
    ImageView volume_image_tip;
    @Bind(R.id.tv_volume)
    TextView tv_volume;
    @Bind(R.id.volume_progressbar)
    ProgressBar volume_progressbar;
    private int mCurrentProgress;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private OnSureListener listener;

    public ChangeVolumeDialog(Context context) {
        super(context, R.style.PopProgressDialog);
        this.context = context;
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The layout must be set before ButterKnife.bind, because binding looks the volume views
        // up inside it.
        setContentView(R.layout.dialog_change_volume);
        setCancelable(false);
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Integer division rounds an odd width down to even, so 1081 pixels gives 540 * 2 = 1080.
        lp.width = (screenWidth / 2) * 2;
        dialogWindow.setGravity(Gravity.CENTER);
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is dismissed before the listener runs, and with no listener set a press
            // only dismisses it.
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

    public void setVolumeBackground(int res) {
        volume_image_tip.setBackgroundResource(res);
    }

    /**
     * A value of 45 shows the text "45" and sets the bar to 45; the value is not clamped here.
     */
    public void setVolumeProgress(int volumePercent) {
        tv_volume.setText(volumePercent + "");
        volume_progressbar.setProgress(volumePercent);
        mCurrentProgress = volumePercent;
    }


    public void setOnClickWhatListener(OnSureListener listener) {
        this.listener = listener;
    }

    public interface OnSureListener {
        void onSure(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
