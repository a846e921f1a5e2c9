package com.fennenix.ictrebestabletv3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that keeps drawing, pinned at its top, the last child of its content tagged
 * "sticky" that has scrolled above its top edge. A child with another tag is never pinned.
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View fija = getCabeceraFija();
        if (fija != null) {
            canvas.save();
            canvas.translate(getChildAt(0).getLeft() + fija.getLeft(), getScrollY());
            fija.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns the header that is drawn pinned at the top, or null when none has scrolled past it.
     */
    View getCabeceraFija() {
        View fija = null;
        if (getChildCount() == 0) {
            return null;
        }
        ViewGroup contenido = (ViewGroup) getChildAt(0);
        for (int i = 0; i < contenido.getChildCount(); i++) {
            View hijo = contenido.getChildAt(i);
            if ("sticky".equals(hijo.getTag()) && contenido.getTop() + hijo.getTop() < getScrollY()) {
                fija = hijo;
            }
        }
        return fija;
    }
}
