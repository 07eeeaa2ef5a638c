/*
 * Shows a read-only review of one answered question in a non-cancelable dialog: its image, title
 * and four answers, with the correct answer and any wrongly picked answer marked in colour. The
 * Question arrives as a Parcelable argument from newInstance and is read back in onCreate.
 * onCreateView wires the views, measures deviceWidth and then calls displayQuestionResultInfo,
 * which needs that width for the image. When the stored language is Hebrew, the user can request
 * an explanation that downloadDescription fetches from Firestore by question id, while the
 * dialog's buttons stay disabled. The host activity must implement OnGoToPackages, and a speaker
 * tap dismisses the dialog before notifying it.
 */
package ralnonor.il.co.atarderech.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import ralnonor.il.co.atarderech.MyApplication;
import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.helpers.FirSingleton;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.QuestionDescription;
import ralnonor.il.co.atarderech.model.enums.AnswerType;
import ralnonor.il.co.atarderech.model.enums.Language_Type;
import ralnonor.il.co.atarderech.utils.SharedPreferenceManager;
import ralnonor.il.co.atarderech.utils.Utility;

import es.dmoral.toasty.Toasty;

public class QuestionResultDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the question and onCreate reads it back.
     */
    private static final String ARG_QUESTION = "param1";
    private static final String TAG = "QuestionResultDialog";
    /**
     * Screen width in pixels, measured in onCreateView and used as the target width of the image
     * request; it stays 0 until then.
     */
    private int deviceWidth = 0;

    private TextView descTextView;
    private Button displayDescButton;
    private Button closeButton;
    private ImageView resultImageView;
    private RelativeLayout containerrl;
    private TextView resultQuestionTextView;
    private RadioButton rradioButton1;
    private RadioButton rradioButton2;
    private RadioButton rradioButton3;
    private RadioButton rradioButton4;
    private RadioGroup resultRadioGroup;
    private ProgressBar progressBar;
    private Question mQuestion;

    private OnGoToPackages mListener;
    public QuestionResultDialog() {
        // Required empty public constructor
    }

    /**
     * The question goes into the arguments bundle rather than a constructor parameter because the
     * framework recreates fragments through the empty constructor and restores only their
     * arguments.
     */
    public static QuestionResultDialog newInstance(Question question) {
        QuestionResultDialog fragment = new QuestionResultDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_QUESTION, question);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside the dialog do nothing, so closeButton and the two speaker
        // buttons are the only ways to dismiss it.
        setCancelable(false);
        if (getArguments() != null) {
            mQuestion = getArguments().getParcelable(ARG_QUESTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_question_result, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        displayDescButton = view.findViewById(R.id.displayDescButton);
        displayDescButton.setOnClickListener(this);

        containerrl = view.findViewById(R.id.containerrl);
        resultImageView = view.findViewById(R.id.resultImageView);
        resultQuestionTextView  = view.findViewById(R.id.resultQuestionTextView);
        descTextView = view.findViewById(R.id.descTextView);
        descTextView.setMovementMethod(new ScrollingMovementMethod());
        resultRadioGroup = view.findViewById(R.id.resultRadioGroup);
        rradioButton1 = view.findViewById(R.id.rradioButton1);
        rradioButton2 = view.findViewById(R.id.rradioButton2);
        rradioButton3 = view.findViewById(R.id.rradioButton3);
        rradioButton4 = view.findViewById(R.id.rradioButton4);
        ImageButton groupAudioButton = view.findViewById(R.id.groupSpeaker);
        ImageButton audioButton = view.findViewById(R.id.examQuestionSpeaker);
        audioButton.setOnClickListener(this);
        groupAudioButton.setOnClickListener(this);
        // All four answers are disabled so the user cannot change the checked state that
        // displayQuestionResultInfo sets for the review.
        rradioButton1.setEnabled(false);
        rradioButton2.setEnabled(false);
        rradioButton3.setEnabled(false);
        rradioButton4.setEnabled(false);
        closeButton = view.findViewById(R.id.closeButton);
        String currentLanguage = SharedPreferenceManager.getInstance(getContext()).readCurrentLanguage();
        // The explanation button is offered only when the stored language matches the Hebrew key.
        if(currentLanguage.equals(Language_Type.Hebrew.getKey())){
            displayDescButton.setVisibility(View.VISIBLE);
        }
        else{
            displayDescButton.setVisibility(View.GONE);
        }

        // The full screen width becomes the image width later, so this measurement must come
        // before displayQuestionResultInfo runs.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        deviceWidth = point.x;
        Log.i(TAG,"device width " + deviceWidth);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        //set layout direction
        // Hebrew and Arabic are laid out right-to-left, every other language left-to-right.
        if(currentLanguage.equals(Language_Type.Hebrew.getKey()) || currentLanguage.equals(Language_Type.Arabic.getKey())){
            containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else{
            containerrl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        displayQuestionResultInfo();

        return view;
    }

    private void displayQuestionResultInfo(){

        // An empty image URL hides the image. Otherwise the first 24 characters are dropped and
        // the remainder is handed to Utility.getImageUrl, which builds the address Glide loads at
        // full screen width and 150 pixels high.
        if(mQuestion.getImageUrl().equals("")){
            resultImageView.setVisibility(View.GONE);
        }
        else{
            String imageName = mQuestion.getImageUrl().substring(24);
            RequestOptions options = new RequestOptions().override(deviceWidth, 150);
            Glide.with(MyApplication.getAppContext() ).load(Utility.getImageUrl( imageName )).apply(options).into(resultImageView);
            resultImageView.setVisibility(View.VISIBLE);
        }
        resultQuestionTextView.setText(mQuestion.getTitle());
        rradioButton1.setText(mQuestion.getAnswer1());
        rradioButton2.setText(mQuestion.getAnswer2());
        rradioButton3.setText(mQuestion.getAnswer3());
        rradioButton4.setText(mQuestion.getAnswer4());

        // picked is -1 when nothing was chosen. Otherwise both indexes are zero-based child
        // positions in resultRadioGroup, so the layout must keep the four buttons in answer order.
        int picked = mQuestion.getPickedAnswerIndex();
        int correctAnswer = mQuestion.getCorrectAnswerIndex();
        AnswerType at = AnswerType.NO_ANSWER;
        if(picked == -1){
            at = AnswerType.NO_ANSWER;
        }
        else if(picked == correctAnswer){
            at = AnswerType.RIGHT_ANSWER;
        }
        else{
            at = AnswerType.WRONG_ANSWER;
        }

        // Example: picked 2 and correct 0 gives WRONG_ANSWER, so child 2 is checked and coloured
        // red and child 0 turns green. With picked -1, only child 0 turns green and nothing is
        // checked.
        switch (at){
            case RIGHT_ANSWER:
                ((RadioButton)resultRadioGroup.getChildAt(correctAnswer)).setChecked(true);
                //green
                ((RadioButton)resultRadioGroup.getChildAt(correctAnswer)).setTextColor(getResources().getColor(R.color.answer_green));
                break;
            case WRONG_ANSWER:
                ((RadioButton)resultRadioGroup.getChildAt(picked)).setChecked(true);
                //green
                ((RadioButton)resultRadioGroup.getChildAt(correctAnswer)).setTextColor(getResources().getColor(R.color.answer_green));
                //red
                ((RadioButton)resultRadioGroup.getChildAt(picked)).setTextColor(getResources().getColor(R.color.answer_red));
                break;
            case NO_ANSWER:
                //green
                ((RadioButton)resultRadioGroup.getChildAt(correctAnswer)).setTextColor(getResources().getColor(R.color.answer_green));
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing is done in onStart because the dialog window exists by then; stretching it to
        // full width overrides the narrower default dialog width.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onClick(View v) {
        int clickedElementId = v.getId();
        switch (clickedElementId){
            case R.id.displayDescButton:
                // Both buttons stay disabled while the download runs, so the request cannot be
                // repeated and the dialog cannot be closed. Every completion path turns
                // closeButton back on.
                displayDescButton.setEnabled(false);
                closeButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                downloadDescription();
                break;
            case R.id.groupSpeaker:
            case R.id.examQuestionSpeaker:

                // The dialog is dismissed before the host is notified, so the host handles the
                // speaker tap with the review already closed.
                if(getDialog() != null){
                    getDialog().dismiss();

                    // mListener is cleared in onDetach, so the callback is skipped when the
                    // fragment is no longer attached.
                    if(mListener != null){
                        mListener.onSpeakerTapped();
                    }
                }

                break;
        }
    }

    private void downloadDescription(){

        String questionId = mQuestion.getQid();

        //download description
        FirSingleton.getInstance().mDescriptions.document(questionId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    QuestionDescription qd = null;
                    // A missing document, a snapshot that maps to null, an empty description and a
                    // failed task all lead to the same error path.
                    if(task.getResult().exists()){
                        qd = task.getResult().toObject(QuestionDescription.class);
                        if(qd != null){
                            if(!qd.getDescription().equals("")){
                                // On success the button is hidden rather than re-enabled, so each
                                // dialog loads the explanation at most once.
                                displayDescButton.setVisibility(View.GONE);
                                descTextView.setText(qd.getDescription());
                                descTextView.setVisibility(View.VISIBLE);
                                closeButton.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                            }
                            else{
                                displayErrorDisplayDesc();
                            }
                        }
                        else{
                            displayErrorDisplayDesc();
                        }

                    }
                    else{
                        displayErrorDisplayDesc();
                    }
                }
                else{
                    Log.i(TAG,"error: " + task.getException().getMessage());
                    displayErrorDisplayDesc();
                }
            }
        });

    }

    private void displayErrorDisplayDesc(){
        progressBar.setVisibility(View.GONE);
        // Shows a long warning toast with a fixed message, then restores both buttons so the user
        // can retry or close the dialog.
        Toasty.warning(MyApplication.getAppContext(), "לא קיים הסבר לשאלה כרגע, נסה שנית מאוחר יותר ", Toast.LENGTH_LONG).show();
        displayDescButton.setEnabled(true);
        closeButton.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked when the fragment attaches, so a host without OnGoToPackages fails
        // immediately rather than on the first speaker tap.
        if (context instanceof OnGoToPackages) {
            mListener = (OnGoToPackages) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGoToPackages");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding the activity after detach, and
        // the null check in onClick relies on it.
        mListener = null;
    }

    public interface OnGoToPackages {
       void onSpeakerTapped();
    }
}
