// Stand-in for the colour picker library's ColorPickerView: paints a hue gradient across its
// width (darker towards the bottom); a touch picks the hue under x (brightness from y) and tells
// every added listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++)
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int color = colorAt(event.getX(), event.getY());
                for (OnColorChangedListener listener : listeners)
                    listener.onColorChanged(color);
                break;
        }
        return true;
    }

    /** Hue from x across the width, brightness from y (full at the top, black at the bottom). */
    private int colorAt(float x, float y) {
        float fx = getWidth() > 0 ? clamp(x / getWidth()) : 0f;
        float fy = getHeight() > 0 ? clamp(y / getHeight()) : 0f;
        return Color.HSVToColor(new float[]{fx * 360f, 1f, 1f - fy});
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
