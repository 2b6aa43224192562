/*
 * Builds the dialog's whole layout in code when it is created: a vertical stack of a padded title,
 * the subclass's content, then a row of buttons aligned to the end. Before onCreate, the title and
 * button setters only store their values. A title set later is also pushed to its view, but
 * buttons set after creation are never added, so they must be set before the first show.
 * getContentView receives the root so it can inflate against it, and bindView receives that same
 * returned view.
 */
package io.github.MisaLix.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import io.github.MisaLix.common.dialogs.utils.Dimension;

/**
 * A dialog of a title, the subclass's content and up to two buttons (a button shows when its text
 * resource is set). The content is made on the first show: getContentView, then bindView.
 */
public abstract class BaseDialog extends AppCompatDialog {
    protected Context context;
    protected View contentView;
    private CharSequence title;
    private TextView titleView;
    private int positiveRes;
    private int negativeRes;
    private DialogInterface.OnClickListener positiveClick;
    private DialogInterface.OnClickListener negativeClick;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected abstract View getContentView(ViewGroup rootView);

    protected abstract void bindView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp becomes pixels through the system density: at density 2.0 that is 32 px, cut to an
        // int.
        int pad = (int) Dimension.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(18);
        root.addView(titleView);
        // Applies a title stored before onCreate now that titleView exists; this also hides the
        // row when the title is empty.
        setTitle(title);
        // The returned view is added below, so it must not already have a parent or addView
        // throws.
        contentView = getContentView(root);
        root.addView(contentView);
        bindView(contentView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Negative is added first, so with Gravity.END the positive button ends up rightmost.
        addButton(buttons, negativeRes, negativeClick, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, positiveRes, positiveClick, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout buttons, int textRes, final DialogInterface.OnClickListener click, final int which) {
        // A zero resource id means the button was never set, so no view is made for it.
        if (textRes == 0) return;
        Button button = new Button(context);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, as AlertDialog
                // listeners expect; a click does not dismiss the dialog by itself.
                if (click != null) click.onClick(BaseDialog.this, which);
            }
        });
        buttons.addView(button);
    }

    /** The title row is hidden when the title is empty. */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Before onCreate only the field is kept, and onCreate applies it.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        positiveRes = textRes;
        positiveClick = listener;
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        negativeRes = textRes;
        negativeClick = listener;
    }
}
