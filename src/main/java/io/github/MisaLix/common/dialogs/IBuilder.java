/*
 * Contract for builders yielding a BaseDialog, either created or created and shown.
 */
package io.github.MisaLix.common.dialogs;

public interface IBuilder {
    BaseDialog create();
    BaseDialog show();
}
