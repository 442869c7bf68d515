// Stand-in for the support library's RecyclerView: a framework GridView that creates and binds the
// adapter's view holders as items come into view and reuses them while scrolling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * This is a GridView here, while the library's RecyclerView extends ViewGroup and hands layout to
 * its LayoutManager.
 */
public class RecyclerView extends GridView {
    public static abstract class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder is bound to, or -1 when it is not bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    public static abstract class ItemDecoration {
        /** Sets in outRect the space to keep around view on each side. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    private final WeakHashMap<View, ViewHolder> holders = new WeakHashMap<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Items never change the grid's own size here.
    }

    /**
     * Only the span count is read here; the library lays items out through the manager itself.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter) {
        if (adapter == null) {
            setAdapter((android.widget.ListAdapter) null);
            return;
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView != null ? holders.get(convertView) : null;
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(RecyclerView.this, 0);
                    holders.put(holder.itemView, holder);
                }
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                Rect sum = new Rect();
                for (ItemDecoration decoration : decorations) {
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
                    sum.set(sum.left + offsets.left, sum.top + offsets.top, sum.right + offsets.right, sum.bottom + offsets.bottom);
                }
                // Decoration offsets become the item view's padding here and replace any padding
                // it had, while the library adds them as insets outside the child.
                holder.itemView.setPadding(sum.left, sum.top, sum.right, sum.bottom);
                return holder.itemView;
            }
        });
    }

    /** Sets the new adapter; the old one's item views are let go either way. */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        for (ViewHolder holder : holders.values()) {
            holder.position = -1;
        }
        holders.clear();
        setAdapter(adapter);
    }
}
