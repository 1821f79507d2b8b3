package com.ralvomex.xiuyin.api;

import com.ralvomex.xiuyin.mine.bean.BindThirdBean;
import com.ralvomex.xiuyin.mine.bean.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginAPI {

  /***
   * 登录接口
   * @param user_phone 用户手机号
   * @param password   用户密码
   * @param mobile_type  移动设备号
   * @param log_address   登录地址ip
   * @param app_version    版本号
   * @return
   */
  @POST("login.do")
  @FormUrlEncoded
  Call<LoginBean> login(@Field("user_phone") String user_phone,
                        @Field("password") String password,
                        @Field("mobile_type") String mobile_type,
                        @Field("log_address") String log_address,
                        @Field("app_version") String app_version);
  /**
   * 第三方登录接口
   * @param mobile_type	     移动设备
   * @param log_address     登录地址
   * @param app_version     app 版本
   * @param log_type 第三方登录类型: 1 qq 2 wechat
   * @param id	第三方登录id
   * @param nickname	第三方昵称
   * @param sex	0 男 1 女
   * @param headimgurl 头像路径	非必传
   * @param unionId     微信的UnionI
   * @return
   */
  @POST("loginByThirdParty.do")
  @FormUrlEncoded
  Call<BindThirdBean> thirdPartLogin(@Field("mobile_type") String mobile_type, @Field("log_address") String log_address,
                                     @Field("app_version") String app_version, @Field("log_type") String log_type,
                                     @Field("id") String id, @Field("nickname") String nickname,
                                     @Field("sex") String sex, @Field("headimgurl") String headimgurl,
                                     @Field("unionId") String unionId
                                     );
  /**
   * 第三方登录绑定手机号
   * @param id	第三方唯一id
   * @param unionId 微信第三方登录唯一标识  区别跟id
   * @param log_type  第三方类型 1QQ 2 微信 3微博
   * @param headimgurl  头像路径
   * @param nickname   昵称
   * @param user_phone  手机号
   * @param validation_code 验证码
   * @param sex 性别
   * @return
   */
  @POST("registerByThirdParty.do")
  @FormUrlEncoded
  Call<BindThirdBean> thirdPartRegist(@Field("id") String id, @Field("unionId") String unionId, @Field("log_type") String log_type, @Field("headimgurl") String headimgurl, @Field("nickname") String nickname, @Field("user_phone") String user_phone, @Field("validation_code") String validation_code, @Field("sex") String sex);

  /***
   * 第三方登录绑定手机号
   * @param id	第三方唯一id
   * @param log_type   // 第三方类型  1QQ 2 微信 3微博
   * @param user_phone  手机号
   * @param validation_code 验证码
   * @return
   */
  @POST("bindingByThirdParty.do")
  @FormUrlEncoded
  Call<BindThirdBean> bindingByThirdParty(@Field("id") String id,@Field("unionId") String unionId, @Field("log_type") String log_type, @Field("user_phone") String user_phone, @Field("validation_code") String validation_code);
}
