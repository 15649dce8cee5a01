/*
 * Holds fixed positions and hit boxes in design units, the same 1080 by 1920 space that
 * MainActivity measures its scale against. The only instance work is loading the setup heading
 * into a static field.
 */
package com.google.android.gms.internal.ads;

import android.content.res.Resources;

import com.game.wifikeyboard.R;

/**
 * The app's own layout table (despite its package), in one portrait design space of 1080 by 1920
 * units. Offsets are {x, y}; hit boxes {left, top, right, bottom} relative to their offset; list
 * bounds {x, y, width, height}.
 */
public final class LayoutTable {
    /** Heading of setup panel 4. */
    public static String setupHeading;

    // Lobby: guide button (in its own place when loaded), start button, logo button, links,
    // version label, title banner, app strip.
    public static final int[] LOBBY_GUIDE = {80, 600};
    /**
     * A box adds to its offset, so the guide button covers x 80 to 500 and y 600 to 900.
     */
    public static final int[] LOBBY_GUIDE_BOX = {0, 0, 420, 300};
    public static final int[] LOBBY_START = {580, 600};
    public static final int[] LOBBY_START_BOX = {0, 0, 420, 300};
    /**
     * Horizontally centred: 330 + 420 / 2 = 540, half of 1080.
     */
    public static final int[] LOBBY_GUIDE_LOADED = {330, 1100};
    public static final int[] LOBBY_LOGO = {440, 340};
    public static final int[] LOBBY_LOGO_BOX = {0, 0, 200, 200};
    public static final int[] LOBBY_LINK1 = {120, 1450};
    public static final int[] LOBBY_LINK1_BOX = {0, 0, 360, 180};
    public static final int[] LOBBY_LINK2 = {600, 1450};
    public static final int[] LOBBY_LINK2_BOX = {0, 0, 360, 180};
    public static final int[] LOBBY_VERSION = {1040, 1840};
    public static final int[] LOBBY_TITLE = {90, 60};
    public static final int[] LOBBY_STRIP = {40, 1000};
    /**
     * Thirteen tiles of 220 units need 2860 units against a clip 960 wide, so only a few show at
     * once.
     */
    public static final int[] LOBBY_STRIP_BOX = {0, 0, 1000, 300};
    /** First tile {x, y} relative to the strip, slot width, wait ticks. */
    public static final int[] STRIP_TILES = {40, 50, 220, 60};
    /** The strip's clip {x, y, w, h} relative to the strip. */
    public static final int[] STRIP_CLIP = {20, 50, 960, 200};
    /** The 13 strip tiles. */
    public static final int[] STRIP_IMAGES = {26, 27, 28, 29, 30, 31, 32, 33, 37, 39, 40, 42, 43};

    // Focus frames, {x, y}.
    public static final int[] FOCUS_LOBBY_GUIDE = {60, 580};
    /**
     * Focus frames sit 20 units up and left of their buttons, so the start frame is at 560, 580
     * for the button at 580, 600; the guide name and colour frames follow the same rule.
     */
    public static final int[] FOCUS_LOBBY_START = {560, 580};
    public static final int[] FOCUS_LOBBY_GUIDE_LOADED = {310, 1080};
    public static final int[] FOCUS_LOBBY_LINK1 = {100, 1430};
    public static final int[] FOCUS_LOBBY_STRIP = {20, 980};
    public static final int[] FOCUS_LOBBY_LINK2 = {580, 1430};
    public static final int[] FOCUS_GUIDE_SETUP = {420, 1380};
    public static final int[] FOCUS_GUIDE_BACK = {405, 1680};
    public static final int[] FOCUS_GUIDE_NEXT = {720, 1380};
    public static final int[] FOCUS_GUIDE_PREVIOUS = {120, 1380};
    public static final int[] FOCUS_GUIDE_NAME = {130, 780};
    public static final int[] FOCUS_GUIDE_COLOUR = {680, 780};

    // Setup guide.
    public static final int[] GUIDE_PANEL = {90, 150};
    /**
     * The previous, setup and next buttons share y 1400 and 200-unit boxes, 300 apart: x 140, 440,
     * 740.
     */
    public static final int[] GUIDE_SETUP = {440, 1400};
    public static final int[] GUIDE_SETUP_BOX = {0, 0, 200, 200};
    public static final int[] GUIDE_NEXT = {740, 1400};
    public static final int[] GUIDE_NEXT_BOX = {0, 0, 200, 200};
    public static final int[] GUIDE_PREVIOUS = {140, 1400};
    public static final int[] GUIDE_PREVIOUS_BOX = {0, 0, 200, 200};
    public static final int[] GUIDE_BACK = {425, 1700};
    /**
     * Back's 230 by 100 box is centred: 425 + 115 = 540.
     */
    public static final int[] GUIDE_BACK_BOX = {0, 0, 230, 100};
    /** Centre of the heading. */
    public static final int[] GUIDE_HEADING = {540, 250};
    public static final int[] GUIDE_COLOUR = {700, 800};
    public static final int[] GUIDE_COLOUR_BOX = {0, 0, 230, 100};
    public static final int[] GUIDE_NAME = {150, 800};
    public static final int[] GUIDE_NAME_BOX = {0, 0, 230, 100};
    public static final int[] GUIDE_NAME_LABEL = {150, 500};

    // Remote keyboard, upright.
    public static final int[] KEYBOARD_LIST = {40, 200, 1000, 600};
    /**
     * Upright buttons sit on a 210-unit grid, x 20, 230, 440, 650, 860, so their 200-unit boxes
     * leave 10-unit gaps.
     */
    public static final int[] KEYBOARD_ROTATE = {20, 1300};
    public static final int[] KEYBOARD_ROTATE_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_UP = {440, 860};
    public static final int[] KEYBOARD_UP_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_BACK = {20, 860};
    public static final int[] KEYBOARD_BACK_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_LEFT = {230, 1080};
    public static final int[] KEYBOARD_LEFT_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_OK = {440, 1080};
    public static final int[] KEYBOARD_OK_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_RIGHT = {650, 1080};
    public static final int[] KEYBOARD_RIGHT_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_DELETE = {20, 1520};
    /**
     * Delete and done are 410 wide, two slots plus the gap between them: 200 + 10 + 200.
     */
    public static final int[] KEYBOARD_DELETE_BOX = {0, 0, 410, 200};
    public static final int[] KEYBOARD_DOWN = {440, 1300};
    public static final int[] KEYBOARD_DOWN_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_DONE = {650, 1520};
    public static final int[] KEYBOARD_DONE_BOX = {0, 0, 410, 200};
    public static final int[] KEYBOARD_VOLUME_DOWN = {20, 1080};
    public static final int[] KEYBOARD_VOLUME_DOWN_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_VOLUME_UP = {860, 1080};
    public static final int[] KEYBOARD_VOLUME_UP_BOX = {0, 0, 200, 200};
    public static final int[] KEYBOARD_HOME = {860, 860};
    public static final int[] KEYBOARD_HOME_BOX = {0, 0, 200, 200};

    // Remote keyboard, sideways (the text bar runs down the left edge): the list and the same
    // buttons' offsets; their hit boxes stay those above.
    public static final int[] SIDEWAYS_LIST = {240, 40, 800, 500};
    /**
     * Sideways offsets keep x at 240 or more, leaving the left edge to the turned text bar, and
     * use the same 210 grid: 240, 450, 660, 870.
     */
    public static final int[] SIDEWAYS_ROTATE = {240, 1040};
    public static final int[] SIDEWAYS_UP = {450, 600};
    public static final int[] SIDEWAYS_BACK = {240, 600};
    public static final int[] SIDEWAYS_LEFT = {240, 820};
    public static final int[] SIDEWAYS_OK = {450, 820};
    public static final int[] SIDEWAYS_RIGHT = {660, 820};
    public static final int[] SIDEWAYS_DELETE = {240, 1260};
    public static final int[] SIDEWAYS_DOWN = {450, 1040};
    public static final int[] SIDEWAYS_DONE = {660, 1260};
    /**
     * Both volume buttons sit in the right column at x 870, whereas upright they are at opposite
     * edges.
     */
    public static final int[] SIDEWAYS_VOLUME_DOWN = {870, 820};
    public static final int[] SIDEWAYS_VOLUME_UP = {870, 600};
    public static final int[] SIDEWAYS_HOME = {870, 1040};

    // Search screen.
    public static final int[] SEARCH_LIST = {40, 200, 1000, 1200};
    /**
     * The list above is 1200 high, room for eight 150-unit rows; the search button below it covers
     * x 140 to 440 and y 1550 to 1750.
     */
    public static final int[] SEARCH_BUTTON = {140, 1550};
    public static final int[] SEARCH_BUTTON_BOX = {0, 0, 300, 200};
    public static final int[] SEARCH_BACK = {710, 1600};
    /**
     * The back box spans x 710 to 940 and y 1600 to 1700, beside the search button.
     */
    public static final int[] SEARCH_BACK_BOX = {0, 0, 230, 100};

    public LayoutTable(Resources resources) {
        // The constructor sets a static: setupHeading stays null until a LayoutTable is built, and
        // each build reloads it from the resources given.
        setupHeading = resources.getString(R.string.setup_heading);
    }
}
