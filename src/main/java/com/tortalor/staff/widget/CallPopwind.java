/*
 * Full-screen popup that offers two actions for one contact: starting a chat through ImHelper or
 * opening the phone dialer. getInstance inflates the layout, and the constructor binds its views
 * and routes all their clicks to onClick. Callers then supply the contact with setTargetId and
 * setUserPhone, which return the popup for chaining, before the user taps. dismiss also clears the
 * bound view fields.
 */
package com.tortalor.staff.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortalor.staff.R;
import com.tortalor.staff.im.ImHelper;

public class CallPopwind extends PopupWindow implements View.OnClickListener {

    @Bind(R.id.iv_message_btn)
    ImageView mIvMessageBtn;
    @Bind(R.id.tv_send_message)
    TextView mTvSendMessage;
    @Bind(R.id.iv_call_number_btn)
    ImageView mIvCallNumberBtn;
    @Bind(R.id.tv_call_number)
    TextView mTvCallNumber;
    @Bind(R.id.blank_view)
    View mBlankView;
    private Context mContext;
    private String targetId;
    public String userName;
    private String mAvatar;
    private String userPhone;

    public static CallPopwind getInstance(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_call, null);
        return new CallPopwind(contentView, context);
    }

    public CallPopwind(View contentView, Context context) {
        // Both dimensions fill the parent and the last argument makes the popup focusable, so it
        // covers the screen and takes key input such as back.
        super(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        mContext = context;
        ButterKnife.bind(this,contentView);
        mIvMessageBtn.setOnClickListener(this);
        mTvSendMessage.setOnClickListener(this);
        mIvCallNumberBtn.setOnClickListener(this);
        mTvCallNumber.setOnClickListener(this);
        mBlankView.setOnClickListener(this);
        //点击外部 popup window 消失
        this.setTouchable(true);
        // Returning false consumes nothing, so every touch goes on to the popup's normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The transparent background keeps the covered screen visible behind the full-screen
        // content.
        this.setBackgroundDrawable(contentView.getContext().getResources().getDrawable(R.color.transparent));
    }

    @Override
    public void dismiss() {
        // Bound fields are cleared before the window closes; onClick dispatches by view id and
        // does not read them.
        ButterKnife.unbind(this);
        super.dismiss();
    }

    public  CallPopwind setTargetId(String targetId,String userName,String avatar) {
        this.targetId = targetId;
        this.userName = userName;
        mAvatar = avatar;
        return this;
    }

    public CallPopwind setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    private void sendMessage() {
        // Passes the values last given to setTargetId; if it was never called, all three are null.
        ImHelper.startChat(mContext, targetId, userName, mAvatar);
    }

    private void callNumber() {
       // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
       // user, so no call permission is needed.
       Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + userPhone));
            // Starting only when some activity resolves the intent avoids a crash on devices
            // without a dialer.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
    }

    @Override
    public void onClick(View v) {
        // Each action's icon and label share one case, so tapping either does the same thing;
        // tapping the blank area closes the popup.
        switch (v.getId()) {
            case R.id.iv_message_btn:
            case R.id.tv_send_message:
                sendMessage();
                break;
            case R.id.iv_call_number_btn:
            case R.id.tv_call_number:
                callNumber();
                break;
            case R.id.blank_view:
                dismiss();
            default:
                break;
        }
    }
}
