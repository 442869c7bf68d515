// Stand-in for the support library's ViewPager: shows the adapter's current page full size, keeps
// its neighbours, and moves to the next or previous page on a horizontal swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    /** The scroll state is 0 idle, 1 dragging, 2 settling. */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        /**
         * There are two parameters here, while the library's onPageScrolled also takes the offset
         * in pixels as a third int.
         */
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    private final SparseArray<Object> items = new SparseArray<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private float dragOffset;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
        }
        items.clear();
        adapter = pagerAdapter;
        currentItem = 0;
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored here: the page jumps straight to the item, while the library's
     * ViewPager animates to it when this is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** Keeps the pages from currentItem - 1 to currentItem + 1 and lets the others go. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - currentItem) > 1) {
                Object item = items.valueAt(i);
                items.removeAt(i);
                adapter.destroyItem(this, position, item);
            }
        }
        int last = Math.min(currentItem + 1, adapter.getCount() - 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (items.get(position) == null) {
                Object item = adapter.instantiateItem(this, position);
                if (item != null) {
                    items.put(position, item);
                }
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = -2 * (width + pageMargin);
            for (int k = 0; k < items.size(); k++) {
                if (adapter.isViewFromObject(child, items.valueAt(k))) {
                    left = (items.keyAt(k) - currentItem) * (width + pageMargin) + (int) dragOffset;
                }
            }
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev.getX());
        }
        return dragging;
    }

    private void startDragIfMoved(float x) {
        // Only horizontal distance counts here, while the library's ViewPager also gives up the
        // drag when vertical movement outweighs horizontal.
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null) {
            return false;
        }
        int width = Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                if (dragging) {
                    float dx = ev.getX() - downX;
                    // No pulling past the first or the last page.
                    if ((dx > 0 && currentItem == 0) || (dx < 0 && currentItem == adapter.getCount() - 1)) {
                        dx = 0;
                    }
                    dragOffset = Math.max(-width, Math.min(width, dx));
                    if (listener != null) {
                        if (dragOffset <= 0) {
                            listener.onPageScrolled(currentItem, -dragOffset / width);
                        } else {
                            listener.onPageScrolled(currentItem - 1, 1f - dragOffset / width);
                        }
                    }
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (listener != null) {
                        // The settling state is reported here but is followed at once by idle,
                        // with no animation between them, unlike the library's ViewPager.
                        listener.onPageScrollStateChanged(2);
                    }
                    int target = currentItem;
                    // Only a quarter-width drag decides the page here, while the library's
                    // ViewPager also weighs fling velocity and distance.
                    if (dragOffset < -width / 4f) {
                        target++;
                    } else if (dragOffset > width / 4f) {
                        target--;
                    }
                    dragOffset = 0;
                    dragging = false;
                    setCurrentItem(target, true);
                    if (listener != null) {
                        listener.onPageScrollStateChanged(0);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
