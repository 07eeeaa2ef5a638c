/*
 * An AlertDialog with two buttons. The positive one calls LaunchCourseDialog.openCourse with the
 * packages URL, which opens it in a Custom Tab when online and otherwise only shows a warning. The
 * negative one dismisses the dialog and then casts the hosting activity to ICourseAds to report
 * it. A host without that interface therefore fails with a ClassCastException on the tap.
 */
package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.utils.Constants;

/**
 * Offers the course packages. "Later" closes it and tells the host, which implements ICourseAds.
 */
public class CourseAdsDialog extends DialogFragment {

    /**
     * The fragment keeps no reference to the host; it casts requireActivity on each tap, so a
     * recreated activity is reached too.
     */
    public interface ICourseAds {
        void onLaterButtonTapped();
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
                        // requireContext is read when the button is tapped, while the fragment is
                        // still attached.
                        LaunchCourseDialog.openCourse(requireContext(), Constants.packagesHeUrl);
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ICourseAds) requireActivity()).onLaterButtonTapped();
                    }
                })
                .create();
    }
}
