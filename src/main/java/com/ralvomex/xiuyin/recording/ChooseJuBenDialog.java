/*
 * A non-cancelable, centered dialog shows a title and content with a confirm text and a close
 * icon, and reports either tap to a registered listener. The constructor sets the layout, binds
 * the views, sizes the window from the display metrics, then fills the texts and registers itself
 * as the click handler. setOnClickWhatListener may be called any time before a tap. With no
 * listener set, confirm does nothing and close only dismisses.
 */
package com.ralvomex.xiuyin.recording;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.util.MyUtils;

public class ChooseJuBenDialog extends Dialog implements View.OnClickListener{

    @Bind(R.id.tv_sure)
    TextView tv_sure;

    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.iv_close)
    ImageView iv_close;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    public ChooseJuBenDialog(Context context,String title,String content){
        super(context,R.style.PopProgressDialog);
        this.context=context;
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.dialog_choose_ju_ben);
        setCancelable(false);
        // Must come after setContentView so the bound ids can be found in the dialog's content.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division drops an odd pixel: a width of 1081 gives 540 * 2 = 1080.
        lp.width = screenWidth / 2 *2;
        // Half the screen height plus 10 dp converted to pixels; a height of 1920 gives 960 plus
        // that offset.
        lp.height = screenHeight / 2 +MyUtils.dip2px(context,10);
        dialogWindow.setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        tv_title.setText(title);
        tv_content.setText(content);
        tv_sure.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm does not dismiss the dialog; the listener receives it and decides whether to
            // close it.
            case R.id.tv_sure:
                if (listener!=null)
                listener.onSure(this);
                break;
            case R.id.iv_close:
                // Dismisses before notifying, so onCancel receives a dialog that is already
                // closed.
                dismiss();
                if (listener!=null)
                listener.onCancel(this);
                break;
        }
    }

    public interface OnSureListener{
        void onSure(DialogInterface dialog);
        void onCancel(DialogInterface dialog);
    }
    private OnSureListener listener;
    public  void setOnClickWhatListener(OnSureListener l){
        this.listener=l;

    }
}
