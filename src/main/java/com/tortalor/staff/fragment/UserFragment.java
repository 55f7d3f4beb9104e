/*
 * Personal center screen: each time it resumes, it reads the cached UserInfo and, if the user is
 * logged in, shows the avatar and name and requests the current UserStatus. setViewData fills the
 * level title, icon, badges and progress bar from that status. Clicks open the edit, level,
 * message, evaluation and photo screens. Logout shows a confirmation dialog and hands off to
 * O2OUtils.reidrectLogin.
 */
package com.tortalor.staff.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltedex.fwidget.base.BaseFragment;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.PreferenceUtils;
import com.raltedex.seallibrary.api.impl.LoginActionImpl;
import com.raltedex.seallibrary.api.impl.UserCenterActionImpl;
import com.raltedex.seallibrary.comm.URLConstans;
import com.raltedex.seallibrary.model.UserInfo;
import com.raltedex.seallibrary.model.UserStatus;
import com.tortalor.staff.R;
import com.tortalor.staff.activity.EditPersonalActivity;
import com.tortalor.staff.activity.HistoryEvaluateActivity;
import com.tortalor.staff.activity.PhotoListActivity;
import com.tortalor.staff.activity.SysMessageActivity;
import com.tortalor.staff.activity.WebViewActivity;
import com.tortalor.staff.utils.O2OUtils;

public class UserFragment extends BaseFragment implements View.OnClickListener {

	private SimpleDraweeView mSDVHead;
	private TextView mUserName;
	private TextView mLevelName;
	private TextView mLevelNext;

	/**
	 * Reloaded from preferences on every resume; its fields are only read after the login check
	 * passes.
	 */
	private UserInfo mUserInfo;
	private UserCenterActionImpl mUserCenterAction;
	private LoginActionImpl mLoginAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTag("F个人中心");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_personal;
	}

	@Override
	protected void initView() {
		mViewFinder.onClick(R.id.lay_to_edit_personal, this);

		mSDVHead = mViewFinder.find(R.id.iv_head_picture);
		mUserName = mViewFinder.find(R.id.tv_user_name);
		mLevelName = mViewFinder.find(R.id.tv_level_name);
		mLevelNext = mViewFinder.find(R.id.tv_level_next);

		mViewFinder.onClick(R.id.lay_to_edit_personal, this);
		mViewFinder.onClick(R.id.lay_to_level_state, this);
		mViewFinder.onClick(R.id.btn_logout, this);
		mViewFinder.onClick(R.id.lay_history_evaluate, this);
		mViewFinder.onClick(R.id.lay_myphoto, this);
		mViewFinder.onClick(R.id.lay_sys_message, this);

		mUserCenterAction = new UserCenterActionImpl(getActivity());
		mLoginAction = new LoginActionImpl(getActivity());
	}

	/**
	 * Runs from onResume, so returning from EditPersonalActivity shows the updated avatar and name
	 * and refetches the status. When the user is not logged in, the views keep their previous
	 * content.
	 */
	private void initViewData() {
		mUserInfo = PreferenceUtils.getObject(getActivity(), UserInfo.class);
		if (O2OUtils.isLogin(getActivity())) {
			mSDVHead.setImageURI(Uri.parse(mUserInfo.avatar));
			mUserName.setText(mUserInfo.name);
			updateStatusData();
		}
	}

	private void updateStatusData() {
		// The loading dialog uses the activity's support fragment manager and is dismissed on both
		// success and failure.
		JHDialog.getInstance(getActivity().getSupportFragmentManager(), getActivity().getClass().getName());
		mUserCenterAction.userStatus(new Callback<UserStatus>() {

			@Override
			public void onSuccess(UserStatus data) {
				JHDialog.dismissDialog();
				setViewData(data);
			}

			@Override
            public void onFailure(int errorCode, String message) {
				JHDialog.dismissDialog();
				showToast(message);
			}
		});
	}

	/**
	 * A null status changes nothing. An empty title or icon leaves that view as it was, while the
	 * badges, next-level text and progress text are always overwritten.
	 */
	private void setViewData(UserStatus data) {
		if (data != null) {
			if (!TextUtils.isEmpty(data.levelTitle)) {
				mLevelName.setText(data.levelTitle);
			}
			if (!TextUtils.isEmpty(data.levelIco)) {
				SimpleDraweeView draweeView = mViewFinder.find(R.id.iv_level);
				draweeView.setImageURI(Uri.parse(data.levelIco));
			}
			if (data.evaluateCount > 0) {
				mViewFinder.find(R.id.iv_is_message).setVisibility(View.VISIBLE);
			} else {
				mViewFinder.find(R.id.iv_is_message).setVisibility(View.GONE);
			}
			if (data.newMsgCount > 0) {
				mViewFinder.find(R.id.v_new_msg).setVisibility(View.VISIBLE);
			} else {
			    // INVISIBLE keeps the dot's space in the layout, whereas the evaluation badge
			    // above uses GONE and frees its space.
			    mViewFinder.find(R.id.v_new_msg).setVisibility(View.INVISIBLE);
			}
			mLevelNext.setText(String.valueOf(data.levelNext));
			// Shown as progress/count, for example 30/100, even when the count is zero.
			mViewFinder.setText(R.id.tv_level, data.levelProgress + "/" + data.levelCount);

			RoundCornerProgressBar progressBar = mViewFinder.find(R.id.pb_level);
			if (data.levelCount > 0) {
				progressBar.setMax(data.levelCount);
				if (data.levelProgress == 0) {
					progressBar.setProgress(0);
				} else {
					// A nonzero progress below 5% of the count is raised to 5% so the bar stays
					// visible: 2 of 100 gives a ratio of 0.02, so the bar is set to 5.
					float ratio = 1.0f * data.levelProgress / data.levelCount;
					if (ratio < 0.05) {
						progressBar.setProgress(0.05f * data.levelCount);
					} else {
						progressBar.setProgress(data.levelProgress);
					}
				}
			} else {
				// A count of zero or below skips the ratio, which would divide by zero, and shows
				// an empty bar out of 100.
				progressBar.setProgress(0);
				progressBar.setMax(100);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initViewData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_to_edit_personal: // 编辑个人信息
			startActivity(new Intent(getActivity(), EditPersonalActivity.class));
			break;
		case R.id.lay_to_level_state:// 等级状态
			WebViewActivity.start(getActivity(),
					URLConstans.LEVEL_URL,
					getResources().getString(R.string.about_level));
			break;
		case R.id.lay_sys_message:
			startActivity(SysMessageActivity.class);
			break;
		case R.id.lay_history_evaluate:
			startActivity(new Intent(getActivity(), HistoryEvaluateActivity.class));
			break;
		case R.id.lay_myphoto:
			startActivity(new Intent(getActivity(), PhotoListActivity.class));
			break;
		// When the user is logged in, this shows the confirmation dialog; otherwise it only shows
		// a not_login toast.
		case R.id.btn_logout:// 注销
			if (O2OUtils.isLogin(getActivity())) {
				logout();
			} else {
				showToast(getString(R.string.not_login));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the positive button leaves the screen, through O2OUtils.reidrectLogin. Cancel, or
	 * tapping outside the dialog since it is cancelable, just closes it.
	 */
	private void logout() {
		AlertDialog.Builder db = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT);
		db.setMessage("是否确认注销账号").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						O2OUtils.reidrectLogin(getActivity());
					}
				});
		db.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		db.setCancelable(true);
		db.create().show();
	}
}
