/*
 * An ImageButton that draws its contentDescription as white, centred, 12 sp text over the image,
 * so the accessibility label also serves as the visible caption.
 */
package com.tormelio.rsuser.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只有图片的按钮（增加、减少、设置、删除、分享红包）：在图片上写出它的 contentDescription
 */
public class LabelImageButton extends ImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text size follow the user's font scale, unlike density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (label != null) {
            // A baseline of (height - ascent - descent) / 2 centres the glyphs vertically, since
            // ascent is negative. With no description only the image is drawn.
            canvas.drawText(label.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
