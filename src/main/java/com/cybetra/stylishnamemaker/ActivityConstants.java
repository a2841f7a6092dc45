package com.cybetra.stylishnamemaker;

/**
 * Request codes and the drawable ids the editor lists: texture patterns, backgrounds and stickers.
 */
public class ActivityConstants {
    /**
     * Request code of the crop started for a saved picture; distinct from
     * EditorFragment.PICK_AS_STICKER/PICK_AS_BACKGROUND and the permission request code 1.
     */
    public static final int SAVE_CROP = 1993;

    public static final int[] PATTERN = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3};
    public static final int[] BACKGROUNDS = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};
    public static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};
}
