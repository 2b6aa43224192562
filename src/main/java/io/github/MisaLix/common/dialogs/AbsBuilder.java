package io.github.MisaLix.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Values a builder hands to its dialog: title, right (positive) and left (negative) button text
 * resources with their listeners, and whether the dialog can be cancelled.
 */
public abstract class AbsBuilder implements IBuilder {
    protected Context context;
    protected CharSequence title;
    protected int rightBtnRes;
    protected DialogInterface.OnClickListener rightClick;
    protected int leftBtnRes;
    protected DialogInterface.OnClickListener leftClick;
    protected boolean mCancelable = true;

    public AbsBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }
}
