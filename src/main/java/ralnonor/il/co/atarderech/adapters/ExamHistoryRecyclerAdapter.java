/*
 * Binds a list owned by the caller to row_exam_history rows. onBindViewHolder shows the stored
 * timestamp and result text as they are, plus one line built from the three counts with Hebrew
 * labels. Each holder is its own row click listener; on a tap it looks the exam up in the same
 * list by its current adapter position and hands it to mListener. The list is kept by reference,
 * so after changing it the caller must notify the adapter.
 */
package ralnonor.il.co.atarderech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.ExamHistory;

import java.util.List;

/**
 * Lists saved exams: date, verdict and the right, wrong and unanswered counts. A tap hands the
 * exam to the listener.
 */
public class ExamHistoryRecyclerAdapter extends RecyclerView.Adapter<ExamHistoryRecyclerAdapter.ViewHolder> {

    public interface OnExamClickListener {
        void onExamClicked(ExamHistory examHistory);
    }

    /**
     * The caller's own list object; the adapter reads it on every bind and tap.
     */
    private List<ExamHistory> arrayList;
    private Context context;
    private OnExamClickListener mListener;

    public ExamHistoryRecyclerAdapter(List<ExamHistory> arrayList, Context context, OnExamClickListener mListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_exam_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ExamHistory examHistory = arrayList.get(i);
        viewHolder.examDateTextView.setText(examHistory.getTimestamp());
        viewHolder.examResultTextView.setText(examHistory.getResult());
        // The order is right, wrong, unanswered. For example, counts 25, 4 and 1 show as "25
        // נכונות, 4 שגיאות, 1 לא ענית".
        viewHolder.examCountsTextView.setText(examHistory.getRightanswercount() + " נכונות, "
                + examHistory.getWronganswercount() + " שגיאות, " + examHistory.getNoanswercount() + " לא ענית");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView examDateTextView;
        TextView examResultTextView;
        TextView examCountsTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            examDateTextView = itemView.findViewById(R.id.examDateTextView);
            examResultTextView = itemView.findViewById(R.id.examResultTextView);
            examCountsTextView = itemView.findViewById(R.id.examCountsTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time. During a removal it can be -1, and get would then
            // throw.
            mListener.onExamClicked(arrayList.get(getAdapterPosition()));
        }
    }
}
