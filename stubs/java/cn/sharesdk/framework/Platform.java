// Stand-in for the ShareSDK library (cn.sharesdk): only the members this app calls. Sends nothing anywhere.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser answers with a local identity: system properties xiuyin.signin.id / .name / .icon,
 * by default "wx-test-openid" / "测试用户" / "". share answers with ACTION_SHARE.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored in this stub; in ShareSDK, SSOSetting(true) makes login skip the
     * installed client app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        final HashMap<String, Object> res = new HashMap<>();
        String id = System.getProperty("xiuyin.signin.id", "wx-test-openid");
        res.put("unionid", id);
        res.put("openid", id);
        res.put("nickname", System.getProperty("xiuyin.signin.name", "测试用户"));
        res.put("headimgurl", System.getProperty("xiuyin.signin.icon", ""));
        res.put("sex", "1");
        db.userId = id;
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Only the stored id is cleared here and removeCookie is ignored, whereas ShareSDK also drops
     * the saved authorization.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
