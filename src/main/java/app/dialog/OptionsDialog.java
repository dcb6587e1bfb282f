/*
 * Dialog on BaseDialog, created from a MainActivity with 5 passed to the base constructor; the
 * constructor leaves its ConfigDialogBase binding null.
 */
package app.dialog;

import app.ui.binding.ConfigDialogBase;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;

import java.io.IOException;

public final class OptionsDialog extends BaseDialog {
    // Binding do layout do diálogo
    public ConfigDialogBase binding;

    public OptionsDialog(MainActivity activity) {
        super(activity, 5);
    }
}
