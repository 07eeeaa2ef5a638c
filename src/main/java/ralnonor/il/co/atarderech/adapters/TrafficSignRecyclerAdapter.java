/*
 * Shows a list of traffic sign images and reports taps back by position. The adapter inflates one
 * row per TrafficSign and loads that sign's image with Glide into the row's ImageView. Each
 * ViewHolder forwards a row click to the ITrafficSign listener with the row's adapter position.
 * Adapter and holders share the same list, context and listener, so the caller's list sets both
 * the item count and what a reported index refers to.
 */
package ralnonor.il.co.atarderech.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ralnonor.il.co.atarderech.R;
import ralnonor.il.co.atarderech.model.TrafficSign;

import java.util.ArrayList;

public class TrafficSignRecyclerAdapter extends RecyclerView.Adapter<TrafficSignRecyclerAdapter.ViewHolder> {

    /**
     * Callback that receives the adapter position of the tapped row, which is an index into the
     * list passed to the constructor.
     */
    public interface ITrafficSign{
        void trafficSignSelected(int index);
    }

    private Context context;
    private ArrayList<TrafficSign> arrayList;
    private ITrafficSign mListener;

    public TrafficSignRecyclerAdapter(Context context, ArrayList<TrafficSign> arrayList, ITrafficSign mListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.traffic_sign_row_layout, viewGroup, false);
        return new ViewHolder(view,context,arrayList,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        TrafficSign trafficSign = arrayList.get(i);
        // The placeholder shows until Glide finishes loading, and fitCenter scales the image to
        // fit inside the view without cropping.
        RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.placeholderimage);
        Glide.with(context).setDefaultRequestOptions(options).load(trafficSign.getImg()).into(viewHolder.signImageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;
        ArrayList<TrafficSign> arrayList;
        ImageView signImageView;
        ITrafficSign mListener;

        public ViewHolder(@NonNull View itemView, Context context, ArrayList<TrafficSign> arrayList, ITrafficSign mListener) {
            super(itemView);
            this.arrayList = arrayList;
            this.context = context;
            this.mListener = mListener;
            signImageView = itemView.findViewById(R.id.signImageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the shared list is empty, so the listener never hears of a
            // click on an empty list.
            if(arrayList.size() > 0){
                int clickedIndex = getAdapterPosition();
                mListener.trafficSignSelected(clickedIndex);
            }
        }
    }//end class ViewHolder
}
