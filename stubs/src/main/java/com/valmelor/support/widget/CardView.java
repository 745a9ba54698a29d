// Stand-in for the host's repackaged card widget: a FrameLayout on a rounded background colour.
package com.valmelor.support.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();
    private boolean preventCornerOverlap;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    public float getRadius() {
        return background.getCornerRadius();
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
        updateCornerInset();
    }

    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        this.preventCornerOverlap = preventCornerOverlap;
        updateCornerInset();
    }

    /** Pads the content by the part of a rounded corner that cuts into it. */
    private void updateCornerInset() {
        int inset = preventCornerOverlap ? (int) Math.ceil(getRadius() * (1 - Math.cos(Math.PI / 4))) : 0;
        setPadding(inset, inset, inset, inset);
    }
}
