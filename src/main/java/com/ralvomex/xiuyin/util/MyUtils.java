/*
 * Gathers app-wide helpers: tap debouncing, null-tolerant conversion, density scaling, a login
 * test on stored preferences, external-storage folders, time formatting, MD5 file names, a confirm
 * dialog, picker settings and WeChat sharing through ShareSDK. The only shared state is
 * lastClickTime, which isDoubleClick reads and writes from whichever thread calls it. The folder
 * getters create their folders on every call, so callers need no setup step. They all build on
 * getRootPath, which ends in a slash.
 */
package com.ralvomex.xiuyin.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.dialog.BottomDialog;
import com.ralvomex.xiuyin.view.ConfirmDialog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class MyUtils {

    /**
     * Time of the last tap that was let through. It is static, so one 500 ms window covers every
     * button that calls isDoubleClick.
     */
    private static long lastClickTime;

    /**
     * True for a second tap within 500 ms of the last accepted one.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected taps do not move lastClickTime. Taps at relative times 0, 300 and 600 ms give
        // false, true, false, because 600 is measured from 0.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String nullToEmpty(Object object) {
        // String.valueOf uses the object's toString, so 0 becomes "0" and only null maps to the
        // empty string.
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Numbers convert directly, and other values are trimmed and parsed: " 3.5 " gives 3.5. null
     * or unparseable text such as "abc" gives 0, so a real 0 and bad input look the same.
     */
    public static double null2DoubleZero(Object object) {
        if (object == null) {
            return 0;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        try {
            return Double.parseDouble(object.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isLogin(Context context) {
        // Logged in means a non-empty "user_id" string in stored preferences. "" is passed as the
        // default, and TextUtils.isEmpty also treats null as logged out. The cast requires the
        // stored value to be a String.
        return !TextUtils.isEmpty((String) SPUtils.get(context, "user_id", ""));
    }

    private static String dir(String path) {
        // The result of mkdirs is ignored, so the path comes back even when the folder could not
        // be made.
        new File(path).mkdirs();
        return path;
    }

    /**
     * App folder on external storage: downloads and finished videos.
     */
    public static String getRootPath() {
        // The trailing slash lets callers append names directly.
        return dir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XiuYin/");
    }

    /**
     * Background-music sub-folder, relative to getRootPath().
     */
    public static String getBgMusic() {
        // Creates the absolute folder but hands back only the sub-folder name, so a full path
        // needs getRootPath() in front.
        dir(getRootPath() + "bgMusic/");
        return "bgMusic/";
    }

    /**
     * Scratch folder for recordings, scaled pictures and mixes; emptied after each publish.
     */
    public static String getTemp_path() {
        return dir(getRootPath() + "temp/");
    }

    public static boolean checkMusicIsExist(String path) {
        // Returns true for files and folders alike, since File.exists does not tell them apart.
        return new File(path).exists();
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String formatTotalTime(long seconds) {
        // For example, 125 gives "02:05". Past 99 minutes the minute field widens, so 6000 gives
        // "100:00".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatMusicTime(long millis) {
        // Integer division drops the remainder, so 125999 ms shows as "02:05".
        return formatTotalTime(millis / 1000);
    }

    /**
     * Hex MD5 of both strings joined, used as a file name.
     */
    public static String getMD5(String str, String salt) {
        try {
            // The strings are joined before hashing, so ("ab","c") and ("a","bc") give the same
            // name. A null part hashes as the text "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest((str + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a signed byte into 0..255. Each byte gives two lowercase hex
                // digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this wraps checked exceptions
            // that should not occur.
            throw new IllegalStateException(e);
        }
    }

    public static ConfirmDialog showConfirmDialog(Context context, String title, String des, String sureStr, String cancelStr,
                                                  SpannableStringBuilder span, boolean hasCancel, ConfirmDialog.OnSureListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, des, sureStr, cancelStr, span, hasCancel);
        // The listener is attached before show(), and the dialog is returned so the caller can
        // close it later.
        dialog.setOnClickWhatListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Single avatar pick, cropped to a circle.
     */
    public static void initPhotoConfig() {
        // Camera tile on, single pick, circular crop of an 800x800 focus area saved at 800x800,
        // limited to one picture.
        initPhotoConfigSetting(true, false, true, false, CropImageView.Style.CIRCLE, true, 800, 800, 800, 800, 1);
    }

    /**
     * The sixth flag has no counterpart among the picker's settings and is ignored.
     */
    public static void initPhotoConfigSetting(boolean showCamera, boolean multiMode, boolean crop, boolean saveRectangle,
                                              CropImageView.Style style, boolean reserved, int focusWidth, int focusHeight,
                                              int outPutX, int outPutY, int selectLimit) {
        // The settings go on the shared ImagePicker instance, so they stay in effect for later
        // picks until something sets them again.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(showCamera);
        imagePicker.setMultiMode(multiMode);
        imagePicker.setCrop(crop);
        imagePicker.setSaveRectangle(saveRectangle);
        imagePicker.setStyle(style);
        imagePicker.setFocusWidth(focusWidth);
        imagePicker.setFocusHeight(focusHeight);
        imagePicker.setOutPutX(outPutX);
        imagePicker.setOutPutY(outPutY);
        imagePicker.setSelectLimit(selectLimit);
    }

    /**
     * Bottom sheet with 微信 / 朋友圈; the chosen platform shares a web page.
     */
    public static void showShareDialog(Activity activity, final String title, final String text, final String url, final String imageUrl) {
        final BottomDialog bottomDialog = new BottomDialog(activity);
        View view = View.inflate(activity, R.layout.share_dialog_view, null);
        RelativeLayout rl_wei_xin = view.findViewById(R.id.rl_wei_xin);
        RelativeLayout rl_wei_xin_peng_you = view.findViewById(R.id.rl_wei_xin_peng_you);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        rl_wei_xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each platform choice hides the sheet before sharing; cancel and taps outside
                // only hide it.
                bottomDialog.hide();
                share(Wechat.NAME, title, text, url, imageUrl);
            }
        });
        rl_wei_xin_peng_you.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.hide();
                share(WechatMoments.NAME, title, text, url, imageUrl);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.hide();
            }
        });
        bottomDialog.setOnClickOutSideListener(new BottomDialog.OnClickOutSideListener() {
            @Override
            public void onClick() {
                bottomDialog.hide();
            }
        });
        bottomDialog.addContentView(view);
        bottomDialog.show();
    }

    private static void share(final String platform, final String title, final String text, final String url, final String imageUrl) {
        // Runs on a new thread so the ShareSDK call does not block the UI thread. No callback is
        // set here, so the caller learns nothing of the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                // Web-page share: the url is the link, and the title, text and image URL form its
                // preview.
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setImageUrl(imageUrl);
                shareParams.setUrl(url);
                ShareSDK.getPlatform(platform).share(shareParams);
            }
        }).start();
    }
}
