/*
 * Shows a fixed-width dialog with a title, a message and a copy row that puts the message on the
 * clipboard and then closes the dialog. A fluent Builder records the options, and create()
 * inflates dialog_alert_copy and applies them in one pass. The same Activity serves as the
 * dialog's context, as the host for the ad container and as the argument to the shared timer. In
 * home mode that timer in WmExtKt is cancelled on show and restarted on dismiss.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.CopyUtils;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

public class CopyTextDialog extends Dialog {

    public CopyTextDialog(@NonNull Context context) {
        this(context, R.style.AlertDialog);
    }

    public CopyTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This is only a default: create() overwrites it with the builder's value.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once, when the platform first creates the dialog, after create() has set the
        // content view.
        initDialogWidth();
    }


    private void initDialogWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = ScreenUtils.getScreenWidth();
            // Uses 89% of the screen width, truncated to whole pixels, e.g. 1440 * 0.89 = 1281.6
            // becomes 1281.
            lp.width = (int) (width * 0.89);
            dialogWindow.setAttributes(lp);
        }
    }



    /**
     * Stores options until create() reads them. The layout is fixed, so unlike the other dialog
     * builders this one has no layout setter.
     */
    public static class Builder{
        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;

        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        /**
         * This is a colour resource id; 0 keeps the layout's colour.
         */
        private int color = 0;
        private boolean isHome=false;
        private Activity activity;

        /**
         * One Activity is kept twice: as the Context that builds the dialog and as the activity
         * for the ad and the timer.
         */
        public Builder(Activity context) {
            this.mContext = context;
            this.activity=context;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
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


        public Builder setIshome(boolean isHome) {
            this.isHome = isHome;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CopyTextDialog create() {
            return create(true);
        }

        /**
         * Each call builds a new dialog from the current fields; cancel controls back-key
         * cancelling.
         */
        @SuppressLint("ResourceType")
        public CopyTextDialog create(boolean cancel) {
            final CopyTextDialog dialog = new CopyTextDialog(mContext);
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The layout must define every id looked up below, because the views are used without
            // null checks.
            dialog.setContentView(R.layout.dialog_alert_copy);
            TextView titleTextView = dialog.findViewById(R.id.tv_title);
            TextView messageTextView = dialog.findViewById(R.id.tv_message);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            LinearLayout llCopy = dialog.findViewById(R.id.ll_copy);
            FrameLayout flAd = dialog.findViewById(R.id.fl_dialog_ad);
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            if (!TextUtils.isEmpty(mTitle)) {
                titleTextView.setText(mTitle);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mMessage)) {
                messageTextView.setText(mMessage);
                messageTextView.setVisibility(View.VISIBLE);
            } else {
                messageTextView.setVisibility(View.GONE);
            }


            // No visibility is set here, so the close icon shows exactly as the layout declares
            // it.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The ad container is filled through CkMineFragment's showAd only when
            // JPSky.getYIsShow() returns true; otherwise it is GONE.
            if (JPSky.getYIsShow()) {
                flAd.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, flAd);
            } else {
                flAd.setVisibility(View.GONE);
            }

            // Bold is whatever the layout declares; only a false flag switches the typeface to
            // normal.
            if (!istextStyleBold) {
                messageTextView.setTypeface(null, Typeface.NORMAL);
            }
            // A positive id is resolved through ContextCompat.getColor; the default 0 leaves the
            // colour unchanged.
            if (color > 0) {
                messageTextView.setTextColor(ContextCompat.getColor(messageTextView.getContext(), color));
            }


            // The copy happens before dismiss, so the text is on the clipboard by the time the
            // dialog closes.
            llCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toString() copies plain characters only, so any styling or link spans in a
                    // spanned message are not copied.
                    CopyUtils.copyToClipboard(mContext, mMessage.toString());
                    dialog.dismiss();
                }
            });

            // On the home screen the timer is paused while the dialog is shown
            if(isHome) {
                // The dismiss listener restarts the timer with the activity, and the show listener
                // below cancels it. Without the flag, neither listener is set.
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        WmExtKt.setTimeTask(activity);
                    }
                });

                dialog.setOnShowListener(new OnShowListener() {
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
