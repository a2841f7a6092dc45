/*
 * Hosts the editing canvas. Text and image stickers are added into the drawing_space
 * RelativeLayout, and tapping one makes it the selected sticker, whose type decides which editor
 * fragment is shown in fragment_container. Editor fragments and dialogs report changes back
 * through the EditorItemListener callbacks, and each callback applies them to selectedSticker,
 * ignoring them when the sticker type does not match. The selection and the open fragment are
 * shared state kept in step, so closing a fragment or a sticker clears both. Saving hands the
 * canvas view to Save; crop requests start the system crop action, and its result bitmap goes to a
 * second Save.
 */
package com.cybetra.stylishnamemaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sarmad.stickerview.StickerImageView;
import com.sarmad.stickerview.StickerTextView;
import com.sarmad.stickerview.util.Sticker;
import com.sarmad.stickerview.util.StickerOperationListener;

import jalrifen.AdWrapper;
import jalrifen.Constants;
import jalrifen.Dialogs;
import jalrifen.EditorFragment;
import jalrifen.EditorItemListener;
import jalrifen.FontSelectorFragment;
import jalrifen.PhotoPickFragment;
import jalrifen.SaveFragment;
import jalrifen.TextShadowFragment;
import jalrifen.TransformationFragment;

import java.io.File;
import java.io.IOException;

public class DrawActivity extends FragmentActivity implements EditorItemListener,
        View.OnClickListener, StickerOperationListener {
    /**
     * The sticker whose controls are visible and that the editing callbacks act on; null when
     * nothing is selected.
     */
    Sticker selectedSticker = null;
    /**
     * Previous selection, compared with the new one in onStickerSelected to decide whether the
     * editor fragment must change type.
     */
    Sticker lastSelectedSticker;
    /**
     * Fragment now in fragment_container, or null; kept so it can be removed on close and
     * refreshed when the selection changes.
     */
    private EditorFragment currentOpenFragment;
    AdWrapper adWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.draw_layout);
        // The interstitial is requested at startup so one can be ready when onSave shows it.
        adWrapper = new AdWrapper(getApplicationContext());
        adWrapper.loadInterstitialAd(getResources().getString(R.string.interstitial_ad_id));
        // The layout must be set before this and initListener, since both look up its views by id.
        initScreenParamters();
        AdWrapper.loadBannerAd(findViewById(R.id.fragment_ad_container),
                getResources().getString(R.string.banner_id), null);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.addBackground).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.addSticker).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.drawing_space).setOnClickListener(this);
    }

    /**
     * Sizes the frame wrapper and the square drawing space from the screen height alone. With a
     * height of 1920 px the frame gets 960 + 192 = 1152 px and the drawing space 960 + 174 = 1134
     * px per side, so the canvas stays a little smaller than its wrapper; integer division drops
     * fractions.
     */
    private void initScreenParamters() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int frameHeight = (size.y / 2) + (size.y / 10);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                findViewById(R.id.framewrapper).getLayoutParams();
        layoutParams.height = frameHeight;
        findViewById(R.id.framewrapper).setLayoutParams(layoutParams);
        findViewById(R.id.framewrapper).invalidate();
        int drawingSpaceSize = (size.y / 2) + (size.y / 11);
        RelativeLayout.LayoutParams drawingSpaceParam = (RelativeLayout.LayoutParams) findViewById(R.id.drawing_space).getLayoutParams();
        // Width also comes from the screen height, which keeps the canvas square whatever the
        // screen width.
        drawingSpaceParam.width = drawingSpaceSize;
        drawingSpaceParam.height = drawingSpaceSize;
        findViewById(R.id.drawing_space).setLayoutParams(drawingSpaceParam);
    }

    @Override
    public void onTextColorChanged(int color) {
        // instanceof is false for null, so with no selection or an image sticker the color is
        // ignored.
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setTextColor(color);
        }
    }

    @Override
    public void onTextFontChanged(Typeface face) {
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).setTypeface(face);
        }
    }

    @Override
    public void onTextStyleChanged(int style) {
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            StickerTextView stickerTextView = (StickerTextView) selectedSticker;
            TextView textView = stickerTextView.getView();
            // Derived from the current face so that a normal style also removes bold or italic.
            Typeface face = Typeface.create(textView.getTypeface(), style);
            textView.setTypeface(face, style);
        }
    }

    @Override
    public void onEditButtonClicked() {
        // The cast requires the selected sticker to be a text sticker; the dialog opens prefilled
        // with its current text, with this activity as listener.
        String text = ((StickerTextView) selectedSticker).getText();
        Dialogs.AddTextDialog dialog = new Dialogs.AddTextDialog(this, text);
        dialog.setAddTextListener(this);
        dialog.show();
    }

    @Override
    public void onBackgroundChanged(Bitmap background) {
        View view = findViewById(R.id.drawing_space);
        // Replaces whatever background the canvas had; onSave may later overwrite it with
        // transparency.
        view.setBackground(new BitmapDrawable(getResources(), background));
    }

    @Override
    public void onImageCropRequested(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setData(FileProvider.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", file));
        } else {
            intent.setData(Uri.fromFile(file));
        }
        // The crop activity needs read access to the content Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("noFaceDetection", true);
        // Asks the cropper to return the cropped bitmap in the "data" extra, which
        // onActivityResult reads first.
        intent.putExtra("return-data", true);
        // SAVE_CROP tags the request so onActivityResult can pick out its result.
        startActivityForResult(intent, ActivityConstants.SAVE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled crops and results of other requests fall through to the superclass.
        if (resultCode == RESULT_OK && requestCode == ActivityConstants.SAVE_CROP) {
            // The cropper may return the bitmap in "data", only a Uri, or no intent at all.
            Bundle extras = data == null ? null : data.getExtras();
            Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
            if (bitmap == null && data != null && data.getData() != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    // A failed Uri read leaves bitmap null, so nothing is saved.
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                // The cropped bitmap is saved through a Save built from the bitmap rather than
                // from a view.
                Save save = new Save(bitmap, this);
                save.execute();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSave(boolean transparentBackground, boolean crop) {
        View view = findViewById(R.id.drawing_space);
        // Save gets the canvas view with 1024 by 1024, and the activity is passed as its crop
        // listener.
        Save save = new Save(view, 1024, 1024);
        save.setImageCropListener(this);
        if (transparentBackground) {
            // Done before execute so the save sees no background; the canvas keeps the transparent
            // background afterwards, dropping any picture set by onBackgroundChanged.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        if (crop) {
            save.setCrop(true);
        }
        save.execute();
        adWrapper.showInterstitialAd();
    }


    @Override
    public void onTextShadowColorChanged(int color) {
        if (selectedSticker instanceof StickerTextView) {
            selectedSticker.setShadowColor(color);
        }
    }

    @Override
    public void onTextShadowAngleChanged(int dx, int dy) {
        if (selectedSticker instanceof StickerTextView) {
            // -101 leaves that offset unchanged
            if (dy != -101) {
                selectedSticker.setShadowDy(dy);
            }
            if (dx != -101) {
                selectedSticker.setShadowDx(dx);
            }
        }
    }

    @Override
    public void onTextShadowRadiusChanged(int radius) {
        if (selectedSticker instanceof StickerTextView) {
            selectedSticker.setShadowRadius(radius);
        }
    }

    @Override
    public void onImageAdded(Bitmap image) {
        StickerImageView view = new StickerImageView(this);
        view.setStickerOperationListener(this);
        view.setImageBitmap(image);
        ((RelativeLayout) findViewById(R.id.drawing_space)).addView(view);
        // Zero translation leaves the new sticker at its layout position, the canvas's top-left
        // under the default params that addView supplies.
        view.setTranslationY(0);
        view.setTranslationX(0);
        view.requestLayout();
    }

    @Override
    public void onFragmentClosed(EditorFragment editorFragment) {
        // Removing the fragment and clearing the selection means the next tap on a sticker takes
        // the first-selection branch of onStickerSelected and reopens a fragment matching its
        // type.
        getSupportFragmentManager().beginTransaction().remove(editorFragment).commit();
        currentOpenFragment = null;
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
        }
        selectedSticker = null;
        lastSelectedSticker = null;
    }

    @Override
    public void changeFragment(EditorFragment editorFragment) {
        // Fragments get the selected sticker's current values as arguments before they are
        // attached, so their controls start at those values. TEXT_COLOR carries the shadow color
        // here.
        if (editorFragment instanceof TextShadowFragment && selectedSticker instanceof StickerTextView) {
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.SHADOW_DX, selectedSticker.getShadowDx());
            bundle.putInt(Constants.SHADOW_DY, selectedSticker.getShadowDy());
            bundle.putInt(Constants.SHADOW_RADIUS, selectedSticker.getShadowRadius());
            bundle.putInt(Constants.TEXT_COLOR, selectedSticker.getShadowColor());
            editorFragment.setArguments(bundle);
        } else if (editorFragment instanceof TransformationFragment) {
            Bundle bundle = new Bundle();
            bundle.putInt(EditorFragment.X_ROTATION, selectedSticker.getXRotate());
            bundle.putInt(EditorFragment.Y_ROTATION, selectedSticker.getYRotate());
            bundle.putInt(EditorFragment.Z_ROTATION, selectedSticker.getZRotate());
            if (selectedSticker instanceof StickerTextView) {
                // SIZE_VALUE is the text size in px for text stickers and the view width for image
                // stickers. IS_TEXT_SELECTED tells the fragment which of the two it received.
                bundle.putInt(EditorFragment.SIZE_VALUE, (int) ((StickerTextView) selectedSticker).getView().getTextSize());
            } else {
                bundle.putInt(EditorFragment.SIZE_VALUE, selectedSticker.getWidth());
            }
            if (selectedSticker instanceof StickerTextView) {
                bundle.putBoolean(Constants.IS_TEXT_SELECTED, true);
            } else {
                bundle.putBoolean(Constants.IS_TEXT_SELECTED, false);
            }
            editorFragment.setArguments(bundle);
        }
        editorFragment.setEditorItemListener(this);
        // replace swaps out whichever editor fragment was in the container, so one is shown at a
        // time and currentOpenFragment tracks it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, editorFragment)
                .commit();
        currentOpenFragment = editorFragment;
    }

    /**
     * The rotation callbacks come from the transformation fragment, which is removed whenever the
     * selection is cleared, so they use selectedSticker directly.
     */
    @Override
    public void onXRotate(int rotate) {
        selectedSticker.setXRotate(rotate);
    }

    @Override
    public void onYRotate(int rotate) {
        selectedSticker.setYRotate(rotate);
    }

    @Override
    public void onZRotate(int rotate) {
        selectedSticker.setZRotate(rotate);
    }

    @Override
    public void onItemSizeChanged(int size) {
        // Text size is set in px, the same unit getTextSize gave changeFragment, so the value
        // round-trips without scaling. Image stickers get width and height both set to size, so
        // 300 yields a 300 by 300 view.
        if (selectedSticker instanceof StickerTextView) {
            ((StickerTextView) selectedSticker).getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (selectedSticker instanceof StickerImageView) {
            ViewGroup.LayoutParams layoutParams = selectedSticker.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            selectedSticker.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStickerMoveUp() {
        if (selectedSticker != null) {
            // Each move call shifts the selected sticker by 2 px.
            selectedSticker.setY(selectedSticker.getY() - 2f);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveLeft() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() - 2f);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveRight() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() + 2f);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerMoveDown() {
        if (selectedSticker != null) {
            selectedSticker.setY(selectedSticker.getY() + 2f);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerCenterVertical() {
        if (selectedSticker != null) {
            // Translation is cleared so the CENTER_VERTICAL rule alone decides the position; rules
            // added here stay on the params, so centering one axis keeps an earlier centering on
            // the other.
            selectedSticker.setTranslationY(0);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            selectedSticker.requestLayout();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStickerCenterHorizontal() {
        if (selectedSticker != null) {
            selectedSticker.setTranslationX(0);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectedSticker.requestLayout();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextureAdded(Bitmap image) {
        if (selectedSticker != null && selectedSticker instanceof StickerTextView) {
            StickerTextView stickerTextView = (StickerTextView) selectedSticker;
            stickerTextView.setMask(image, 2);
            selectedSticker.invalidate();

            Toast.makeText(getApplicationContext(), "SET SHADER", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onStickerSelected(Sticker sticker) {
        // When switching between stickers, the fragment is replaced only if the type changes, from
        // image to text or back. Between two stickers of the same type the open fragment stays and
        // adjustStickerParameters loads the new sticker's values into it. The previous sticker's
        // controls are hidden so only one set shows.
        if (selectedSticker != null) {
            lastSelectedSticker = selectedSticker;
            selectedSticker.setControlsVisibility(false);
            selectedSticker = sticker;
            if (lastSelectedSticker instanceof StickerImageView && selectedSticker instanceof StickerTextView) {
                openFragment(Constants.TEXT_FRAGMENT);
            } else if (lastSelectedSticker instanceof StickerTextView && selectedSticker instanceof StickerImageView) {
                openFragment(Constants.IMAGE_FRAGMENT);
            }
            selectedSticker = sticker;
            selectedSticker.setControlsVisibility(true);
            adjustStickerParameters();
        } else {
            // First selection: the fragment is chosen from the sticker type alone.
            selectedSticker = sticker;
            sticker.setControlsVisibility(true);
            if (sticker instanceof StickerImageView) {
                openFragment(Constants.IMAGE_FRAGMENT);
            } else if (sticker instanceof StickerTextView) {
                openFragment(Constants.TEXT_FRAGMENT);
            }
        }
    }

    /**
     * Only the transformation and text shadow fragments take restored values; with any other
     * fragment open nothing happens. Size is the view width for images and the px text size for
     * text, matching what changeFragment passes as SIZE_VALUE.
     */
    private void adjustStickerParameters() {
        if (currentOpenFragment instanceof TransformationFragment) {
            if (selectedSticker instanceof StickerImageView) {
                StickerImageView sticker = (StickerImageView) selectedSticker;
                currentOpenFragment.restore3dParamters(sticker.getXRotate(),
                        sticker.getYRotate(), sticker.getZRotate(),
                        sticker.getWidth());
            } else if (selectedSticker instanceof StickerTextView) {
                StickerTextView sticker = (StickerTextView) selectedSticker;
                currentOpenFragment.restore3dParamters(sticker.getXRotate(),
                        sticker.getYRotate(), sticker.getZRotate(),
                        sticker.getView().getTextSize());
            }
        } else if (currentOpenFragment instanceof TextShadowFragment && selectedSticker instanceof StickerTextView) {
            StickerTextView sticker = (StickerTextView) selectedSticker;
            currentOpenFragment.restoreTextShadowParameters(sticker.getShadowDx(),
                    sticker.getShadowDy(), sticker.getShadowRadius(), sticker.getShadowColor());
        }
    }

    @Override
    public void onStickerAdded(Bitmap bitmap) {

    }

    @Override
    public void onStickerClosed(Sticker sticker) {
        // Selection and any open fragment are dropped, so later editing callbacks find nothing
        // selected.
        lastSelectedSticker = null;
        selectedSticker = null;
        if (currentOpenFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentOpenFragment).commit();
            currentOpenFragment = null;
        }
    }

    @Override
    public void onTextAdded(String inputText) {
        // New text starts black at the canvas's top-left with wrap_content size; adding it does
        // not change selectedSticker.
        StickerTextView view = new StickerTextView(this);
        view.setStickerOperationListener(this);
        view.getView().setText(inputText);
        view.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout) findViewById(R.id.drawing_space)).addView(view, layoutParams);
        view.setTranslationY(0);
        view.setTranslationX(0);
        view.requestLayout();
    }

    @Override
    public void onTextEdited(String editedText) {
        if (selectedSticker instanceof StickerTextView) {
            StickerTextView textView = (StickerTextView) selectedSticker;
            textView.getView().setText(editedText);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.addText:
                // The dialog gets this activity as listener for the entered text.
                Dialogs.AddTextDialog dialog = new Dialogs.AddTextDialog(this);
                dialog.setAddTextListener(this);
                dialog.show();
                break;
            case R.id.addBackground:
                Dialogs.BackgroundSelectorDialog backgroundSelectorDialog = new Dialogs.BackgroundSelectorDialog(this);
                backgroundSelectorDialog.setOnBackgroundAddedListener(this);
                backgroundSelectorDialog.show();
                break;
            case R.id.addImage:
                // PhotoPickFragment and SaveFragment go through changeFragment, which gives them
                // no arguments since neither branch matches them.
                changeFragment(new PhotoPickFragment());
                break;
            case R.id.addSticker:
                Dialogs.ImageDialog imageDialog = new Dialogs.ImageDialog(this);
                imageDialog.setOnImageAddedListener(this);
                imageDialog.show();
                break;
            case R.id.save:
                changeFragment(new SaveFragment());
                break;
            case R.id.drawing_space:
                // Tapping the empty canvas closes the open editor and clears the selection.
                if (currentOpenFragment != null) {
                    onFragmentClosed(currentOpenFragment);
                }
                break;
        }
    }

    /**
     * TEXT_FRAGMENT opens the font selector and IMAGE_FRAGMENT the transformation fragment. Any
     * other value does nothing.
     */
    private void openFragment(int fragmentType) {
        if (fragmentType == Constants.TEXT_FRAGMENT) {
            changeFragment(new FontSelectorFragment());
        } else if (fragmentType == Constants.IMAGE_FRAGMENT) {
            changeFragment(new TransformationFragment());
        }
    }
}
