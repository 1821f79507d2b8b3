/*
 * Shows an about screen whose layout comes from getContentLayOut; init sets the title and fills
 * the bound version_code text with "版本号" followed by the app's versionName, read from
 * PackageManager for the app's own package.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.Bind;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;

/**
 * 关于逗声
 */

public class AboutMineActivity extends BaseActivity {

    @Bind(R.id.version_code)
    TextView version_code;


    @Override
    protected void init() {
        setTitle("关于逗声",0);
        initData();
    }

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_about;
    }


    private void initData() {
        // If the package lookup fails the name is empty, so the text reads just "版本号".
        version_code.setText("版本号"+getVersionName(this));
    }

    /**
     * 获取版本号_code
     * @param context
     * @return 当前应用的版本号
     */
    private int getVersionCode(Context context) {
        // -1 stays as the result when the package lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager pm = context.getPackageManager();
            PackageInfo pki = pm.getPackageInfo(context.getPackageName(),0);
            versionCode = pki.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号_name
     * @param context
     * @return 当前应用的版本名称
     */
    private String getVersionName(Context context) {
        // Starts empty so a failed lookup yields an empty name rather than null.
        String versionName = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            PackageManager pm = context.getPackageManager();
            PackageInfo pki = pm.getPackageInfo(context.getPackageName(),0);
            versionName = pki.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
