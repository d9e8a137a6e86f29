package com.norratia.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Asks the user to confirm sharing the recording; the answer yes is kept for the process.
 */
public class ConfirmDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Share this video?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> Tab.setConfirmed(true))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
