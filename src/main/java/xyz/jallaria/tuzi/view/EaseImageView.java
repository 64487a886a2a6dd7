package xyz.jallaria.tuzi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for avatars and pictures. With shape type 1 the picture is drawn inside a circle
 * fitted to the view; with any other type it is drawn as a plain ImageView.
 */
public class EaseImageView extends ImageView {
    private int shapeType = 0;
    private Path path = new Path();

    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1 draws the picture round; the view is redrawn at once.
     */
    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType == 1) {
            float w = getWidth();
            float h = getHeight();
            // Cleared first, otherwise each draw would add one more circle to the path.
            path.reset();
            // The radius is half the shorter side. A 200x100 view gives a circle of radius 50
            // centred at (100, 50).
            path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
            // save/restore confines the clip to this picture, so later drawing on the canvas is
            // not clipped.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
