/*
 * Builds a screen-wide dialog that offers a new-user membership trial and hands the purchase off
 * as an EventBus event. The nested Builder stores options. Its create() inflates either the given
 * layout or the default one, picks the price row and content image from values stored under fixed
 * keys, and wires the agreement checkbox, pay button and close icon. The tick state lives in the
 * Builder rather than the dialog, so every dialog built from one Builder reads and changes the
 * same tick. A ticked pay tap posts NewUserPayEvent and dismisses at once, while an unticked one
 * first shows AgreementPayDialog over the Builder's activity.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gxjh.weather.meteorological.expert.ext.WmExtKt;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.bean.hgBean.NewUserPayEvent;
import com.garnevik.duan.jule.yuan.ext.MakeMoneyExtKt;
import com.garnevik.duan.jule.yuan.util.ResUtils;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog whose window width is set to the screen width when it is created; its content and click
 * handling all come from Builder.create.
 */
public class NewUserVipExperienceDialog extends Dialog {

    public NewUserVipExperienceDialog(Context context) {
        // The one-argument form uses R.style.AlertDialog, which is also the theme create() gets.
        this(context, R.style.AlertDialog);
    }

    public NewUserVipExperienceDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Outside touches do not cancel the dialog by default; create() sets this again from the
        // Builder's flag, which also defaults to false.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android runs onCreate on the first show, so the width is applied then rather than in the
        // constructor.
        initDialogWidth();
    }

    @SuppressWarnings("deprecation")
    private void initDialogWidth() {
        Window dialogWindow = NewUserVipExperienceDialog.this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Only the width is replaced, so height and gravity stay as the theme and layout give
            // them; with no window, nothing changes.
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }

    }

    public static class Builder {

        private Context mContext;
        private Activity activity;
        private CharSequence mTitle;
        private View.OnClickListener mPayClickListener;
        private boolean isShowClose = true;
        private CharSequence mMessage;
        /**
         * 0, the default, selects R.layout.dialog_new_user_vip_experience. A replacement layout
         * needs every view id that create() looks up, because each result is used without a null
         * check.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        private int color = 0;
        /**
         * Tick state of the agreement box. It starts false and is kept on the Builder, so it
         * outlives a dismissed dialog. The box's click handler and agreeing in AgreementPayDialog
         * both set it.
         */
        private Boolean isChecked = Boolean.valueOf(false);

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

        public Builder setTextStyleBold(boolean textStyleBold) {
            this.istextStyleBold = textStyleBold;
            return this;
        }

        public Builder setMessageColor(int color){
            this.color = color;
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

        public Builder setPayListener(View.OnClickListener listener) {
            this.mPayClickListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public NewUserVipExperienceDialog create() {
            // Shorthand for a dialog that the back key can cancel.
            return create(true);
        }

        public NewUserVipExperienceDialog create(boolean cancelable) {
            // Each call makes a fresh dialog with new listeners, and all of them read and write
            // this Builder's isChecked.
            final NewUserVipExperienceDialog dialog = new NewUserVipExperienceDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_new_user_vip_experience);
            final RelativeLayout ll_btn_pay = dialog.findViewById(R.id.tv_btn_pay);
            TextView tv_rule = dialog.findViewById(R.id.tv_rule1);
            final ImageView cbPayMethod = dialog.findViewById(R.id.cb_pay_method);
            ImageView ivClose = dialog.findViewById(R.id.iv_close);
            ImageView iv_desc = dialog.findViewById(R.id.iv_desc);

            TextView tv_hint = dialog.findViewById(R.id.tv_hint);
            LinearLayout ll_first_pay = dialog.findViewById(R.id.ll_first_pay);
            TextView tv_first_pay_price = dialog.findViewById(R.id.tv_first_pay_price);
            TextView tv_user_service2 = dialog.findViewById(R.id.tv_user_service2);


            // A dialog made again from this Builder shows the tick it shares.
            if (isChecked) {
                cbPayMethod.setImageResource(R.mipmap.ic_radio_selected_white);
            }
            // Each tap flips the shared flag and swaps the icon. An unticked box in a new dialog
            // keeps the layout's own icon, since only the ticked case is set in code.
            cbPayMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewUserVipExperienceDialog.Builder.this.isChecked = !NewUserVipExperienceDialog.Builder.this.isChecked;
                    if (NewUserVipExperienceDialog.Builder.this.isChecked) {
                        cbPayMethod.setImageResource(R.mipmap.ic_radio_selected_white);
                    } else {
                        cbPayMethod.setImageResource(R.mipmap.ic_radio_unselect);
                    }
                }
            });

            // Reads the boolean stored under new_member_is_buy_pay_back. If true, the first-pay
            // row shows the price string stored under new_member_has_buy_first_product_price,
            // beside the main content image. If false, the row is hidden and the default image is
            // used.
            boolean firstPay = WmExtKt.getSp().getBoolean("new_member_is_buy_pay_back");

            if (firstPay) {
                ll_first_pay.setVisibility(View.VISIBLE);
                tv_first_pay_price.setText(WmExtKt.getSp().getString("new_member_has_buy_first_product_price"));
                iv_desc.setImageResource(R.mipmap.ic_new_user_vip_experience_content);
            } else {
                ll_first_pay.setVisibility(View.GONE);
                iv_desc.setImageResource(R.mipmap.ic_new_user_vip_experience_content_default);
            }

            // The rule line joins a fixed prefix, the price stored under
            // new_member_has_buy_product_price and the pay_detail_desp string. It is read once
            // here, so a price stored later appears only in dialogs created afterwards.
            tv_rule.setText("按每季度" + WmExtKt.getSp().getString("new_member_has_buy_product_price") + ResUtils.getString( R.string.pay_detail_desp));

            String userService = "开通前请阅读《会员服务协议》（含自动续费条款）";
            // The agreement sentence is passed with its view to
            // MakeMoneyExtKt.setUserVipServiceText, which fills tv_user_service2.
            MakeMoneyExtKt.setUserVipServiceText(mContext, userService, tv_user_service2);

            // If the box is ticked, a pay tap posts NewUserPayEvent on the default EventBus and
            // closes the dialog. If it is unticked, the tap defers to AgreementPayDialog, shown
            // over the activity given to the Builder.
            ll_btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewUserVipExperienceDialog.Builder.this.isChecked) {
                        EventBus.getDefault().post(new NewUserPayEvent());
                        dialog.dismiss();
                    } else {
                        AgreementPayDialog.Companion.showAgreementDialog(activity, new AgreementPayDialog.AgreementCallBack(){
                            @Override
                            public void onAgree() {
                                // Agreeing ticks the box. The pay event and the dismissal then
                                // wait 1000 ms on a handler for the calling thread's looper, so
                                // the ticked icon is visible first; if the dialog was closed or
                                // paid by then, nothing more is posted.
                                NewUserVipExperienceDialog.Builder.this.isChecked = true;
                                cbPayMethod.setImageResource(R.mipmap.ic_radio_selected_white);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!dialog.isShowing()) {
                                            return;
                                        }
                                        EventBus.getDefault().post(new NewUserPayEvent());
                                        dialog.dismiss();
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

            // The close icon is shown unless setCloseBtnVisible(false) was called; its tap only
            // dismisses and posts no event.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is returned unshown, and the caller shows it.
            return dialog;
        }
    }
}
