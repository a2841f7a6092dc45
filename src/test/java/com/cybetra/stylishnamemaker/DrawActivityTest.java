/*
 * Drives DrawActivity under Robolectric through its own views: buttons, dialogs, sticker taps,
 * panel controls and activity results. setUp makes AsyncTasks run on the calling thread, so Save
 * writes its file at once. Each helper that clicks also idles the main looper, so fragment changes
 * and posted results are applied before the assertions. Helpers add stickers, tap them, reach
 * panels and read the saved folder. Each test then checks the visible effect on the drawing space,
 * the open panel, toasts, started intents or files.
 */
package com.cybetra.stylishnamemaker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.sarmad.stickerview.StickerImageView;
import com.sarmad.stickerview.StickerTextView;
import com.sarmad.stickerview.util.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jalrifen.ColorPickerFragment;
import jalrifen.FontSelectorFragment;
import jalrifen.PhotoPickFragment;
import jalrifen.SaveFragment;
import jalrifen.TextShadowFragment;
import jalrifen.TransformationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor does, each started from its button or a tap as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    private DrawActivity activity;
    private RelativeLayout drawingSpace;

    @Before
    public void setUp() {
        // Without this, Save's file write would wait on a background executor and the saved-file
        // counts would see nothing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        drawingSpace = activity.findViewById(R.id.drawing_space);
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs whatever the click posted, such as fragment transactions, before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    private Fragment panel() {
        // Null when no panel is open.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private StickerTextView addText(String text) {
        click(R.id.addText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_input)).setText(text);
        dialog.findViewById(R.id.add_text_ok).performClick();
        // New stickers are appended, so the last child of the drawing space is the one just added.
        return (StickerTextView) drawingSpace.getChildAt(drawingSpace.getChildCount() - 1);
    }

    private StickerImageView addSticker() {
        click(R.id.addSticker);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view))
                .performItemClick(null, 0, 0);
        return (StickerImageView) drawingSpace.getChildAt(drawingSpace.getChildCount() - 1);
    }

    private void tap(Sticker sticker) {
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point never exceed the touch slop, so Sticker treats the pair as
        // a click and reports the selection.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    private void clickInPanel(int id) {
        // Searches only the open panel, since move_next exists in more than one panel.
        panel().getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private SeekBar bar(int id) {
        return (SeekBar) panel().getView().findViewById(id);
    }

    /** Opens the text panels up to the transformation panel: font, next, colour, next. */
    private StickerTextView textInTransformation() {
        StickerTextView sticker = addText("Ana");
        tap(sticker);
        clickInPanel(R.id.move_next);
        clickInPanel(R.id.move_next);
        return sticker;
    }

    private File[] savedFiles() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Name_Art").listFiles();
        // listFiles gives null until the folder exists; that case counts here as no files.
        return files == null ? new File[0] : files;
    }

    private void grantStorage() {
        // Tests without this call take the permission-request path instead.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void addTextPutsBlackTextInDrawingSpace() {
        StickerTextView sticker = addText("Ana");
        assertEquals("Ana", sticker.getText());
        assertEquals(Color.BLACK, sticker.getView().getCurrentTextColor());
    }

    @Test
    public void tapSelectsAndOpensThePanelOfTheStickersType() {
        StickerTextView text = addText("Ana");
        // One text sticker and one image sticker, so each tap can switch the panel type.
        StickerImageView image = addSticker();
        tap(text);
        assertTrue(panel() instanceof FontSelectorFragment);
        tap(image);
        assertTrue(panel() instanceof TransformationFragment);
        // Same type: the panel stays and takes the new sticker's values.
        StickerImageView other = addSticker();
        other.setZRotate(90);
        tap(other);
        assertEquals(90, bar(R.id.seek_bar_z).getProgress());
        tap(text);
        assertTrue(panel() instanceof FontSelectorFragment);
    }

    @Test
    public void fontPanelChangesFontStyleAndEditsText() {
        StickerTextView sticker = addText("Ana");
        tap(sticker);
        // Compared with the typeface after the first font entry is tapped.
        Typeface before = sticker.getView().getTypeface();
        ((ViewGroup) panel().getView().findViewById(R.id.font_list)).getChildAt(0).performClick();
        assertNotEquals(before, sticker.getView().getTypeface());
        clickInPanel(R.id.style_bold);
        assertTrue(sticker.getView().getTypeface().isBold());
        clickInPanel(R.id.style_normal);
        assertFalse(sticker.getView().getTypeface().isBold());
        clickInPanel(R.id.edit_text_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.add_text_input);
        assertEquals("Ana", input.getText().toString());
        input.setText("Bo");
        // Editing goes through the same dialog as adding, prefilled with the current text. The
        // count check shows that no second sticker is created.
        dialog.findViewById(R.id.add_text_ok).performClick();
        assertEquals("Bo", sticker.getText());
        assertEquals(1, drawingSpace.getChildCount());
    }

    @Test
    public void colourPanelColoursTheTextFromTheTouch() {
        StickerTextView sticker = addText("Ana");
        tap(sticker);
        clickInPanel(R.id.move_next);
        View picker = panel().getView().findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // Touches a third of the way across the picker's top row. The test needs only a colour
        // that is not black and has more green than blue.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() / 3f, 1, 0));
        int colour = sticker.getView().getCurrentTextColor();
        assertNotEquals(Color.BLACK, colour);
        assertTrue(Color.green(colour) > Color.blue(colour));
    }

    @Test
    public void transformationPanelRotatesResizesAndMoves() {
        StickerTextView sticker = textInTransformation();
        bar(R.id.seek_bar_x).setProgress(30);
        bar(R.id.seek_bar_z).setProgress(45);
        bar(R.id.seek_bar_size).setProgress(80);
        assertEquals(30, sticker.getXRotate());
        // Child 0 is the content view, added first by Sticker, and it carries the z rotation.
        assertEquals(45f, sticker.getChildAt(0).getRotation(), 0);
        // getTextSize reports pixels, so a bar value of 80 must reach the text as 80 px.
        assertEquals(80f, sticker.getView().getTextSize(), 0);
        float y = sticker.getY();
        clickInPanel(R.id.up_move);
        // Each up nudge moves the sticker 2 px toward the top.
        assertEquals(y - 2, sticker.getY(), 0);
        // Centring is done with a layout rule, not by setting the position.
        clickInPanel(R.id.center_horizontal);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) sticker.getLayoutParams())
                .getRules()[RelativeLayout.CENTER_HORIZONTAL]);
    }

    @Test
    public void nudgeWithoutSelectionOnlyTellsTheUser() {
        activity.onStickerMoveLeft();
        // With no sticker selected, a nudge changes nothing and only shows this toast.
        assertEquals("Nothing is Selected", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fixes the density so the sdp dimension and the entry width are compared in the same pixels.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void patternTexturesTheText() {
        StickerTextView sticker = textInTransformation();
        LinearLayout patterns = panel().getView().findViewById(R.id.scrolViewLayout);
        assertEquals(ActivityConstants.PATTERN.length, patterns.getChildCount());
        assertEquals((int) activity.getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),
                patterns.getChildAt(0).getLayoutParams().width);
        patterns.getChildAt(0).performClick();
        // The pattern fills the letters through a BitmapShader on the text paint.
        assertTrue(sticker.getView().getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void shadowPanelForwardsOffsetsOnlyAfterATouch() {
        StickerTextView sticker = textInTransformation();
        clickInPanel(R.id.move_next);
        assertTrue(panel() instanceof TextShadowFragment);
        SeekBar x = bar(R.id.seek_bar_x_drop);
        // A value set in code before any touch must not reach the sticker.
        x.setProgress(150);
        assertEquals(0, sticker.getShadowDx());
        long now = SystemClock.uptimeMillis();
        // A touch on the bar enables forwarding. The move to half width may set its own progress,
        // so the next line sets 150 again.
        x.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        x.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x.getWidth() / 2f, 1, 0));
        x.setProgress(150);
        bar(R.id.seek_bar_density_drop).setProgress(7);
        // Progress 150 arrives as an offset of 50, so the bar's range is centred on 100. The
        // untouched y bar leaves dy at 0.
        assertEquals(50, sticker.getShadowDx());
        assertEquals(0, sticker.getShadowDy());
        assertEquals(7, sticker.getShadowRadius());
        ((ColorPicker) panel().getView().findViewById(R.id.shadow_color_picker)).setColor(Color.RED);
        assertEquals(Color.RED, sticker.getShadowColor());
        // The colour reaches both the stored value and, through onShadowChanged, the TextView's
        // shadow layer.
        assertEquals(Color.RED, sticker.getView().getShadowColor());
    }

    @Test
    public void backgroundDialogSetsTheDrawingBackground() {
        click(R.id.addBackground);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view))
                .performItemClick(null, 1, 0);
        // The chosen bitmap becomes the drawing space's background drawable.
        assertTrue(drawingSpace.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void stickerDialogAddsAnImage() {
        StickerImageView sticker = addSticker();
        assertEquals(1, drawingSpace.getChildCount());
        tap(sticker);
        assertTrue(panel() instanceof TransformationFragment);
    }

    @Test
    public void photoIsCroppedAndAddedAsImage() throws Exception {
        grantStorage();
        click(R.id.addImage);
        // The activity starts a crop activity for a result, and that activity starts a content
        // picker; the test plays both sides.
        clickInPanel(R.id.set_as_sticker);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.intent.getComponent()
                .getClassName()).asSubclass(Activity.class), crop.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A blank 40x30 PNG in the cache directory is returned as the picked file.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The cropper's own result is handed back to the editor as the crop's answer.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        StickerImageView image = (StickerImageView) drawingSpace.getChildAt(0);
        // Unspecified measure specs let the content report its natural size, so a width above 0
        // shows that a bitmap was set.
        image.measure(0, 0);
        assertTrue(image.getChildAt(0).getMeasuredWidth() > 0);
    }

    @Test
    public void photoWithoutPermissionOnlyAsksForIt() {
        click(R.id.addImage);
        assertTrue(panel() instanceof PhotoPickFragment);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without permission the panel opens, but its sticker button stays unwired.
        assertFalse(panel().getView().findViewById(R.id.set_as_sticker).hasOnClickListeners());
    }

    @Test
    public void closeControlRemovesStickerAndPanel() {
        StickerTextView sticker = addText("Ana");
        tap(sticker);
        // The close control is the last child, added after the content in Sticker's constructor.
        sticker.getChildAt(sticker.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, drawingSpace.getChildCount());
        assertNull(panel());
        // Closing also clears the activity's selection.
        assertNull(activity.selectedSticker);
    }

    @Test
    public void saveWritesA1024PngAndAsksForTheInterstitial() {
        grantStorage();
        addText("Ana");
        click(R.id.save);
        assertTrue(panel() instanceof SaveFragment);
        // Save whole writes one 1024 by 1024 PNG, whatever the drawing space's size.
        clickInPanel(R.id.saveWhole);
        File[] files = savedFiles();
        assertEquals(1, files.length);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(1024, saved.getWidth());
        assertEquals(1024, saved.getHeight());
        // A log line under this tag shows that an interstitial was requested.
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void cropAndSaveSendsTheCropIntentAndSavesItsResult() {
        grantStorage();
        click(R.id.save);
        clickInPanel(R.id.saveCrop);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityConstants.SAVE_CROP, crop.requestCode);
        // The crop intent uses the camera crop action on a content Uri.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content", crop.intent.getData().getScheme());
        Bitmap cropped = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Two files after one result, because the count includes the picture saved when the crop
        // began.
        assertEquals(2, savedFiles().length);
        // A cropper may answer with only a Uri, or with no intent at all.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(savedFiles()[0])));
        assertEquals(3, savedFiles().length);
        // A result with no intent saves nothing more.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(3, savedFiles().length);
    }

    @Test
    public void saveWithoutPermissionAsksForIt() {
        click(R.id.save);
        clickInPanel(R.id.saveWhole);
        // Without permission, the save only shows this toast and writes no file.
        assertEquals("Please Allow Write Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedFiles().length);
    }

    @Test
    public void panelsStepForwardAndBackAndEmptyTapCloses() {
        textInTransformation();
        assertTrue(panel() instanceof TransformationFragment);
        // Each back step returns to the previous panel.
        clickInPanel(R.id.back_transformation_layout);
        assertTrue(panel() instanceof ColorPickerFragment);
        clickInPanel(R.id.back_color_picker);
        assertTrue(panel() instanceof FontSelectorFragment);
        // A tap on the empty drawing space closes the panel and clears the selection.
        click(R.id.drawing_space);
        assertNull(panel());
        assertNull(activity.selectedSticker);
    }
}
