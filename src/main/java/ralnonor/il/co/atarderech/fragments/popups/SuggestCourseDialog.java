/*
 * Shows the course offer. Its button leaves opening the course to the host activity, cast to
 * OnSuggestCource when tapped. The later button has a null listener, so unlike CourseAdsDialog it
 * closes the dialog without telling the host.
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
 * Offers the theory course; its button asks the host, which implements OnSuggestCource, to open it.
 */
public class SuggestCourseDialog extends DialogFragment {

    /**
     * Implemented by the hosting activity; the fragment casts to it on each tap and keeps no
     * reference.
     */
    public interface OnSuggestCource {
        void onDisplayCource();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.theory_course)
                .setMessage(R.string.course_offer)
                .setPositiveButton(R.string.to_the_course, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnSuggestCource) requireActivity()).onDisplayCource();
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
