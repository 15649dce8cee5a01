package app.layout;

/** Hands out the item for a position. */
public interface Recycler {
    /** The item for position, made or bound before deadline (nanoTime) where possible. */
    ViewHolderItem getViewHolderForPosition(int position, long deadline);
}
