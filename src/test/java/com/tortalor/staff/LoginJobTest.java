/*
 * Signs in through the login screen's SMS and password forms and changes the password with an SMS
 * code. It also checks that the app returns to sign-in when the account is used elsewhere or the
 * user logs out. Each test starts with stored config, IM set-up and a new LoginActivity. Success
 * means MainActivity was started and a user is cached.
 */
package com.tortalor.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.activity.ChangePasswordActivity;
import com.tortalor.staff.activity.LoginActivity;
import com.tortalor.staff.activity.MainActivity;
import com.tortalor.staff.utils.O2OUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import io.rong.imkit.RongIM;

public class LoginJobTest extends AppTestBase {

    private LoginActivity login;

    @Before
    public void openSignIn() {
        storeConfig();
        MrApp.getApp().initIM();
        // setupActivity runs create, start and resume, so the views and listeners are ready.
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Both checks together mean sign-in succeeded: MainActivity was started and a user is cached.
     */
    private void assertOpensMain(Activity from) {
        assertEquals(MainActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertTrue(O2OUtils.isLogin(app()));
    }

    @Test
    public void smsCodeSignsIn() {
        // A 7-digit number fails the mobile check with a toast before any code is requested.
        type(login, R.id.ed_mobile_sms, "1510000");
        click(login, R.id.tv_obtain_sms);
        assertEquals(str(R.string.input_right_mobile), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_mobile_sms, MOBILE);
        click(login, R.id.tv_obtain_sms);
        TextView link = login.findViewById(R.id.tv_obtain_sms);
        // After a code request the link shows a countdown ending in "(60)" and stays disabled
        // while it runs.
        waitFor(() -> link.getText().toString().endsWith("(60)"));
        assertFalse(link.isEnabled());

        // The server's last code for the number stands for the one a real SMS would carry.
        type(login, R.id.ed_check_code_sms, server.lastCode(MOBILE));
        click(login, R.id.btn_login_sms);
        assertOpensMain(login);
        // After sign-in the cached user's IM id, staff_1, is RongIM's current user.
        assertEquals("staff_1", RongIM.getInstance().getCurrentUserInfo().getUserId());
    }

    @Test
    public void passwordSignsIn() {
        // The toolbar's right button switches from the SMS form to the password form.
        click(login, R.id.tv_toolbar_right);
        assertTrue(login.findViewById(R.id.lay_normal).isShown());
        assertEquals(str(R.string.passwrod_login), ((TextView) login.findViewById(R.id.tv_toolbar_title)).getText());

        type(login, R.id.ed_mobile_normal, MOBILE);
        click(login, R.id.btn_login_normal);
        // A missing password gets a local toast, while a wrong one gets the server's message.
        waitForToast(str(R.string.input_right_password));
        type(login, R.id.ed_password_normal, "000000");
        click(login, R.id.btn_login_normal);
        waitForToast("手机号或密码错误");
        type(login, R.id.ed_password_normal, "123456");
        click(login, R.id.btn_login_normal);
        assertOpensMain(login);
    }

    @Test
    public void changedPasswordSignsInAndOldOneNoLonger() {
        click(login, R.id.tv_toolbar_right);
        type(login, R.id.ed_mobile_normal, MOBILE);
        click(login, R.id.tv_changePW);
        Intent intent = nextStarted(login);
        // The change-password screen is built from the intent the login screen started, so it
        // receives the mobile number typed there.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        assertEquals(MOBILE, ((EditText) change.findViewById(R.id.ed_change_mobile)).getText().toString());

        click(change, R.id.tv_obtain_code_change_pwd);
        waitFor(() -> server.lastCode(MOBILE) != null);
        type(change, R.id.ed_check_code, server.lastCode(MOBILE));
        type(change, R.id.ed_new_password, "abc12");
        click(change, R.id.btn_submit_new_pwd);
        // A five-character password is refused on the device before any request.
        assertEquals(str(R.string.password_length_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(change, R.id.ed_new_password, "newpass1");
        // Signing in here caches a user, so the test can show that the failed change below does
        // not end the session.
        signIn();
        String code = server.lastCode(MOBILE);
        // Replaces the first digit with a different one, giving a wrong code of the same length.
        type(change, R.id.ed_check_code, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        click(change, R.id.btn_submit_new_pwd);
        waitForToast("验证码错误");
        // A wrong code leaves the cached user in place.
        assertTrue(O2OUtils.isLogin(app()));
        type(change, R.id.ed_check_code, code);
        click(change, R.id.btn_submit_new_pwd);
        waitFor(change::isFinishing);
        // The screen finishes with RESULT_OK once the server accepts the code.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());

        // Feeding that result back to the login screen makes it go on to MainActivity.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertOpensMain(login);
        assertTrue(login("newpass1") instanceof UserInfo);
        // After the change only the new password is accepted.
        assertEquals("手机号或密码错误", login("123456"));
    }

    @Test
    public void signInElsewhereAndLogoutReturnToSignIn() throws Exception {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.tv_order_number) != null);

        // A second password sign-in is posted straight to the server, as another device would do.
        // The app's next request, made when the user tab opens, must send it back to sign-in with
        // the cache cleared.
        HttpURLConnection other = (HttpURLConnection) new URL(server.url() + "user.login").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("mobile=" + MOBILE + "&password=123456").getBytes());
        assertEquals(200, other.getResponseCode());
        click(main, R.id.tab_user);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(O2OUtils.isLogin(app()));

        signIn();
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        click(again, R.id.tab_user);
        // Logging out first asks for confirmation; the positive button clears the user and opens
        // sign-in.
        click(again, R.id.btn_logout);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertFalse(O2OUtils.isLogin(app()));
    }
}
