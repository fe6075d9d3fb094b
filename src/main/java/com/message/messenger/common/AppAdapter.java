/*
 * Adapts any list to a RecyclerView whose rows all inflate the one layout given at construction.
 * onBindViewHolder first lets the subclass fill the row through convert, then attaches a click
 * handler. Each ViewHolder caches child views by id, so later binds of a recycled row skip
 * findViewById. An optional ItemClickListener receives taps together with the row's current
 * adapter position.
 */
package com.message.messenger.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, one row layout per item; subclasses fill a row in convert.
 */
public abstract class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    /**
     * Only its size is read here, and getItemCount throws if it is null; a subclass reaches the
     * items through its own reference.
     */
    private List<?> items;
    private int layoutId;
    /**
     * May stay null, and taps are then ignored; it is read at tap time, so setting it after rows
     * are bound still takes effect.
     */
    private ItemClickListener itemClickListener;

    public AppAdapter(List<?> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, int position);

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than taken from the bind argument,
                    // so a row that moved since binding reports where it is now. It can be
                    // NO_POSITION (-1) while the row is being removed.
                    itemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            // A lookup result is cached even when it is null, but get also returns null for that
            // id, so an id absent from the row is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
