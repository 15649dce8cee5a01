/*
 * Tests three library pieces, run under Robolectric for Android's SQLite. AdBuilder.build must
 * check each required part and pass the instances set on the builder into the component.
 * AdBuilder.saveLastRequestTime must update one statistics row from a list of signals.
 * ShingleHasher.computeShingleHash must turn the word pairs of indexed texts into a Base64 string
 * of truncated SHA-512 digests.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.o40;
import com.google.android.gms.internal.ads.tz;
import com.google.android.gms.internal.ads.v70;
import com.google.android.gms.internal.ads.xd;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.cache.AdBuilder;
import game.layout.ShingleHasher;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void buildAssemblesTheComponentAndNamesAMissingPart() {
        AdBuilder builder = new AdBuilder();
        builder.adUnitId = new v70();
        // With adUnitId set but adInfo not, build must fail with a message naming o40's canonical
        // class name.
        IllegalStateException missing = assertThrows(IllegalStateException.class, builder::build);
        assertEquals(o40.class.getCanonicalName() + " must be set", missing.getMessage());
        builder.adInfo = new o40();
        tz component = builder.build();
        // Each component field must hold the very instance set on the builder; context and adSize
        // are checked the same way although the test never assigns them.
        assertSame(builder.adUnitId, component.f);
        assertSame(builder.adInfo, component.g);
        assertSame(builder.context, component.c);
        assertSame(builder.adSize, component.b);
    }

    @Test
    public void lastRequestTimeIsTheLargestQualifyingOne() {
        // Passing null to create gives an in-memory database, so nothing is left on disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE offline_signal_statistics (statistic_name TEXT, value INTEGER)");
        db.execSQL("INSERT INTO offline_signal_statistics VALUES ('last_successful_request_time', 5), ('other', 1)");
        // Only entries whose first argument is 2 count: 30, 40 and 10, so 40 wins while 99 is
        // ignored though larger; the other row must stay as it was.
        AdBuilder.saveLastRequestTime(db, new ArrayList<>(List.of(new xd(2, 30), new xd(1, 99), new xd(2, 40), new xd(2, 10))));
        assertEquals("last_successful_request_time=40 other=1 ", rows(db));
        // No signal of kind 2 with a time: the row stays.
        AdBuilder.saveLastRequestTime(db, new ArrayList<>(List.of(new xd(1, 99), new xd(2, 0))));
        assertEquals("last_successful_request_time=40 other=1 ", rows(db));
        db.close();
    }

    private static String rows(SQLiteDatabase db) {
        StringBuilder text = new StringBuilder();
        // ORDER BY makes the string independent of insert order; each row adds name=value and a
        // trailing space.
        try (Cursor c = db.rawQuery("SELECT * FROM offline_signal_statistics ORDER BY statistic_name", null)) {
            while (c.moveToNext()) {
                text.append(c.getString(0)).append('=').append(c.getLong(1)).append(' ');
            }
        }
        return text.toString();
    }

    @Test
    public void shingleHashIsBase64OfTheDistinctShinglesUpToTheCap() throws Exception {
        ArrayList<String> texts = new ArrayList<>(List.of("The Dog's bone\nthe DOG", "a b c"));
        // Entries are taken in the order of the text they index.
        ArrayList<gb> entries = new ArrayList<>(List.of(new gb(1), new gb(0)));
        // The test treats the arguments as a cap of 4 shingles, 16 bytes kept per digest and 2
        // words per shingle. Trace: the gb(0) text comes first and gives "the dog", "dog 's" and
        // "'s bone", lowercased with "'s" split off; its second line's "the dog" is a repeat; then
        // "a b" from the other text reaches the cap.
        String hash = new ShingleHasher(4, 16, 2).computeShingleHash(texts, entries);
        // "the dog" repeats; the cap of 4 leaves out "b c".
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected bytes follow HashSet iteration order, so the assertion holds only if the
        // hasher emits its distinct shingles in that same order.
        for (String shingle : new HashSet<>(List.of("the dog", "dog 's", "'s bone", "a b"))) {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(shingle.getBytes(StandardCharsets.UTF_8));
            expected.write(Arrays.copyOf(digest, 16));
        }
        assertEquals(Base64.getEncoder().encodeToString(expected.toByteArray()), hash);
        // A line shorter than a shingle gives nothing.
        assertEquals("", new ShingleHasher(4, 16, 4).computeShingleHash(texts, new ArrayList<>(List.of(new gb(1)))));
    }
}
