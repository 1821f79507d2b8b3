/*
 * Login chooser screen offering WeChat or phone login. The phone option opens LoginActivity and
 * closes this screen. The WeChat option asks the ShareSDK Wechat platform for the user's profile,
 * and its completion callback turns that profile into a third-party login request through
 * Retrofit's LoginAPI. The server's return code decides the outcome: success copies the returned
 * profile into SPUtils preferences and closes, an unknown user is forwarded to RegisterActivity
 * with the third-party data, and anything else is shown as a toast. The unionId field is written
 * by the WeChat callback before loginByThirdParty reads it.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.LoginAPI;
import com.ralvomex.xiuyin.mine.bean.BindThirdBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.swipeback.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择登录方式页面
 */

public class ChooseLoginActivity extends SwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @Bind(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Kept so onDestroy can restore the navigation bar and release the immersion setup made in
     * onCreate.
     */
    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_login);

        // Must run after setContentView so the @Bind fields are found in the inflated layout; the
        // listeners set below depend on them.
        ButterKnife.bind(this);

        mImmersionBar = ImmersionBar.with(this);
        // Draws content under a transparent status bar and hides the navigation bar while this
        // screen is shown.
        mImmersionBar
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();

        ll_wechat.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wechat:
                // Taps that MyUtils.isDoubleClick reports as repeats are ignored, so one tap
                // starts one WeChat request.
                if (!MyUtils.isDoubleClick()) {
                    loginWeChat();
                }
                break;
            case R.id.tv_phone:
                if (!MyUtils.isDoubleClick()) {
                    // No extras are passed; finishing afterwards takes this chooser off the back
                    // stack, so going back from LoginActivity skips it.
                    toActivity(LoginActivity.class,null);
                    finish();
                }
                break;
        }
    }



    private String address; //地址
    /**
     * Set from the WeChat profile in onComplete and read again in loginByThirdParty, both as a
     * request argument and to decide the registration extra.
     */
    private String unionId = "";
    /**
     * 微信登陆
     */
    private void loginWeChat() {

        Platform wechat = new Wechat();

        // Only a completed user-info request from the platform named "Wechat" is acted on; errors
        // and cancels do nothing, so the user simply stays on this screen.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (action == Platform.ACTION_USER_INFOR && platform.getName().equals("Wechat")) {

                    // The cast yields null if the profile has no unionid; the registration path
                    // checks for that.
                    unionId = (String) res.get("unionid");

                    // Gender code "1" is sent as 男 and any other value as 女; "2" is the value
                    // passed as plat.
                    if (MyUtils.nullToEmpty(res.get("sex")).equals("1")) {//男
                        loginByThirdParty("2", unionId, MyUtils.nullToEmpty(res.get("nickname")), "男", MyUtils.nullToEmpty(res.get("headimgurl")));
                    } else {   //女
                        loginByThirdParty("2", unionId, MyUtils.nullToEmpty(res.get("nickname")), "女", MyUtils.nullToEmpty(res.get("headimgurl")));
                    }

                    // Called after the login request has been queued, on every completed user-info
                    // callback.
                    platform.removeAccount(false);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        wechat.SSOSetting(false);
        // Starts the WeChat user-info request; its result comes back asynchronously in the
        // listener above.
        wechat.showUser(null);
    }

    /**
     * 第三方登陆接口
     *
     * @param plat
     * @param id
     * @param name
     * @param sex
     * @param headimgurl
     */
    private void loginByThirdParty(final String plat, final String id, String name, String sex, String headimgurl) {

        // Device and version strings are captured once into finals so the same values go to the
        // server and, on the register path, into the Intent.
        final String phoneDetail = getPhoneDetail();
        final String version = getVersion();

        RetrofitManager.getInstance().createReq(LoginAPI.class)
                .thirdPartLogin(phoneDetail, address, version, plat, id, name, sex, headimgurl,unionId)
                .enqueue(new Callback<BindThirdBean>() {
                    @Override
                    public void onResponse(Call<BindThirdBean> call, Response<BindThirdBean> response) {
                        // A missing body, as Retrofit gives for a non-2xx response, is reported
                        // like a network failure before any field is read.
                        if (response.body() == null) {
                            SDToast.showLong("请求失败");
                            return;
                        }
                        String returnCode = response.body().getReturnCode();
                        String returnMsg = response.body().getReturnMsg();
                        BindThirdBean result = response.body();

                        // RETURN_SUCCESS means the account exists: each profile field is stored as
                        // a string preference, then the screen closes.
                        if (returnCode.equals(Constant.ReturnCode.RETURN_SUCCESS)) {  //登陆成功

                            SPUtils.put(ChooseLoginActivity.this, "user_name", MyUtils.nullToEmpty(result.getUser_name()));
                            SPUtils.put(ChooseLoginActivity.this, "sex", MyUtils.nullToEmpty(result.getSex()));
                            SPUtils.put(ChooseLoginActivity.this, "user_phone", MyUtils.nullToEmpty(result.getUser_phone()));
                            SPUtils.put(ChooseLoginActivity.this, "create_time", MyUtils.nullToEmpty(result.getCreate_time()));
                            SPUtils.put(ChooseLoginActivity.this, "head_img", MyUtils.nullToEmpty(result.getHead_img()));
                            SPUtils.put(ChooseLoginActivity.this, "user_introduce", MyUtils.nullToEmpty(result.getIntroduce()));
                            SPUtils.put(ChooseLoginActivity.this, "age", MyUtils.nullToEmpty(result.getAge()));
                            SPUtils.put(ChooseLoginActivity.this, "user_id", MyUtils.nullToEmpty(result.getUser_id()));
                            SPUtils.put(ChooseLoginActivity.this, "birth_date", MyUtils.nullToEmpty(result.getBirth_date()));
                            SPUtils.put(ChooseLoginActivity.this, "user_type", MyUtils.nullToEmpty(result.getUser_type()));
                            SPUtils.put(ChooseLoginActivity.this,"is_admin",MyUtils.nullToEmpty(result.getIs_admin()));
                            // The only non-string value written here, set to true on every
                            // successful login.
                            SPUtils.put(ChooseLoginActivity.this,"UPDATA_DATA",true);
                            SDToast.showShort( "登陆成功");

                            finish();
                        } else if(returnCode.equals(Constant.ReturnCode.RETURN_USER_NOT_EXISTED)) {  //未注册，进入注册页面

                            // isWChatOrQQ plus the plat, id, device, address and version values go
                            // to RegisterActivity; the profile extras come from the server
                            // response, not from the WeChat profile.
                            Intent intent = new Intent(ChooseLoginActivity.this,RegisterActivity.class);
                            intent.putExtra("isWChatOrQQ",true);
                            intent.putExtra("user_type",plat);
                            intent.putExtra("id",id);
                            intent.putExtra("phoneDetail",phoneDetail);
                            intent.putExtra("address",address);
                            intent.putExtra("version",version);
                            // unionId is added only when non-empty, so a profile without unionid
                            // sends no such extra.
                            if (!TextUtils.isEmpty(unionId)){
                                intent.putExtra("unionId",unionId);
                            }
                            intent.putExtra("head_img",result.getHeadimgurl());
                            intent.putExtra("user_name",result.getUser_name());
                            intent.putExtra("sex",result.getSex());
                            startActivity(intent);
                            finish();
                        }else {
                            // Any other code shows the server message and the code joined by
                            // dashes.
                            SDToast.showShort(returnMsg + "------" + returnCode);
                        }
                    }

                    @Override
                    public void onFailure(Call<BindThirdBean> call, Throwable t) {
                        // Network or conversion failures show the same message as an empty body.
                        SDToast.showLong("请求失败");
                    }
                });

    }
    private String getPhoneDetail(){
        // Brand and model joined by one space, from LoginActivity's static helpers.
        return LoginActivity.getDeviceBrand()+ " " + LoginActivity.getSystemModel();
    }

    /**
     * Returns the app's versionName, or an empty string when its own package cannot be found.
     */
    public String getVersion() {
        String versionName = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            PackageManager pm = getPackageManager();
            PackageInfo pki = pm.getPackageInfo(getPackageName(), 0);
            versionName = pki.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 进入某个Activity
     *
     * @param clazz
     * @param bundle
     */
    public void toActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // Extras are copied only when a bundle is given; the phone login passes null.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the navigation bar hidden in onCreate before the immersion setup is destroyed.
        mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library sees when this screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
