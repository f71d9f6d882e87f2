/*
 * Generic RecyclerView adapter. onCreateViewHolder() inflates the subclass's layout for each view
 * type and wires a click listener on the row and on each registered child id. onBindViewHolder()
 * passes the item at the position to convert(), and ViewHolder caches view lookups. The click
 * listeners read the holder's current adapter position when clicked, so a row that moved after
 * binding reports where it is now. The list is shared with the caller, so outside changes to it
 * need the matching notify call.
 */
package com.caltezo.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over the list it is given (the same instance). Subclasses give each view type's item
 * layout and bind rows in convert(); row clicks and registered child-view clicks go to listeners.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference, so removeItem() also changes the list the caller passed in.
     */
    protected List<T> data;
    /**
     * Read only in onCreateViewHolder(), so ids set after holders exist never reach those holders.
     */
    private int[] childClickViewIds = new int[0];
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, T item, int position);

    /** Child views whose clicks go to the OnItemChildClickListener; call in the constructor. */
    protected void addChildClickViewIds(int... ids) {
        // Replaces rather than appends: a second call drops the earlier ids.
        childClickViewIds = ids;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /**
     * position must lie in 0..size-1 or List.remove throws; notifyItemRemoved lets later rows
     * shift with an animation instead of a full rebind.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Load-more footer switch. This adapter draws no footer row (BaseSwipeRefreshLayout does the
     * loading at the list's end), so there is nothing to turn on or off here.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION while the row is being removed or the adapter is updating; such
                // clicks are dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        for (int id : childClickViewIds) {
            View child = holder.getView(id);
            // A view type whose layout lacks an id just skips it, so one id list can serve several
            // view types.
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemChildClickListener.onItemChildClick(BaseRecyclerAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount() returns 0 for a null list, so this is never reached with data null.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /** findViewById, cached per holder. */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // A null lookup is stored as null and reads back as a miss, so an absent id is
            // searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: asking for the wrong view type fails with ClassCastException where
            // the caller assigns it.
            return (V) view;
        }
    }
}
