/*
 * Builds MainActivity, checks what its start screen shows, then checks that its two buttons open
 * the editor and the gallery.
 */
package com.cybetra.stylishnamemaker;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenAnimatesShowsFontAndBannerAndOpensEditorAndGallery() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during setup before the checks.
        ShadowLooper.idleMainLooper();
        // The background of img must be a frame animation that is already running.
        assertTrue(((AnimationDrawable) activity.img.getBackground()).isRunning());
        // A custom font is set on the start button, so its typeface differs from the default.
        assertNotEquals(Typeface.DEFAULT, ((Button) activity.findViewById(R.id.start_button)).getTypeface());
        ViewGroup root = activity.findViewById(R.id.main_layout);
        // The banner is expected as the last child of main_layout.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);
        activity.findViewById(R.id.start_button).performClick();
        // getNextStartedActivity removes each intent as it is read, so the second check sees only
        // the gallery's intent.
        assertEquals(DrawActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.gallery).performClick();
        assertEquals(Gallery.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
