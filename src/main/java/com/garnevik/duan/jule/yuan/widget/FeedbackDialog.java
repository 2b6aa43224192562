/*
 * Shows a feedback dialog with an input field limited to 50 characters, a live "count/50" label,
 * an optional ad slot, a close icon and a submit button. The nested Builder holds the settings.
 * Its create() inflates the layout, wires the text watcher and the click handlers, and returns the
 * dialog without showing it, so the caller shows it. The width of 89% of the screen is applied in
 * onCreate, which runs when the dialog is first shown.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.ui.mine.CkMineFragment;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;
import com.solrato.base.JPSky;

public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {
        this(context, R.style.AlertDialog);
    }

    public FeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);

        // The dialog starts out not cancellable by outside touches. Builder.create() then sets
        // this flag again from its own field, which also defaults to false.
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
        // The cast truncates, so a 1080-pixel-wide screen gives 961.2 and a dialog 961 pixels
        // wide. Only the width is changed here.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.89d);
        window.setAttributes(params);
    }

    public static class Builder {
        /**
         * This is the character limit the text watcher enforces, and it is also the denominator
         * shown in the counter label.
         */
        private int maxNum = 50;
        private Context mContext;
        private Activity activity;
        private CharSequence temp;//最近一次变化后的文本
        private CharSequence mTitle;
        private CharSequence mMessage;
        private boolean canceledOnTouchOutside = false;
        private boolean istextStyleBold = true;
        /**
         * Holds the length after the latest edit and is refreshed in afterTextChanged.
         */
        private int nowNum;
        private int color = 0;
        private boolean isHome = false;

        /**
         * The same Activity serves two roles: it is the Context used to build the dialog and the
         * host passed to the ad loader.
         */
        public Builder(Activity context) {
            this.mContext = context;
            this.activity = context;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isOutside) {
            this.canceledOnTouchOutside = isOutside;
            return this;
        }


        public FeedbackDialog create() {
            return create(true);
        }

        /**
         * Each call builds a new dialog from the current Builder fields. `cancelable` controls
         * back-button cancelling, and the no-argument create() passes true.
         */
        public FeedbackDialog create(boolean cancelable) {
            final FeedbackDialog dialog = new FeedbackDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(R.layout.dialog_alert_feedback);
            TextView tvTitle = dialog.findViewById(com.luck.rs.R.id.tv_title);
            EditText tvMessage = dialog.findViewById(R.id.tv_content);
            TextView tv_length = dialog.findViewById(R.id.tv_length);
            ImageView ivClose = dialog.findViewById(com.luck.rs.R.id.iv_close);
            TextView btnPositive = dialog.findViewById(R.id.btn_positive);
            FrameLayout flAd = dialog.findViewById(R.id.fl_ad);
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    /** 得到输入域的字符数 **/
                    temp = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    /** 变量nowNum内容是EditText已输入的文字个数 **/
                    nowNum = s.length();
                    // After 12 characters, for example, the label reads "12/50". It is refreshed
                    // on every change, including the edits this watcher makes itself.
                    tv_length.setText(nowNum + "/" + maxNum);
                /** 得到光标 **/
                    int m = tvMessage.getSelectionStart();
                    int n = tvMessage.getSelectionEnd();
                    // Take a 51st character typed with the cursor at 51: m - 1 = 50, so range
                    // 50..51 is deleted, which removes the character just before the cursor. The
                    // shortened text is then written back. Because setText resets the cursor, it
                    // is moved to the end again. These edits run the watcher again, so the label
                    // is recounted.
                    if (temp.length() > maxNum) {
                        //删除多余输入的字（不会显示出来）
                        s.delete(m - 1, n);
                        tvMessage.setText(s.toString());
                        int tempSelection = s.length();
                        tvMessage.setSelection(tempSelection);
                    }
                }
            });
            // A title or message left unset keeps the layout's title and the empty input.
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                tvMessage.setText(mMessage);
            }

            // The ad container is shown only when JPSky.getYIsShow() returns true, and
            // CkMineFragment.Companion.showAd then fills it using the host Activity. Otherwise the
            // container is set to GONE, so it takes no space.
            if (JPSky.getYIsShow()) {
                flAd.setVisibility(View.VISIBLE);
                CkMineFragment.Companion.showAd(activity, flAd);
            } else {
                flAd.setVisibility(View.GONE);
            }
            if (!istextStyleBold) {
                tvMessage.setTypeface(null, Typeface.NORMAL);
            }
            if (color > 0) {
                tvMessage.setTextColor((ContextCompat.getColor(tvMessage.getContext(), color)));
            }
            //关闭
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon dismisses the dialog without looking at the input.
                    dialog.dismiss();
                }
            });
            //提交
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty text, even whitespace only, counts as valid: a confirmation
                    // toast is shown and the dialog closes. With empty text, a warning toast is
                    // shown and the dialog stays open.
                    if (!TextUtils.isEmpty(tvMessage.getText().toString())) {
                        ToastUtils.showShort("您的建议已提交");
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("建议不可为空");
                    }

                }
            });
            // The dialog is returned unshown.
            return dialog;
        }


    }


}
