/*
 * Finds the checked row by matching the saved licence key against each entry of ORDER, then lists
 * the names from R.array.licence_types as single choices. A tap dismisses first, then reports the
 * picked name, its index and the starting index to the activity cast to ILisenceRadioDialog. The
 * array and ORDER must share order and length; for example, a saved key matching LicenceType.LIGHT
 * checks row 2, which must be the light-vehicle name in the array.
 */
package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.enums.LicenceType;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

/**
 * The licence degrees as a radio list, the saved one checked. A choice is handed to the host,
 * which implements ILisenceRadioDialog, with the new and the old position.
 */
public class LicenceTypeDialog extends DialogFragment {

    /** Positions as SettingsActivity.changeLicenceDegree maps them. */
    private static final LicenceType[] ORDER = {LicenceType.TRACTOR, LicenceType.PRIVATE,
            LicenceType.LIGHT, LicenceType.HEAVY, LicenceType.PUBLIC};

    public interface ILisenceRadioDialog {
        void onDriverLicenceChanged(String licenceName, int newPosition, int oldPosition);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Compared against LicenceType.getKey, so both must use the same spelling.
        String savedKey = SharedPreferenceManager.getInstance(requireContext()).readLicenceType();
        // Stays -1 when no key matches, for example before any licence was saved. No row is then
        // checked, and -1 is passed on as the old position.
        int oldPosition = -1;
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i].getKey().equals(savedKey)) oldPosition = i;
        }
        // A final copy, so the click listener can capture it.
        final int checked = oldPosition;
        String[] names = getResources().getStringArray(R.array.licence_types);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.licence_degree)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before calling the host, so the host can show another dialog
                        // or restart the screen without this one still open.
                        dialog.dismiss();
                        ((ILisenceRadioDialog) requireActivity()).onDriverLicenceChanged(names[which], which, checked);
                    }
                })
                .create();
    }
}
