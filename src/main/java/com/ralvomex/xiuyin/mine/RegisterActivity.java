/*
 * Registration screen with two paths. In the phone path, the chosen head picture is uploaded
 * first, then the account is registered and logged in. In the third-party path (isWChatOrQQ from
 * the launching intent), the code either registers a new account or binds an existing phone
 * account, then logs in. Both paths request a verification code through getCode. A successful code
 * request starts a countdown kept in second and isSetTime, ticked by timerTask and shown on
 * tv_get_code through handler. Each successful login writes the returned profile through SPUtils
 * and closes the screen.
 */
package com.ralvomex.xiuyin.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.Constant;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.api.IAPI;
import com.ralvomex.xiuyin.api.LoginAPI;
import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.mine.bean.BindThirdBean;
import com.ralvomex.xiuyin.mine.bean.RandomCodeBean;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.upload.CommonPicAsyncTask;
import com.ralvomex.xiuyin.util.upload.WhenAsyncTaskFinished;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the WhenAsyncTaskFinished listener, so the picture upload started in uploadImage
 * reports back to it.
 */
public class RegisterActivity extends BaseActivity implements
		WhenAsyncTaskFinished {
	@Bind(R.id.iv_head)
	ImageView iv_head;
	@Bind(R.id.et_login_num)
	EditText et_login_num;
	@Bind(R.id.et_password)
	EditText et_password;
	@Bind(R.id.et_nick_name)
	EditText et_nick_name;
	@Bind(R.id.rb_choose_btn_man)
	RadioButton rb_choose_btn_man;
	@Bind(R.id.rb_choose_btn_women)
	RadioButton rb_choose_btn_women;
	@Bind(R.id.cb_xieyi)
	CheckBox cb_xieyi;

	@Bind(R.id.tv_submit)
	TextView tv_submit;
	@Bind(R.id.tv_get_code)
	TextView tv_get_code;
	@Bind(R.id.tv_xieyi)
	TextView tv_xieyi;

	private String version;
	/**
	 * Holds different values depending on the path. For a third-party user it holds the head_img
	 * value from the intent. After picking, it holds the local file path. After a successful
	 * upload, it holds the server's pic_path. It is sent as is to register and thirdPartRegist.
	 */
	private String headPic;
	private String phone;
	private String code;
	private String nick_name;
	/**
	 * Always "1" or "0", as set by changeBtn, and it starts as "1". Third-party login receives a
	 * label derived from it instead of the code itself.
	 */
	private String currentSex = "1";
	private String user_name, sex, user_type, thirdPartId;

	private int codeResult;
	/**
	 * Countdown seconds. The value is -1 when idle and 60 right after a code is sent, and
	 * timerTask decrements it. getCode refuses to run while it is above 0.
	 */
	private int second = -1;

	/**
	 * timerTask only decrements second and updates the label while this is true.
	 */
	private boolean isSetTime;
	private Timer mTimer = new Timer();
	private PushAgent mPushAgent;
	private boolean isWChatOrQQ = false;
	private String unionId = null;
	private String phoneDetail, address;

	/**
	 * Set only by the dialog in showAlreadyRegister. When true, submit binds instead of
	 * registering, and getCode sends an empty rd.
	 */
	private boolean alreadyRegister = false;

	@Override
	protected int getContentLayOut() {
		return R.layout.activity_register;
	}

	@Override
	protected void init() {
		setTitle("注册", 0);
		// The push agent is started here so that later logins can attach the user id as an alias.
		// Right after, the countdown timer starts with the field-initialized timerTask. It fires
		// every second from now on but does nothing until isSetTime is set.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// 每秒执行一次倒计时任务
		mTimer.schedule(timerTask, 0, 1000);
		// All extras are read at once. On the phone path they may stay null; version is still
		// passed to login.
		if (getIntent() != null) {
			isWChatOrQQ = getIntent().getBooleanExtra("isWChatOrQQ", false);
			user_type = getIntent().getStringExtra("user_type");
			thirdPartId = getIntent().getStringExtra("id");
			unionId = getIntent().getStringExtra("unionId");
			phoneDetail = getIntent().getStringExtra("phoneDetail");
			address = getIntent().getStringExtra("address");
			version = getIntent().getStringExtra("version");
			nick_name = getIntent().getStringExtra("user_name");
			headPic = getIntent().getStringExtra("head_img");
			sex = getIntent().getStringExtra("sex");
		}
		// For third-party users, the nickname is prefilled and the avatar is loaded from the
		// provider URL. setThirdParty also hides iv_head, so no picture can be picked on this
		// path.
		if (isWChatOrQQ) {
			et_nick_name.setText(nick_name);
			setThirdParty();
			Glide.with(this).load(headPic).dontAnimate()
					.placeholder(R.drawable.null_pic_three)
					.error(R.drawable.null_pic_three).into(iv_head);
		}
		MyUtils.initPhotoConfig();
		rb_choose_btn_man.setOnClickListener(this);
		rb_choose_btn_women.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		tv_get_code.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
	}

	// 第三方绑定
	private void setThirdParty() {
		// Maps the provider's sex to a code: "男" or "1" become "1", and anything else, including
		// null, becomes "0".
		iv_head.setVisibility(View.GONE);
		if ("男".equals(sex) || "1".equals(sex)) {
			changeBtn("1");
		} else {
			changeBtn("0");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_head:
			Intent intent1 = new Intent(this, ImageGridActivity.class);
			startActivityForResult(intent1, Constant.LzkCode.IMAGE_PICKER);
			break;
		case R.id.tv_get_code:
			getCode(111);
			break;
		case R.id.rb_choose_btn_man:
			changeBtn("1");
			break;
		case R.id.rb_choose_btn_women:
			changeBtn("0");
			break;
		case R.id.tv_submit:
			// A third-party submit skips the upload, so headPic stays the provider URL. A phone
			// submit is validated first, then uploaded, and registration continues later in
			// whenAsyncTaskFinished.
			if (isWChatOrQQ) {
				registerThirdTips();
			} else {
				if (checkInfo()) {
					uploadImage();
				}
			}
			break;
		case R.id.tv_xieyi:
			toActivity(XieYiActivity.class, null);
			break;
		default:
			break;
		}
	}

	/**
	 * @despriction：判断注册信息
	 **/
	private void registerThirdTips() {
		// The checks run in order and only the first failure is shown. Unlike checkInfo, this
		// method caps the trimmed nickname at 10 characters, so an 11-character name is rejected.
		if (et_login_num.getText().toString().trim().length() == 0) {
			SDToast.showShort("请输入手机号");
		} else if (et_password.getText().toString().trim().length() == 0) {
			SDToast.showShort("请输入验证码");
		} else if (et_nick_name.getText().toString().trim().length() == 0) {
			SDToast.showShort("请输入昵称");
		} else if (et_nick_name.getText().toString().trim().length() > 10) {
			SDToast.showShort("请输入1-10个字符");
		} else if (!cb_xieyi.isChecked()) {
			SDToast.showShort("请勾选协议");
		} else if (currentSex.length() == 0) {
			SDToast.showShort("请选择性别");
		} else {
			// alreadyRegister is true only after the user accepted binding in the dialog. That
			// dialog appears when the code request reported the phone as already registered.
			if (alreadyRegister) {
				bindingByThirdParty();
			} else {
				thirdPartRegist();
			}
		}
	}

	/**
	 * @despriction：绑定操作
	 **/
	private void bindingByThirdParty() {
		// Links the third-party id and unionId to the existing phone account, using the code typed
		// into et_password as proof.
		RetrofitManager.getInstance()
				.createReq(LoginAPI.class)
				.bindingByThirdParty(thirdPartId, unionId, user_type,
						et_login_num.getText().toString().trim(),
						et_password.getText().toString().trim())
				.enqueue(new Callback<BindThirdBean>() {
					@Override
					public void onResponse(Call<BindThirdBean> call,
							Response<BindThirdBean> response) {
						if (response.body() == null) {
							SDToast.showLong("请求失败");
							return;
						}
						String code = response.body().getReturnCode();
						String msg = response.body().getReturnMsg();
						BindThirdBean result = response.body();
						// On success, the alias is added, every returned profile field is stored
						// (a null field is stored as an empty string), and UPDATA_DATA is set to
						// true.
						if (Constant.ReturnCode.RETURN_SUCCESS.equals(code)) {

							mPushAgent.addAlias("" + result.getUser_id(),
									"SINA_WEIBO",
									new UTrack.ICallBack() {
										@Override
										public void onMessage(
												boolean isSuccess,
												String message) {
										}
									});

							SPUtils.put(RegisterActivity.this, "user_name",
									MyUtils.nullToEmpty(result.getUser_name()));
							SPUtils.put(RegisterActivity.this, "sex",
									MyUtils.nullToEmpty(result.getSex()));
							SPUtils.put(RegisterActivity.this, "user_phone",
									MyUtils.nullToEmpty(result.getUser_phone()));
							SPUtils.put(RegisterActivity.this, "create_time",
									MyUtils.nullToEmpty(result.getCreate_time()));
							SPUtils.put(RegisterActivity.this, "head_img",
									MyUtils.nullToEmpty(result.getHead_img()));
							SPUtils.put(RegisterActivity.this, "user_introduce",
									MyUtils.nullToEmpty(result.getIntroduce()));
							SPUtils.put(RegisterActivity.this, "age",
									MyUtils.nullToEmpty(result.getAge()));
							SPUtils.put(RegisterActivity.this, "user_id",
									MyUtils.nullToEmpty(result.getUser_id()));
							SPUtils.put(RegisterActivity.this, "birth_date",
									MyUtils.nullToEmpty(result.getBirth_date()));
							SPUtils.put(RegisterActivity.this, "user_type",
									MyUtils.nullToEmpty(result.getUser_type()));
							SPUtils.put(RegisterActivity.this, "is_admin",
									MyUtils.nullToEmpty(result.getIs_admin()));
							SPUtils.put(RegisterActivity.this, "UPDATA_DATA",
									true);
							SDToast.showShort("登陆成功");
							finish();
						} else {
							// A rejected binding also closes the screen, but a network failure
							// only shows a toast and keeps the screen open.
							SDToast.showLong("绑定失败");
							finish();
						}
					}

					@Override
					public void onFailure(Call<BindThirdBean> call, Throwable t) {
						SDToast.showLong("请求失败");
					}
				});
	}

	/**
	 * @despriction：第三方注册
	 **/
	private void thirdPartRegist() {
		// Creates an account from the provider data plus the typed nickname, phone, code and sex.
		// It does not log in by itself, so a success continues into loginByThirdParty.
		RetrofitManager
				.getInstance()
				.createReq(LoginAPI.class)
				.thirdPartRegist(thirdPartId, unionId, user_type, headPic,
						et_nick_name.getText().toString().trim(),
						et_login_num.getText().toString().trim(),
						et_password.getText().toString().trim(), currentSex)
				.enqueue(new Callback<BindThirdBean>() {
					@Override
					public void onResponse(Call<BindThirdBean> call,
							Response<BindThirdBean> response) {
						if (response.body() == null) {
							SDToast.showLong("请求失败");
							return;
						}
						String code = response.body().getReturnCode();
						String msg = response.body().getReturnMsg();
						BindThirdBean bean = response.body();
						// On success, a fixed password value is stored first. Then sex is turned
						// from "1"/"0" into the Chinese label, so thirdPartLogin receives the
						// label and not the code.
						if (Constant.ReturnCode.RETURN_SUCCESS.equals(code)) {
							// 执行登陆操作
							SPUtils.put(RegisterActivity.this, "password",
									"000000");
							if ("1".equals(currentSex)) {
								sex = "男";
							} else {
								sex = "女";
							}
							loginByThirdParty(user_type, thirdPartId,
									user_name, sex, headPic, phoneDetail,
									version);
						} else {
							SDToast.showLong(msg);
						}
					}

					@Override
					public void onFailure(Call<BindThirdBean> call, Throwable t) {
						SDToast.showLong("请求失败");
					}
				});
	}

	/**
	 * @despriction：登录操作
	 **/
	private void loginByThirdParty(String plat, String id, String name,
			String sex, String headimgurl, String phoneDetail, String version) {
		// The address and unionId fields are sent along with the parameters. On success, this
		// stores the same profile keys as bindingByThirdParty and finishes. Otherwise it shows the
		// server message and stays on the screen.
		RetrofitManager
				.getInstance()
				.createReq(LoginAPI.class)
				.thirdPartLogin(phoneDetail, address, version, plat, id, name, sex,
						headimgurl, unionId)
				.enqueue(new Callback<BindThirdBean>() {
					@Override
					public void onResponse(Call<BindThirdBean> call,
							Response<BindThirdBean> response) {
						if (response.body() == null) {
							SDToast.showLong("请求失败");
							return;
						}
						String code = response.body().getReturnCode();
						String msg = response.body().getReturnMsg();
						BindThirdBean result = response.body();
						if (Constant.ReturnCode.RETURN_SUCCESS.equals(code)) {
							mPushAgent.addAlias("" + result.getUser_id(),
									"SINA_WEIBO",
									new UTrack.ICallBack() {
										@Override
										public void onMessage(
												boolean isSuccess,
												String message) {
										}
									});
							SPUtils.put(RegisterActivity.this, "user_name",
									MyUtils.nullToEmpty(result.getUser_name()));
							SPUtils.put(RegisterActivity.this, "sex",
									MyUtils.nullToEmpty(result.getSex()));
							SPUtils.put(RegisterActivity.this, "user_phone",
									MyUtils.nullToEmpty(result.getUser_phone()));
							SPUtils.put(RegisterActivity.this, "create_time",
									MyUtils.nullToEmpty(result.getCreate_time()));
							SPUtils.put(RegisterActivity.this, "head_img",
									MyUtils.nullToEmpty(result.getHead_img()));
							SPUtils.put(RegisterActivity.this, "user_introduce",
									MyUtils.nullToEmpty(result.getIntroduce()));
							SPUtils.put(RegisterActivity.this, "age",
									MyUtils.nullToEmpty(result.getAge()));
							SPUtils.put(RegisterActivity.this, "user_id",
									MyUtils.nullToEmpty(result.getUser_id()));
							SPUtils.put(RegisterActivity.this, "birth_date",
									MyUtils.nullToEmpty(result.getBirth_date()));
							SPUtils.put(RegisterActivity.this, "user_type",
									MyUtils.nullToEmpty(result.getUser_type()));
							SPUtils.put(RegisterActivity.this, "is_admin",
									MyUtils.nullToEmpty(result.getIs_admin()));
							SPUtils.put(RegisterActivity.this, "UPDATA_DATA",
									true);
							SDToast.showShort("登陆成功");
							finish();
						} else {
							SDToast.showShort(msg);
						}
					}

					@Override
					public void onFailure(Call<BindThirdBean> call, Throwable t) {
						SDToast.showLong("请求失败");
					}
				});
	}

	// 已经注册
	private void showAlreadyRegister() {
		// getCode reset second to -1 before opening this dialog, so the new code request made on
		// accepting is not blocked. Accepting sets alreadyRegister first, so that request sends an
		// empty rd. Declining keeps submit on the registration path.
		MyUtils.showConfirmDialog(this, "温馨提示", "该手机号码已注册，是否直接绑定?", "",
				"", null, true, new ConfirmDialog.OnSureListener() {
					@Override
					public void onSure(DialogInterface dialog) {
						alreadyRegister = true;
						getCode(1111);
					}

					@Override
					public void onCancel(DialogInterface dialog) {
						alreadyRegister = false;
					}
				});
	}

	// 确定注册
	private void sureRegister() {
		// Runs only after a successful upload, while the loading dialog from uploadImage is still
		// open, and both callbacks close that dialog. A success stores the phone under
		// REGISTER_PHONE and logs in. A reply with no body closes the dialog without any message.
		phone = et_login_num.getText().toString().trim();
		code = et_password.getText().toString().trim();
		nick_name = et_nick_name.getText().toString().trim();
		String sex = currentSex;
		RetrofitManager.getInstance().createReq(HomeAPI.class)
				.register(phone, code, headPic, nick_name, sex)
				.enqueue(new Callback<BaseBean>() {
					@Override
					public void onResponse(Call<BaseBean> call,
							Response<BaseBean> response) {
						cancelLoadingProgress();
						if (response.body() != null) {
							if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
								SPUtils.put(RegisterActivity.this,
										"REGISTER_PHONE", phone);
								SDToast.showShort("注册成功");
								login();
							} else {
								SDToast.showShort(response.body().getReturnMsg());
							}
						}
					}

					@Override
					public void onFailure(Call<BaseBean> call, Throwable t) {
						cancelLoadingProgress();
					}
				});
	}

	/**
	 * Reads the phone and code again from the inputs and shows its own loading dialog. Apart from
	 * version, the other arguments are fixed values. On success it stores the profile keys without
	 * is_admin and shows no success toast.
	 */
	private void login() {
		phone = et_login_num.getText().toString().trim();
		code = et_password.getText().toString().trim();
		showLoadingDialog("登录中...");
		RetrofitManager
				.getInstance()
				.createReq(HomeAPI.class)
				.login(phone, "", "深圳市", "3", version, code)
				.enqueue(new Callback<BindThirdBean>() {
					@Override
					public void onResponse(Call<BindThirdBean> call,
							Response<BindThirdBean> response) {
						cancelLoadingProgress();
						if (response.body() != null) {
							if (Constant.ReturnCode.RETURN_SUCCESS.equals(response.body().getReturnCode())) {
								BindThirdBean result = response.body();

								mPushAgent.addAlias("" + result.getUser_id(),
										"SINA_WEIBO",
										new UTrack.ICallBack() {
											@Override
											public void onMessage(
													boolean isSuccess,
													String message) {
											}
										});

								SPUtils.put(RegisterActivity.this, "user_id",
										MyUtils.nullToEmpty(result.getUser_id()));
								SPUtils.put(RegisterActivity.this, "user_name",
										MyUtils.nullToEmpty(result
												.getUser_name()));
								SPUtils.put(RegisterActivity.this, "sex",
										MyUtils.nullToEmpty(result.getSex()));
								SPUtils.put(RegisterActivity.this, "user_phone",
										MyUtils.nullToEmpty(result
												.getUser_phone()));
								SPUtils.put(RegisterActivity.this,
										"create_time", MyUtils
												.nullToEmpty(result
														.getCreate_time()));
								SPUtils.put(RegisterActivity.this, "head_img",
										MyUtils.nullToEmpty(result
												.getHead_img()));
								SPUtils.put(RegisterActivity.this,
										"user_introduce",
										MyUtils.nullToEmpty(result
												.getIntroduce()));
								SPUtils.put(RegisterActivity.this, "age",
										MyUtils.nullToEmpty(result.getAge()));
								SPUtils.put(RegisterActivity.this, "birth_date",
										MyUtils.nullToEmpty(result
												.getBirth_date()));
								SPUtils.put(RegisterActivity.this, "user_type",
										MyUtils.nullToEmpty(result
												.getUser_type()));
								SPUtils.put(RegisterActivity.this,
										"UPDATA_DATA", true);
								finish();
							} else {
								SDToast.showShort(response.body()
										.getReturnMsg());
							}
						}
					}

					@Override
					public void onFailure(Call<BindThirdBean> call, Throwable t) {
						cancelLoadingProgress();
					}
				});
	}

	/**
	 * 获取随机验证码
	 */
	private void createRandomCode() {
		// Stops with a toast when the phone is empty. Failures and error replies are silent, and a
		// success passes the derived codeResult on to getCode.
		String phone = et_login_num.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			SDToast.showShort("请输入手机号");
			return;
		}
		// 创建网络请求获取随机数验证码
		RetrofitManager
				.getInstance()
				.createReq(IAPI.class)
				.createRandomCode(et_login_num.getText().toString().trim())
				.enqueue(new Callback<RandomCodeBean>() {
					@Override
					public void onResponse(Call<RandomCodeBean> call,
							Response<RandomCodeBean> response) {
						if (response.body() != null) {
							String code = response.body().getReturnCode();
							if (Constant.ReturnCode.RETURN_SUCCESS.equals(code)) {
								int codeFromNet = response.body().getResult();
								codeResult = codeFromNet ^ 0x1795a12;
								// 获得手机验证码
								getCode(codeResult);
							}
						}
					}

					@Override
					public void onFailure(Call<RandomCodeBean> call, Throwable t) {

					}
				});
	}

	/**
	 * Two guards come first: an empty phone number and a running countdown (second above 0).
	 * Either one stops the request with a toast.
	 */
	private void getCode(int rand_number) {
		if (TextUtils.isEmpty(et_login_num.getText().toString().trim())) {
			SDToast.showShort("请输入手机号码");
			return;
		}
		if (second > 0) {
			SDToast.showShort("请稍后");
			return;
		}
		// rd is "1" for a normal request. It becomes empty once the user has chosen to bind an
		// existing account.
		String rd = "1";
		if (alreadyRegister) {
			rd = "";
		}
		RetrofitManager
				.getInstance()
				.createReq(IAPI.class)
				.getValidationCode(
						et_login_num.getText().toString().trim(),
						rd)
				.enqueue(new Callback<BaseBean>() {
					@Override
					public void onResponse(Call<BaseBean> call,
							Response<BaseBean> response) {
						// A success starts a 60-second countdown. For third-party users only the
						// "用户已注册" reply is acted on: it resets the countdown so the follow-up
						// request is not blocked, then offers binding. Other third-party errors
						// show nothing. A reply with no body is ignored, as a failure is.
						if (response.body() == null) {
							return;
						}
						String code = response.body().getReturnCode();
						String msg = response.body().getReturnMsg();
						if (Constant.ReturnCode.RETURN_SUCCESS.equals(code)) {
							second = 60;
							isSetTime = true;
						} else {
							if (isWChatOrQQ) {
								if ("用户已注册".equals(msg)) {
									second = -1;
									isSetTime = false;
									showAlreadyRegister();
								}
							} else {
								SDToast.showShort(msg);
							}
						}
					}

					@Override
					public void onFailure(Call<BaseBean> call, Throwable t) {
					}
				});
	}

	/**
	 * 检查个人信息
	 */
	private boolean checkInfo() {
		// As a side effect, copies the trimmed inputs into phone, code and nick_name. Returns true
		// only when all three are non-empty and the agreement box is checked. There is no nickname
		// length limit here.
		boolean isTrue = false;
		phone = et_login_num.getText().toString().trim();
		code = et_password.getText().toString().trim();
		nick_name = et_nick_name.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			SDToast.showShort("请输入手机号码");
		} else if (TextUtils.isEmpty(code)) {
			SDToast.showShort("请输入验证码");
		} else if (TextUtils.isEmpty(nick_name)) {
			SDToast.showShort("请输入昵称");
		} else if (!cb_xieyi.isChecked()) {
			SDToast.showShort("请勾选用户协议");
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * The radio buttons are set by hand only when the value changes. Because currentSex starts as
	 * "1", a first call with "1" leaves both buttons as the layout set them.
	 */
	private void changeBtn(String sex) {
		if (!currentSex.equals(sex)) {
			if ("1".equals(sex)) {
				rb_choose_btn_man.setChecked(true);
				rb_choose_btn_women.setChecked(false);
			} else {
				rb_choose_btn_man.setChecked(false);
				rb_choose_btn_women.setChecked(true);
			}
		}
		currentSex = sex;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than the picker's is ignored. Only the first picked image is used,
		// and the image is not loaded if the activity is already finishing.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == Constant.LzkCode.IMAGE_PICKER) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null && images.size() != 0) {
					headPic = images.get(0).path;
					if (!isFinishing()) {
						Glide.with(this).load(headPic).dontAnimate()
								.placeholder(R.drawable.null_pic_three)
								.error(R.drawable.null_pic_three).into(iv_head);
					}
				}
			} else {
				// Reached when a picker result has no data or arrives with a different request
				// code.
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops its background thread. Without this, timerTask would keep
		// firing after the screen is gone.
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void whenAsyncTaskFinished(Map resMap, String servletName) {
		// Null values become empty strings, and callbacks for any other servlet name are ignored,
		// so the loading dialog stays open in that case. On success, headPic switches from the
		// local path to the server's pic_path before sureRegister sends it. On failure, the dialog
		// is closed here.
		String returnCode = MyUtils.nullToEmpty(resMap.get("returnCode"));
		String returnMsg = MyUtils.nullToEmpty(resMap.get("returnMsg"));
		if (servletName.equals("https://www.api.example/HotMusic/uploadimage.do")) {
			if (Constant.ReturnCode.RETURN_SUCCESS.equals(returnCode)) {
				headPic = MyUtils.nullToEmpty(resMap.get("pic_path"));
				// 去注册
				sureRegister();
			} else {
				cancelLoadingProgress();
				SDToast.showShort(returnMsg);
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImage() {
		// This dialog stays open through registration until sureRegister's callback closes it. The
		// URL passed here must match the one whenAsyncTaskFinished compares against, or the result
		// is dropped.
		showLoadingDialog("上传图片...");
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("pic_type", "1");
		CommonPicAsyncTask commonPicTask = new CommonPicAsyncTask(this,
				headPic, this, "https://www.api.example/HotMusic/uploadimage.do");
		commonPicTask.prepareDataStr(requestMap);
		commonPicTask.execute();
	}

	/**
	 * Runs on the Timer thread every second. For example, after getCode sets second to 60, each
	 * tick decrements it and posts to handler, so the label reads 59秒 down to 1秒. The tick that
	 * reaches 0 resets the label. The next tick sees 0, clears isSetTime and sets second to -1,
	 * which ends the countdown.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			if (second == 0) { // 判断定时器是否继续
				isSetTime = false;
				second--;
			}
			if (isSetTime) {
				second--;
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Created together with the activity on the main thread, so it applies the timer's ticks to
	 * tv_get_code on the UI thread. Any value of 0 or below shows the default label.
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
		};
	};
}
