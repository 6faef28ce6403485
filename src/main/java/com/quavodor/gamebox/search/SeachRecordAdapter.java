/*
 * Shows a list of history strings, one TextView row each, and reports the tapped row's position
 * and text to a listener. updata swaps in a new list and redraws every row. A null list shows no
 * rows. The listener is read when each row binds, not when it is tapped, so only rows bound after
 * setOnItemClickListener respond.
 */
package com.quavodor.gamebox.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.R;

import java.util.List;

/**
 * The search history rows. A tap reports the keyword.
 */
public class SeachRecordAdapter extends RecyclerView.Adapter<SeachRecordAdapter.MyViewHolder> {

    private final Context context;
    private List<String> data;
    private ItemClickListener mItemClickListener;

    public SeachRecordAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the list reference; notifyDataSetChanged rebinds every row because the adapter has
     * no per-item diff.
     */
    public void updata(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_record, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvRecord.setText(data.get(position));
        // A row bound while no listener is set gets no click handler until it is bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, and reads data at that index when
                    // the row is tapped.
                    mItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return data != null ? data.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecord;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root of item_search_record to be a TextView.
            tvRecord = (TextView) itemView;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String name);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
