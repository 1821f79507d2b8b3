// Stand-in for the ShareSDK library (cn.sharesdk): only the members this app calls.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;

    public String getUserId() {
        return userId;
    }
}
