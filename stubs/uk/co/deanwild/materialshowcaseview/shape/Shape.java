// Part of the MaterialShowcaseView stand-in (see ../MaterialShowcaseView.java).
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape {
    void setPadding(int padding);

    /** Draws the lit area centred on (x, y). */
    void draw(Canvas canvas, Paint paint, int x, int y);
}
