/*
 * Robolectric tests of phone login, phone registration and WeChat sign-in against the stub server,
 * with StubStore used to read back sent codes and created users. Helpers open the choose-login
 * screen through the menu with no signed-in user, request a code and copy the stored code into the
 * code field, and start a WeChat sign-in whose id and name are set as system properties. Each test
 * checks the dialogs or toasts for invalid input, and on success the user fields kept in SPUtils
 * preferences and the server's user record.
 */
package com.ralvomex.xiuyin.mine;

import com.ralvomex.xiuyin.Jobs;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.server.StubStore;
import com.ralvomex.xiuyin.util.SPUtils;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J10 WeChat sign-in, J11 phone login, J12 phone registration (and the agreement of J18). */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private static LoginActivity loginScreen() throws InterruptedException {
        // Opening the menu entry with no user lands on the choose-login screen; its phone option
        // then leads to LoginActivity.
        ChooseLoginActivity choose = Mine.fromMenu(null, "我的主页", ChooseLoginActivity.class);
        Mine.userPause();
        Jobs.click(choose, R.id.tv_phone);
        return Jobs.next(choose, LoginActivity.class);
    }

    /**
     * Types the phone, asks for a code, waits until StubStore has recorded one for that phone and
     * types it into the code field, so a later submit carries a valid code.
     */
    private static void requestCode(android.app.Activity a, String phone) {
        Mine.type(a, R.id.et_login_num, phone);
        Jobs.click(a, R.id.tv_get_code);
        Jobs.waitFor("the code for " + phone, () -> Jobs.server().store().lastCode(phone) != null);
        Mine.type(a, R.id.et_password, Jobs.server().store().lastCode(phone));
    }

    /**
     * The WeChat id and name are set as system properties before the WeChat button is tapped, and
     * the choose screen then finishes. A null result means it started no further screen, as when
     * the id is already bound and the sign-in logs in directly; otherwise the registration screen
     * is returned.
     */
    private static RegisterActivity weChat(String openId, String name) throws InterruptedException {
        System.setProperty("xiuyin.signin.id", openId);
        System.setProperty("xiuyin.signin.name", name);
        ChooseLoginActivity choose = Mine.fromMenu(null, "消息", ChooseLoginActivity.class);
        Mine.userPause();
        Jobs.click(choose, R.id.ll_wechat);
        Jobs.waitFor("registration or login", () -> choose.isFinishing());
        return org.robolectric.Shadows.shadowOf(choose).peekNextStartedActivity() == null ? null : Jobs.next(choose, RegisterActivity.class);
    }

    @Test
    public void phoneLoginStoresTheServersUser() throws Exception {
        StubStore.User user = Mine.newUser("登录者");
        LoginActivity login = loginScreen();
        // On success the login stores id, name and phone in preferences, and log_type 3 is
        // expected on the server user.
        requestCode(login, user.user_phone);
        Jobs.click(login, R.id.tv_login);
        Jobs.waitFor("the success message", () -> "登陆成功...".equals(Mine.dialogText()));
        Jobs.waitFor("login", login::isFinishing);
        assertEquals(String.valueOf(user.user_id), SPUtils.get(login, "user_id", ""));
        assertEquals("登录者", SPUtils.get(login, "user_name", ""));
        assertEquals(user.user_phone, SPUtils.get(login, "user_phone", ""));
        assertEquals("3", user.log_type);
    }

    @Test
    public void phoneLoginShowsTheDialogsOfTheChecksAndOfTheServer() throws Exception {
        LoginActivity login = loginScreen();
        // Without a phone, both the code button and the login button show the same prompt dialog.
        Jobs.click(login, R.id.tv_get_code);
        assertEquals("请输入手机号码", Mine.dialogText());
        Jobs.click(login, R.id.tv_login);
        assertEquals("请输入手机号码", Mine.dialogText());
        String phone = Mine.newUser("等码").user_phone;
        requestCode(login, phone);
        // Once a code is sent the button counts down in seconds, and a second request during the
        // countdown is refused with a wait prompt.
        Jobs.waitFor("the countdown", () -> Mine.text(login.getWindow().getDecorView(), R.id.tv_get_code).endsWith("秒"));
        Jobs.click(login, R.id.tv_get_code);
        assertEquals("请稍后", Mine.dialogText());
        // An empty code is caught on the screen, while a wrong code reaches the server and shows
        // its error dialog; neither stores a user id or closes the screen.
        Mine.type(login, R.id.et_password, "");
        Jobs.click(login, R.id.tv_login);
        assertEquals("请输入验证码", Mine.dialogText());
        Mine.type(login, R.id.et_password, "x");
        Jobs.click(login, R.id.tv_login);
        Jobs.waitFor("the server's answer", () -> "验证码错误".equals(Mine.dialogText()));
        assertEquals("", SPUtils.get(login, "user_id", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void theTimedDialogClosesOnceAndAlsoAfterTheScreenWasLeft() throws Exception {
        ChooseLoginActivity choose = Mine.fromMenu(null, "我的主页", ChooseLoginActivity.class);
        Mine.userPause();
        Jobs.click(choose, R.id.tv_phone);
        // The controller is kept so the test can move LoginActivity through pause, stop and
        // destroy itself.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                org.robolectric.Shadows.shadowOf(choose).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        AtomicInteger dismissals = new AtomicInteger();
        // Counts each dismissal of the timed dialog.
        login.setOnDialogStateListener(dismissals::incrementAndGet);
        // A login with empty fields shows a dialog that closes by itself; the 50 ms wait and idle
        // that follow check it closed only once.
        Jobs.click(login, R.id.tv_login);
        Jobs.waitFor("the timed dismissal", () -> dismissals.get() > 0);
        Thread.sleep(50);
        Jobs.idle();
        assertEquals(1, dismissals.get());
        Jobs.click(login, R.id.tv_login);
        // Leaving the screen while the second dialog is up must still dismiss it, bringing the
        // count to 2.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Jobs.waitFor("the dismissal of the left screen", () -> dismissals.get() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.start().resume();
        StubStore.User user = Mine.newUser("登录后离开");
        requestCode(login, user.user_phone);
        // The login is tapped and the screen destroyed at once; the user id must still be stored
        // when the server's reply arrives.
        login.findViewById(R.id.tv_login).performClick();
        controller.pause().stop().destroy();
        Jobs.waitFor("the login of the closed screen", () -> String.valueOf(user.user_id).equals(SPUtils.get(login, "user_id", "")));
    }

    @Test
    public void phoneRegistrationUploadsTheAvatarRegistersAndLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        Jobs.click(login, R.id.rl_register);
        RegisterActivity reg = Jobs.next(login, RegisterActivity.class);
        // The avatar is picked and the agreement screen opened before the code and form fields are
        // filled.
        Jobs.click(reg, R.id.iv_head);
        File avatar = Mine.pickImage(reg);
        Jobs.click(reg, R.id.tv_xieyi);
        XieYiActivity agreement = Jobs.next(reg, XieYiActivity.class);
        assertTrue(Jobs.showsText(agreement.getWindow().getDecorView(), "逗声协议"));
        String phone = Mine.phone();
        requestCode(reg, phone);
        Mine.type(reg, R.id.et_nick_name, "新声音");
        // The women button is expected to give sex 0 on the server.
        Jobs.click(reg, R.id.rb_choose_btn_women);
        Jobs.click(reg, R.id.cb_xieyi);
        Jobs.click(reg, R.id.tv_submit);
        Jobs.waitFor("registration and login", reg::isFinishing);

        StubStore.User user = Jobs.server().store().userByPhone(phone);
        assertEquals("新声音", user.user_name);
        assertEquals("0", user.sex);
        assertTrue(user.head_img.endsWith(".png"));
        // The stored avatar URL is downloaded and its byte count compared with the picked file's
        // length.
        try (java.io.InputStream in = new java.net.URL(user.head_img).openStream()) {
            assertEquals(avatar.length(), in.readAllBytes().length);
        }
        assertEquals(String.valueOf(user.user_id), SPUtils.get(reg, "user_id", ""));
        assertEquals(user.head_img, SPUtils.get(reg, "head_img", ""));
        // Back on the login screen, onResume is expected to fill in the newly registered phone.
        login.onResume();
        assertEquals(phone, Mine.text(login.getWindow().getDecorView(), R.id.et_login_num));
    }

    @Test
    public void registrationToastsEachMissingFieldAndARegisteredPhone() throws Exception {
        LoginActivity login = loginScreen();
        Jobs.click(login, R.id.rl_register);
        RegisterActivity reg = Jobs.next(login, RegisterActivity.class);
        // Each submit shows the toast for the first missing field, in order: phone, code,
        // nickname, agreement.
        Jobs.click(reg, R.id.tv_submit);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        Mine.type(reg, R.id.et_login_num, Mine.phone());
        Jobs.click(reg, R.id.tv_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Mine.type(reg, R.id.et_password, "123456");
        Jobs.click(reg, R.id.tv_submit);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        Mine.type(reg, R.id.et_nick_name, "某人");
        Jobs.click(reg, R.id.tv_submit);
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        Jobs.click(reg, R.id.cb_xieyi);
        Jobs.click(reg, R.id.tv_submit);
        // no avatar picked: the upload's refusal closes the loading dialog
        Jobs.waitFor("the upload's refusal", () -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An already registered phone is refused as soon as a code is requested.
        Mine.type(reg, R.id.et_login_num, Mine.newUser("老用户").user_phone);
        Jobs.click(reg, R.id.tv_get_code);
        Jobs.waitFor("the server's refusal", () -> "用户已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatSignInOfANewUserRegistersThePhoneAndLogsIn() throws Exception {
        // A fresh open id makes this a new WeChat user, so the registration screen opens with the
        // WeChat name as nickname.
        String openId = "wx-" + Mine.phone();
        RegisterActivity reg = weChat(openId, "微信里的我");
        assertEquals("微信里的我", Mine.text(reg.getWindow().getDecorView(), R.id.et_nick_name));
        String phone = Mine.phone();
        requestCode(reg, phone);
        Jobs.click(reg, R.id.tv_submit);
        // The WeChat form checks the agreement with its own wording, and it succeeds without an
        // avatar being picked.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        Jobs.click(reg, R.id.cb_xieyi);
        Jobs.click(reg, R.id.rb_choose_btn_women);
        Jobs.click(reg, R.id.tv_submit);
        Jobs.waitFor("registration and login", reg::isFinishing);

        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        StubStore.User user = Jobs.server().store().userByPhone(phone);
        assertEquals("微信里的我", user.user_name);
        // user_type 2 is expected for a WeChat registration.
        assertEquals("2", user.user_type);
        assertEquals("0", user.sex);
        assertEquals(String.valueOf(user.user_id), SPUtils.get(reg, "user_id", ""));
    }

    @Test
    public void weChatSignInBindsARegisteredPhoneAfterTheConfirmThenLogsInDirectly() throws Exception {
        StubStore.User user = Mine.newUser("有手机号");
        String openId = "wx-" + Mine.phone();
        RegisterActivity reg = weChat(openId, "绑定我");
        // The 11-character nickname does not stop the code request but is refused on submit with
        // the 1 to 10 characters toast.
        Mine.type(reg, R.id.et_nick_name, "一二三四五六七八九十一");
        Mine.type(reg, R.id.et_login_num, user.user_phone);
        // A registered phone brings a bind offer instead of a refusal; confirming it sends the
        // code.
        Jobs.click(reg, R.id.tv_get_code);
        Jobs.waitFor("the offer to bind", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Jobs.showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该手机号码已注册，是否直接绑定?"));
        Mine.confirm();
        Jobs.waitFor("the code", () -> Jobs.server().store().lastCode(user.user_phone) != null);
        Mine.type(reg, R.id.et_password, Jobs.server().store().lastCode(user.user_phone));
        Jobs.click(reg, R.id.cb_xieyi);
        Jobs.click(reg, R.id.tv_submit);
        assertEquals("请输入1-10个字符", ShadowToast.getTextOfLatestToast());
        Mine.type(reg, R.id.et_nick_name, "绑定我");
        Jobs.click(reg, R.id.tv_submit);
        Jobs.waitFor("binding", reg::isFinishing);
        // The stored id is that of the existing phone user, so the WeChat id was bound to that
        // user.
        assertEquals(String.valueOf(user.user_id), SPUtils.get(reg, "user_id", ""));

        // Signing in again with the same id starts no registration screen and logs in directly.
        assertNull(weChat(openId, "绑定我"));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
    }
}
