/*
 * Lottie animation view whose three constructors all run configureCache, so composition caching is
 * switched off on API level 22 and below however the view is created, and left at the library
 * default on newer levels.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class CachedLottieView extends LottieAnimationView {

    public CachedLottieView(Context context) {
        super(context);

        configureCache();
    }

    public CachedLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureCache();
    }

    public CachedLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureCache();
    }

    public final void configureCache() {
        if (Build.VERSION.SDK_INT <= 22) {
            setCacheComposition(false);
        }
    }
}
