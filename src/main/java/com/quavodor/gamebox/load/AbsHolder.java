package com.quavodor.gamebox.load;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder type of AbsRVAdapter's rows.
 */
public class AbsHolder extends RecyclerView.ViewHolder {

    /**
     * Subclasses of this holder are what AbsRVAdapter.getViewHolder returns for each inflated row.
     */
    public AbsHolder(View itemView) {
        super(itemView);
    }
}
