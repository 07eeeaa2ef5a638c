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
 * Offers the course packages. "Later" closes it and tells the host, which implements ICourseAds.
 */
public class CourseAdsDialog extends DialogFragment {

    public interface ICourseAds {
        void onLaterButtonTapped();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.theory_course)
                .setMessage(R.string.course_offer)
                .setPositiveButton(R.string.to_the_course, (dialog, which) -> {
                    if (new ConnectionDetector(requireContext()).isConnectingToInternet())
                        MyDataService.getInstance(requireContext()).openInCustomTabs(Constants.packagesHeUrl);
                    else
                        Toasty.warning(requireContext(), "אנא התחבר לאינטרנט", Toast.LENGTH_LONG).show();
                })
                .setNegativeButton(R.string.later, (dialog, which) ->
                        ((ICourseAds) requireActivity()).onLaterButtonTapped())
                .create();
    }
}
