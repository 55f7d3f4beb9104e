/*
 * Shows a paged list of past evaluations of one type, with a reply box that opens for a chosen
 * rating and sends a reply. The type comes from the "data" argument set by newInstance, and
 * requestData asks EvaluateActionImpl for that type and page. Each RatePack is also posted on the
 * default EventBus before its rateList becomes the rows. The adapter calls onReply with a rate id,
 * which shows the input bar and keyboard, and the send button submits the trimmed text. On success
 * the text is written into the adapter row and the bar is hidden, and touching the list while the
 * bar is open closes it and consumes that touch.
 */
package com.tortalor.staff.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raltedex.fwidget.base.CommonAdapter;
import com.raltedex.fwidget.view.JHDialog;
import com.raltedex.fwidget.view.ToastUtils;
import com.raltedex.fwlibrary.api.base.Callback;
import com.raltedex.fwlibrary.utils.KeyboardUtils;
import com.raltedex.seallibrary.api.impl.EvaluateActionImpl;
import com.raltedex.seallibrary.model.RatePack;
import com.tortalor.staff.R;
import com.tortalor.staff.adapter.EvaluateListAdapter;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryEvaluateFragment extends BaseListFragment<RatePack> implements EvaluateListAdapter.IReplyListener, View.OnClickListener{

    private EvaluateActionImpl mAction;
    /**
     * Evaluation type passed to the list request, and 0 when no argument was given.
     */
    private int mType = 0;

    private View    mInputContainerView;
    private EditText mEtReply;
    /**
     * The rate being replied to, which stays 0 until onReply runs, and commitRelay does nothing
     * while it is not positive.
     */
    private int mReplyRateId;

    public static HistoryEvaluateFragment newInstance(int type) {
        HistoryEvaluateFragment fragment = new HistoryEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTag("F历史评价");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            mType = getArguments().getInt("data", 0);
        mAction = new EvaluateActionImpl(getContext());
        // Has to come after mAction is assigned, because it reaches requestData, and before the
        // listener setup below, because it creates the mAdapter that gets cast to
        // EvaluateListAdapter.
        initData();

        mInputContainerView = mViewFinder.find(R.id.rl_reply);
        mEtReply = mViewFinder.find(R.id.et_reply);
        mViewFinder.onClick(R.id.btn_reply, this);

        ((EvaluateListAdapter)mAdapter).setIReplyListener(this);
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns true only when the bar was open, so the closing touch is not passed on
                // to the list, while other touches reach the list as usual.
                boolean bRet = false;
                if (mInputContainerView.getVisibility() == View.VISIBLE) {
                    mInputContainerView.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInputView(getContext(), mEtReply);
                    bRet = true;
                }
                return bRet;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_evaluate;
    }

    @Override
    protected CommonAdapter setAdapter() {
        return new EvaluateListAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    protected void requestData(int currentPage, Callback<RatePack> callback) {
        mAction.list(mType, currentPage, callback);
    }

    @Override
    protected List deliveryResult(RatePack result) {
        // Every page's RatePack, refreshes included, is posted before its rows are returned.
        EventBus.getDefault().post(result);
        // An empty rateList makes the base class end paging.
        return result.rateList;
    }

    @Override
    public void onReply(int rateId) {
        mInputContainerView.setVisibility(View.VISIBLE);
        // Reopening for the same rate keeps the typed text, while switching to another rate clears
        // it.
        if (mReplyRateId != rateId) {
            mReplyRateId = rateId;
            mEtReply.setText("");
        }
        mEtReply.requestFocus();
        KeyboardUtils.showSoftInputView(getContext(), mEtReply);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_reply:
                commitRelay();
                break;
                default:;
        }
    }

    private void commitRelay()
    {
        // No rate has been chosen yet, so the send button does nothing.
        if (mReplyRateId > 0)
        {
            final String content = mEtReply.getText().toString().trim();
            // Input made only of spaces trims to empty and is rejected with a toast.
            if (content.isEmpty())
            {
                ToastUtils.show(getContext(), R.string.reply_not_null);
            }
            else
            {
                // Shows a progress dialog keyed by this class's name, and both callbacks dismiss
                // it.
                JHDialog.getInstance(getFragmentManager(), getClass().getName());
                // content is final so the success callback can write the same text into the
                // matching row.
                mAction.reply(mReplyRateId, content, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        ((EvaluateListAdapter)mAdapter).setRelpay(mReplyRateId, content);
                        ToastUtils.show(getContext(), R.string.err_evaluate_succ);
                        mEtReply.clearFocus();
                        mInputContainerView.setVisibility(View.GONE);
                        JHDialog.dismissDialog();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // On failure the input bar stays open with its text, so the reply can be
                        // sent again.
                        JHDialog.dismissDialog();
                        ToastUtils.show(getContext(), message);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the edit field still exists, before the base class marks later
        // data for discarding.
        KeyboardUtils.hideSoftInputView(getContext(), mEtReply);
        super.onDestroyView();
    }
}
