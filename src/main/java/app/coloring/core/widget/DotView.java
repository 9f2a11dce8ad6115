package app.coloring.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One dot of a page indicator. Its "rectWidth" property widens the dot into a pill: shape 0 grows
 * from the centre, 1 from the left edge, 2 from the right edge.
 */
public class DotView extends View {
    public final int shape;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public float rectWidth;

    public DotView(Context context, int shape, int color) {
        super(context);
        this.shape = shape;
        paint.setColor(color);
    }

    public int getLocation() {
        return shape;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    /**
     * Redraws on each set, so an animator on "rectWidth" can drive the dot.
     */
    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        // Width is clamped between the height and the view width, so rectWidth 0 gives a circle.
        // With h=10, a view of 40 and rectWidth 25, w is 25.
        float w = Math.max(h, Math.min(rectWidth > 0 ? rectWidth : h, getWidth()));
        float left;
        if (shape == 1) {
            left = 0;
        } else if (shape == 2) {
            left = getWidth() - w;
        } else {
            left = (getWidth() - w) / 2f;
        }
        rect.set(left, 0, left + w, h);
        // A corner radius of half the height keeps the ends round.
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
    }
}
