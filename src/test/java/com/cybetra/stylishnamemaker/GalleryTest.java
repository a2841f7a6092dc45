/*
 * Runs the Gallery activity under Robolectric against three real PNG files, which are written to
 * the Name_Art folder on external storage before each test. Helpers drive the UI the way a user
 * would: start grants storage permissions and builds the activity, longPress and cell fire the
 * grid's listeners, and menu opens the popup and picks one item. Tests read the outcome from the
 * adapter's selection, toasts, started intents, dialogs, the files left on disk, or the width of
 * the picture shown, since each file has its own width.
 */
package com.cybetra.stylishnamemaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jalrifen.ImageGridAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gallery over the pictures in Name_Art: grid, multi-select, share, delete and view.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The Name_Art folder, kept so tests can count the files left on disk and read their names.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = new File(Environment.getExternalStorageDirectory(), "Name_Art");
        // Created first, since FileOutputStream cannot make a missing parent folder.
        dir.mkdirs();
        // Writes art0.png to art2.png, which are 10, 11 and 12 px wide and 10 px high, so a drawn
        // picture's width names the file it came from.
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "art" + i + ".png"))) {
                Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Both storage permissions are granted before setup, so the activity is created with them; the
     * permission test shows that without them no grid is built.
     */
    private Gallery start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Gallery.class).setup().get();
    }

    private void longPress(Gallery gallery, int position) {
        // Calls the grid's long-click listener directly with a null view and id 0, so the listener
        // must work from the position alone.
        gallery.gridView.getOnItemLongClickListener().onItemLongClick(gallery.gridView, null, position, 0);
    }

    private View cell(Gallery gallery, int position) {
        // A null convertView makes the adapter build a new cell on each call; taps on that cell
        // still act on the adapter's one shared selection.
        return gallery.adapter.getView(position, null, gallery.gridView).findViewById(R.id.grid_item);
    }

    private boolean menu(Gallery gallery, int item) {
        // The button must be clicked first so that Robolectric has a popup to return; the result
        // is the item handler's own return value.
        gallery.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private void waitForLoads(int cached) throws InterruptedException {
        // Polls the loader's memory cache every 10 ms for at most 200 rounds (2 s) until it holds
        // at least cached entries. It does not fail on timeout; the caller's assertion does.
        for (int i = 0; i < 200 && ImageLoader.getInstance().getMemoryCache().keys().size() < cached; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // Runs whatever the finished loads posted to the main thread, such as setting the drawable
        // on the cell.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridListsTheSavedPictures() throws Exception {
        Gallery gallery = start();
        assertEquals(3, gallery.gridView.getAdapter().getCount());
        // A recycled cell shows the picture of its last position, not a late earlier load.
        ImageLoader.getInstance().clearMemoryCache();
        View view = gallery.adapter.getView(1, null, gallery.gridView);
        waitForLoads(1);
        // Rebinding the same view to 0 and then back to 1 starts a second load, so the wait below
        // is for two cache entries.
        gallery.adapter.getView(0, view, gallery.gridView);
        gallery.adapter.getView(1, view, gallery.gridView);
        waitForLoads(2);
        ImageView cell = view.findViewById(R.id.grid_item);
        // charAt(3) is the digit after "art": for art1.png, 10 + '1' - '0' = 11 px. The expected
        // file comes from listFiles, so the check holds only if the grid's order matches it.
        assertEquals(10 + dir.listFiles()[1].getName().charAt(3) - '0', cell.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withoutPermissionItAsksForItAndFillsTheGridOnceGranted() {
        ActivityController<Gallery> controller = Robolectric.buildActivity(Gallery.class).setup();
        Gallery gallery = controller.get();
        // With no grants the activity asks instead of loading: it shows a toast, requests
        // WRITE_EXTERNAL_STORAGE first, and builds no grid yet.
        assertEquals("Please Allow Read Permission", ShadowToast.getTextOfLatestToast());
        String[] asked = shadowOf(gallery).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertNull(gallery.gridView);
        // The grant comes before the callback so a permission check inside it passes, and the
        // looper is idled afterwards for any work the callback posts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        gallery.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertEquals(3, controller.get().gridView.getAdapter().getCount());
    }

    @Test
    public void longPressTapsAndSelectAllChangeTheSelection() {
        Gallery gallery = start();
        // A long press enters selection mode: the select-all box replaces the title and the
        // pressed picture becomes the first selected.
        longPress(gallery, 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.bar_select_all).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.title).getVisibility());
        ImageGridAdapter adapter = gallery.adapter;
        Uri first = adapter.getSelectedItems().get(0);
        cell(gallery, 2).performClick();
        assertEquals(2, adapter.getSelectedItems().size());
        // Tapping a selected cell deselects it, so the count falls from 2 to 1 and the
        // long-pressed picture leaves the selection.
        cell(gallery, 0).performClick();
        assertEquals(1, adapter.getSelectedItems().size());
        assertFalse(adapter.getSelectedItems().contains(first));
        CheckBox all = gallery.findViewById(R.id.bar_select_all);
        // Select-all toggles: the first click selects all three pictures and the second clears
        // them.
        all.performClick();
        assertEquals(3, adapter.getSelectedItems().size());
        all.performClick();
        assertEquals(0, adapter.getSelectedItems().size());
    }

    @Test
    public void backLeavesSelectionModeBeforeClosing() {
        Gallery gallery = start();
        longPress(gallery, 1);
        // The first back press only leaves selection mode, hiding the bar and clearing the
        // selection; the second one closes the activity.
        gallery.onBackPressed();
        assertFalse(gallery.isFinishing());
        assertEquals(View.GONE, gallery.findViewById(R.id.bar_select_all).getVisibility());
        assertEquals(0, gallery.adapter.getSelectedItems().size());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void shareSendsTheSelectedPictures() {
        Gallery gallery = start();
        // With nothing selected, the handler returns false and shows a toast instead of sharing.
        assertFalse(menu(gallery, R.id.bar_share));
        assertEquals("Select To Share", ShadowToast.getTextOfLatestToast());
        longPress(gallery, 0);
        cell(gallery, 1).performClick();
        assertTrue(menu(gallery, R.id.bar_share));
        // The started activity is a chooser; the send intent travels inside it as EXTRA_INTENT and
        // carries one Uri per selected picture, here positions 0 and 1.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
    }

    @Test
    public void deleteRemovesTheSelectedFilesAfterConfirming() {
        Gallery gallery = start();
        // As with share, delete with no selection returns false and shows a toast.
        assertFalse(menu(gallery, R.id.bar_delete));
        assertEquals("Select To Delete", ShadowToast.getTextOfLatestToast());
        longPress(gallery, 0);
        // Delete only asks at first; the file goes when the dialog's positive button is clicked,
        // and the looper is idled before counting.
        assertTrue(menu(gallery, R.id.bar_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // One file has left the disk and one cell has left the grid, so 3 - 1 = 2 for each.
        assertEquals(2, dir.listFiles().length);
        assertEquals(2, gallery.gridView.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheSliderAtThatPicture() {
        Gallery gallery = start();
        // A tap on position 1 starts the slider, and that intent is passed into a fresh
        // SliderActivity.
        gallery.gridView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, intent).setup().get();
        ViewPager pager = slider.findViewById(R.id.slider_pager);
        // The pager opens at the tapped position and holds one page per file.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // art<i>.png is 10 + i px wide, so the widths tell the pages apart.
        int expected = 10 + slider.files[2].getName().charAt(3) - '0';
        // The pager keeps neighbouring pages as children too, so the test passes if any child,
        // each an ImageView, shows the width of page 2.
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= ((ImageView) pager.getChildAt(i)).getDrawable().getIntrinsicWidth() == expected;
        }
        assertTrue(shown);
    }
}
