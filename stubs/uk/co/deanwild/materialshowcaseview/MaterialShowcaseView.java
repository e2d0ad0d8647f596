// Stand-in for the MaterialShowcaseView tooltip library, which no Maven registry serves: only the
// members app/ui/LogoutTooltipRunnable.kt calls, written from that caller. It dims the screen,
// leaves a lit circle around the target, shows the content text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;

public class MaterialShowcaseView extends FrameLayout {
    public Target mTarget;
    public Shape mShape;
    public IAnimationFactory mAnimationFactory;
    public boolean mUseFadeAnimation;
    public int mShapePadding = 10;

    private final TextView contentText;
    private final TextView dismissButton;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        dismissButton = new TextView(context);
        dismissButton.setTextColor(Color.YELLOW);
        dismissButton.setPadding(0, 24, 0, 0);
        dismissButton.setOnClickListener(v -> hide());
        box.addView(contentText);
        box.addView(dismissButton);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTarget(Target target) {
        mTarget = target;
    }

    public void setShape(Shape shape) {
        mShape = shape;
    }

    public void setAnimationFactory(IAnimationFactory factory) {
        mAnimationFactory = factory;
    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }

    public void setDismissText(CharSequence text) {
        dismissButton.setText(text);
    }

    /** Lays the tooltip over the activity's window. */
    public boolean show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Throws if no factory was set. The library sets a default factory itself.
        post(() -> mAnimationFactory.animateInView(this));
        // Always returns true, while the library returns false for a single-use showcase that has
        // already fired.
        return true;
    }

    public void hide() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xCC000000);
        int[] own = new int[2];
        getLocationInWindow(own);
        mShape.draw(canvas, eraser, mTarget.getPoint().x - own[0], mTarget.getPoint().y - own[1]);
    }
}
