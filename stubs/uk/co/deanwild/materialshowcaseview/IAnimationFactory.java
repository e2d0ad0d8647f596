// Part of the MaterialShowcaseView stand-in (see MaterialShowcaseView.java).
package uk.co.deanwild.materialshowcaseview;

import android.view.View;

public interface IAnimationFactory {
    void animateInView(View view);
}
