/*
 * Robolectric tests of small pieces used by the app: a callback that reads a field on the
 * controller each time it runs, a lambda's toString, saved states round-tripped through a Parcel,
 * LayoutState.nextView walking a scrap list or asking a supplier, LayoutRequester choosing a
 * frame-timed post or a layout request, and pulls on an attribute-built EdgeEffect. Each test
 * builds its own objects; the one static it changes, RecyclerView.K0, is reset in a finally block
 * so it cannot leak into later tests.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.sdk.controller.g_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import app.bridge.JsonCallback;
import app.lambda.AbstractLambda;
import app.layout.LayoutParams;
import app.layout.LayoutRequester;
import app.layout.LayoutState;
import app.layout.SavedLayoutState;
import app.layout.ViewHolderItem;
import app.parcel.ParcelState;
import widget.edge.EdgeEffects;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The application context is enough to build plain Views and EdgeEffects without starting an
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callbackReachesTheListenerPresentWhenItRuns() {
        g_2 controller = new g_2();
        JSONObject json = new JSONObject();
        JsonCallback callback = new JsonCallback(controller, json);
        List<JSONObject> received = new ArrayList<>();
        controller.a = received::add;
        callback.run();
        // Cleared between the two runs of the same callback; the list must hold json exactly once,
        // so the second run delivers nothing and does not throw.
        controller.a = null;
        callback.run();
        assertEquals(List.of(json), received);
    }

    static class Length extends AbstractLambda implements Function1<String, Object> {
        Length() {
            // The 1 handed to the superclass matches the single parameter of Function1.
            super(1);
        }

        public Object invoke(String text) {
            return text.length();
        }
    }

    @Test
    public void lambdaRendersItsType() {
        // The expected text spells out both Function1 type arguments with fully qualified class
        // names.
        assertEquals("Function1<java.lang.String, java.lang.Object>", new Length().toString());
    }

    /**
     * Writes the object with its class, rewinds to position 0 and reads it back as a restore
     * would; the Parcel is recycled even when writing or reading throws, which the last assertion
     * of the next test relies on.
     */
    private static Parcelable throughParcel(Parcelable state) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(state, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(LibraryPiecesTest.class.getClassLoader(), Parcelable.class);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void savedStatesComeBackThroughAParcel() {
        // EMPTY must come back as the very same instance, not an equal copy.
        assertSame(ParcelState.EMPTY, throughParcel(ParcelState.EMPTY));
        Bundle parent = new Bundle();
        parent.putString("k", "parent");
        SavedLayoutState state = new SavedLayoutState(parent);
        Bundle layout = new Bundle();
        layout.putInt("anchor", 7);
        state.layoutState = layout;
        // The superclass state and the layout state are written separately and must each come back
        // as the Bundle that was stored.
        SavedLayoutState back = (SavedLayoutState) throughParcel(state);
        assertEquals("parent", ((Bundle) back.superState).getString("k"));
        assertEquals(7, ((Bundle) back.layoutState).getInt("anchor"));
        // A plain ParcelState holding a non-empty parent must fail the round trip with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> throughParcel(new ParcelState(parent)));
    }

    /**
     * Gives the View LayoutParams with a position and a removed flag, the two values the nextView
     * test varies.
     */
    private View item(int position, boolean removed) {
        View view = new View(context);
        LayoutParams lp = new LayoutParams(1, 1);
        lp.position = position;
        lp.removed = removed;
        view.setLayoutParams(lp);
        return view;
    }

    @Test
    public void nextViewWalksTheScrapListElseAsksTheRecycler() {
        View v3 = item(3, false), v5 = item(5, false), v6 = item(6, true), v7 = item(7, false);
        LayoutState state = new LayoutState();
        // Stored in descending order, so nextView has to choose by position rather than by list
        // order; v6 is marked removed.
        state.scrapList = List.of(new ViewHolderItem(v7), new ViewHolderItem(v6), new ViewHolderItem(v5), new ViewHolderItem(v3));
        state.currentPosition = 5;
        state.itemDirection = 1;
        // After returning a view, currentPosition moves to the closest non-removed scrap position
        // in the item direction, or -1 if there is none: from 5 forward it returns v5 and moves to
        // 7 (6 is removed), then returns v7 and finds nothing past 7.
        assertSame(v5, state.nextView(null));
        assertSame(v7, state.nextView(null));
        assertEquals(-1, state.currentPosition);
        // Position -1 matches no scrap view, so the call returns null without using the supplier.
        assertNull(state.nextView(null));
        state.currentPosition = 5;
        state.itemDirection = -1;
        // Backwards from 5 the closest remaining position is 3, so currentPosition becomes 3.
        assertSame(v5, state.nextView(null));
        assertEquals(3, state.currentPosition);

        // With no scrap list the view comes from the supplier for currentPosition 3 (any other
        // position would give v5), and the position then steps by the direction to 2.
        state.scrapList = null;
        View made = item(3, false);
        assertSame(made, state.nextView((position, deadline) -> new ViewHolderItem(position == 3 ? made : v5)));
        assertEquals(2, state.currentPosition);
    }

    @Test
    public void layoutRequestPostsToTheNextFrameOrRequestsLayout() {
        // The RecyclerView must be attached and laid out first, and the paused choreographer makes
        // frame callbacks wait for looper time to advance, which separates a frame-timed post from
        // a plain post.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView view = new RecyclerView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowChoreographer.setPaused(true);
        int[] runs = {0};
        // runs counts each run of the lambda stored in i.
        view.i = () -> runs[0]++;
        RecyclerView.K0 = true;
        view.t = true;
        view.s = true;
        try {
            new LayoutRequester(view).runLayoutOrRequest();
            shadowOf(Looper.getMainLooper()).idle();
            // Not a plain post: it waits for the frame.
            assertEquals(0, runs[0]);
            // While the post is pending, neither A nor a layout request has been set.
            assertFalse(view.A || view.isLayoutRequested());
            // Advancing the clock by 50 ms lets the pending frame fire, so the lambda runs exactly
            // once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(1, runs[0]);
            view.s = false;
            new LayoutRequester(view).runLayoutOrRequest();
            // With s cleared, the same call sets A and requests layout instead of posting.
            assertTrue(view.A && view.isLayoutRequested());
        } finally {
            RecyclerView.K0 = false;
        }
    }

    /** Replaces Robolectric's shadow, which turns edge effects off from API 31. */
    @Implements(EdgeEffect.class)
    public static class RealEdgeEffect {
    }

    @Test
    @Config(shadows = RealEdgeEffect.class)
    public void edgeEffectFromAttributesTakesAndReportsAPull() {
        EdgeEffect edge = EdgeEffects.create(context, Robolectric.buildAttributeSet().build());
        // A newly created effect starts with no pull.
        assertEquals(0f, EdgeEffects.getPullDistance(edge), 0f);
        // Pulling 0.25 at displacement 0.5 is taken whole: the return value and the stored
        // distance are both 0.25.
        assertEquals(0.25f, EdgeEffects.pullEdge(edge, 0.25f, 0.5f), 1e-6f);
        assertEquals(0.25f, EdgeEffects.getPullDistance(edge), 1e-6f);
        // A pull back past the edge gives only what was pulled.
        assertEquals(-0.25f, EdgeEffects.pullEdge(edge, -1f, 0.5f), 1e-6f);
        // After the full 0.25 is given back, the distance is exactly 0, not negative.
        assertEquals(0f, EdgeEffects.getPullDistance(edge), 0f);
    }
}
