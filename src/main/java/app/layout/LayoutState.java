/*
 * Tracks where the next item view comes from while filling. nextView serves views from scrapList,
 * matched by position, or pulls them from a Recycler, and moves currentPosition along
 * itemDirection after each view. This code reads only currentPosition, itemDirection and
 * scrapList; the other fields are held for callers.
 */
package app.layout;

import android.view.View;

import java.util.List;

public final class LayoutState {

    public int currentPosition;
    public int itemDirection;
    public int availableSpace;
    public int scrollingOffset;
    public boolean infinite;
    public int extraSpace;
    public int scrapOffset;

    public boolean recycle = true;

    public int startOffset = 0;

    public int pageSize = 0;
    public List scrapList = null;

    public int itemCount;

    /**
     * Picks the scrapList view nearest ahead of currentPosition in itemDirection, skipping removed
     * items and the given view, and stores its position, or -1 if none. For example, at 5 going
     * -1, positions 3 and 4 give distances 2 and 1, so 4 wins. scrapList must not be null.
     */
    public final void updatePositionFromView(View view) {
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        int size = scrapList.size();

        for (int i = 0; i < size; i++) {
            View next = ((ViewHolderItem) scrapList.get(i)).itemView;
            LayoutParams lp = (LayoutParams) next.getLayoutParams();
            if (next == view || lp.isItemRemoved()) {
                continue;
            }
            final int distance = (lp.getViewPosition() - this.currentPosition) * itemDirection;
            if (distance < 0) {
                continue;
            }
            if (distance < closestDistance) {
                closest = next;
                // An exact match at distance 0 cannot be beaten, so the scan stops there.
                if (distance == 0) {
                    break;
                }
                closestDistance = distance;
            }
        }
        this.currentPosition = closest == null ? -1 : ((LayoutParams) closest.getLayoutParams()).getViewPosition();
    }

    public final View nextView(Recycler recycler) {
        // With a scrap list, only an exact position match is served, and currentPosition then
        // jumps to the next scrap position rather than by one step; with no match the result is
        // null.
        if (scrapList != null) {
            View view;
            int size = scrapList.size();

            for (int i = 0; i < size; i++) {
                view = ((ViewHolderItem) scrapList.get(i)).itemView;
                LayoutParams lp = (LayoutParams) view.getLayoutParams();

                if (!lp.isItemRemoved() && this.currentPosition == lp.getViewPosition()) {
                    updatePositionFromView(view);
                    return view;
                }
            }
            return null;
        }
        // Without a scrap list, the recycler supplies the view, with Long.MAX_VALUE as the second
        // argument, and the position moves one step.
        final View view = recycler.getViewHolderForPosition(this.currentPosition, Long.MAX_VALUE).itemView;
        this.currentPosition += itemDirection;
        return view;
    }
}
