package com.dalvovio.appx.backgroundremover;

import android.app.Activity;
import android.view.View;

public class HideNaviBar {
    /** Hides the navigation bar; a swipe from the edge shows it for a while. */
    public void hideNaviBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
