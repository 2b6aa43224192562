package io.github.MisaLix.common.dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import io.github.MisaLix.common.dialogs.utils.Dimension;

public class Dialogx extends AppCompatDialog {
    /**
     * Starts at GONE; setDialogTitle throws on an empty title only while this is VISIBLE.
     */
    private int visibilityTitle = View.GONE;
    private CharSequence title;
    private CharSequence message;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private int negativeTextColor;
    private int positiveTextColor;
    private DialogxOnClickListener positiveListener;
    private DialogxOnClickListener negativeListener;
    private int visibilityVCenterLine = View.VISIBLE;
    private Context context;
    /**
     * View references are looked up once in the constructor, and every private setter writes
     * through them.
     */
    private TextView tvTitle;
    private TextView tvPositive;
    private TextView tvMessage;
    private View vCenter;
    private TextView tvNegative;

    /**
     * Inflates the layout and sizes the window before any content is set, so the setters below
     * only fill in views that already exist.
     */
    public Dialogx(Context context, int styleResId) {
        super(context, styleResId);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_x, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        // In portrait the width is 75% of the screen width, truncated: 1080 px gives 810.
        // Otherwise it is the screen height times 5, then divided by 6 in integer math: 1080 px
        // gives 900.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (Dimension.getScreenWidth() * 0.75);
        } else {
            lp.width = Dimension.getScreenHeight() * 5 / 6;
        }
        // The attributes are written back so that the width change takes effect.
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // These lookups assume the layout contains all five ids; the results are reused for the
        // dialog's lifetime.
        tvTitle = view.findViewById(R.id.title);
        vCenter = view.findViewById(R.id.v_center);
        tvMessage = view.findViewById(R.id.message);
        tvPositive = view.findViewById(R.id.positiveTextView);
        tvNegative = view.findViewById(R.id.negativeTextView);
    }

    /**
     * Applies the Dialogx style resource.
     */
    public Dialogx(@NonNull Context context) {
        this(context, R.style.Dialogx);
    }

    private void setTypeface(Typeface typeface) {
        tvMessage.setTypeface(typeface);
    }

    private void setTextColor(@ColorInt int color) {
        tvMessage.setTextColor(color);
    }

    private void setTextSize(float size) {
        // The size is read as scaled pixels, so it follows the user's font scale setting.
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void setCanceledOutsideClick(boolean can) {
        setCanceledOnTouchOutside(can);
    }

    private void setPositiveText(CharSequence content) {
        // Null or empty text is ignored, which leaves the layout's own label on the button.
        if (!TextUtils.isEmpty(content)) {
            tvPositive.setText(content);
        }
    }

    private void setPositiveTextColor(@ColorInt int color) {
        tvPositive.setTextColor(color);
    }

    private void setNegativeTextColor(@ColorInt int color) {
        tvNegative.setTextColor(color);
    }

    private void setNegativeText(CharSequence content) {
        // As with the positive button, empty input keeps the current label.
        if (!TextUtils.isEmpty(content)) {
            tvNegative.setText(content);
        }
    }

    private void setVCenterLineVisibility(int visibility) {
        vCenter.setVisibility(visibility);
    }

    /**
     * title here is this dialog's own field, which withTitle sets, so call it before withMessage.
     */
    private void setMessage(CharSequence message) {
        // An empty message leaves text, padding and gravity untouched, but the link handling below
        // is still applied.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
            // With a title the padding is 16dp left and right, no top padding and 30dp at the
            // bottom. Without a title it is 16dp on the sides and 25dp at top and bottom.
            if (!TextUtils.isEmpty(title)) {
                tvMessage.setPadding((int) Dimension.dp2px(16), (int) Dimension.dp2px(0), (int) Dimension.dp2px(16), (int) Dimension.dp2px(30));
            } else {
                int padding = (int) Dimension.dp2px(16);
                if (!TextUtils.isEmpty(title)) {
                    tvMessage.setPadding(padding, padding, padding, padding);
                } else {
                    tvMessage.setPadding(padding, (int) Dimension.dp2px(25), padding, (int) Dimension.dp2px(25));
                }
            }
            tvMessage.setGravity(Gravity.CENTER);
        }
        // LinkMovementMethod makes clickable spans in the message respond to taps; the transparent
        // highlight hides the colour shown while a link is pressed.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setHighlightColor(Color.TRANSPARENT);
    }

    private void setDialogTitle(CharSequence title) {
        // Stored first so that a later setMessage call can read it.
        this.title = title;
        // When the title is forced visible, an empty title is rejected with
        // IllegalArgumentException before anything is shown.
        if (visibilityTitle == View.VISIBLE) {
            if (TextUtils.isEmpty(title)) {
                throw new IllegalArgumentException("设置标题显示的时候，必须使用 withTitle 方法 设置标题内容");
            }
            tvTitle.setVisibility(visibilityTitle);
            tvTitle.setText(title);
        }
        // Any non-empty title shows and fills the title view; an empty one leaves that view as it
        // was.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    private void setPositiveListener(final DialogxOnClickListener positiveListener) {
        // The click only forwards the tapped view and this dialog. Nothing here dismisses the
        // dialog, so the listener must call dismiss itself if it wants the dialog closed.
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                positiveListener.onClick(view, Dialogx.this);
            }
        });
    }

    private void setNegativeListener(final DialogxOnClickListener negativeListener) {
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                negativeListener.onClick(view, Dialogx.this);
            }
        });
    }

    /**
     * Keeps a copy of each value it forwards so build() can store it on the dialog. The dialog is
     * created when the Builder is constructed, and every call works on that same instance.
     */
    public static class Builder {
        private Context context;
        private Dialogx dialogx;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogxOnClickListener positiveListener;
        private DialogxOnClickListener negativeListener;
        private int negativeTextColor;
        private int positiveTextColor;

        /**
         * Stays 0, the value of View.VISIBLE, unless withVisibilityVCenterLine is called.
         */
        private int visibilityVCenterLine;

        public Builder(Context context) {
            this.context = context;
            dialogx = new Dialogx(context);
        }

        public Builder withTitle(CharSequence title) {
            this.title = title;
            dialogx.setDialogTitle(title);
            return this;
        }

        public Builder withPositiveListener(DialogxOnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            dialogx.setPositiveListener(positiveListener);
            return this;
        }

        public Builder withNegativeListener(DialogxOnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            dialogx.setNegativeListener(negativeListener);
            return this;
        }

        public Builder withMessage(CharSequence message) {
            this.message = message;
            dialogx.setMessage(message);
            return this;
        }

        public Builder withPositiveText(CharSequence text) {
            this.positiveText = text;
            dialogx.setPositiveText(text);
            return this;
        }

        /**
         * Unlike the with* methods, these setters save nothing in the Builder; they only change
         * the dialog.
         */
        public Builder setCanceledOutsideClick(boolean can) {
            dialogx.setCanceledOutsideClick(can);
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            dialogx.setTypeface(typeface);
            return this;
        }

        public Builder setTextColor(@ColorInt int color) {
            dialogx.setTextColor(color);
            return this;
        }

        public Builder setTextSize(float size) {
            dialogx.setTextSize(size);
            return this;
        }


        public Builder withPositiveTextColor(@ColorInt int color) {
            this.positiveTextColor = color;
            dialogx.setPositiveTextColor(color);
            return this;
        }

        public Builder withNegativeTextColor(@ColorInt int color) {
            this.negativeTextColor = color;
            dialogx.setNegativeTextColor(color);
            return this;
        }

        public Builder withNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            dialogx.setNegativeText(negativeText);
            return this;
        }

        /**
         * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) for the v_center view.
         */
        public Builder withVisibilityVCenterLine(int visibility) {
            this.visibilityVCenterLine = visibility;
            dialogx.setVCenterLineVisibility(visibility);
            return this;
        }

        /**
         * The views were already updated by each earlier call, so this step changes nothing on
         * screen and show() works without it.
         */
        public Dialogx build() {
            dialogx.positiveText = this.positiveText;
            dialogx.context = this.context;
            dialogx.negativeText = this.negativeText;
            dialogx.title = this.title;
            dialogx.message = this.message;
            dialogx.visibilityVCenterLine = this.visibilityVCenterLine;
            dialogx.positiveListener = this.positiveListener;
            dialogx.negativeListener = this.negativeListener;
            dialogx.negativeTextColor = this.negativeTextColor;
            dialogx.positiveTextColor = this.positiveTextColor;
            return dialogx;
        }

        /**
         * Shows the same instance the Builder has been configuring, whether or not build() ran.
         */
        public Dialogx show() {
            dialogx.show();
            return dialogx;
        }

        /**
         * Dismisses and returns that instance. The Builder keeps its reference, so a later show()
         * displays the same dialog again.
         */
        public Dialogx dismiss() {
            if (dialogx != null) dialogx.dismiss();
            return dialogx;
        }


    }
}
