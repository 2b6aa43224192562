/*
 * Receives a Dialogx button tap with the tapped view and its dialog.
 */
package io.github.MisaLix.common.dialogs;

import android.app.Dialog;
import android.view.View;

public interface DialogxOnClickListener {
    void onClick(View view, Dialog dialog);
}
