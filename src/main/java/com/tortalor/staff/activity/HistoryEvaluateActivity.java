/*
 * Shows five evaluation tabs, each backed by a fragment placed in one shared container, above a
 * rating summary filled from RatePack events on the EventBus. onCreate binds the tabs, registers
 * for events and shows page 0. A tab click moves the selection and replaces the container's
 * fragment. mCurrPage, mTabLayout and mEvaluateFragments share the same 0–4 index.
 */
package com.tortalor.staff.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RatingBar;

import com.raltedex.seallibrary.model.RatePack;
import com.tortalor.staff.R;
import com.tortalor.staff.fragment.HistoryEvaluateFragment;
import com.tortalor.staff.widget.EvaluateTabLayout;
import com.ypy.eventbus.EventBus;

/**
 * 历史评价界面
 */
public class HistoryEvaluateActivity extends SimpleToolBarActivity implements
		View.OnClickListener {

	/**
	 * Index of the selected tab; starts at 0 to match tab_0 being selected in onCreate.
	 */
	private int mCurrPage = 0;
	private EvaluateTabLayout[] mTabLayout;
	/**
	 * Filled lazily: a slot stays null until its tab is first shown, and the same instance is
	 * reused on later visits.
	 */
	private HistoryEvaluateFragment[] mEvaluateFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_evaluete);
		setTitle(R.string.title_activity_history_evaluate);
		setPageTag("A历史评价");
		// Registering lets onEventMainThread receive RatePack posts; onDestroy unregisters so the
		// bus drops this activity.
		EventBus.getDefault().register(this);

		mTabLayout = new EvaluateTabLayout[5];
		mTabLayout[0] = mViewFinder.find(R.id.tab_0);
		mTabLayout[0].setName(getString(R.string.evaluate_tab_0));
		mTabLayout[1] = mViewFinder.find(R.id.tab_1);
		mTabLayout[1].setName(getString(R.string.evaluate_tab_1));
		mTabLayout[2] = mViewFinder.find(R.id.tab_2);
		mTabLayout[2].setName(getString(R.string.evaluate_tab_2));
		mTabLayout[3] = mViewFinder.find(R.id.tab_3);
		mTabLayout[3].setName(getString(R.string.evaluate_tab_3));
		mTabLayout[4] = mViewFinder.find(R.id.tab_4);
		mTabLayout[4].setName(getString(R.string.evaluate_tab_4));

		mTabLayout[0].setSelected(true);

		for (int i = 0; i < mTabLayout.length; i++) {
			mTabLayout[i].setOnClickListener(this);
		}

		// Must exist before showFragment, which indexes into it.
		mEvaluateFragments = new HistoryEvaluateFragment[5];
		showFragment(mCurrPage);
	}

	@Override
	public void onClick(View v) {
		// -1 marks a view that is not one of the five tabs, and such clicks are ignored.
		int page = -1;
		switch (v.getId()) {
		case R.id.tab_0:
			page = 0;
			break;
		case R.id.tab_1:
			page = 1;
			break;
		case R.id.tab_2:
			page = 2;
			break;
		case R.id.tab_3:
			page = 3;
			break;
		case R.id.tab_4:
			page = 4;
			break;
		default:
			break;
		}
		// Clicking the current tab does nothing. Example: on page 2, clicking tab_4 deselects tab
		// 2, selects tab 4 and shows fragment 4.
		if (page != -1 && page != mCurrPage) {

			// The old index is deselected before mCurrPage is overwritten.
			mTabLayout[mCurrPage].setSelected(false);
			mTabLayout[page].setSelected(true);

			mCurrPage = page;
			showFragment(mCurrPage);
		}
	}

	private void showFragment(int page) {
		// newInstance gets the page index, so each fragment is tied to its tab position.
		if (mEvaluateFragments[page] == null) {
			mEvaluateFragments[page] = HistoryEvaluateFragment.newInstance(page);
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace removes whatever the container holds, but the removed fragment stays cached in
		// the array and is put back when its tab is chosen again.
		transaction.replace(R.id.fl_container, mEvaluateFragments[page]);
		// Lets the swap run even after state has been saved, at the cost that it may be lost if
		// the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Called on the main thread for each posted RatePack; a null pack changes nothing.
	 */
	public void onEventMainThread(RatePack ratePack) {
		if (ratePack != null) {

			mViewFinder.setText(R.id.tv_score_value,
					String.valueOf(ratePack.score));
			mViewFinder.setText(R.id.tv_professional_score,
					String.valueOf(ratePack.professional));
			mViewFinder.setText(R.id.tv_professional_count,
					"(" + ratePack.professionalCount + ")");
			mViewFinder.setText(R.id.tv_communicate_score,
					String.valueOf(ratePack.communication));
			mViewFinder.setText(R.id.tv_communicate_count,
					"(" + ratePack.communicationCount + ")");
			// The ontime row is filled from the environment score and count.
			mViewFinder.setText(R.id.tv_ontime_score,
					String.valueOf(ratePack.environment));
			mViewFinder.setText(R.id.tv_ontime_count,
					"(" + ratePack.environmentCount + ")");

			RatingBar rbProfessional = mViewFinder.find(R.id.rb_professional);
			rbProfessional.setRating(ratePack.professional);
			RatingBar rbCommunicate = mViewFinder.find(R.id.rb_communicate);
			rbCommunicate.setRating(ratePack.communication);
			RatingBar rbOntime = mViewFinder.find(R.id.rb_ontime);
			rbOntime.setRating(ratePack.environment);

			// Counts follow tab order: tab 0 gets the total count, tabs 1–4 the per-grade counts.
			mTabLayout[0].setCount(ratePack.count);
			mTabLayout[1].setCount(ratePack.superCount);
			mTabLayout[2].setCount(ratePack.veryCount);
			mTabLayout[3].setCount(ratePack.goodCount);
			mTabLayout[4].setCount(ratePack.badCount);

		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
