/*
 * Shows an alert at full screen width with an optional header image, title, positive button,
 * animated light effect, ad slot and close icon. Builder stores the choices. Its create() inflates
 * the layout, shows or hides each part depending on whether it was configured, wires the clicks,
 * and returns the dialog unshown. With setIshome(), the dialog also calls WmExtKt.canelTimer when
 * shown and WmExtKt.setTimeTask(activity) when dismissed, so these calls bracket the time it is
 * visible.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

public class ImageAlertDialog extends Dialog {


    public ImageAlertDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public ImageAlertDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The dialog starts out not cancellable by outside touch. Builder.create() sets the value
        // again from its own flag.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    private void initDialogWidth() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes the full screen width, applied in onCreate when it is first shown.
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
    }

    public static class Builder {
        private Context mContext;
        private Activity activity;
        /**
         * This string is passed to Glide as the header image source. It is used only when no
         * Drawable has been set.
         */
        private CharSequence headImageResource;
        private Drawable headImageDrawable;
        private CharSequence mTitle;
        private View.OnClickListener mKnowListener;
        private View.OnClickListener mCloseListener;
        private CharSequence mKnowText;
        private Integer textGravity;
        private boolean isShowClose = false;
        private boolean isHome = false;
        private boolean isShowLottieLight = true;
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private int color = 0;

        /**
         * The context builds the dialog and loads the header through Glide. The activity is handed
         * to the ad loader and to the timer helper.
         */
        public Builder(Context context, Activity activity) {
            this.mContext = context;
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTextStyleBold(boolean isBold) {
            this.istextStyleBold = isBold;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener onClickListener) {
            this.mCloseListener = onClickListener;
            return this;
        }

        public Builder setKnowButton(View.OnClickListener onClickListener) {
            this.mKnowListener = onClickListener;
            return this;
        }

        /**
         * The text replaces the button label only when it is non-empty; otherwise the layout's own
         * label is kept.
         */
        public Builder setKnowButton(String text, View.OnClickListener onClickListener) {
            this.mKnowText = text;
            this.mKnowListener = onClickListener;
            return this;
        }

        public Builder setImageHead(String resource) {
            this.headImageResource = resource;
            return this;
        }

        public Builder setImageHead(Drawable resource) {
            this.headImageDrawable = resource;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        public Builder setCloseBtnVisible(boolean closeBtnVisible) {
            isShowClose = closeBtnVisible;
            return this;
        }
        public Builder setShowlottie_light(boolean showlottie_light) {
            isShowLottieLight = showlottie_light;
            return this;
        }

        public Builder setIshome() {
            isHome = true;
            return this;
        }


        public Builder setCanceledOnTouchOutside(boolean isOutside) {
            this.canceledOnTouchOutside = isOutside;
            return this;
        }

        public ImageAlertDialog create() {
            return create(true);
        }

        /**
         * Each call builds a new dialog from the current fields. `cancelable` controls back-button
         * cancelling, and the no-argument create() passes true.
         */
        public ImageAlertDialog create(final boolean cancelable) {
            final ImageAlertDialog dialog = new ImageAlertDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A custom layout still needs every id looked up below, because each view is used
            // without a null check.
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_alert_image);
            ImageView ivClose = dialog.findViewById(com.luck.rs.R.id.iv_close);
            LinearLayout llAdsMessage = dialog.findViewById(R.id.ll_content);
            TextView tvTitle = dialog.findViewById(com.luck.rs.R.id.tv_title);
            ImageView ivTailHead = dialog.findViewById(R.id.iv_dialog_head);
            TextView btnPositive = dialog.findViewById(R.id.btn_positive);
            LottieAnimationView lottie_light = dialog.findViewById(R.id.lottie_light);
            FrameLayout flAd = dialog.findViewById(R.id.fl_ad);

            // The header is hidden when neither source is set. When both are set, the Drawable is
            // loaded and the string is ignored.
            if (TextUtils.isEmpty(headImageResource) && headImageDrawable == null) {
                ivTailHead.setVisibility(View.GONE);
            } else {
                ivTailHead.setVisibility(View.VISIBLE);
                if (headImageDrawable != null) {
                    Glide.with(mContext).load(headImageDrawable).into(ivTailHead);
                } else {
                    Glide.with(mContext).load(headImageResource).into(ivTailHead);
                }
            }

            // The title view is shown only for non-empty text; otherwise it is GONE.
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            // The button appears only when a listener is set. It does not dismiss the dialog by
            // itself, so the listener decides whether to close it.
            if (mKnowListener != null) {
                btnPositive.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    btnPositive.setText(mKnowText);
                }
                btnPositive.setVisibility(View.VISIBLE);
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            lottie_light.setVisibility(View.VISIBLE);
            // The final visibility follows isShowLottieLight, which defaults to true.
            lottie_light.setVisibility(isShowLottieLight ? View.VISIBLE : View.GONE);
            // The ad slot is shown only when JPSky.getYIsShow() returns true. In that case showAd
            // fills it using the Activity given to the Builder.
            if (JPSky.getYIsShow()) {
                flAd.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, flAd);
            } else {
                flAd.setVisibility(View.GONE);
            }
            // The close icon is hidden by default. A custom close listener replaces the default
            // dismiss handler entirely, so it has to close the dialog itself if that is wanted.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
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
            // Only home-mode dialogs get these listeners. A Dialog keeps one dismiss listener and
            // one show listener, so a caller setting its own later replaces them.
            if (isHome) {
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LogUtils.e("CkMineFragment-----setOnDismissListener");
                        WmExtKt.setTimeTask(activity);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // This runs on every show and pairs with the setTimeTask call on dismiss.
                        WmExtKt.canelTimer();
                    }
                });
            }
            return dialog;
        }


    }


}
