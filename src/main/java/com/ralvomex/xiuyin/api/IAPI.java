package com.ralvomex.xiuyin.api;

import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.mine.bean.MessageListBean;
import com.ralvomex.xiuyin.mine.bean.RandomCodeBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAPI {

   /**
    * 查询我的消息
    */
   @POST("queryMyInformation.do")
   @FormUrlEncoded
   Call<MessageListBean> queryMyInformation(@Field("user_id") String user_id,
                                            @Field("type") String type,
                                            @Field("page") int page,
                                            @Field("rows") int rows);

   /***
    * 获取验证码
    * @param user_phone   用户手机号
    * @return
    */
   @POST("getValidationCode.do")
   @FormUrlEncoded
      Call<BaseBean> getValidationCode(@Field("user_phone") String user_phone,@Field("purpose_type") String purpose_type);

   /**
    * 生成随机码
    * @param user_phone      电话
    * @return
    */
   @POST("createRandomCode.do")
   @FormUrlEncoded
   Call<RandomCodeBean> createRandomCode(@Field("user_phone") String user_phone);


   /**
    *  修改信息接口
    * @param user_id       用户id
    * @param user_name      个人用户名字
    * @param head_img    个人头像
    * @param user_sex    用户性别
    * @param birth_date  用户生日
    * @param user_introduce 个性签名
    * @return
    */
   @POST("updateBasicInfo.do")
   @FormUrlEncoded
   Call<BaseBean> updateBasicInfo(@Field("user_id") String user_id, @Field("user_name") String user_name, @Field("head_img") String head_img, @Field("user_sex") String user_sex, @Field("birth_date") String birth_date, @Field("user_introduce") String user_introduce);



}
