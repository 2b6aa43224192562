/*
 * Builds a screen-wide dialog that offers to unlock content through a membership purchase, with an
 * optional head image, title, subtitle, amount, doubling button and ad area. The Builder collects
 * options, and create() inflates the chosen or default layout and shows or hides each optional
 * view from what was set. It also fills the first-pay row and rule text from values stored under
 * fixed keys, and wires the checkbox, pay button, agreement link and close icon. The tick state
 * lives in the Builder and is shared by every dialog it creates. Payment is signalled by posting
 * VideoDetailNewUserPayEvent, at once when the box is ticked or 1000 ms after agreeing in
 * AgreementPayDialog, and neither path dismisses the dialog. In home mode, the show and dismiss
 * listeners stop and restart a timer through WmExtKt.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.bean.hgBean.VideoDetailNewUserPayEvent;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.ui.web.WmWebHelper;
import com.garnevik.duan.jule.yuan.util.ResUtils;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog that is stretched to the screen width when created; all of its content is set up by
 * Builder.create.
 */
public class UnlockIndexDialog extends Dialog {

    public UnlockIndexDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public UnlockIndexDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside-touch cancelling is off here; create() sets it again from the Builder, where it
        // also defaults to false.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the width is applied then rather than in the
        // constructor.
        initDialogWidth();
    }

    @SuppressWarnings("deprecation")
    private void initDialogWidth() {
        Window dialogWindow = UnlockIndexDialog.this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width is replaced; if there is no window, the attributes are left
            // untouched.
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }

    }

    /**
     * Holds the options that create() reads. The dialogs it builds also change isChecked, so
     * reusing a Builder carries the tick over.
     */
    public static class Builder {

        private Context mContext;
        private Activity activity;
        private CharSequence mTitle;
        private CharSequence mSubTitle;
        private CharSequence mMoneyMessage;
        /**
         * Head image source handed to Glide's load(String); it is ignored when headImageDrawable
         * is set.
         */
        private CharSequence headImageResource;
        private View.OnClickListener mKnowListener;
        private CharSequence mKnowText;
        private boolean isShowClose = true;
        private boolean isHome = false;
        private boolean isShowLottieLight = true;
        /**
         * 0 selects R.layout.dialog_alert_unlock_index. A custom layout must contain every id
         * looked up in create(), because the results are used without null checks.
         */
        private int layoutId = 0;
        private Drawable headImageDrawable;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private int color = 0;
        private Integer textGravity;
        /**
         * Number of doublings shown as the xN badge; 0 hides the badge and picks the to_double
         * label.
         */
        private int doubleCount = 0;
        private View.OnClickListener mCloseListener;
        private View.OnClickListener mPayListener;
        /**
         * Shared tick state of the agreement box, starting false.
         */
        private Boolean isChecked = Boolean.valueOf(false);

        public Builder(Context context,Activity activity) {
            this.mContext = context;
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setSubTitle(CharSequence title) {
            this.mSubTitle = title;
            return this;
        }

        public Builder setMoney(CharSequence message) {
            this.mMoneyMessage = message;
            return this;
        }

        /**
         * 翻倍的次数  为0表示还没翻倍
         */
        public Builder setDoubleCount(int doubleCount) {
            this.doubleCount = doubleCount;
            return this;
        }

        public Builder setTextStyleBold(boolean textStyleBold) {
            this.istextStyleBold = textStyleBold;
            return this;
        }

        public Builder setMessageColor(int color){
            this.color = color;
            return this;
        }
        public Builder setCloseListener(View.OnClickListener onClickListener) {
            mCloseListener = onClickListener;
            return this;
        }

        /**
         * Without custom text, create() labels the button from doubleCount.
         */
        public Builder setKnowButton( View.OnClickListener onClickListener) {
            mKnowListener = onClickListener;
            return this;
        }

        public Builder setMemberPayListener(View.OnClickListener onClickListener) {
            mPayListener = onClickListener;
            return this;
        }

        /**
         * A non-empty text set here takes priority over the doubling labels.
         */
        public Builder setKnowButton(String text, View.OnClickListener onClickListener) {
            mKnowText = text;
            mKnowListener = onClickListener;
            return this;
        }

        public Builder setImageHead(String resId) {
            headImageResource = resId;
            return this;
        }
        public Builder setImageHead(Drawable imageDrawable) {
            this.headImageDrawable = imageDrawable;
            return this;
        }

        public Builder setLayout(int resId) {
            this.layoutId = resId;
            return this;
        }

        public Builder setCloseBtnVisible(boolean visible) {
            this.isShowClose = visible;
            return this;
        }

        public Builder setShowlottie_light(boolean visible) {
            this.isShowLottieLight = visible;
            return this;
        }
        /**
         * Turns on home mode for every later create(); nothing turns it off again.
         */
        public Builder setIshome() {
            this.isHome = true;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public UnlockIndexDialog create() {
            // Shorthand for a dialog that the back key can cancel.
            return create(true);
        }

        public UnlockIndexDialog create(boolean cancelable) {
            // Each call builds a fresh dialog and listeners, all sharing this Builder's isChecked.
            final UnlockIndexDialog dialog = new UnlockIndexDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_alert_unlock_index);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            FrameLayout layout = dialog.findViewById(R.id.iv_ad_content);
            TextView mTitleTextView = dialog.findViewById(R.id.tv_title);
            TextView mSubTitleTextView = dialog.findViewById(R.id.tv_sub_title);
            TextView mMoneyTextView = dialog.findViewById(R.id.tv_money_message);
            TextView mKnowTextView = dialog.findViewById(R.id.iv_know);
            ImageView iv_head = dialog.findViewById(R.id.iv_head);
            TextView mDoubleCountTextView = dialog.findViewById(R.id.tv_double_count);
            final RelativeLayout ll_btn_pay = dialog.findViewById(R.id.ll_btn_pay);
            TextView tv_next = dialog.findViewById(R.id.tv_rule_agreement);
            TextView tv_rule = dialog.findViewById(R.id.tv_rule1);
            final ImageView cbPayMethod = dialog.findViewById(R.id.cb_pay_method);
            TextView tv_hint = dialog.findViewById(R.id.tv_hint);
            LinearLayout ll_first_pay = dialog.findViewById(R.id.ll_first_pay);
            TextView tv_first_pay_price = dialog.findViewById(R.id.tv_first_pay_price);

            // TextUtils.isEmpty treats null and an empty string alike, so the head image is hidden
            // only when neither source is set. If both are set, the drawable is loaded.
            if (TextUtils.isEmpty(headImageResource) && headImageDrawable == null) {
                iv_head.setVisibility(View.GONE);
            } else {
                iv_head.setVisibility(View.VISIBLE);
                if (headImageDrawable != null) {
                    Glide.with(mContext).load(headImageDrawable).into(iv_head);
                } else {
                    Glide.with(mContext).load(headImageResource).into(iv_head);
                }
            }
            // The first-pay row appears only when the boolean stored under
            // new_member_is_buy_pay_back is true. It then shows the string stored under
            // new_member_has_buy_first_product_price.
            boolean firstPay = WmExtKt.getSp().getBoolean("new_member_is_buy_pay_back");
            if (firstPay) {
                ll_first_pay.setVisibility(View.VISIBLE);
                tv_first_pay_price.setText(WmExtKt.getSp().getString("new_member_has_buy_first_product_price"));
            } else {
                ll_first_pay.setVisibility(View.GONE);
            }
            // The rule line joins a fixed prefix, the price stored under
            // new_member_has_buy_product_price and pay_detail_desp, read once when the dialog is
            // created.
            tv_rule.setText("按每季度" + WmExtKt.getSp().getString("new_member_has_buy_product_price") + ResUtils.getString( R.string.pay_detail_desp));
            // Title, subtitle and amount each show only when set to a non-empty text, and are
            // hidden otherwise.
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleTextView.setText(mTitle);
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mSubTitle)) {
                mSubTitleTextView.setText(mSubTitle);
                mSubTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mSubTitleTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mMoneyMessage)) {
                mMoneyTextView.setText(mMoneyMessage);
                mMoneyTextView.setVisibility(View.VISIBLE);
            } else {
                mMoneyTextView.setVisibility(View.GONE);
            }

            // A dialog made again from this Builder shows the tick it shares.
            if (isChecked) {
                cbPayMethod.setImageResource(R.mipmap.ic_pay_select_true);
            }
            // Each tap flips the shared flag and swaps the icon; an unticked box keeps the
            // layout's own icon until first tapped.
            cbPayMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnlockIndexDialog.Builder.this.isChecked = !UnlockIndexDialog.Builder.this.isChecked;
                    if (UnlockIndexDialog.Builder.this.isChecked) {
                        cbPayMethod.setImageResource(R.mipmap.ic_pay_select_true);
                    } else {
                        cbPayMethod.setImageResource(R.mipmap.ic_radio_unselect);
                    }
                }
            });


            // With no know listener, the button is left as the layout declares it and the doubling
            // labels below are skipped.
            if (mKnowListener != null) {
                mKnowTextView.setOnClickListener(mKnowListener);
                if (!TextUtils.isEmpty(mKnowText)) {
                    mKnowTextView.setText(mKnowText);
                }
                mKnowTextView.setVisibility(View.VISIBLE);
            }
            // A count of 0 means nothing has been doubled yet, so the counter is hidden. Otherwise
            // a count of 3, for example, shows "x3". A know button without custom text reads
            // to_double, or again_double once doubled.
            if (doubleCount==0){
                mDoubleCountTextView.setVisibility(View.GONE);
                if (mKnowListener != null && TextUtils.isEmpty(mKnowText)) {
                    mKnowTextView.setText(R.string.to_double);
                }
            }else {
                if (mKnowListener != null && TextUtils.isEmpty(mKnowText)) {
                    mKnowTextView.setText(R.string.again_double);
                }
                mDoubleCountTextView.setText("x"+doubleCount);
                mDoubleCountTextView.setVisibility(View.VISIBLE);
            }

            //广告初始化
            if(JPSky.getYIsShow()){
                layout.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity,layout);
            }else{
                layout.setVisibility(View.GONE);
            }

            // The close icon shows unless setCloseBtnVisible(false) was called.
            ivClose.setVisibility(isShowClose?View.VISIBLE:View.GONE);
            if (mCloseListener != null) {
                // A custom close listener replaces the default, so the dialog then closes only if
                // that listener dismisses it.
                ivClose.setOnClickListener(mCloseListener);
            } else {
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // One handler per dialog, bound to the looper of the thread that calls create(). Both
            // pay branches use it, so a ticked tap can drop an event still waiting from an earlier
            // agreement.
            final Handler payHandler = new Handler();
            ll_btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If ticked, only VideoDetailNewUserPayEvent is posted (in place of one still
                    // waiting after the agreement). This dialog stays open, and closing it is left
                    // to whoever handles the event.
                    if (UnlockIndexDialog.Builder.this.isChecked) {
                        payHandler.removeCallbacksAndMessages(null);
                        EventBus.getDefault().post(new VideoDetailNewUserPayEvent());
                    } else {
                        // When unticked, AgreementPayDialog is shown over the Builder's activity
                        // and its result arrives through this callback.
                        AgreementPayDialog.Companion.showAgreementDialog(activity, new AgreementPayDialog.AgreementCallBack(){
                            @Override
                            public void onAgree() {
                                // Agreeing ticks the box and posts the event after 1000 ms, unless
                                // the dialog was closed by then. It does not dismiss the dialog.
                                UnlockIndexDialog.Builder.this.isChecked = true;
                                cbPayMethod.setImageResource(R.mipmap.ic_pay_select_true);
                                payHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!dialog.isShowing()) {
                                            return;
                                        }
                                        EventBus.getDefault().post(new VideoDetailNewUserPayEvent());
                                    }
                                },1000);
                            }

                            @Override
                            public void onDelay() {
                            }
                        });
                    }
                }
            });

            // The agreement link opens a fixed protocol page with a fixed page title through
            // WmWebHelper, using the Builder's context.
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://protocol.example/protocol-config/hgdj/66e0527cbd87491c819043aa22cb7241.html";
                    WmWebHelper.INSTANCE.showWeb(mContext, url, "会员服务协议");
                }
            });

            // In home mode, showing calls WmExtKt.canelTimer and dismissing calls
            // WmExtKt.setTimeTask with the activity. A Dialog keeps only one listener of each
            // kind, so a caller that later sets its own show or dismiss listener replaces these.
            if (isHome){
                dialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Logs each dismissal before the timer task is set again.
                        LogUtils.e("CkMineFragment-----setOnDismissListener");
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

            // Returned unshown, and the caller shows it.
            return dialog;
        }
    }
}
