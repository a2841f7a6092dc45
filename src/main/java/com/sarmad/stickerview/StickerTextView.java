package com.sarmad.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sarmad.stickerview.util.Sticker;

/**
 * A sticker showing text. Its shadow values become the TextView's shadow layer.
 */
public class StickerTextView extends Sticker {

    private TextView textView;

    public StickerTextView(Context context) {
        super(context);
    }

    /**
     * Called from Sticker's constructor, before this class's fields are initialised, so the
     * TextView is created here.
     */
    @Override
    protected View getMainView() {
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            textView.setGravity(Gravity.CENTER);
        }
        return textView;
    }

    public TextView getView() {
        return textView;
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    @Override
    protected void onShadowChanged() {
        textView.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
    }

    /**
     * Fills the letters with the bitmap; mode indexes Shader.TileMode (0 CLAMP, 1 REPEAT, 2 MIRROR).
     */
    public void setMask(Bitmap bitmap, int mode) {
        Shader.TileMode tileMode = Shader.TileMode.values()[mode];
        textView.getPaint().setShader(new BitmapShader(bitmap, tileMode, tileMode));
        textView.invalidate();
    }
}
