/*
 * Finds the checked row by matching the saved language key against each entry of ORDER, then shows
 * the names from R.array.languages as a single-choice list. A tap dismisses the dialog first, then
 * gives the activity the picked name, its index, and the index that was checked when the dialog
 * opened. The host compares the two to decide whether anything changed. The names array and ORDER
 * must list the languages in the same order, or positions map to the wrong language.
 */
package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;

/**
 * The languages as a radio list, the saved one checked. A choice is handed to the host, which
 * implements ILanguageRadioDialog, with the new and the old position.
 */
public class LanguageDialog extends DialogFragment {

    /** Positions as SettingsActivity.changeLanguage maps them. */
    private static final Language_Type[] ORDER = {Language_Type.Hebrew, Language_Type.English,
            Language_Type.Arabic, Language_Type.Russuan, Language_Type.Frensh, Language_Type.Spanish};

    public interface ILanguageRadioDialog {
        void onLanguageChanged(String languageName, int newPosition, int oldPosition);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved key is compared against Language_Type.getKey, so both must use the same
        // spelling.
        String savedKey = SharedPreferenceManager.getInstance(requireContext()).readCurrentLanguage();
        // Stays -1 when no key matches, for example when nothing was saved. The list then opens
        // with no row checked, and the host receives -1 as the old position.
        int oldPosition = -1;
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i].getKey().equals(savedKey)) oldPosition = i;
        }
        // A final copy, so the anonymous listener can capture the starting position.
        final int checked = oldPosition;
        String[] names = getResources().getStringArray(R.array.languages);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.language)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row, counted from 0, and indexes both names and
                        // ORDER; tapping the already checked row still reports it, with the new
                        // and old positions equal.
                        dialog.dismiss();
                        ((ILanguageRadioDialog) requireActivity()).onLanguageChanged(names[which], which, checked);
                    }
                })
                .create();
    }
}
