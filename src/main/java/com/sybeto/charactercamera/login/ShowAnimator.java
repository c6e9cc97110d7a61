/*
 * Gives a view a short scale pulse by putting holders for shrinking scaleX and scaleY from 1 to
 * 0.8 and for growing them from 0.8 to 1 into one ObjectAnimator. All four holders run together
 * over 100 ms.
 */
package com.sybeto.charactercamera.login;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ShowAnimator {

    public static void Scale(View view) {

        PropertyValuesHolder halfway1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
        PropertyValuesHolder halfway2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
        PropertyValuesHolder finish3 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
        PropertyValuesHolder finish4 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view, halfway1, halfway2, finish3, finish4);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

}
