/*
 * Login screen with two forms, SMS code and password, switched by the toolbar's right action. Each
 * form checks the phone number and its own credential, opens a dialog, clears cached user data and
 * calls login with the other credential left empty. The shared callback caches the returned
 * UserInfo and then connects IM with its apitoken. Login is finished only when the IM connection
 * succeeds: the current IM user is set, the push alias is initialised and MainActivity opens. A
 * good result from ChangePasswordActivity goes straight to the IM step, and a sent SMS code starts
 * a 61-second countdown that disables the resend link.
 */
package com.tortalor.staff.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.KeyboardUtils;
import com.raltedex.fwlibrary.utils.LogUtils;
import com.raltedex.fwlibrary.utils.NetworkUtils;
import com.raltedex.fwlibrary.utils.PhoneUtils;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.api.impl.LoginActionImpl;
import com.raltedex.seallibrary.model.ConfigInfo;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.R;
import com.tortalor.staff.im.ImHelper;
import com.tortalor.staff.utils.O2OUtils;
import com.tortalor.staff.utils.PushUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LoginActivity extends BaseToolBarActivity {

    /**
     * Matches the ChangePasswordActivity result in onActivityResult.
     */
    private final int REQUEST_CODE = 1;

    private LoginActionImpl mLoginAction;
    private EditText mEdMobileNormal;
    private EditText mEdPassWordNormal;
    private EditText mEdMobileSms;
    private EditText mEdCheckCode;
    private Button mBtnLoginNormal;
    private Button mBtnLoginSms;
    private ViewGroup mLlytNormal;
    private ViewGroup mLlytSms;
    /**
     * Made anew on each successful code send, and cancelled in onDestroy so it stops updating the
     * link after the screen is gone.
     */
    private MyCount mCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        mLoginAction = new LoginActionImpl(this);
        setPageTag("A登录界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    private void initView() {
        mEdMobileNormal = mViewFinder.find(R.id.ed_mobile_normal);
        mEdPassWordNormal = mViewFinder.find(R.id.ed_password_normal);
        mEdMobileSms = mViewFinder.find(R.id.ed_mobile_sms);
        mEdCheckCode = mViewFinder.find(R.id.ed_check_code_sms);
        mBtnLoginNormal = mViewFinder.find(R.id.btn_login_normal);
        mBtnLoginNormal.setOnClickListener(this);
        mBtnLoginSms = mViewFinder.find(R.id.btn_login_sms);
        mBtnLoginSms.setOnClickListener(this);
        mViewFinder.onClick(R.id.btn_empty_sms, this);
        mViewFinder.onClick(R.id.tv_obtain_sms, this);
        mViewFinder.onClick(R.id.btn_empty_normal, this);
        mViewFinder.onClick(R.id.tv_changePW, this);
        mViewFinder.onClick(R.id.tv_Disclaimer, this);
        // The title starts as SMS login, while the right action offers password login.
        setTitle(getString(R.string.sms_login));
        mTvRight.setText(R.string.passwrod_login);
        mTvRight.setVisibility(View.VISIBLE);
        mLlytNormal = mViewFinder.find(R.id.lay_normal);
        mLlytSms = mViewFinder.find(R.id.lay_sms);
    }

    protected void test() {
        mEdMobileSms.setText("15100000000");
        mEdCheckCode.setText("123456");
        mEdMobileNormal.setText("15100000000");
        mEdPassWordNormal.setText("123456");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_empty_sms:
                mEdMobileSms.setText("");
                break;
            case R.id.tv_obtain_sms:  //获取验证码
                obtainCheckCode();
                break;
            case R.id.btn_login_sms:
                loginBySms();
                break;
            case R.id.btn_empty_normal:
                mEdMobileNormal.setText("");
                break;
            case R.id.tv_changePW:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                // The mobile number is passed only when typed, for the next screen to use.
                if (!mEdMobileNormal.getText().toString().equals("")) {
                    intent.putExtra("mobile", mEdMobileNormal.getText().toString());
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_login_normal:
                loginByPwd();
                break;
            case R.id.tv_Disclaimer:
                // Reads the ConfigInfo that LoadingActivity stored with PreferenceUtils.setObject;
                // the disclaimer opens only when its URL is non-empty.
                ConfigInfo configInfo = PreferenceUtils.getObject(LoginActivity.this, ConfigInfo.class);
                if (!TextUtils.isEmpty(configInfo.disclaimerUrl)) {
                    WebViewActivity.start(LoginActivity.this, configInfo.disclaimerUrl, getResources().getString(R.string.disclaimer_2));
                }
                break;
        }
    }

    protected void loginBySms() {
        KeyboardUtils.hideSoftInput(this);
        String mobile = mEdMobileSms.getText().toString();
        if (!PhoneUtils.isMobileNO(mobile)) {
            ToastUtils.show(this, R.string.input_right_mobile);
            // On bad input the caret goes to the end of the field and the field takes focus for
            // correction.
            mEdMobileSms.setSelection(mobile.length());
            mEdMobileSms.requestFocus();
        } else {
            String sms = mEdCheckCode.getText().toString().trim();
            // The trimmed code needs at least six characters: "12345" is rejected, "123456" is
            // accepted.
            if (sms.length() < 6) {
                ToastUtils.show(this, R.string.input_right_captcha);
                mEdCheckCode.setSelection(sms.length());
                mEdCheckCode.requestFocus();
            } else {
                // The dialog opened here is closed by JHDialog.dismissDialog in the callbacks.
                JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
                // Cached user data is cleared before the request, so a failed login leaves no
                // earlier account data behind.
                O2OUtils.clearUserData(this);
                mLoginAction.login(mobile, "", sms, mUserInfoCallback);
            }
        }
    }

    protected void loginByPwd() {
        KeyboardUtils.hideSoftInput(this);
        String mobile = mEdMobileNormal.getText().toString();
        if (!PhoneUtils.isMobileNO(mobile)) {
            ToastUtils.show(this, R.string.input_right_mobile);
            mEdMobileNormal.setSelection(mobile.length());
            mEdMobileNormal.requestFocus();
        } else {
            String pwd = mEdPassWordNormal.getText().toString().trim();
            // The password only has to be non-empty after trimming, and the trimmed value is what
            // gets sent.
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(this, R.string.input_right_password);
                mEdPassWordNormal.setSelection(pwd.length());
                mEdPassWordNormal.requestFocus();
            } else {
                JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
                O2OUtils.clearUserData(this);
                mLoginAction.login(mobile, pwd, "", mUserInfoCallback);
            }
        }
    }

    @Override
    protected void onClickIvRight() {
        super.onClickIvRight();
        // isShown on the SMS layout picks the current mode. Both layouts, the title and the right
        // label swap, so the label always names the other mode.
        if (mLlytSms.isShown()) {
            mLlytSms.setVisibility(View.GONE);
            mLlytNormal.setVisibility(View.VISIBLE);
            setTitle(R.string.passwrod_login);
            mTvRight.setText(getString(R.string.sms_login));
        } else {
            mLlytNormal.setVisibility(View.GONE);
            mLlytSms.setVisibility(View.VISIBLE);
            setTitle(R.string.sms_login);
            mTvRight.setText(getString(R.string.passwrod_login));
        }
    }

    private void obtainCheckCode() {
        KeyboardUtils.hideSoftInput(this);
        String mobile = mEdMobileSms.getText().toString();
        if (!PhoneUtils.isMobileNO(mobile)) {
            ToastUtils.show(this, R.string.input_right_mobile);
            mEdMobileSms.setSelection(mobile.length());
            mEdMobileSms.requestFocus();
        } else {
            JHDialog.getInstance(getSupportFragmentManager(), getClass().getName());
            mLoginAction.sendSmsCode(mobile, false, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    JHDialog.dismissDialog();
                    // 启动计时
                    mCountDown = new MyCount(61 * 1000, 1000);
                    mCountDown.start();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    JHDialog.dismissDialog();
                    // On failure the server's message is shown and no countdown starts.
                    ToastUtils.show(getActivity(), message);
                }
            });
        }
    }

    /**
     * 内部类定时器
     */
    class MyCount extends CountDownTimer {

        private TextView mTvObtainCode;
        /**
         * Taken from the enclosing activity when the timer is built.
         */
        private Resources resources = LoginActivity.this.getResources();

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTvObtainCode = mViewFinder.find(R.id.tv_obtain_sms);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds come from integer division: 45,300 ms left shows (45).
            String value = resources.getString(R.string.afresh_check_code) + "(" + millisUntilFinished / 1000 + ")";
            // Disabled again on every tick, so the link cannot be tapped until onFinish.
            mTvObtainCode.setEnabled(false);
            mTvObtainCode.setTextColor(Color.GRAY);
            mTvObtainCode.setText(value);
        }

        @Override
        public void onFinish() {
            // Restores the label, colour and enabled state for a new request.
            mTvObtainCode.setText(R.string.obtain_check_code);
            mTvObtainCode.setTextColor(Color.BLACK);
            mTvObtainCode.setEnabled(true);
        }
    }

    /**
     * Shared by both login forms.
     */
    private Callback<UserInfo> mUserInfoCallback = new Callback<UserInfo>() {

        @Override
        public void onSuccess(UserInfo data) {
            JHDialog.dismissDialog();
            // Must be cached before connectIM, which checks isLogin and reads the UserInfo back
            // from preferences.
            O2OUtils.cacheUserData(getActivity(), data);
            connectIM();
        }

        @Override
        public void onFailure(int errorCode, String message) {
            JHDialog.dismissDialog();
            ToastUtils.show(getActivity(), message);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this request code goes on to the IM step.
        if (resultCode == RESULT_OK&&requestCode == REQUEST_CODE) {
            connectIM();
        }
    }

    protected void loginOk() {
        ToastUtils.show(getActivity(), R.string.login_ok);
        startActivity(new Intent(this, MainActivity.class));
        // The push alias is initialised after MainActivity is started and before this screen
        // closes.
        PushUtils.initAlias(this);
        JHDialog.dismissDialog();
        finish();
    }

    protected void connectIM() {
        // Without a logged-in user only a hint is shown.
        if (!O2OUtils.isLogin(getApplicationContext())) {
            ToastUtils.show(getApplicationContext(), R.string.hint_relogin);
        } else if (!NetworkUtils.isNetworkAvaiable(LoginActivity.this)) {
            ToastUtils.show(getApplicationContext(), R.string.loading_err_net);
            JHDialog.dismissDialog();
        } else {
            // Final so the callback can read targetId, name and avatar.
            final UserInfo userInfo = PreferenceUtils.getObject(this, UserInfo.class);
            RongIM.connect(userInfo.apitoken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    LogUtils.e("RIM", "——onTokenIncorrect—-");
                    // A rejected token or connection error clears cached user data and asks the
                    // user to log in again, staying on this screen.
                    O2OUtils.clearUserData(getApplicationContext());
                    JHDialog.dismissDialog();
                    ToastUtils.show(getApplicationContext(), R.string.hint_relogin);
                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.e("RIM", "——onSuccess—-" + s);
                    // The current IM user is set before leaving the screen.
                    ImHelper.currentUser(userInfo.targetId, userInfo.name, userInfo.avatar);
                    loginOk();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("RIM", "——onError—-" + errorCode);
                    O2OUtils.clearUserData(getApplicationContext());
                    JHDialog.dismissDialog();
                    ToastUtils.show(getApplicationContext(), R.string.hint_relogin);
                }
            });
        }
    }
}
