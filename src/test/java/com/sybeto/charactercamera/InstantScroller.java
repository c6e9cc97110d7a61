package com.sybeto.charactercamera;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test shadow: the test clock stands still between idles, so a Scroller never ends and a view that re-posts itself
 * until it does (the pull-to-refresh header) would keep the main looper busy for ever. Here a scroll jumps to its end.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) return false;
        if (real.getCurrX() == real.getFinalX() && real.getCurrY() == real.getFinalY()) {
            real.forceFinished(true);
            return false;
        }
        ReflectionHelpers.setField(real, "mCurrX", real.getFinalX());
        ReflectionHelpers.setField(real, "mCurrY", real.getFinalY());
        return true;
    }
}
