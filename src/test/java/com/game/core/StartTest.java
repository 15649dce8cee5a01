package com.game.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.internal.ads.e_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHarness;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.SCREEN)
public class StartTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void startShowsTheLobbyDrawnAtDesignPositions() {
        app = new AppHarness();
        assertEquals(1f, app.bean.screen.scaleX, 0f);
        Bitmap screen = app.draw();
        // The start button's placeholder covers its box; the backdrop shows outside it.
        int start = screen.getPixel(e_2.E[0] + 210, e_2.E[1] + 20);
        assertEquals(Color.rgb(0x9F, 0xB7, 0xC9), screen.getPixel(5, 5));
        assertEquals(false, start == screen.getPixel(5, 5));
    }
}
