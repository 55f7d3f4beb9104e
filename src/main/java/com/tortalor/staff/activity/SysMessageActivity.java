/*
 * Reuses the web view screen for system messages. initView sets a fixed title and page tag, then
 * loads URLConstans.SYS_MESSAGE in a SysMessageFragment instead of the url extra.
 */
package com.tortalor.staff.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.raltedex.seallibrary.comm.URLConstans;
import com.tortalor.staff.R;
import com.tortalor.staff.fragment.SysMessageFragment;

public class SysMessageActivity extends WebViewActivity {

	@Override
	protected void initView() {
		setTitle("系统消息");
		setPageTag("A系统消息");

		// Must be assigned here because the inherited goBack reads this field.
		mWebViewFragment = SysMessageFragment.newInstance(URLConstans.SYS_MESSAGE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(
				R.id.fl_container, mWebViewFragment);
		transaction.commitAllowingStateLoss();
	}
}
