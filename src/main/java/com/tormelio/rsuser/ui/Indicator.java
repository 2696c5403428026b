/*
 * Draws an underline that slides beneath a row of equal-width tabs. The tab count is read once
 * from android:tag at construction. The owner drives the underline by passing the pager page and
 * scroll fraction to scroll, which stores their sum and redraws; onDraw turns that value into a
 * rectangle one tab wide.
 */
package com.tormelio.rsuser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.utils.MyLog;

/**
 * 页签下方随 ViewPager 滑动的下划线。
 * 页签个数由 XML 的 android:tag 指定（如 android:tag="3"），默认 2。
 */
public class Indicator extends View {
    private static final String TAG = "Indicator";
    private static final int DEFAULT_TAB_COUNT = 2;
    /** wrap_content 时的下划线高度 dp */
    private static final int DEFAULT_LINE_HEIGHT = 2;

    private final int tabCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 下划线左端所在的页签位置（可带小数） */
    private float offset;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTag already returns the XML android:tag here, because the View constructor has
        // applied the attributes before this line runs.
        tabCount = readTabCount();
        paint.setColor(getResources().getColor(R.color.color_main));
    }

    /**
     * 页签个数写在 android:tag 里，没有或不是数字时为默认值
     */
    private int readTabCount() {
        Object tag = getTag();
        if (tag != null) {
            try {
                // Values below 1 become 1, which also keeps onDraw from dividing by zero; a tag of
                // " 3 " is trimmed and read as 3.
                return Math.max(1, Integer.parseInt(tag.toString().trim()));
            } catch (NumberFormatException e) {
                MyLog.d(TAG, "android:tag is not a tab count: " + tag);
            }
        }
        return DEFAULT_TAB_COUNT;
    }

    /**
     * ViewPager 滑动时调用
     *
     * @param position 当前页
     * @param offset   向下一页滑动的比例 0~1
     */
    public void scroll(int position, float offset) {
        // Example: position 1 with fraction 0.25 gives 1.25, so with 4 tabs on a 400 px view the
        // bar spans 125 to 225 px.
        this.offset = position + offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2 dp rounded to pixels, which is 6 px at density 3.0. This is the wrap_content height
        // unless the suggested minimum height is larger.
        int lineHeight = (int) (DEFAULT_LINE_HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(lineHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = getWidth() / (float) tabCount;
        // An offset of 0 places the bar under the first tab.
        float left = offset * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
