/*
 * Built through newInstance, which puts the wrong count and the verdict in the fragment's
 * arguments so they survive re-creation of the fragment. onCreateDialog reads them back, picks the
 * success or fail title, and puts the wrong count into the message. It casts the activity to
 * OnSuccessFailDialog once, before building the buttons. Each button closes the dialog, as
 * AlertDialog buttons do, and calls the host.
 */
package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;

/**
 * The verdict of an exam with its wrong count. Its buttons call the host, which implements
 * OnSuccessFailDialog.
 */
public class SuccessFailDialog extends DialogFragment {

    private static final String ARG_WRONG_COUNT = "wrong_count";
    private static final String ARG_SUCCESS = "success";

    public interface OnSuccessFailDialog {
        void onRestartButtonTapped();

        void onBackHomeTapped();
    }

    /**
     * Arguments are used instead of fields because the system re-creates fragments through the
     * no-argument constructor and then restores only their arguments.
     */
    public static SuccessFailDialog newInstance(int wrongCount, boolean success) {
        SuccessFailDialog fragment = new SuccessFailDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_WRONG_COUNT, wrongCount);
        args.putBoolean(ARG_SUCCESS, success);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws if the fragment was created without newInstance, since it then has no arguments.
        Bundle args = requireArguments();
        // The cast runs when the dialog is built, so a host without the interface fails on showing
        // it, not on a tap. A re-created activity gets captured again because onCreateDialog runs
        // again.
        OnSuccessFailDialog host = (OnSuccessFailDialog) requireActivity();
        // R.string.wrong_count must take one integer format argument; for example, a count of 3 is
        // put into its placeholder.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getBoolean(ARG_SUCCESS) ? R.string.success : R.string.fail)
                .setMessage(getString(R.string.wrong_count, args.getInt(ARG_WRONG_COUNT)))
                .setPositiveButton(R.string.restart_exam, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host.onRestartButtonTapped();
                    }
                })
                .setNegativeButton(R.string.back_home, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        host.onBackHomeTapped();
                    }
                })
                .create();
    }
}
