/*
 * Runs phone-number sign-in with an SMS code, plus a sign-in through a social platform's user-info
 * callback. A one-second timer ticks for the activity's whole life. While a code countdown runs,
 * each tick lowers the shared second field and posts to a handler, which rewrites the get-code
 * button text. Both sign-in paths write the returned profile into SPUtils preferences, set
 * UPDATA_DATA to true and finish the activity. A third-party user the server does not know is sent
 * on to RegisterActivity instead. onDestroy cancels the timer.
 */
package com.ralvomex.xiuyin.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.api.IAPI;
import com.ralvomex.xiuyin.api.LoginAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.mine.bean.BindThirdBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements PlatformActionListener {


    @Bind(R.id.et_login_num)
    EditText et_login_num;

    @Bind(R.id.et_password)
    EditText et_password;

    @Bind(R.id.tv_login)
    TextView tv_login;

    @Bind(R.id.tv_get_code)
    TextView tv_get_code;

    @Bind(R.id.rl_register)
    RelativeLayout rl_register;
    private String phone;
    private String code;
    /**
     * Remaining countdown seconds, shared between the timer thread and the main thread; -1 means
     * no countdown, so getCode's second > 0 check lets a request through.
     */
    private int second = -1;
    private Timer mTimer = new Timer();
    /**
     * Turned on only by a successful code request and turned off by the tick that finds second at
     * zero.
     */
    private boolean isSetTime;
    /**
     * Runs every second on the timer's own thread and never touches views itself; it only posts
     * message 0 so the handler updates the button on the handler's thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Reaching zero stops the countdown and moves second to -1, so this branch runs only
            // once. Trace: second 1 becomes 0 and the handler restores the label; on the next tick
            // this branch sets -1 and nothing more is posted.
            if (second == 0) {
                isSetTime = false;
                second--;
            }
            if(isSetTime){
                second--;
                handler.sendEmptyMessage(0);
            }

        }
    };
    private PushAgent mPushAgent;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_login;
    }

    /**
     * Created as a field during construction, so it is bound to the thread that builds the
     * activity; any second of zero or below shows the get-code label again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (second <= 0) {
                tv_get_code.setText("获得验证码");
            } else {
                tv_get_code.setText(second + "秒");
            }
        }
    };

    @Override
    protected void init() {
        setTitle("手机号登录", 0);
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // Starts at once and repeats every 1000 ms until onDestroy; while isSetTime is false the
        // ticks do nothing.
        mTimer.schedule(timerTask, 0, 1000);
        tv_login.setOnClickListener(this);
        rl_register.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.tv_login:
                // Login is sent only when both inputs are non-empty.
                if (checkInfo()) {
                    login();
                }
                break;
            case R.id.rl_register:
                toActivity(RegisterActivity.class, null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills in the phone number stored under REGISTER_PHONE on every resume, which includes
        // returning from RegisterActivity. An empty stored value leaves the field as it is.
        String phone = (String) SPUtils.get(LoginActivity.this, "REGISTER_PHONE", "");
        if(!TextUtils.isEmpty(phone))et_login_num.setText(phone);
    }

    /**
     * 手机登录
     */
    private void login() {
        // Read again here even though checkInfo has just stored the same trimmed values.
        phone = et_login_num.getText().toString().trim();
        code = et_password.getText().toString().trim();
        setTipsColor("#919197");
        showLoadingDialog("登录中...");

        // Sends the phone and code together with fixed values that are passed as they stand and
        // the installed version name from getVersion.
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .login(phone, "", "深圳市", "3", getVersion(),code)
                .enqueue(new Callback<BindThirdBean>() {
                    @Override
                    public void onResponse(Call<BindThirdBean> call, final Response<BindThirdBean> response) {
                        if (response.body() != null) {
                            if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
                                setDialogMessage("登陆成功...");
                                cancelDialogAtTime(2000);
                                final BindThirdBean result = response.body();

                                    // The profile is saved and the screen finished only in the
                                    // dialog's dismiss callback, so nothing is written to
                                    // preferences until the success dialog has closed.
                                    setOnDialogStateListener(new OnDialogStateListener() {
                                            @Override
                                            public void onDismiss() {
                                                // The user id becomes a string alias by
                                                // concatenation with "", so a null id would be sent
                                                // as "null". The callback only logs the result.
                                                mPushAgent.addAlias("" + result.getUser_id(), "SINA_WEIBO", new UTrack.ICallBack() {
                                                    @Override
                                                    public void onMessage(boolean isSuccess, String message) {
                                                        Log.e("mPushAgent", isSuccess + message + result.getUser_id());
                                                    }
                                                });


                                                // Every value goes through MyUtils.nullToEmpty
                                                // before it is stored. The same keys are written by
                                                // loginByThirdParty, which also stores is_admin.
                                                SPUtils.put(LoginActivity.this, "user_name", MyUtils.nullToEmpty(result.getUser_name()));
                                                SPUtils.put(LoginActivity.this, "sex", MyUtils.nullToEmpty(result.getSex()));
                                                SPUtils.put(LoginActivity.this, "user_phone", MyUtils.nullToEmpty(result.getUser_phone()));
                                                SPUtils.put(LoginActivity.this, "create_time", MyUtils.nullToEmpty(result.getCreate_time()));
                                                SPUtils.put(LoginActivity.this, "head_img", MyUtils.nullToEmpty(result.getHead_img()));
                                                SPUtils.put(LoginActivity.this, "user_introduce", MyUtils.nullToEmpty(result.getIntroduce()));
                                                SPUtils.put(LoginActivity.this, "age", MyUtils.nullToEmpty(result.getAge()));
                                                SPUtils.put(LoginActivity.this, "user_id", MyUtils.nullToEmpty((result.getUser_id())));
                                                SPUtils.put(LoginActivity.this, "birth_date", MyUtils.nullToEmpty((result.getBirth_date())));
                                                SPUtils.put(LoginActivity.this, "user_type", MyUtils.nullToEmpty((result.getUser_type())));
                                                // Set only after all profile keys are written.
                                                SPUtils.put(LoginActivity.this, "UPDATA_DATA", true);
                                                finish();
                                            }
                                        });

                            } else {
                                // Shows the server's own message for any non-success return code
                                // and closes the dialog after the same delay.
                                setDialogMessage(response.body().getReturnMsg());
                                cancelDialogAtTime(2000);
                            }
                        } else {
                            // A reply with no body closes the dialog as a failure does.
                            setDialogMessage("登陆失败...");
                            cancelDialogAtTime(2000);
                        }
                    }

                    @Override
                    public void onFailure(Call<BindThirdBean> call, Throwable t) {
                        // Covers network or parsing failures, with the same text and delay used
                        // when the reply has no body.
                        setDialogMessage("登陆失败...");
                        cancelDialogAtTime(2000);
                    }
                });
    }

    /**
     * Requests an SMS code for the typed phone number. An empty number or a running countdown
     * (second > 0, for example 37) only shows a tip. Otherwise the request goes out, and the
     * countdown starts only when the server reports success.
     */
    private void getCode() {
        if (TextUtils.isEmpty(et_login_num.getText().toString().trim())) {
            setTipsColor("#919197");
            showTimingDialog("请输入手机号码");
        } else if (second > 0) {
            setTipsColor("#919197");
            showTimingDialog("请稍后");
        } else {
            RetrofitManager.getInstance().createReq(IAPI.class)
                    .getValidationCode(et_login_num.getText().toString().trim(), "")
                    .enqueue(new Callback<BaseBean>() {
                        @Override
                        public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                            // A reply with no body leaves second unchanged, so the button stays
                            // available for another try.
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getReturnCode().equals(Constant.ReturnCode.RETURN_SUCCESS)) {
                                // Sixty ticks bring second from 60 to 0, and the button shows
                                // "60秒" down to "1秒" on the way.
                                second = 60;
                                isSetTime = true;
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }

                        // Failures give no feedback and start no countdown.
                        @Override
                        public void onFailure(Call<BaseBean> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Stores the trimmed inputs in phone and code and checks the phone first, so a user missing
     * both sees only the phone prompt.
     */
    private boolean checkInfo() {
        boolean isCanSubmit = false;
        phone = et_login_num.getText().toString().trim();
        code = et_password.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            setTipsColor("#919197");
            showTimingDialog("请输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            setTipsColor("#919197");
            showTimingDialog("请输入验证码");
        } else {
            isCanSubmit = true;
        }
        return isCanSubmit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task and the timer stops further posts to the handler once the activity
        // is gone.
        if(timerTask!=null)timerTask.cancel();
        if(mTimer!=null)mTimer.cancel();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    public String getVersion() {
        String strVersion = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return strVersion;
    }
    /**
     * Acts only on user-info results and picks the request by platform name. "Wechat" sends "2"
     * with the map's sex value as given. "QQ" sends "1" and maps a gender of "男" to "1" and
     * anything else, including a missing value, to "2". removeAccount(true) is called right after
     * each request is queued.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        if (action == Platform.ACTION_USER_INFOR) {
            if (platform.getName().equals("Wechat")) {
                // Must be set before loginByThirdParty runs, because that method reads the field
                // rather than a parameter.
                unionId= (String) hashMap.get("unionid");
                loginByThirdParty("2", platform.getDb().getUserId(), MyUtils.nullToEmpty(hashMap.get("nickname")), MyUtils.nullToEmpty(hashMap.get("headimgurl")), MyUtils.nullToEmpty(hashMap.get("sex")));

                platform.removeAccount(true);
            }

            if (platform.getName().equals("QQ")) {
                if (MyUtils.nullToEmpty(hashMap.get("gender")).equals("男")) {
                    loginByThirdParty("1", platform.getDb().getUserId(), MyUtils.nullToEmpty(hashMap.get("nickname")), MyUtils.nullToEmpty(hashMap.get("figureurl_2")), "1");
                } else {
                    loginByThirdParty("1", platform.getDb().getUserId(), MyUtils.nullToEmpty(hashMap.get("nickname")), MyUtils.nullToEmpty(hashMap.get("figureurl_2")), "2");
                }
                platform.removeAccount(true);
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Set only on the Wechat path; as a field, it keeps its value across later sign-ins in the
     * same activity.
     */
    private String unionId=null;
    private String address;
    /**
     * Sends device brand and model, the address field, the version, the platform code, the
     * platform user id and the profile values. Success saves the profile and finishes.
     * RETURN_USER_NOT_EXISTED hands over to RegisterActivity. Any other code shows the server
     * message.
     */
    private void loginByThirdParty(final String plat, final String id, String name, String sex, String headimgurl) {
        final String phoneDetail = getPhoneDetail();
        final String version = getVersion();
        RetrofitManager.getInstance().createReq(LoginAPI.class)
                .thirdPartLogin(phoneDetail, address,version, plat, id, name, sex, headimgurl, unionId)
                .enqueue(new Callback<BindThirdBean>() {
                    @Override
                    public void onResponse(Call<BindThirdBean> call, Response<BindThirdBean> response) {
                        // A reply with no body is dropped with no feedback.
                        if (response.body() == null) {
                            return;
                        }
                        String returnCode = response.body().getReturnCode();
                        String returnMsg = response.body().getReturnMsg();
                        final BindThirdBean bean = response.body();
                        if (returnCode.equals(Constant.ReturnCode.RETURN_SUCCESS)) {
                            // The result of the alias registration is ignored; preferences are
                            // written whether or not it succeeds.
                            mPushAgent.addAlias("" +bean.getUser_id(), "SINA_WEIBO", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {
                                }
                            });

                            SPUtils.put(LoginActivity.this, "user_name", MyUtils.nullToEmpty(bean.getUser_name()));
                            SPUtils.put(LoginActivity.this, "sex", MyUtils.nullToEmpty(bean.getSex()));
                            SPUtils.put(LoginActivity.this, "user_phone", MyUtils.nullToEmpty(bean.getUser_phone()));
                            SPUtils.put(LoginActivity.this, "create_time", MyUtils.nullToEmpty(bean.getCreate_time()));
                            SPUtils.put(LoginActivity.this, "head_img", MyUtils.nullToEmpty(bean.getHead_img()));
                            SPUtils.put(LoginActivity.this, "user_introduce", MyUtils.nullToEmpty(bean.getIntroduce()));
                            SPUtils.put(LoginActivity.this, "age", MyUtils.nullToEmpty(bean.getAge()));
                            SPUtils.put(LoginActivity.this, "user_id", MyUtils.nullToEmpty((bean.getUser_id())));
                            SPUtils.put(LoginActivity.this, "birth_date", MyUtils.nullToEmpty((bean.getBirth_date())));
                            SPUtils.put(LoginActivity.this, "user_type", MyUtils.nullToEmpty((bean.getUser_type())));
                            SPUtils.put(LoginActivity.this, "is_admin", MyUtils.nullToEmpty((bean.getIs_admin())));
                            SPUtils.put(LoginActivity.this, "UPDATA_DATA", true);
                            finish();
                        } else if (returnCode.equals(Constant.ReturnCode.RETURN_USER_NOT_EXISTED)) {//去绑定手机号并注册
                            // Passes the platform code, id, device detail, address and version,
                            // plus the name, sex and head image the server returned, so
                            // registration can link this account.
                            Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                            intent.putExtra("isWChatOrQQ",true);
                            intent.putExtra("user_type",plat);
                            intent.putExtra("id",id);
                            intent.putExtra("phoneDetail",phoneDetail);
                            intent.putExtra("address",address);
                            intent.putExtra("version",version);
                            // unionId is added only when non-empty, which in practice means after
                            // a Wechat sign-in.
                            if(!TextUtils.isEmpty(unionId))intent.putExtra("unionId",unionId);
                            intent.putExtra("head_img",bean.getHeadimgurl());
                            intent.putExtra("user_name",bean.getUser_name());
                            intent.putExtra("sex",bean.getSex());
                            startActivity(intent);
                            finish();
                        } else {
                            SDToast.showShort(returnMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<BindThirdBean> call, Throwable t) {
                        SDToast.showLong("请求失败");
                    }
                });
    }

    /**
     * Joins brand and model with a single space.
     */
    private String getPhoneDetail() {
        return getDeviceBrand() + " " + getSystemModel();
    }
}
