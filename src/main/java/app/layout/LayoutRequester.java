/*
 * Either posts the RecyclerView's i field to run on the next animation frame, when K0, t and s are
 * all true, or sets A and asks for a full layout pass.
 */
package app.layout;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutRequester {

    public final RecyclerView recyclerView;

    public LayoutRequester(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void runLayoutOrRequest() {
        if (RecyclerView.K0 && recyclerView.t && recyclerView.s)
            recyclerView.postOnAnimation(recyclerView.i);
        else {
            recyclerView.A = true;
            recyclerView.requestLayout();
        }
    }
}
