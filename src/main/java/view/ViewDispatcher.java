package view;

import android.view.View;

public final class ViewDispatcher {
    private ViewDispatcher() {
    }

    /** Runs runnable on the view's next animation frame. */
    public static void post(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
