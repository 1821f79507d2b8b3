package com.ralvomex.xiuyin.api;

import com.ralvomex.xiuyin.home.bean.BaseBean;
import com.ralvomex.xiuyin.home.bean.DiscussListBean;
import com.ralvomex.xiuyin.home.bean.MusicDetailBean;
import com.ralvomex.xiuyin.home.bean.MyVideoListBean;
import com.ralvomex.xiuyin.home.bean.NewHomeListBean;
import com.ralvomex.xiuyin.home.bean.NewestListBean;
import com.ralvomex.xiuyin.home.bean.RankingListBean;
import com.ralvomex.xiuyin.home.bean.UnMessageBean;
import com.ralvomex.xiuyin.home.bean.WelcomeFlashBean;
import com.ralvomex.xiuyin.mine.bean.BindThirdBean;
import com.ralvomex.xiuyin.mine.bean.FansListBean;
import com.ralvomex.xiuyin.mine.bean.MineAttentionBean;
import com.ralvomex.xiuyin.mine.bean.MyPraiseBean;
import com.ralvomex.xiuyin.mine.bean.UserCenterBean;
import com.ralvomex.xiuyin.mine.bean.UserVideoListBean;
import com.ralvomex.xiuyin.recording.bean.BgMusicBean;
import com.ralvomex.xiuyin.recording.bean.JuBenBean;
import com.ralvomex.xiuyin.recording.bean.JuBenDetailBean;
import com.ralvomex.xiuyin.recording.bean.LabelBean;
import com.ralvomex.xiuyin.recording.bean.RankingShowBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeAPI {

    /**
     * 登录接口
     * @param user_phone	用户电话
     * @param mobile_type	移动设备号码
     * @param log_type		登录类型(1:手机登录,2:第三方登录)
     * @param validation_code	验证码
     * @return
     */
    @POST("login.do")
    @FormUrlEncoded
    Call<BindThirdBean> login(@Field("user_phone") String user_phone,
                          @Field("mobile_type") String mobile_type,
                          @Field("log_address") String log_address,
                          @Field("log_type") String log_type,
                          @Field("app_version") String app_version,
                          @Field("validation_code") String validation_code);

    /**
     * 注册接口
     * @param user_phone	用户电话
     * @param validation_code	验证码
     * @param head_img		头像
     * @param user_name		昵称
     * @param user_sex		性别(0:女,1:男)
     * @return
     */
    @POST("register.do")
    @FormUrlEncoded
    Call<BaseBean> register(@Field("user_phone") String user_phone,
                            @Field("validation_code") String validation_code,
                            @Field("head_img") String head_img,
                            @Field("user_name") String user_name,
                            @Field("user_sex") String user_sex);

    /**
     * 获取背景音乐接口
     * @param label_id		标签id
     * @param page			开始页
     * @param rows			每页条数
     * @return
     */
    @POST("queryBackgroundMusicByLabel.do")
    @FormUrlEncoded
    Call<BgMusicBean> queryBackgroundMusicByLabel(@Field("label_id") String label_id,
                                                  @Field("page") int page,
                                                  @Field("rows") int rows);

    /**
     * 获取标签接口,可根据类型（1:男  2：女） 获取
     * @param label_type	标签类型
     * @param page			开始页
     * @param rows			每页条数
     */
    @POST("queryAllLabel.do")
    @FormUrlEncoded
    Call<LabelBean> queryAllLabel(@Field("label_type") String label_type,
                                  @Field("page") int page,
                                  @Field("rows") int rows);

    /**
     * 获取剧本标签列表接口
     * @param label_id		标签id
     * @param page			开始页
     * @param rows			每页条数
     * @return
     */
    @POST("queryScriptListByLabel.do")
    @FormUrlEncoded
    Call<JuBenBean> queryScriptListByLabel(@Field("label_id") String label_id,
                                           @Field("page") int page,
                                           @Field("rows") int rows);

    /**
     * 获取剧本详情接口
     * @param script_id		剧本id
     * @return
     */
    @POST("queryScriptDetailById.do")
    @FormUrlEncoded
    Call<JuBenDetailBean> queryScriptDetailById(@Field("script_id") String script_id);

    /**
     * 查询最新作品接口
     * @param page		开始页
     * @param rows		每页条数
     */
    @POST("queryNewVideoList.do")
    @FormUrlEncoded
    Call<NewestListBean> queryNewVideoList(@Field("page") int page,
                                           @Field("rows") int rows);

    /**
     * 根据标签获取视频列表接口
     * @param page			开始页
     * @param rows			每页条数
     * @param user_id		用户id
     * @param label_id		标签id
     * @param is_show		是否查询推荐还是最新(0:最新,1:推荐)
     * @return
     */
    @POST("queryVideo.do")
    @FormUrlEncoded
    Call<MyVideoListBean> queryVideo(@Field("label_id") String label_id,
                                     @Field("page") int page,
                                     @Field("rows") int rows,
                                     @Field("user_id") String user_id,
                                     @Field("is_show") String is_show);

    /**
     * 获取作品详情
     * @param user_id		用户id
     * @param video_id		视频id
     * @return
     * 视频未喜欢时，Result="未喜欢"  喜欢时显示 Result="喜欢"
     */
    @POST("queryVideoDetail.do")
    @FormUrlEncoded
    Call<MusicDetailBean> queryVideoDetail(@Field("user_id") String user_id,
                                           @Field("video_id") String video_id);

    /**
     * 获取视频评论列表接口
     * @param video_id		视频id
     * @param page			开始页
     * @param rows			每页条数
     */
    @POST("queryVideoDiscussList.do")
    @FormUrlEncoded
    Call<DiscussListBean> queryVideoDiscussList(@Field("video_id") String video_id,
                                                @Field("page") int page,
                                                @Field("rows") int rows);

    /**
     * 获取视频榜单接口
     * @param user_id		用户id
     * @param page			开始页
     * @param rows			每页条数
     */
    @POST("queryVideoRankList.do")
    @FormUrlEncoded
    Call<RankingListBean> queryVideoRankList(@Field("user_id") String user_id,
                                             @Field("page") int page,
                                             @Field("rows") int rows);

    /**
     * 点赞或取消点赞接口
     * @param user_id		用户id
     * @param praise_id		点赞id
     * @return
     */
    @POST("addVideoPraise.do")
    @FormUrlEncoded
    Call<BaseBean> addVideoPraise(@Field("user_id") String user_id,
                                  @Field("praise_id") String praise_id);

    /**
     * 添加评论接口
     * @param user_id		用户id
     * @param video_id		视频id
     * @param discuss_content	评论内容
     * @return
     */
    @POST("addVideoDiscuss.do")
    @FormUrlEncoded
    Call<BaseBean> addVideoDiscuss(@Field("user_id") String user_id,
                                   @Field("video_id") String video_id,
                                   @Field("discuss_content") String discuss_content);

    /**
     * 删除视屏接口
     * @param video_id		视频id
     * @param user_id		用户id
     * @return
     */
    @POST("deleteVideo.do")
    @FormUrlEncoded
    Call<BaseBean> deleteVideo(@Field("video_id") String video_id,
                               @Field("user_id") String user_id);

    /**
     * 设置为私密或公开
     * @param video_id			视频id
     * @param label_id			标签id
     * @param is_secrecy		是否保密(0:公开,1:保密)
     * @return
     */
    @POST("updateVideoTop.do")
    @FormUrlEncoded
    Call<BaseBean> updateVideoTop(@Field("video_id") String video_id,
                                  @Field("label_id") String label_id,
                                  @Field("top") String is_secrecy);

    /**
     * 关注或取消关注接口
     * @param user_id        用户id
     * @param attention_id            关注者id
     */
    @POST("addUserAttention.do")
    @FormUrlEncoded
    Call<BaseBean> addUserAttention(@Field("user_id") String user_id,
                                @Field("attention_id") String attention_id);

       /***
     * 延迟启动页接口
     */

    @POST("selectBeginImage.do")
    Call<WelcomeFlashBean> selectBeginImage();





    /**
     * 上传视频接口
     * @param label_id		标签id
     * @param video_title	视频标题
     * @param user_id		用户id
     * @param video_path	视频保存路径
     * @param video_pic_path	封面图片路径
     * @param script_id		剧本id，没有为0
     * @param address		背景音乐路径
     * @param video_pic_path_height		图片高
     * @param video_pic_path_width		图片宽
     * @param long_time		视频时长
     */
    @POST("addVideo.do")
    @FormUrlEncoded
    Call<BaseBean> addVideo(@Field("script_id") String script_id,
                            @Field("address") String address,
                            @Field("label_id") String label_id,
                            @Field("video_title") String video_title,
                            @Field("user_id") String user_id,
                            @Field("video_path") String video_path,
                            @Field("video_pic_path") String video_pic_path,
                            @Field("video_pic_path_height") int video_pic_path_height,
                            @Field("video_pic_path_width") int video_pic_path_width,
                            @Field("long_time") int long_time);

    /**
     * 获取用户个人中心数据
     * @param view_user_id		被查看用户id
     * @param user_id			用户id
     */
    @POST("queryUserCenter.do")
    @FormUrlEncoded
    Call<UserCenterBean> queryUserCenter(@Field("view_user_id") String view_user_id,
                                         @Field("user_id") String user_id);

    /**
     * 查询是否喜欢该作品
     * @param video_id
     * @param user_id
     * @return
     */
    @POST("queryUserIsPraise.do")
    @FormUrlEncoded
    Call<BaseBean> queryUserIsPraise(@Field("video_id") String video_id,
                                     @Field("user_id") String user_id);

    /**
     * 获取我的视频列表
     * @param user_id
     * @param page
     * @param rows
     * @return
     */
    @POST("queryUserVideoList.do")
    @FormUrlEncoded
    Call<UserVideoListBean> queryUserVideoList(@Field("user_id") String user_id,
                                               @Field("page") int page,
                                               @Field("rows") int rows);

    /**
     * 获取新首页列表数据
     * @param page		  开始页
     * @param rows		每页条数
     * @return
     */
    @POST("queryTypeVideos.do")
    @FormUrlEncoded
    Call<NewHomeListBean> queryTypeVideos(@Field("page") int page,
                                          @Field("rows") int rows);
    /**
     * 判断是否为审核账户
     * @return
     */
    @POST("selectIsShowRank.do")
    Call<RankingShowBean> selectIsShowRank();

    /**
     * 我的信息 是否有新消息 是否显示红点
     * @return
     */
    @POST("queryMyNewInfo.do")
    @FormUrlEncoded
    Call<UnMessageBean> queryMyNewInfo(@Field("user_id") String user_id);

    /**
     * 查询我的关注列表
     */
    @POST("queryMyAttention.do")
    @FormUrlEncoded
    Call<MineAttentionBean> queryMyAttention(@Field("user_id") String user_id,
                                             @Field("attention_type") String attention_type,
                                             @Field("page") int page,
                                             @Field("rows") int rows);

    /**
     * 查询我的粉丝列表
     */
    @POST("queryMyFans.do")
    @FormUrlEncoded
    Call<FansListBean> queryMyFans(@Field("user_id") String user_id,
                                   @Field("attention_type") String attention_type,
                                   @Field("page") int page,
                                   @Field("rows") int rows);

    /**
     * 查询我的点赞列表
     */
    @POST("queryMyPraise.do")
    @FormUrlEncoded
    Call<MyPraiseBean> queryMyPraise(@Field("user_id") String user_id,
                                     @Field("praise_type") String praise_type,
                                     @Field("page") int page,
                                     @Field("rows") int rows);

    /**
     * 添加剧本接口
     */
    @POST("addScript.do")
    @FormUrlEncoded
    Call<BaseBean> addScript(@Field("label_id") String label_id,
                             @Field("script_title") String script_title,
                             @Field("script_content") String script_content);

    /**
     * 取消关注接口
     */
    @POST("deleteUserAttention.do")
    @FormUrlEncoded
    Call<BaseBean> deleteUserAttention(@Field("user_id") String user_id,
                                       @Field("attention_id") String attention_id);


}
