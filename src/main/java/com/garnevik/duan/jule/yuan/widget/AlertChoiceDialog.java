/*
 * Builds a fixed-width alert dialog and switches its parts on or off from values that a fluent
 * Builder collects. The parts are a title, a head image, one of three message bodies, an ad
 * container, and either a two-button row or a single acknowledge row. Callers chain setters, then
 * call create(), which inflates the layout, looks up every view and applies all stored values in
 * one pass; later setter calls do not affect a dialog already created. The dialog's own code only
 * sizes its window. In home mode, showing and dismissing the dialog are tied to the shared timer
 * in WmExtKt.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

public class AlertChoiceDialog extends Dialog {

    public AlertChoiceDialog(@NonNull Context context) {
        this(context, R.style.AlertDialog);
    }

    public AlertChoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This is only a default: create() overwrites it with the builder's canceledOnTouchOutside
        // value.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform runs this once, when it first creates the dialog (normally on the first
        // show()), so the width is applied after create() has already set the content view.
        initDialogWidth();
    }


    private void initDialogWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = ScreenUtils.getScreenWidth();
            // Takes 89% of the screen width and truncates it to whole pixels, e.g. 1080 * 0.89 =
            // 961.2 becomes 961. The height keeps the theme's value.
            lp.width = (int) (width * 0.89);
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Holds every option in plain fields until create(). Setters return the builder for chaining
     * and may be called in any order; calling the same setter again replaces the earlier value.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private CharSequence mKnowText;
        private CharSequence mLeaveText;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private View.OnClickListener mKnowListener;
        private View.OnClickListener mLeaveListener;
        /**
         * Glide loads this as a string source, and it is ignored whenever headImageDrawable is
         * also set.
         */
        private CharSequence headImageResource;
        private Drawable headImageDrawable;
        private CharSequence mMoneyMessage;
        private CharSequence mostMoneyMessage;
        private CharSequence mWarn;
        private boolean isShowClose = false;
        private boolean isHome = false;
        /**
         * Zero or below makes create() use the default layout dialog_alert_choice.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private Drawable dialogBgDrawable;
        /**
         * This is a colour resource id, not a colour value; 0 keeps the layout's text colour.
         */
        private int color = 0;
        /**
         * Null keeps the layout's gravity; only the two-argument setMessage sets it.
         */
        private Integer textGravity;
        private Activity activity;

        /**
         * The context builds the dialog and is passed to Glide; the activity goes to the ad call
         * and, in home mode, to WmExtKt.setTimeTask.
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

        /**
         * The gravity takes effect only when the plain message is the body shown, not when one of
         * the amount panels takes priority.
         */
        public Builder setMessage(CharSequence message, int gravity) {
            this.mMessage = message;
            this.textGravity = gravity;
            return this;
        }

        public Builder setDialogBgDrawable(Drawable drawable) {
            this.dialogBgDrawable = drawable;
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

        public Builder setWarn(CharSequence warn) {
            this.mWarn = warn;
            return this;
        }


        public Builder setPositiveButton(View.OnClickListener onClickListener) {
            this.mPositiveListener = onClickListener;
            return this;
        }

        /**
         * The text replaces the layout's label only when it is non-empty; null or empty text keeps
         * the label from the layout.
         */
        public Builder setPositiveButton(String text, View.OnClickListener onClickListener) {
            this.mPositiveText = text;
            this.mPositiveListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener onClickListener) {
            this.mNegativeListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener onClickListener) {
            this.mNegativeText = text;
            this.mNegativeListener = onClickListener;
            return this;
        }

        public Builder setKnowButton(View.OnClickListener onClickListener) {
            this.mKnowListener = onClickListener;
            return this;
        }

        /**
         * The leave button appears only in the acknowledge mode that setKnowButton turns on.
         */
        public Builder setKnowLeaveButton(String text, View.OnClickListener onClickListener) {
            this.mLeaveText = text;
            this.mLeaveListener = onClickListener;
            return this;
        }

        public Builder setKnowButton(String text, View.OnClickListener onClickListener) {
            this.mKnowText = text;
            this.mKnowListener = onClickListener;
            return this;
        }


        public Builder setImageHead(String imageResource) {
            this.headImageResource = imageResource;
            return this;
        }

        public Builder setImageHead(Drawable headImageDrawable) {
            this.headImageDrawable = headImageDrawable;
            return this;
        }

        public Builder setMoneyStr(String message) {
            this.mMoneyMessage = message;
            return this;
        }

        public Builder setMostMoneyStr(String message) {
            this.mostMoneyMessage = message;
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

        public Builder setIshome(boolean isHome) {
            this.isHome = isHome;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Builds a cancelable dialog by default.
         */
        public AlertChoiceDialog create() {
            return create(true);
        }

        /**
         * Each call builds a new dialog from the current fields, so one builder can produce
         * several dialogs. The platform's setCanceledOnTouchOutside(true) also makes the dialog
         * cancelable, so create(false) with canceledOnTouchOutside true still gives a cancelable
         * dialog.
         */
        @SuppressLint("ResourceType")
        public AlertChoiceDialog create(boolean cancel) {
            final AlertChoiceDialog dialog = new AlertChoiceDialog(mContext);
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A custom layout must contain every id looked up below, because none of the views
            // found is null-checked before use.
            dialog.setContentView(layoutId <= 0 ? R.layout.dialog_alert_choice : layoutId);

            TextView titleTextView = dialog.findViewById(R.id.tv_title);
            TextView messageTextView = dialog.findViewById(R.id.tv_message);
            TextView mBtnNegative = dialog.findViewById(R.id.btn_negative);
            TextView mBtnPositive = dialog.findViewById(R.id.btn_positive);
            View viewLine = dialog.findViewById(R.id.view_image_line);
            ImageView ivHead = dialog.findViewById(R.id.iv_dialog_head);
            LinearLayout llKnow = dialog.findViewById(R.id.ll_know);
            LinearLayout llSelect = dialog.findViewById(R.id.ll_select_btn);
            TextView tvKnow = dialog.findViewById(R.id.tv_know_btn);
            LinearLayout llContent = dialog.findViewById(R.id.ll_content);

            RelativeLayout relativeLayout = dialog.findViewById(R.id.rl_money);
            TextView tvRmb = dialog.findViewById(R.id.tv_money);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            TextView tvLeave = dialog.findViewById(R.id.btn_leave);
            LinearLayout mostLayout = dialog.findViewById(R.id.rl_most_money);
            TextView tvMostM = dialog.findViewById(R.id.tv_most_money);
            FrameLayout flAd = dialog.findViewById(R.id.fl_dialog_ad);

            // Makes links inside a spanned message respond to taps.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // A drawable takes priority over a string source. With neither (a null or empty string
            // and no drawable), the image and its divider line are both hidden.
            if (TextUtils.isEmpty(headImageResource) && headImageDrawable == null) {
                viewLine.setVisibility(View.GONE);
                ivHead.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
                ivHead.setVisibility(View.VISIBLE);
                if (headImageDrawable != null) {
                    Glide.with(mContext).load(headImageDrawable).into(ivHead);
                } else {
                    Glide.with(mContext).load(headImageResource).into(ivHead);
                }
            }

            if (dialogBgDrawable != null) {
                llContent.setBackground(dialogBgDrawable);
            }

            if (!TextUtils.isEmpty(mTitle)) {
                titleTextView.setText(mTitle);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }


            // Only one body is shown, chosen in this order: the amount text, then the most-amount
            // text, then the plain message. For example, if both setMoneyStr and setMessage were
            // called, only the amount panel is visible and the message is hidden.
            if (!TextUtils.isEmpty(mMoneyMessage)) {
                tvRmb.setText(mMoneyMessage);
                relativeLayout.setVisibility(View.VISIBLE);
                messageTextView.setVisibility(View.GONE);
                mostLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(mostMoneyMessage)) {
                tvMostM.setText(mostMoneyMessage);
                relativeLayout.setVisibility(View.GONE);
                messageTextView.setVisibility(View.GONE);
                mostLayout.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setVisibility(View.GONE);
                mostLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mMessage)) {
                    messageTextView.setText(mMessage);
                    messageTextView.setVisibility(View.VISIBLE);
                    if (textGravity != null) {
                        messageTextView.setGravity(textGravity);
                    }
                } else {
                    messageTextView.setVisibility(View.GONE);
                }
            }

            // Bold is whatever the layout declares; only a false flag changes the typeface, to
            // normal.
            if (!istextStyleBold) {
                messageTextView.setTypeface(null, Typeface.NORMAL);
            }
            // A positive id is resolved through ContextCompat.getColor, so it must name a colour
            // resource; the default 0 skips this call.
            if (color > 0) {
                messageTextView.setTextColor(ContextCompat.getColor(messageTextView.getContext(), color));
            }

            // The ad container is shown and filled through CkMineFragment's showAd only when
            // JPSky.getYIsShow() returns true; otherwise it is GONE and takes no space.
            if (JPSky.getYIsShow()) {
                flAd.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, flAd);
            } else {
                flAd.setVisibility(View.GONE);
            }

            // Each choice button is visible only if it has a listener. Listeners are attached
            // exactly as given, so a tap does not dismiss the dialog unless the listener itself
            // does.
            if (mNegativeListener != null) {
                mBtnNegative.setOnClickListener(mNegativeListener);

                if (!TextUtils.isEmpty(mNegativeText)) {
                    mBtnNegative.setText(mNegativeText);
                }
                mBtnNegative.setVisibility(View.VISIBLE);
            } else {
                mBtnNegative.setVisibility(View.GONE);
            }

            if (mPositiveListener != null) {
                mBtnPositive.setOnClickListener(mPositiveListener);
                if (!TextUtils.isEmpty(mPositiveText)) {
                    mBtnPositive.setText(mPositiveText);
                }
                mBtnPositive.setVisibility(View.VISIBLE);
            } else {
                mBtnPositive.setVisibility(View.GONE);
            }

            // A know listener switches the dialog to acknowledge mode: the know row replaces the
            // two-button row whatever the positive and negative settings are.
            if (mKnowListener != null) {
                tvKnow.setOnClickListener(mKnowListener);

                if (!TextUtils.isEmpty(mKnowText)) {
                    tvKnow.setText(mKnowText);
                }

                llKnow.setVisibility(View.VISIBLE);
                llSelect.setVisibility(View.GONE);


                tvKnow.setVisibility(View.VISIBLE);
                // The leave button is hidden first, so it stays hidden when no leave text was
                // given, even if the layout declares it visible.
                tvLeave.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mLeaveText)) {
                    tvLeave.setText(mLeaveText);


                    tvLeave.setVisibility(View.VISIBLE);
                    tvLeave.setOnClickListener(mLeaveListener);

                }
            } else {
                // Without a know listener the two-button row is shown, even when both of its
                // buttons end up hidden.
                llKnow.setVisibility(View.GONE);
                llSelect.setVisibility(View.VISIBLE);
                tvKnow.setVisibility(View.GONE);
            }


            // Visibility follows the flag, but the dismiss handler is attached either way.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // On the home screen the timer is paused while the dialog is shown
            if (isHome) {
                // The show listener cancels the timer and the dismiss listener restarts it with
                // the activity, so the pause lasts from show to dismiss. Without the flag, neither
                // listener is set.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        WmExtKt.setTimeTask(activity);
                    }
                });

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        WmExtKt.canelTimer();
                    }
                });
            }
            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
