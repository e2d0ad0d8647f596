// Part of the MaterialShowcaseView stand-in (see MaterialShowcaseView.java).
package uk.co.deanwild.materialshowcaseview;

import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularRevealAnimationFactory implements IAnimationFactory {
    @Override
    public void animateInView(View view) {
        int radius = Math.max(view.getWidth(), view.getHeight());
        // Reveals from the view's centre over a fixed 300 ms. The library's factory takes the
        // reveal point and duration as arguments.
        ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, view.getHeight() / 2, 0, radius)
                .setDuration(300).start();
    }
}
