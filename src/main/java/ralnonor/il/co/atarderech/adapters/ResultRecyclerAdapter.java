/*
 * Draws one tile per question from row_result, numbered from 1 and coloured by the question's
 * AnswerType. Only a colour resource id is chosen per row; ContextCompat turns it into a colour
 * through the stored context at bind time. The holder passes only its adapter position to
 * IResultListener, so the listener has to index the same question list, in the same order, that
 * the adapter was given.
 */
package ralnonor.il.co.atarderech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.Question;
import ralnonor.il.co.atarderech.model.enums.AnswerType;

import java.util.ArrayList;

/**
 * A numbered tile per exam question, green when answered right, red when wrong and grey when
 * unanswered. A tap hands the question's position to the listener.
 */
public class ResultRecyclerAdapter extends RecyclerView.Adapter<ResultRecyclerAdapter.ViewHolder> {

    public interface IResultListener {
        void onResultTappedListener(int i);
    }

    private ArrayList<Question> arrayList;
    private IResultListener mListener;
    /**
     * Needed to turn the colour resource ids into colour values in onBindViewHolder.
     */
    private Context context;

    public ResultRecyclerAdapter(ArrayList<Question> arrayList, IResultListener mListener, Context context) {
        this.arrayList = arrayList;
        this.mListener = mListener;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_result, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AnswerType answerType = arrayList.get(i).getAnswerType();
        // RIGHT_ANSWER gives green, WRONG_ANSWER gives red, and anything else, null included,
        // gives grey. For example, a tenth question answered wrong shows "10" on red.
        int color = answerType == AnswerType.RIGHT_ANSWER ? R.color.answer_green
                : answerType == AnswerType.WRONG_ANSWER ? R.color.answer_red : R.color.answer_grey;
        // Positions start at 0 and tile numbers at 1, so position 9 is labelled 10.
        viewHolder.resultNumberTextView.setText(String.valueOf(i + 1));
        viewHolder.resultNumberTextView.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView resultNumberTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            resultNumberTextView = itemView.findViewById(R.id.resultNumberTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This passes a position, not the question; it can be -1 if the row is being removed
            // when tapped.
            mListener.onResultTappedListener(getAdapterPosition());
        }
    }
}
