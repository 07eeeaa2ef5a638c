package ralnonor.il.co.atarderech.fragments.popups;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.services.MyDataService;
import ralnonor.il.co.atarderech.utils.ConnectionDetector;
import ralnonor.il.co.atarderech.utils.Constants;

import es.dmoral.toasty.Toasty;

/**
 * What the speaker buttons open: the spoken questions come with the theory course, so it offers
 * the course.
 */
public class LaunchCourseDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.theory_course)
                .setMessage(R.string.course_offer)
                .setPositiveButton(R.string.to_the_course, (dialog, which) -> {
                    if (new ConnectionDetector(requireContext()).isConnectingToInternet())
                        MyDataService.getInstance(requireContext()).openInCustomTabs(Constants.THEORY_COURSE_URL);
                    else
                        Toasty.warning(requireContext(), "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
                })
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
