/*
 * Screen for resetting a password with a mobile number and an SMS code. The number field is
 * prefilled from the "mobile" extra. The user asks for a code, then submits number, code and new
 * password through LoginActionImpl. Each request shows a JHDialog that both of its callbacks
 * dismiss. A code request that succeeds starts MyCount, which locks the code button for about a
 * minute. A password change that succeeds caches the returned user and closes the screen with
 * RESULT_OK.
 */
package com.tortalor.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.KeyboardUtils;
import com.raltedex.fwlibrary.utils.PhoneUtils;
import com.raltedex.seallibrary.api.impl.LoginActionImpl;
import com.raltedex.seallibrary.model.UserInfo;
import com.tortalor.staff.R;
import com.tortalor.staff.utils.O2OUtils;

public class ChangePasswordActivity extends BaseToolBarActivity {
    private EditText mEdMobile;
    private EditText mEdNewPwd;
    private EditText mEdCode;
    private LoginActionImpl mLoginAction;
    /**
     * Holds the most recently started countdown; null until a code request succeeds, and cancelled
     * in onDestroy.
     */
    private MyCount mCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setPageTag("A更改密码");
        initView();
    }

    private void initView() {
        // The activity listens for these ids; onClick below handles them after the toolbar ids.
        mViewFinder.onClick(R.id.iv_empty_mobile, this);
        mViewFinder.onClick(R.id.tv_obtain_code_change_pwd, this);
        mViewFinder.onClick(R.id.btn_submit_new_pwd, this);
        mEdMobile = mViewFinder.find(R.id.ed_change_mobile);
        mEdNewPwd = mViewFinder.find(R.id.ed_new_password);
        mEdCode = mViewFinder.find(R.id.ed_check_code);
        mLoginAction = new LoginActionImpl(this);
        setTitle(getString(R.string.change_password));
        mIvLeft.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        // A caller can pass the number under "mobile"; without that extra the field stays empty.
        String mob = getIntent().getStringExtra("mobile");
        if (mob != null) {
            mEdMobile.setText(mob);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick handles the toolbar back icon, which finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_empty_mobile:
                mEdMobile.setText("");
                break;
            case R.id.tv_obtain_code_change_pwd:
                obtainCode();
                break;
            case R.id.btn_submit_new_pwd:
                changePasswrod();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks reach this screen's views.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    /**
     * 获取验证码
     */


    private void obtainCode() {
        KeyboardUtils.hideSoftInput(this);
        String mobile = mEdMobile.getText().toString();
        // For a bad number the toast shows, the cursor moves to the end and the field takes focus;
        // no request is sent.
        if (!PhoneUtils.isMobileNO(mobile)) {
            ToastUtils.show(this, R.string.input_right_mobile);
            mEdMobile.setSelection(mobile.length());
            mEdMobile.requestFocus();
        } else {
            // Opened here and dismissed in both callbacks below, so it stays up while the request
            // runs.
            JHDialog.getInstance(getSupportFragmentManager(), this.getClass()
                    .getName());
            mLoginAction.sendSmsCode(mobile, true,
                    new Callback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            JHDialog.dismissDialog();
                            // 61000 ms in 1000 ms steps: a first tick with, e.g., 60998 ms left
                            // shows (60), and onFinish enables the button again after about 61 s.
                            mCountDown = new MyCount(61000, 1000);
                            mCountDown.start();
                        }

                        @Override
                        public void onFailure(int errCode, String errmsg) {
                            JHDialog.dismissDialog();
                            showToast(errmsg);
                        }
                    }

            );
        }
    }

    /**
     * 更改密码
     */
    private void changePasswrod() {
        KeyboardUtils.hideSoftInput(this);
        String mobile = mEdMobile.getText().toString();
        //正则判断手机号
        if (!PhoneUtils.isMobileNO(mobile)) {
            ToastUtils.show(this, R.string.input_right_mobile);
            mEdMobile.setSelection(mobile.length());
            mEdMobile.requestFocus();
        } else {
            //验证码的判断
            String phoneCode = mEdCode.getText().toString().trim();
            // The trimmed code needs at least 6 characters; e.g. "12345" stops here with a toast,
            // and any longer input is sent as is.
            if (phoneCode.length() < 6) {
                ToastUtils.show(this, R.string.input_right_captcha);
                mEdCode.setSelection(phoneCode.length());
                mEdCode.requestFocus();
            } else {
                //新密码的判断
                String newPass = mEdNewPwd.getText().toString().trim();
                // Empty and short passwords get different messages: "" shows input_right_password,
                // while "abc12" (5 characters) shows password_length_error.
                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.show(this, R.string.input_right_password);
                    mEdNewPwd.setSelection(newPass.length());
                    mEdNewPwd.requestFocus();
                } else if (newPass.length() < 6) {
                    ToastUtils.show(this, this.getString(R.string.password_length_error));
                    mEdNewPwd.setSelection(newPass.length());
                    mEdNewPwd.requestFocus();
                } else {
                    JHDialog.getInstance(getSupportFragmentManager(), this.getClass()
                            .getName());

                    mLoginAction.changePwd(mobile,
                            newPass,
                            phoneCode,
                            new Callback<UserInfo>() {
                                @Override
                                public void onSuccess(UserInfo data) {
                                    JHDialog.dismissDialog();
                                    // Only a change that succeeded replaces the cached user: the
                                    // returned UserInfo is cached before RESULT_OK is set and the
                                    // screen closes.
                                    O2OUtils.clearUserData(getActivity());
                                    O2OUtils.cacheUserData(getActivity(), data);
                                    showToast(getString(R.string.change_password_succeed));
                                    // Tells an activity that started this screen for a result that
                                    // the password was changed.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int errCode, String errmsg) {
                                    JHDialog.dismissDialog();
                                    showToast(errmsg);
                                }
                            }

                    );
                }
            }
        }
    }

    /**
     * 倒计时函数
     */
    class MyCount extends CountDownTimer {
        private TextView mTvObtainCode;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Each timer looks up the code button once, through the outer activity's mViewFinder.
            mTvObtainCode = mViewFinder.find(R.id.tv_obtain_code_change_pwd);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left by integer division, so 4500 ms shows (4).
            String showTime = getResources().getString(R.string.afresh_check_code) + "(" + millisUntilFinished / 1000 + ")";
            mTvObtainCode.setEnabled(false);
            mTvObtainCode.setTextColor(Color.GRAY);
            mTvObtainCode.setText(showTime);
        }

        @Override
        public void onFinish() {
            // Restores the button text, colour and enabled state that onTick changed.
            mTvObtainCode.setText(getString(R.string.obtain_check_code));
            mTvObtainCode.setTextColor(Color.BLACK);
            mTvObtainCode.setEnabled(true);
        }
    }

}
