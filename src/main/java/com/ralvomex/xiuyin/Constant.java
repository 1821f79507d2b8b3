/*
 * Groups app-wide string and int constants in nested classes, read as Constant.X.NAME. ReturnCode
 * holds server return codes, which responses are matched against with equals, next to several URL
 * strings. LzkCode holds keys, list type tags and broadcast action strings; RequestCode holds a
 * request code and ActionName holds the upload endpoints. The nested classes are inner rather than
 * static, which Java allows here because every member is a compile-time constant.
 */
package com.ralvomex.xiuyin;

/**
 * 相关常量
 */

public class Constant {

    /**
     * 回调状态码
     */
    public class ReturnCode {

        public static final String BACK = "http://www.fanhui.com/";
        public static final String SHARE = "http://www.share.com";
        public static final String LOGIN = "http://www.denglu.com/getLoginStr";
        public static final String USERINFO = "http://www.userinfo.com/getuserinfo";
        public static final String ZHIFU = "http://www.zhifu.com/getZhifuStr";
        public static final String CLASSDETAIL = "http://www.coursepage.com";
        // 1001代表着验证码输入错误, 1002代表着app账号已存在
        public static final String USER_PHONE_NULL = "1005";
        public static final String USER_PASSWORD_NULL = "1006";
        public static final String USER_CODE_NULL = "1007";
        /**
         * Codes are compared as strings, so each value must stay unique within this class, or two
         * outcomes could not be told apart.
         */
        public static final String RETURN_ALREADY_EXISTED = "1002";
        public static final String RETURN_NAME_OR_PASS_WRONG = "1003";
        public static final String RETURN_VALIDATION_CODE_WRONG = "1001";
        /**
         * BaseActivity's like check requires exactly this value before it reads a response body;
         * because codes are strings, leading zeros count.
         */
        public static final String RETURN_SUCCESS = "0000";
        public static final String RETURN_EXCEPTION_ERROR = "0001";
        public static final String RETURN_SERVER_ERROR= "0002";
        public static final String RETURN_NO_DATA= "0003";
        public static final String RETURN_NEED_PARAMETER= "0004";
        public static final String RETURN_HAVE_VOITE= "0005";
        public static final String RETURN_USER_NOT_EXISTED= "0008";
        public static final String HAVE_ATTENTION = "1010";
        //无权限
        public static final String NO_QUANXIAN = "1014";
        //报名成功审核通过
        public static final String APPLY_SUCCESS = "1019";
        //报名成功审核中
        public static final String APPLY_WAIT = "1020";
        //报名失败
        public static final String APPLY_FAIL = "1021";

    }

    /**
     * Mixes an int constant, keys for stored values and events, list type tags and broadcast
     * action strings. Keys are matched by their values, not their names, so callers must use the
     * constant rather than retype its name; PRAISE_RED, for one, holds a value spelled differently
     * from its name.
     */
    public class LzkCode {

        public static final int IMAGE_PICKER = 1234;

        // 播放列表切换
        public static final String CHANGE_PLAY_LIST = "CHANGE_PLAY_LIST";
        // 最新
        public static final String NEWEST_TYPE = "NEWEST_TYPE";
        // 热门
        public static final String RECOMMEND_TYPE = "888";
        // 搞笑
        public static final String GAO_XIAO = "GAO_XIAO_TYPE";
        // 趣闻
        public static final String QU_WEN = "QU_WEN_TYPE";
        // 儿童
        public static final String ER_TONG = "ER_TONG_TYPE";
        // 悦耳
        public static final String YUE_ER = "YUE_ER_TYPE";
        // 点赞最多
        public static final String ZAN_TYPE = "ZAN_TYPE";
        // 评论
        public static final String DISCUSS_TYPE = "DISCUSS_TYPE";
        // 个人中心
        public static final String MINE_CENTER_TYPE = "MINE_CENTER_TYPE";
        // banner轮播的类型
        public static final String BANNER_TYPE = "666";
        // 消息中心的类型
        public static final String MESSAGE_TYPE = "866";



        // 更新列表
        public static final String UPDATE_LIST = "UPDATE_LIST";
        // 播放列表 更新
        public static final String UPDATE_PLAY_LIST = "UPDATE_PLAY_LIST";

        // 供个人中心和我的秀音的消息更新存储
        // 我的秀音
        public static final String MINE_XIU_YIN = "MINE_XIU_YIN";
        // 我赞过的
        public static final String MINE_PRAISE = "MINE_PRAISE";
        // 当前播放的音乐id
        public static final String CURRENT_MUSIC_ID = "CURRENT_MUSIC_ID";
        // 注册手机号
        public static final String REGISTER_PHONE = "REGISTER_PHONE";

        // 上个界面等当前界面进行更新数据
        public static final String UPDATA_DATA = "UPDATA_DATA";

        // 红点：赞
        public static final String PRAISE_RED = "PARISE_RED";
        // 红点：评论
        public static final String DISCUSS_RED = "DISCUSS_RED";
        // 红点：粉丝
        public static final String FANS_RED = "FANS_RED";

        // 是否第一次播放按钮的动画提示
        public static final String SHOW_PLAY_MUSIC_TIPS = "SHOW_PLAY_MUSIC_TIPS";
        // 是否第一次裁剪的动画提示
        public static final String SHOW_CUT_TIPS = "SHOW_CUT_TIPS";
        // 用于切换主界面播放按钮，暂停播放
        public static final String PAUSE_OR_PLAY_MUSIC = "PAUSE_OR_PLAY_MUSIC";

        // 播放音乐的Action
        public static final String PLAY_MUSIC = "com.music.play_music";
        // 停止音乐的Action
        public static final String STOP_MUSIC = "com.push.stop.music";
        // 收到点赞推送的Action
        public static final String PUSH_ZAN = "com.push.zan";
        // 收到评论推送的Action
        public static final String PUSH_DISCUSS = "com.push.discuss";
        // 收到新增粉丝推送的Action
        public static final String PUSH_FANS = "com.push.fans";
        // 通知播放界面歌曲播放状态的改变
        public static final String MUSIC_STATE = "com.music.state";



    }

    /**
     * A result handler tells this request apart only by the value 201, so it must not equal any
     * other request code used by the same activity.
     */
    public class RequestCode {

        // 相册：选择图片
        public static final int REQUEST_CODE_CHOOSE = 201;
    }

    public class ActionName {

        /**
         * Each upload endpoint is built by appending to this base, so the base must end with a
         * slash; changing it moves all three endpoints at once.
         */
        public static final String HOSTNAME = "https://www.music-server.example/HotMusic/";
        public static final String UPLOADIMAGE = HOSTNAME + "uploadimage.do";
        public static final String UPLOADRADIO = HOSTNAME + "uploadRadio.do";
        public static final String UPLOADTV = HOSTNAME + "uploadTv.do";

    }

}
