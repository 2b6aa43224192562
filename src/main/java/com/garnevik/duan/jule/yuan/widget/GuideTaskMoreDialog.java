/*
 * Shows a dialog at full screen width holding a single guide image, and tapping the image closes
 * the dialog. Builder carries only the outside-touch flag. Its create() inflates
 * dialog_guide_task_more, hooks the image tap to dismiss, and returns the dialog for the caller to
 * show.
 */
package com.garnevik.duan.jule.yuan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garnevik.duan.jule.yuan.R;
import com.garnevik.duan.jule.yuan.util.ScreenUtils;

public class GuideTaskMoreDialog extends Dialog {

    public GuideTaskMoreDialog(Context context) {
        this(context, R.style.BtnAlertDialog);
    }

    public GuideTaskMoreDialog(Context context, int themeResId) {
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
        private int layoutId = 0;
        private boolean canceledOnTouchOutside = false;
        private int color = 0;

        public Builder(Context context) {
            this.mContext = context;
        }


        public Builder setCanceledOnTouchOutside(boolean isOutside) {
            this.canceledOnTouchOutside = isOutside;
            return this;
        }

        public GuideTaskMoreDialog create() {
            return create(true);
        }

        /**
         * Each call builds a new dialog. `cancelable` controls back-button cancelling, and the
         * no-argument create() passes true. The Builder's flag overwrites the outside-touch
         * default set in the constructor.
         */
        public GuideTaskMoreDialog create(boolean cancelable) {
            final GuideTaskMoreDialog dialog = new GuideTaskMoreDialog(mContext);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setContentView(layoutId > 0 ? layoutId : R.layout.dialog_guide_task_more);
            ImageView ivGuide = dialog.findViewById(R.id.iv_guide_task);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the guide image dismisses the dialog. Back presses and outside taps
                    // follow the two cancel flags set above.
                    dialog.dismiss();
                }
            });
            return dialog;
        }


    }


}
