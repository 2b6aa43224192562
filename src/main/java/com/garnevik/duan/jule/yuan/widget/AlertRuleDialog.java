/*
 * Builds a fixed-width rule dialog with an optional title and message, an ad container, a close
 * icon and a know button, configured through a fluent Builder. create() inflates the layout, fills
 * the views from the builder's fields and wires both the close icon and the know button to dismiss
 * the dialog. The dialog's own code only sizes its window when the platform first creates it.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

public class AlertRuleDialog extends Dialog {
    public AlertRuleDialog(@NonNull Context context) {
        this(context, R.style.AlertDialog);
    }

    public AlertRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This is only a default: create() overwrites it with the builder's value.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once, when the platform first creates the dialog, so the content set in create() is
        // already in place.
        initDialogWidth();
    }

    private void initDialogWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = ScreenUtils.getScreenWidth();
            // Uses 89% of the screen width, truncated to whole pixels, e.g. 720 * 0.89 = 640.8
            // becomes 640.
            lp.width = (int) (width * 0.89);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Stores options in fields that create() reads; each setter returns the builder so calls can
     * be chained.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mKnowListener;
        private View.OnClickListener mLeaveListener;
        private boolean isShowClose = false;
        /**
         * Zero or below makes create() use the default layout dialog_alert_rule.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private int color = 0;
        private Activity activity;

        /**
         * The context builds the dialog; the activity is passed to the ad call.
         */
        public Builder(Context context, Activity activity) {
            this.mContext = context;
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message, int gravity) {
            this.mMessage = message;
            return this;
        }

        public Builder setTextStyleBold(boolean istextStyleBold) {
            this.istextStyleBold = istextStyleBold;
            return this;
        }

        public Builder setMessageColor(int colorId) {
            this.color = colorId;
            return this;
        }

        public Builder setPositiveButton(View.OnClickListener onClickListener) {
            this.mPositiveListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener onClickListener) {
            this.mNegativeListener = onClickListener;
            return this;
        }

        public Builder setKnowButton(View.OnClickListener onClickListener) {
            this.mKnowListener = onClickListener;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setCloseBtnVisible(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlertRuleDialog create() {
            return create(true);
        }

        /**
         * The cancel argument controls back-key cancelling. Each call builds a fresh dialog.
         */
        public AlertRuleDialog create(boolean cancel) {
            final AlertRuleDialog dialog = new AlertRuleDialog(mContext);
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A custom layout must define every id looked up below, because the views are used
            // without null checks.
            dialog.setContentView(layoutId <= 0 ? R.layout.dialog_alert_rule : layoutId);
            TextView titleTextView = dialog.findViewById(R.id.tv_title);
            TextView messageTextView = dialog.findViewById(R.id.tv_message);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            FrameLayout flAd = dialog.findViewById(R.id.fl_dialog_ad);
            TextView tvKnow = dialog.findViewById(R.id.tv_know_btn);
            // Lets links in a spanned message respond to taps.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            if (!TextUtils.isEmpty(mTitle)) {
                titleTextView.setText(mTitle);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            // A null or empty message removes the message view from the layout instead of leaving
            // a blank line.
            if (!TextUtils.isEmpty(mMessage)) {
                messageTextView.setText(mMessage);
                messageTextView.setVisibility(View.VISIBLE);
            } else {
                messageTextView.setVisibility(View.GONE);
            }

            // The ad container is filled through CkMineFragment's showAd only when
            // JPSky.getYIsShow() returns true; otherwise it is GONE.
            if (JPSky.getYIsShow()) {
                flAd.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, flAd);
            } else {
                flAd.setVisibility(View.GONE);
            }

            // Visibility follows the flag, but the dismiss handler is attached either way.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The know button always just dismisses the dialog and keeps whatever label the layout
            // gives it.
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
