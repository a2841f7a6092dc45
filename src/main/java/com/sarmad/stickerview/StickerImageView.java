package com.sarmad.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sarmad.stickerview.util.Sticker;

/**
 * A sticker showing a picture, fitted inside the sticker's size.
 */
public class StickerImageView extends Sticker {

    private ImageView imageView;

    public StickerImageView(Context context) {
        super(context);
    }

    /**
     * Called from Sticker's constructor, so the ImageView is created here.
     */
    @Override
    protected View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
        }
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
