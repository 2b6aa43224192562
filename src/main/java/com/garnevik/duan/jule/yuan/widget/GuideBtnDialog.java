/*
 * Shows a guide dialog at full screen width, with an image and a button whose text and picture
 * depend on a type code, plus an optional close icon. Builder collects the layout, type, listeners
 * and flags. Its create() inflates the layout, applies these settings and returns the dialog for
 * the caller to show.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;

public class GuideBtnDialog extends Dialog {

    public GuideBtnDialog(Context context) {
        this(context, R.style.BtnAlertDialog);
    }

    public GuideBtnDialog(Context context, int themeResId) {
        super(context, themeResId);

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
        private View.OnClickListener mKnowListener;
        /**
         * A value of 0 keeps the layout's own image and text, because create() handles only types
         * 1 and 2.
         */
        private int type = 0;
        private boolean isShowClose = false;
        private View.OnClickListener mCloseListener;
        /**
         * A value of 0 means dialog_alert_guide is used. Any positive resource id replaces it, but
         * that layout still needs iv_guide, btn_text and iv_close, because create() uses them
         * without null checks.
         */
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private int color = 0;

        public Builder(Context context) {
            this.mContext = context;
        }


        public Builder setKnowButton(View.OnClickListener onClickListener) {
            this.mKnowListener = onClickListener;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCloseBtnVisible(boolean closeBtnVisible) {
            isShowClose = closeBtnVisible;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener onClickListener) {
            this.mCloseListener = onClickListener;
            return this;
        }


        public Builder setCanceledOnTouchOutside(boolean isOutside) {
            this.canceledOnTouchOutside = isOutside;
            return this;
        }

        public GuideBtnDialog create() {
            return create(true);
        }

        public GuideBtnDialog create(boolean cancelable) {
            final GuideBtnDialog dialog = new GuideBtnDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_alert_guide);
            ImageView ivGuide = dialog.findViewById(R.id.iv_guide);
            TextView btnText = dialog.findViewById(R.id.btn_text);
            ImageView ivClose = dialog.findViewById(com.luck.rs.R.id.iv_close);
            // The close icon stays hidden unless setCloseBtnVisible(true) is called. Without a
            // close listener, it gets no click handler here.
            ivClose.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
            if (mCloseListener != null) {
                ivClose.setOnClickListener(mCloseListener);
            }
            // Types 1 and 2 each set a fixed button label and guide image. Any other value leaves
            // the layout as inflated.
            if (type == 1) {
                btnText.setText("立即翻倍");
                ivGuide.setImageResource(R.mipmap.ic_show_guide_5);
            } else if (type == 2) {
                btnText.setText("马上开箱");
                ivGuide.setImageResource(R.mipmap.ic_show_guide_7);
            }
            // One listener serves both the button and the image, so tapping either runs it.
            // Neither click dismisses the dialog by itself.
            if (mKnowListener != null) {
                btnText.setOnClickListener(mKnowListener);
                ivGuide.setOnClickListener(mKnowListener);
            }
            // The dialog is returned unshown.
            return dialog;
        }


    }


}
