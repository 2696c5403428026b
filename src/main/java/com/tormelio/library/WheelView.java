/*
 * Draws a vertical picker: the adapter's item views are stacked at one fixed height, and the
 * current item sits centred between two divider lines. Touch moves a scroll offset through
 * setOffset. That method clamps the offset, recomputes the nearest item and notifies change
 * listeners when the item changes. On release, a fling or a snap is played by a Scroller that a
 * Handler steps every FRAME_DELAY ms. When motion ends, snapToItem aligns the offset to
 * currentItem * itemHeight, and only after that do scroll listeners get onScrollingFinished. Item
 * height is measured once from item 0 and cached until the adapter is replaced.
 */
package com.tormelio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tormelio.library.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示几项，中间一项为当前项；手指拖动或快速滑动，松手后停在最近的一项上。
 */
public class WheelView extends View {
    /** 可见项目个数（中间为当前项） */
    private static final int VISIBLE_ITEMS = 5;
    /** 取不到项目高度时的默认高度 dp */
    private static final int DEFAULT_ITEM_HEIGHT = 40;
    /** 对齐动画时长 ms */
    private static final int SNAP_DURATION = 300;
    /** 动画帧间隔 ms */
    private static final int FRAME_DELAY = 10;

    /**
     * Null counts as an adapter with zero items in every count check.
     */
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 每一项的高度，0 表示还没有测量 */
    private int itemHeight = 0;
    /**
     * Unpadded width of item 0. It is set only as a side effect of getItemHeight, and onMeasure
     * uses it to size the wheel.
     */
    private int itemWidth = 0;
    /** 滚动位置：当前项 i 停稳时为 i * itemHeight */
    private int offsetY = 0;
    /**
     * One view per index, created lazily and never recycled between indexes. It is cleared when
     * the adapter changes.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();

    /**
     * Notification loops copy this list first, so a listener can add listeners during a callback
     * without a ConcurrentModificationException.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Drives both the fling after release and the snap animation. Its Y value is the scroll
     * offset.
     */
    private final Scroller scroller;
    /**
     * Obtained on the first touch event and recycled on every up or cancel.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    /**
     * Finger position already applied to the offset. It advances by whole pixels only, so the
     * fractional part carries into the next move.
     */
    private float lastY;
    private boolean dragging;
    /** 处在 onScrollingStarted 与 onScrollingFinished 之间 */
    private boolean scrolling;

    private final Paint linePaint;
    private final Handler handler = new Handler();
    /**
     * One animation frame: apply the scroller position, re-post while it runs, then try to snap.
     * For example, a fling ending at offset 130 with height 40 makes item (130+20)/40 = 3 current,
     * so the snap moves 130 to 120.
     */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrY());
            }
            // A finished fling usually lands between items, so a snap follows. Scroll listeners
            // are told only when the offset is already aligned.
            if (!scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (!snapToItem()) {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // At least 1 px, or one dp on denser screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /**
     * Replaces the data and keeps the current index if it still fits. For example, index 7 with 5
     * new items becomes 4, and an empty adapter gives 0. Change listeners are not told about this
     * clamp.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Stops pending frames first, so old scroller positions are not applied to the new data.
        stopAnimation();
        viewAdapter = adapter;
        itemViews.clear();
        // Zeroing the cached height makes the next getItemHeight measure item 0 of the new
        // adapter.
        itemHeight = 0;
        itemWidth = 0;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        offsetY = currentItem * getItemHeight();
        finishScrolling();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项；下标超出范围或没有适配器时忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no adapter the count is 0, so every index is rejected.
        if (index < 0 || index >= count) {
            return;
        }
        stopAnimation();
        int old = currentItem;
        currentItem = index;
        offsetY = index * getItemHeight();
        invalidate();
        if (old != index) {
            notifyChangingListeners(old, index);
        }
        finishScrolling();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * Idempotent: listeners hear one start per session, however many drags or flings it spans.
     */
    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * A no-op when no session is open, so setViewAdapter and setCurrentItem can call it freely.
     */
    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Offset of the last item. For example, 10 items of height 40 give 360, and an empty adapter
     * gives 0.
     */
    private int getMaxOffset() {
        return Math.max(0, getItemsCount() - 1) * getItemHeight();
    }

    /**
     * Callers reach this only when the count is above zero, so viewAdapter is set. It passes no
     * convertView and no parent.
     */
    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    /**
     * 项目高度：取第一项视图的测量高度
     */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int defaultHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        if (getItemsCount() == 0) {
            return defaultHeight;
        }
        View view = getItemView(0);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Item 0 is measured unconstrained, and its height is used for every row.
        view.measure(unspecified, unspecified);
        itemWidth = view.getMeasuredWidth();
        itemHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultHeight;
        return itemHeight;
    }

    /**
     * 移动到滚动位置 y（限制在首尾项之间），并在经过某一项时通知当前项改变
     */
    private void setOffset(int y) {
        // Rounds to the nearest item. With h=40, offset 59 gives (59+20)/40 = 1 and offset 60
        // gives 2. A fast move can skip items, so oldValue and newValue may differ by more than
        // one.
        int h = getItemHeight();
        offsetY = Math.max(0, Math.min(y, getMaxOffset()));
        int item = Math.min((offsetY + h / 2) / h, Math.max(0, getItemsCount() - 1));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, item);
        }
        invalidate();
    }

    /**
     * 不在项目位置上时开始对齐动画，返回是否开始了动画
     */
    private boolean snapToItem() {
        // Target is the offset where currentItem sits exactly in the centre band.
        int target = currentItem * getItemHeight();
        if (offsetY == target) {
            return false;
        }
        scroller.startScroll(0, offsetY, 0, target - offsetY, SNAP_DURATION);
        // Removes any posted frame, so only one animation loop runs at a time.
        handler.removeCallbacks(animation);
        handler.postDelayed(animation, FRAME_DELAY);
        return true;
    }

    /**
     * forceFinished leaves the scroller where it is. The offset keeps the last applied value.
     */
    private void stopAnimation() {
        handler.removeCallbacks(animation);
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false for a disabled or empty wheel, so the gesture is not consumed here.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Touching a moving wheel grabs it at once, without the slop check. Lifting
                // without moving then snaps it to the nearest item.
                dragging = !scroller.isFinished();
                stopAnimation();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Restarts tracking from here, so the slop distance is not applied as a jump.
                    lastY = y;
                    startScrolling();
                }
                if (dragging) {
                    // Finger moving down gives a positive delta, which lowers the offset and
                    // brings earlier items into the centre.
                    int delta = (int) (y - lastY);
                    if (delta != 0) {
                        lastY += delta;
                        setOffset(offsetY - delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // A cancel never flings; it only snaps.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(velocity) > minFlingVelocity) {
                        // Velocity is negated because the offset moves against the finger. The
                        // fling is bounded to the first and last item.
                        scroller.fling(0, offsetY, 0, -velocity, 0, 0, 0, getMaxOffset());
                        handler.postDelayed(animation, FRAME_DELAY);
                    } else if (!snapToItem()) {
                        finishScrolling();
                    }
                }
                // Runs for plain taps too, so a fresh tracker starts with each gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired height is five rows plus padding, for example 80 * 5 = 400 with no padding.
        // resolveSize then applies the parent's limits.
        int h = getItemHeight();
        int width = Math.max(getSuggestedMinimumWidth(), itemWidth + getPaddingLeft() + getPaddingRight());
        int height = Math.max(getSuggestedMinimumHeight(), h * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted frames, jumps to the current item and closes any open scroll session,
        // so listeners hear the finish.
        stopAnimation();
        offsetY = currentItem * getItemHeight();
        finishScrolling();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre band. An item whose position i * h equals offsetY is drawn exactly
        // here.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        if (count > 0 && width > 0) {
            // Visible index range, with one extra row on each side. Example: height 400, h 80,
            // centerTop 160, offsetY 240 gives first = 80/80 - 1 = 0 and last = 480/80 + 1 = 7,
            // then clamped to count - 1.
            int first = Math.max(0, (offsetY - centerTop) / h - 1);
            int last = Math.min(count - 1, (offsetY + getHeight() - centerTop) / h + 1);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            for (int i = first; i <= last; i++) {
                View view = getItemView(i);
                // Item views have no parent, so they are measured and laid out here. This happens
                // only when the size changed or a layout was requested.
                if (view.getWidth() != width || view.getHeight() != h || view.isLayoutRequested()) {
                    view.measure(widthSpec, heightSpec);
                    view.layout(0, 0, width, h);
                }
                canvas.save();
                // Item i's top is centerTop + i * h - offsetY.
                canvas.translate(getPaddingLeft(), centerTop + i * h - offsetY);
                canvas.clipRect(0, 0, width, h);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Divider lines are drawn even when there are no items.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }
}
