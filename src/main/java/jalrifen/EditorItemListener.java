/*
 * Callbacks through which editor panels report user actions: text edits and styling, added
 * stickers, textures and images, background changes, sticker moves, 3D rotations and text shadow
 * settings. changeFragment handles moving between panels.
 */
package jalrifen;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

public interface EditorItemListener {

    void onEditButtonClicked();
    void onImageCropRequested(File file);

    void onTextEdited(String newText);
    void onTextColorChanged(int selectedColor);
    void onTextAdded(String text);
    void onTextFontChanged(Typeface selectedTypeFace);
    void onTextStyleChanged(int selectedTextStyle);

    void onStickerAdded(Bitmap selectedItem);
    void onTextureAdded(Bitmap selectedItem);
    void onImageAdded(Bitmap selectedItem);

    void onBackgroundChanged(Bitmap selectedItem);
    /**
     * Panels pass a newly built fragment here to switch panels, as ColorPickerFragment does for
     * its back and next buttons.
     */
    void changeFragment(EditorFragment fragment);
    void onItemSizeChanged(int size);

    void onSave(boolean needAdd,boolean freeBack);

    void onFragmentClosed(EditorFragment editorFragment);

    void onStickerCenterVertical();

    void onStickerMoveLeft();

    void onStickerMoveRight();

    void onStickerCenterHorizontal();

    void onStickerMoveDown();

    void onStickerMoveUp();

    void onXRotate(int rotate);

    void onYRotate(int rotate);

    void onZRotate(int rotate);

    void onTextShadowAngleChanged(int x, int y);

    void onTextShadowRadiusChanged(int radius);

    void onTextShadowColorChanged(int color);
}
