/*
 * Shows a numbered list of story titles in a RecyclerView and reports taps, by position, to the
 * OnItemClickListener passed in. Items arrive through setItems, and a null list shows as an empty
 * list.
 */
package app.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nobel.hindikahaniya.R;
import nobel.hindikahaniya.Story;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private OnItemClickListener listener;
    private ArrayList<Story> items;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView numberView;
        LinearLayout container;

        ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_lv);
            numberView = view.findViewById(R.id.txt_lv_no);
            container = view.findViewById(R.id.ll_item);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position) {
            // Addition runs before concatenation, so position 2 shows "3:".
            numberView.setText(position+1 + ":");
            titleView.setText(items.get(position).getTitle());

            // The listener gets the position captured at bind time, which is rebound whenever the
            // holder is reused.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public ItemListAdapter(Activity activity, OnItemClickListener clickListener) {
        this.activity = activity;
        this.listener = clickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        return new ItemViewHolder(activity.getLayoutInflater().inflate(R.layout.view_for_lv, parent, false));
    }

    @Override
    public int getItemCount() {
        if (items !=null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemViewHolder) viewHolder).bind(position);
    }

    /**
     * The list is stored by reference, so later changes to it change what the adapter shows.
     */
    public void setItems(ArrayList<Story> items) {
        this.items = items;
    }
}
