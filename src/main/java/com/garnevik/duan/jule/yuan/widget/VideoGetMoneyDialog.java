/*
 * Builds a screen-wide reward dialog showing a coin amount, an optional doubling count, a button
 * labelled by that count, an optional ad area and a close icon. The Builder collects options, and
 * create() inflates the chosen or default layout and fills each view from them. Nothing is posted
 * or stored here, so all effects come from the listeners the caller passes in.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

/**
 * Dialog stretched to the screen width in onCreate, which runs on the first show; outside touches
 * do not cancel it unless the Builder allows it.
 */
public class VideoGetMoneyDialog extends Dialog {

    public VideoGetMoneyDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public VideoGetMoneyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    @SuppressWarnings("deprecation")
    private void initDialogWidth() {
        Window dialogWindow = VideoGetMoneyDialog.this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }

    }

    public static class Builder {

        private Context mContext;
        private Activity activity;
        private CharSequence mTitle;
        /**
         * Coin amount, 0 when never set, and shown as it is.
         */
        private int mMoneyCount;
        private View.OnClickListener mKnowListener;
        private CharSequence mKnowText;
        /**
         * 0 means not yet doubled; any other value is shown as a multiplier badge.
         */
        private int doubleCount = 0;
        private boolean isShowLottieLight = true;
        /**
         * 0 selects R.layout.dialog_video_get_money_image. A custom layout needs every id that
         * create() looks up, because none is null-checked.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private View.OnClickListener mCloseListener;
        public Builder(Context context,Activity activity) {
            this.mContext = context;
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }


        public Builder setMoneyCount(int moneyCount) {
            this.mMoneyCount = moneyCount;
            return this;
        }

        public Builder setKnowButton( View.OnClickListener onClickListener) {
            mKnowListener = onClickListener;
            return this;
        }

        public Builder setKnowButton(String text, View.OnClickListener onClickListener) {
            mKnowText = text;
            mKnowListener = onClickListener;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener onClickListener) {
            mCloseListener = onClickListener;
            return this;
        }
        public Builder setLayout(int resId) {
            this.layoutId = resId;
            return this;
        }
        /**
         * 翻倍的次数  为0表示还没翻倍
         */
        public Builder setDoubleCount(int doubleCount) {
            this.doubleCount = doubleCount;
            return this;
        }

        public Builder setShowlottie_light(boolean visible) {
            this.isShowLottieLight = visible;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public VideoGetMoneyDialog create() {
            // Shorthand for a dialog that the back key can cancel.
            return create(true);
        }

        public VideoGetMoneyDialog create(boolean cancelable) {
            final VideoGetMoneyDialog dialog = new VideoGetMoneyDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_video_get_money_image);
            LinearLayout ll_content = dialog.findViewById(R.id.ll_content);
            TextView mTitleTextView = dialog.findViewById(R.id.tv_title);
            TextView mMoneyTextView = dialog.findViewById(R.id.tv_money);
            TextView mKnowTextView = dialog.findViewById(R.id.iv_know);
            FrameLayout layout = dialog.findViewById(R.id.iv_ad_content);
            TextView tv_money_count = dialog.findViewById(R.id.tv_money_count);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            TextView mDoubleCountTextView = dialog.findViewById(R.id.tv_double_count);

            // The button label and the amount line follow doubleCount. With mMoneyCount 50 and
            // doubleCount 0, the label is money_double and the line shows 50 with a fixed suffix.
            // With doubleCount 2, the label is again_double, the line shows fixed reward text and
            // the badge reads "x2". mKnowText is assigned in both branches.
            if (doubleCount==0){
                mDoubleCountTextView.setVisibility(View.GONE);
                mKnowText = mContext.getResources().getString(R.string.money_double);
                mMoneyTextView.setText(mMoneyCount+"金币");
                mMoneyTextView.setVisibility(View.VISIBLE);
            }else {
                mKnowText = mContext.getResources().getString(R.string.again_double);
                mMoneyTextView.setText("翻倍奖励");
                mMoneyTextView.setVisibility(View.VISIBLE);
                mDoubleCountTextView.setVisibility(View.VISIBLE);
                mDoubleCountTextView.setText("x"+doubleCount);
            }
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTextView.setText(mTitle);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }

            // The bare amount is always shown here, for example 50 as "50", whatever doubleCount
            // is.
            tv_money_count.setText(mMoneyCount+"");
            tv_money_count.setVisibility(View.VISIBLE);

            // Without a know listener the button is hidden; with one, the label chosen above is
            // applied.
            if (mKnowListener != null) {
                mKnowTextView.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    mKnowTextView.setText(mKnowText);
                }
                mKnowTextView.setVisibility(View.VISIBLE);
            } else {
                mKnowTextView.setVisibility(View.GONE);
            }

            // A custom close listener replaces the default dismiss, so the dialog then closes only
            // if that listener closes it.
            if (mCloseListener != null) {
                ivClose.setOnClickListener(mCloseListener);
            } else {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            //广告初始化
            if(JPSky.getYIsShow()){
                layout.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity,layout);
            }else{
                layout.setVisibility(View.GONE);
            }
            // Returned unshown, and the caller shows it.
            return dialog;
        }
    }
}
