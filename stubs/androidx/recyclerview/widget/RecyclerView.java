// Stand-in for androidx RecyclerView under the member names this project calls (the served one has none of them).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public static boolean K0;
    public boolean t;
    public boolean s;
    public boolean A;
    public Runnable i;

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Empty in this stub, unlike androidx RecyclerView, whose onLayout positions its children
     * through its LayoutManager.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
