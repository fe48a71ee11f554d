package com.ralvetra.park;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test host only: Robolectric's clock stands still while the main looper idles, so a scroll
 * animation that re-posts itself until its time is up (ultra-ptr's pull-to-refresh header) would
 * never end. Scrolls started here end at once.
 */
@Implements(Scroller.class)
public class FrozenClockScrollerShadow {
    @RealObject
    private Scroller realScroller;

    @Implementation
    protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
        reflector(ScrollerReflector.class, realScroller).startScroll(startX, startY, dx, dy, 0);
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        void startScroll(int startX, int startY, int dx, int dy, int duration);
    }
}
