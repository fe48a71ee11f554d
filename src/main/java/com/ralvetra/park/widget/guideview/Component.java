/*
 * Describes a view placed against an anchor: which side it sits on (ANCHOR_*), how it lines up
 * along that side (FIT_*), extra offsets, and the view it inflates.
 */
package com.ralvetra.park.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_OVER = 5;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_BOTTOM = 4;
    int FIT_CENTER = 32;
    int FIT_END = 48;
    int FIT_START = 16;
    /**
     * CIRCLE and ROUNDRECT form a separate set, and CIRCLE shares the value 1 with ANCHOR_LEFT.
     */
    int CIRCLE = 1;
    int ROUNDRECT = 0;

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    View getView(LayoutInflater inflater);
}
