/*
 * Turns the shared list mData into RecyclerView rows, while subclasses pick the layout, make the
 * holder and bind each row. A new row is made in two steps: onCreateViewHolder inflates the layout
 * from setLayoutId(viewType), then getViewHolder wraps it. Binding always reads mData at the
 * adapter position. mData is protected, so subclasses may change it, but getItemCount reads its
 * size on every call, so each change needs a matching notify call.
 */
package com.quavodor.gamebox.load;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over mData. Subclasses give each view type's layout and holder and bind
 * the rows; a partial notifyItemChanged(position, payload) reaches the payload form of bindData.
 */
public abstract class AbsRVAdapter<T, H extends AbsHolder> extends RecyclerView.Adapter<H> {

    /**
     * Must not be null: getItemCount and both bind paths call it without a check.
     */
    protected List<T> mData;
    private final Context mContext;

    public AbsRVAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params and leaves
        // adding it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(setLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public void onBindViewHolder(H holder, int position, List<Object> payloads) {
        // An empty payload list is a full rebind, so it takes the three-argument bindData.
        if (payloads.isEmpty()) {
            bindData(holder, position, mData.get(position));
        } else {
            bindData(holder, position, mData.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract H getViewHolder(View convertView, int viewType);

    protected abstract int setLayoutId(int type);

    protected abstract void bindData(H holder, int position, T item);

    protected abstract void bindData(H holder, int position, T item, List<Object> payloads);
}
