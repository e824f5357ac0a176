/*
 * Abstract RelativeLayout base that builds one GestureDetector with a SplashGestureListener on
 * first request and reuses it afterwards. The view passed on later calls is ignored once the
 * detector exists.
 */
package com.ak.torch.core.loader.view.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.core.loader.view.splash.SplashGestureListener;

public abstract class GestureLayout extends RelativeLayout {
    private GestureDetector gestureDetector;

    public GestureLayout(Context context) {
        super(context);
    }

    public final GestureDetector getGestureDetector(View view) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(view));
        }
        return gestureDetector;
    }
}
