// Part of the MaterialShowcaseView stand-in (see MaterialShowcaseView.java).
package uk.co.deanwild.materialshowcaseview;

import android.view.View;

public class FadeAnimationFactory implements IAnimationFactory {
    @Override
    public void animateInView(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }
}
