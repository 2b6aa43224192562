/*
 * Builds a dialog as wide as the screen from a Builder that collects optional head image, texts,
 * listeners and flags. In create() the Builder inflates a layout and then shows, hides or fills
 * each view by what was set: dialog_alert_image_new, unless setLayout gave a positive id. Views
 * are looked up by fixed ids and used without null checks, so a replacement layout must contain
 * every id that create() reads. The width is applied in onCreate, before the dialog is first
 * displayed. With the home flag set, showing the dialog calls WmExtKt.canelTimer and dismissing it
 * calls WmExtKt.setTimeTask with the builder's activity.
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
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

/**
 * 自定义Dialog
 * 可设置头图、标题、副标题、金币、按钮等显示，布局可通过setLayout替换
 */
public class ImageCommonDialog extends Dialog {

    public ImageCommonDialog(Context context) {
        // Uses the AlertDialog style, so callers get that theme without passing one.
        this(context, R.style.AlertDialog);

    }

    public ImageCommonDialog(Context context, int theme) {
        // Builder.create later resets outside-touch cancelling from its own flag, so the default
        // set here only holds for dialogs made without the Builder.
        super(context, theme);
        //点击外部Dialog不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is set here rather than in Builder.create because onCreate runs once, before
        // the first display, after the window exists.
        initDialogWidth();
    }

    /**
     * 设置弹窗宽度
     */
    private void initDialogWidth()
    {
        Window window = this.getWindow();
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is replaced with the full screen width; height and other window
            // attributes keep the values from the theme.
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
        }
    }

    /**
     * Each setter stores one value and returns this for chaining. Nothing reaches the views until
     * create(), so setters called after create() do not change a dialog that has already been
     * built.
     */
    public static class Builder {
        /**
         * A String handed to Glide.load; it is used only when headImageDrawable is null.
         */
        private CharSequence headImageResource;
        private Drawable headImageDrawable;
        private CharSequence mTitle;
        private CharSequence mSubTitle;
        private CharSequence mMoneyMessage;
        private CharSequence mKnowText;
        private View.OnClickListener mCloseListener, mKnowListener;
        private Context mContext;
        /**
         * Defaults: close icon shown, tv_more hidden, home hooks off.
         */
        private boolean isShowClose = true, isShowMostMore=false, isHome = false,isShowLottieLight=true;
        private Integer textGravity;
        /**
         * Zero or any negative id means the default layout; create() writes the default back into
         * this field.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false, istextStyleBold = true;
        private int color = 0;
        private Activity activity;
        /**
         * Zero means not doubled yet and hides the count badge; the Java default also gives zero.
         */
        private int doubleCount=0;

        public Builder(Context context,Activity activity) {
            // mContext creates the dialog and drives Glide; activity is passed to the ad and timer
            // calls.
            this.mContext = context;
            this.activity = activity;
        }

        /**
         * 设置title显示
         *
         * @param title title显示
         * @return builder
         */
        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }
        public Builder setSubTitle(CharSequence subtitle) {
            this.mSubTitle = subtitle;
            return this;
        }
        /**
         * 设置金币显示
         *
         * @param money 金币显示
         * @return builder
         */
        public Builder setMoney(CharSequence money) {
            this.mMoneyMessage = money;
            return this;
        }

        /**
         * 设置翻倍次数
         *
         * @param doubleCount 翻倍次数
         * @return builder
         */
        public Builder setDoubleCount(int doubleCount) {
            this.doubleCount=doubleCount;
            return this;
        }


        /**
         * 设置文本风格
         *
         * @param istextStyleBold   是否加粗
         * @return builder
         */
        public Builder setTextStyleBold(boolean istextStyleBold) {
            this.istextStyleBold = istextStyleBold;
            return this;
        }

        /**
         * 设置文本颜色
         *
         * @param color   文本颜色
         * @return builder
         */
        public Builder setMessageColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * 关闭点击时间
         *
         * @param listener 点击监听时间
         * @return
         */
        public Builder setCloseListener(View.OnClickListener listener) {
            this.mCloseListener = listener;
            return this;
        }

        /**
         * 设置知道按钮
         *
         * @param knowListener listener 点击时间监听
         */
        public Builder setKnowButton(View.OnClickListener knowListener) {
            this.mKnowListener = knowListener;
            return this;
        }

        /**
         * 设置知道按钮
         *
         * @param text         文案
         * @param knowListener listener 点击时间监听
         */
        public Builder setKnowButton(String text, View.OnClickListener knowListener) {
            // Non-empty text takes precedence over the to_double and again_double labels chosen in
            // create(); null or empty text falls back to them.
            this.mKnowText = text;
            this.mKnowListener = knowListener;
            return this;
        }


        /**
         * 设置头像
         *
         * @param resourceId 图片地址
         */
        public Builder setImageHead(String resourceId) {
            // If a Drawable is also set, the Drawable wins and this string is not loaded.
            this.headImageResource = resourceId;
            return this;
        }

        /**
         * 设置头像
         *
         * @param drawable 图片
         */
        public Builder setImageHead(Drawable drawable) {
            this.headImageDrawable = drawable;
            return this;
        }

        /**
         * 设置layout
         *
         * @param layoutId 布局id
         * @return
         */
        public Builder setLayout(int layoutId) {
            // Ids of zero or below are replaced by dialog_alert_image_new in create().
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置关闭按钮显示
         *
         * @param show true为显示，false为不显示，默认为显示
         * @return
         */
        public Builder setCloseBtnVisible(boolean show) {
            this.isShowClose = show;
            return this;
        }

        /**
         * 设置查看更多显示
         *
         * @param show true为显示，false为不显示，默认为不显示
         * @return
         */
        public Builder setMostMoreVisible(boolean show) {
            this.isShowMostMore = show;
            return this;
        }

        /**
         * 设置光效动画显示
         *
         * @param show true为显示，false为不显示，默认为显示
         * @return
         */
        public Builder setShowlottie_light(boolean show) {
            this.isShowLottieLight = show;
            return this;
        }


        /**
         * 设置首页弹出
         *
         */
        public Builder setIshome() {
            // There is no way to clear this flag once it is set on a builder.
            this.isHome = true;
            return this;
        }

        /**
         * 设置点击Dialog外部关闭
         *
         * @param cancel true为可以关闭，false为不可以关闭，默认为false
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            // Applied in create() after the constructor, so it replaces the constructor's false.
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public ImageCommonDialog create() {
            // Passes true, so the back key can cancel the dialog.
            return create(true);
        }

        /**
         * The cancelable flag controls back-key cancelling, while canceledOnTouchOutside controls
         * outside taps. Views are filled in this order: head image, texts, more link, know button,
         * double badge, ad container, close icon, then home hooks. The dialog is returned without
         * being shown.
         */
        public ImageCommonDialog create(boolean cancelable) {
            final ImageCommonDialog dialog = new ImageCommonDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The default is stored back into layoutId, so a second create() on the same builder
            // inflates the same layout.
            if (layoutId <= 0) {
               layoutId = R.layout.dialog_alert_image_new;
            }
                // Must come before the findViewById calls below; before it, the dialog has no
                // content views to find.
                dialog.setContentView(layoutId);


            final ImageView iv_close = dialog.findViewById(R.id.iv_close);
            FrameLayout adLayout = dialog.findViewById(R.id.ad_layout);
            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            final TextView tv_sub_title = dialog.findViewById(R.id.tv_sub_title);
            final TextView tv_message = dialog.findViewById(R.id.tv_money_message);
            final TextView tv_know = dialog.findViewById(R.id.tv_know);
            final ImageView iv_head = dialog.findViewById(R.id.iv_head);
            final TextView tv_double_count = dialog.findViewById(R.id.tv_double_count);
            final TextView tv_more = dialog.findViewById(R.id.tv_more);

            // TextUtils.isEmpty treats null as empty, so the head image is hidden only when
            // neither a string nor a Drawable was given.
            if (TextUtils.isEmpty(headImageResource) && (headImageDrawable==null)) {
                iv_head.setVisibility(View.GONE);
            } else {
                iv_head.setVisibility(View.VISIBLE);
                if(headImageDrawable != null){
                    Glide.with(mContext).load(headImageDrawable).into(iv_head);
                }else {
                    Glide.with(mContext).load(headImageResource).into(iv_head);
                }
            }

            // Null or empty text hides the view, so its space collapses instead of showing a blank
            // line; the subtitle and money text below follow the same rule.
            if (!TextUtils.isEmpty(mTitle)) {
                tv_title.setText(mTitle);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mSubTitle)) {
                tv_sub_title.setText(mSubTitle);
                tv_sub_title.setVisibility(View.VISIBLE);
            } else {
                tv_sub_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mMoneyMessage)) {
                tv_message.setText(mMoneyMessage);
                tv_message.setVisibility(View.VISIBLE);
            } else {
                tv_message.setVisibility(View.GONE);
            }
            // Only visibility is set; tv_more gets no click handler here.
            if (isShowMostMore) {
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }

            // Without a know listener, tv_know keeps whatever visibility and text the layout gives
            // it and gets no click handler. Custom text is applied here; the badge block below
            // sets a label only when no custom text exists, so it never overwrites this text.
            if (mKnowListener != null) {
                tv_know.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    tv_know.setText(mKnowText);
                }
                tv_know.setVisibility(View.VISIBLE);
            }

            // doubleCount 0 hides the multiplier badge. Any other value, negatives included, shows
            // it as "x" plus the count, e.g. 3 gives "x3". A know button without custom text reads
            // to_double, or again_double once doubled.
            if(doubleCount==0){
                tv_double_count.setVisibility(View.GONE);
                if (mKnowListener != null && TextUtils.isEmpty(mKnowText)) {
                    tv_know.setText(R.string.to_double);
                }
            }else {
                if (mKnowListener != null && TextUtils.isEmpty(mKnowText)) {
                    tv_know.setText(R.string.again_double);
                }
                tv_double_count.setText("x"+doubleCount);
                tv_double_count.setVisibility(View.VISIBLE);
            }

            // The ad is requested during create(), before the caller shows the dialog, and is
            // placed into ad_layout by CkMineFragment.Companion.showAd.
            if(JPSky.getYIsShow()){
                adLayout.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity,adLayout);
            }else {
                adLayout.setVisibility(View.GONE);
            }

            // Visibility and click handling are independent: a hidden close icon still receives a
            // listener.
            iv_close.setVisibility(isShowClose ? View.VISIBLE : View.GONE);

            // The default handler dismisses the dialog, which also runs the home dismiss hook when
            // isHome is set.
            if (mCloseListener != null) {
                iv_close.setOnClickListener(mCloseListener);

            } else {
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // canelTimer runs each time the dialog is shown and setTimeTask each time it is
            // dismissed; dismissal includes cancel by back key or outside tap.
            if(isHome){
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LogUtils.e("CkMineFragment-----setOnDismissListener");

                        WmExtKt.setTimeTask(activity);
                    }
                });
                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        WmExtKt.canelTimer();

                    }
                });
            }
            // The caller must call show(); onCreate and the width setting run only then.
            return dialog;
        }
    }

}
