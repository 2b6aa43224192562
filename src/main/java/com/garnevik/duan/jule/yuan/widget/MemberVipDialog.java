/*
 * Shows a membership dialog 89% as wide as the screen, using dialog_member_vip unless setLayout
 * gives a positive id. The Builder stores texts and flags, and create() applies the two cancel
 * flags, inflates the layout and wires the tv_know button. A tap on it posts a RefreshVipEvent on
 * the default EventBus and then dismisses the dialog.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.bean.video.RefreshVipEvent;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义Dialog
 * 会员弹窗，布局可通过setLayout替换
 */
public class MemberVipDialog extends Dialog {

    public MemberVipDialog(Context context) {
        // Uses the AlertDialog style by default.
        this(context, R.style.AlertDialog);

    }

    public MemberVipDialog(Context context, int theme) {
        // Builder.create replaces this outside-touch setting with the builder's own flag.
        super(context, theme);
        //点击外部Dialog不消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is applied once the window exists, before the first display.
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
            // The product is truncated by the int cast: a screen 1080 pixels wide gives 961.2, so
            // the width is 961.
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.89);
            window.setAttributes(params);
        }
    }

    /**
     * Setters store values and return this; create() builds a new dialog on each call.
     */
    public static class Builder {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private Context mContext;
        private boolean isShowClose = false;
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false, istextStyleBold = true;
        private int color = 0;

        public Builder(Context context) {
            this.mContext = context;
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
         * 设置message显示
         *
         * @param message message显示
         * @return
         */
        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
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
         * 设置message显示
         *
         * @param message message显示
         * @return
         */
        public Builder setMessage(CharSequence message, int gravity) {
            this.mMessage = message;
            return this;
        }


        /**
         * 设置layout
         *
         * @param layoutId 布局id
         * @return
         */
        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * 设置关闭按钮显示
         *
         * @param show true为显示，false为不显示，默认为不显示
         * @return
         */
        public Builder setCloseBtnVisible(boolean show) {
            this.isShowClose = show;
            return this;
        }




        /**
         * 设置点击Dialog外部关闭
         *
         * @param cancel true为可以关闭，false为不可以关闭，默认为false
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public MemberVipDialog create() {
            // Passes true, so the back key cancels the dialog.
            return create(true);
        }

        public MemberVipDialog create(boolean cancelable) {
            final MemberVipDialog dialog = new MemberVipDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Ids of zero or below fall back to dialog_member_vip, and the fallback is stored back
            // into layoutId.
            if (layoutId <= 0) {
                layoutId = R.layout.dialog_member_vip;
            }
            // The layout must contain tv_know, because the lookup result is used without a null
            // check.
            dialog.setContentView(layoutId);


            final TextView tv_message = dialog.findViewById(R.id.tv_title);
            final TextView tv_know = dialog.findViewById(R.id.tv_know);

            // Any subscriber registered on EventBus's default instance for RefreshVipEvent is
            // notified; the dialog is dismissed right after posting. Cancelling by back key or
            // outside tap dismisses without posting.
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RefreshVipEvent());
                    dialog.dismiss();

                }
            });
            // Returned unshown; width is set when the caller shows it.
            return dialog;
        }
    }

}
