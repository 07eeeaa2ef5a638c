/*
 * Binds a list of StudyMaterial owned by the caller to row_study_material rows, each showing only
 * its title. Taps go through the holder, which reports its adapter position rather than the topic.
 * So the listener finds the topic in a list whose order matches arrayList.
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
import ralnonor.il.co.atarderech.model.StudyMaterial;

import java.util.ArrayList;

/**
 * Lists the study topics by title; a tap hands the topic's position to the listener.
 */
public class StudyMaterialAdapter extends RecyclerView.Adapter<StudyMaterialAdapter.ViewHolder> {

    public interface IStudyMaterial {
        void studyMaterialTapped(int pos);
    }

    private Context context;
    /**
     * Kept by reference, not copied; a change to it must be followed by a notify call.
     */
    private ArrayList<StudyMaterial> arrayList;
    private IStudyMaterial mListener;

    public StudyMaterialAdapter(Context context, ArrayList<StudyMaterial> arrayList, IStudyMaterial mListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_study_material, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only the title is bound; a recycled row is overwritten here, so nothing from its last
        // topic remains.
        viewHolder.studyTitleTextView.setText(arrayList.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView studyTitleTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            studyTitleTextView = itemView.findViewById(R.id.studyTitleTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time and can be -1 during a removal.
            mListener.studyMaterialTapped(getAdapterPosition());
        }
    }
}
