// Part of the MaterialShowcaseView stand-in (see ../MaterialShowcaseView.java).
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import uk.co.deanwild.materialshowcaseview.target.Target;

public class CircleShape implements Shape {
    private final Target target;
    private int padding;

    public CircleShape(Target target) {
        this.target = target;
    }

    @Override
    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        int radius = Math.max(target.getBounds().width(), target.getBounds().height()) / 2 + padding;
        canvas.drawCircle(x, y, radius, paint);
    }
}
