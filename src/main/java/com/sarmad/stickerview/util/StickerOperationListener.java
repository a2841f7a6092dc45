package com.sarmad.stickerview.util;

/**
 * Told when a sticker is tapped and when its close control removes it.
 */
public interface StickerOperationListener {

    void onStickerSelected(Sticker sticker);

    void onStickerClosed(Sticker sticker);
}
