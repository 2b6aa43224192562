/*
 * Builds a dialog as wide as the screen that offers to double a coin reward. It reuses
 * dialog_alert_image_new and its view ids unless setLayout gives a positive id. create() sets the
 * title, head image and subtitle itself; the subtitle is a span from
 * MakeMoneyExtKt.priceDoubleTitleSpan and is also stored in mTitle. The know label is chosen from
 * doubleCount and replaces text passed to setKnowButton. The know button shows only when a
 * listener is set, the ad container follows JPSky.getYIsShow(), and the home flag ties show and
 * dismiss to WmExtKt timer calls.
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
import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ext.MakeMoneyExtKt;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

/**
 * 自定义Dialog
 * 金币翻倍弹窗，布局可通过setLayout替换
 */
public class MoneyDoubleDialog extends Dialog {

    public MoneyDoubleDialog(Context context) {
        // Uses the AlertDialog style by default.
        this(context, R.style.AlertDialog);

    }

    public MoneyDoubleDialog(Context context, int theme) {
        // Builder.create sets outside-touch cancelling again from its own flag.
        super(context, theme);
        //点击外部Dialog不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            // Full screen width; height stays as the theme sets it.
            params.width = ScreenUtils.getScreenWidth();
            window.setAttributes(params);
        }
    }

    /**
     * Setters store values and return this for chaining; create() reads them and rewrites mTitle
     * and mKnowText each time it runs.
     */
    public static class Builder {
        private int type = 0;
        private CharSequence headImageResource;
        private Drawable headImageDrawable;
        private CharSequence mTitle;
        private CharSequence mMoneyText;
        private CharSequence mKnowText;
        private View.OnClickListener mCloseListener, mKnowListener;
        private Context mContext;
        private boolean isShowClose = false, isHome = false;
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private int color = 0;
        private Activity activity;
        /**
         * Left at the Java default of zero unless setDoubleCount is called, which selects the
         * to_double label and hides the badge.
         */
        private int doubleCount;

        public Builder(Context context, Activity activity) {
            this.mContext = context;
            // mContext supplies the dialog, strings and resources; activity goes to the ad and
            // timer calls.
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
        /**
         * 设置翻倍次数
         *
         * @param doubleCount 翻倍次数
         * @return builder
         */
        public Builder setDoubleCount(int doubleCount) {
            this.doubleCount = doubleCount;
            return this;
        }


        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 设置金币数量显示
         *
         * @param money 金币显示
         * @return builder
         */
        public Builder setMoneyText(CharSequence money) {
            this.mMoneyText = money;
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
            this.mKnowText = text;
            this.mKnowListener = knowListener;
            return this;
        }

        //设置关闭按钮点击监听
        public MoneyDoubleDialog.Builder setCloseListener(View.OnClickListener listener) {
            this.mCloseListener = listener;
            return this;
        }

        /**
         * 设置头像
         *
         * @param resourceId 图片地址
         */
        public MoneyDoubleDialog.Builder setImageHead(String resourceId) {
            this.headImageResource = resourceId;
            return this;
        }

        /**
         * 设置头像
         *
         * @param drawable 图片
         */
        public MoneyDoubleDialog.Builder setImageHead(Drawable drawable) {
            this.headImageDrawable = drawable;
            return this;
        }

        /**
         * 设置layout
         *
         * @param layoutId 布局id
         * @return
         */
        public MoneyDoubleDialog.Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置关闭按钮显示
         *
         * @param show true为显示，false为不显示，默认为不显示
         * @return
         */
        public MoneyDoubleDialog.Builder setCloseBtnVisible(boolean show) {
            this.isShowClose = show;
            return this;
        }

        /**
         * 设置首页弹出
         *
         */
        public MoneyDoubleDialog.Builder setIshome(boolean show) {
            // Takes a boolean, so the home hooks can be switched off again.
            this.isHome = show;
            return this;
        }

        /**
         * 设置点击Dialog外部关闭
         *
         * @param cancel true为可以关闭，false为不可以关闭，默认为false
         * @return
         */
        public MoneyDoubleDialog.Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public MoneyDoubleDialog create() {
            // Passes true, so the back key can cancel the dialog.
            return create(true);
        }

        /**
         * Steps: fixed title, head image and subtitle; money text; the label and badge from
         * doubleCount; the know button; the close handler; the home hooks; then the ad container.
         * The dialog is returned unshown.
         */
        public MoneyDoubleDialog create(boolean cancelable) {
            final MoneyDoubleDialog dialog = new MoneyDoubleDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Ids of zero or below fall back to the shared image layout, and the fallback is
            // stored in layoutId.
            if (layoutId <= 0) {
                layoutId = R.layout.dialog_alert_image_new;
            }
            dialog.setContentView(layoutId);


            final ImageView iv_close = dialog.findViewById(R.id.iv_close);
            FrameLayout adLayout = dialog.findViewById(R.id.ad_layout);
            final TextView tv_title = dialog.findViewById(R.id.tv_title);
            final TextView tv_money_text = dialog.findViewById(R.id.tv_sub_title);
            final TextView tv_money_message = dialog.findViewById(R.id.tv_money_message);
            final TextView tv_know = dialog.findViewById(R.id.tv_know);
            final ImageView iv_head = dialog.findViewById(R.id.iv_head);
            final TextView tv_double_count = dialog.findViewById(R.id.tv_double_count);

            // The fixed title and head mipmap are written whatever setTitle and setImageHead
            // stored.
            tv_title.setText("观看视频广告");
            iv_head.setImageResource(R.mipmap.ic_dialog_double_get_money_head);
            // mTitle is overwritten here, so any value from setTitle is discarded before it
            // reaches a view.
            mTitle = MakeMoneyExtKt.priceDoubleTitleSpan(mContext, mContext.getResources().getString(R.string.the_most_watch_ad), "99倍", "，是否翻倍领取？");

            // The subtitle view is always shown and holds the styled text built above.
            tv_money_text.setVisibility(View.VISIBLE);
            tv_money_text.setText(mTitle);

            // Null or empty money text hides tv_sub_title's neighbour tv_money_message, collapsing
            // its space.
            if (!TextUtils.isEmpty(mMoneyText)) {
                tv_money_message.setText(mMoneyText);
                tv_money_message.setVisibility(View.VISIBLE);
            } else {
                tv_money_message.setVisibility(View.GONE);
            }
            // A doubleCount of zero picks to_double and hides the badge. Any other value picks
            // again_double and shows "x" plus the count; for example, 2 gives "x2". Because
            // getString returns non-empty text, the isEmpty check below always passes when a
            // listener is set.
            if(doubleCount==0){
                mKnowText = mContext.getResources().getString(R.string.to_double);
                tv_double_count.setVisibility(View.GONE);
            }else {
                mKnowText = mContext.getResources().getString(R.string.again_double);
                tv_double_count.setText("x"+doubleCount);
                tv_double_count.setVisibility(View.VISIBLE);
            }


            // Unlike the image dialog, a missing listener hides tv_know outright instead of
            // leaving the layout's visibility.
            if (mKnowListener != null) {
                tv_know.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    tv_know.setText(mKnowText);
                }
                tv_know.setVisibility(View.VISIBLE);
            } else {
                tv_know.setVisibility(View.GONE);
            }

            // Only the click handler is set; iv_close keeps the visibility the layout gives it.
            // The default handler dismisses, which fires the home dismiss hook.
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

            // canelTimer runs on each show and setTimeTask on each dismiss, including a dismiss
            // caused by cancelling.
            if (isHome) {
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

            // The ad is requested during create(), before the caller shows the dialog.
            if (JPSky.getYIsShow()) {
                adLayout.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, adLayout);
            } else {
                adLayout.setVisibility(View.GONE);
            }
            // The caller must call show() for onCreate to apply the width.
            return dialog;
        }
    }

}
