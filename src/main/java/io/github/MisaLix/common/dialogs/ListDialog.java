/*
 * Shows a list inside a BaseDialog and reports taps on its rows. The adapter and the row listener
 * are kept in fields and pushed to the ListView whenever that view exists. Values set before the
 * content view is inflated therefore still take effect when bindView runs. The nested Builder
 * gathers the title, buttons, list and cancel flag. create() copies them onto a new dialog, and
 * show() does the same and then displays it.
 */
package io.github.MisaLix.common.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListDialog extends BaseDialog {
    private ListAdapter listAdapter;
    private OnItemClickListener mItemListener;

    public ListDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(ViewGroup rootView) {
        // The setters below cast this root to ListView, so the layout's root must be one.
        return LayoutInflater.from(context).inflate(R.layout.layout_dialog_list, rootView, false);
    }

    @Override
    protected void bindView(View view) {
        // Re-applies values that arrived before contentView existed.
        setListAdapter(listAdapter);
        setOnItemClickListener(mItemListener);
    }

    public void setListAdapter(ListAdapter adapter) {
        // Saved even when the view is absent, so bindView can apply it later.
        listAdapter = adapter;
        if (contentView != null) {
            ((ListView) contentView).setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mItemListener = listener;
        if (contentView != null) {
            ((ListView) contentView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the position and id straight through, plus this dialog so the handler
                    // can dismiss it. Without a listener a tap does nothing.
                    if (listener != null) listener.onItemClick(parent, view, position, id, ListDialog.this);
                }
            });
        }
    }

    /**
     * Same arguments as AdapterView.OnItemClickListener, with the dialog added last so the handler
     * can close it.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, DialogInterface dialog);
    }

    public static class Builder extends AbsBuilder {
        ListAdapter listAdapter;
        OnItemClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            return (Builder) super.setTitle(title);
        }

        /**
         * 相当于adapter
         */
        public Builder list(String[] listString, OnItemClickListener itemClickListener) {
            // Builds one row per string, in array order, using the platform's one-line item
            // layout. It replaces any adapter and listener set earlier.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            adapter.addAll(listString);
            this.listAdapter = adapter;
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setListAdapter(ListAdapter adapter) {
            this.listAdapter = adapter;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        @Override
        public ListDialog show() {
            ListDialog dialog = create();
            dialog.show();
            return dialog;
        }

        @Override
        public ListDialog create() {
            // Each call makes a fresh dialog, so two create() calls give two dialogs that share
            // the same adapter object.
            ListDialog dialog = new ListDialog(context);
            dialog.setTitle(title);
            // The right button is mapped to positive and the left button to negative.
            dialog.setPositiveButton(rightBtnRes, rightClick);
            dialog.setNegativeButton(leftBtnRes, leftClick);
            dialog.setListAdapter(listAdapter);
            dialog.setOnItemClickListener(itemClickListener);
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
