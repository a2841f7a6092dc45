/*
 * Builds a movable frame around a subclass's content view and moves it with the finger. The
 * constructor calls getMainView before any subclass field initialisers run, insets the content,
 * adds the close control last and leaves the sticker unselected. Touches are tracked in screen
 * coordinates, and a gesture that stays within the touch slop ends as a click that reports
 * selection to the listener. The close control removes the sticker from its parent and reports the
 * closure. Rotation setters turn only the content; shadow setters store a value and call
 * onShadowChanged so subclasses can apply it.
 */
package com.sarmad.stickerview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A movable item of the drawing: its content view inset by a margin, a close control at the
 * top-right corner and a border around the content. Control and border show only while the
 * sticker is selected. A drag moves the sticker; a tap selects it.
 */
public abstract class Sticker extends FrameLayout {

    private final View mainView;
    private final TextView closeView;
    private final GradientDrawable border;
    private final int touchSlop;
    /**
     * May stay null; every notification checks it first.
     */
    private StickerOperationListener listener;

    private int xRotate, yRotate, zRotate;
    private int shadowDx, shadowDy, shadowRadius, shadowColor;

    /**
     * Gesture state taken at ACTION_DOWN: the finger's screen position and the sticker's own
     * position at that moment.
     */
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    public Sticker(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int closeSize = dp(24);
        // Half the close control's size, so the control's centre sits on the content's top-right
        // corner. At density 2 that is a 48 px control and a 24 px inset.
        int margin = closeSize / 2;

        border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // A 1 dp dashed stroke with 4 dp dashes and 3 dp gaps, set as the content's background
        // only while the sticker is selected.
        border.setStroke(dp(1), Color.DKGRAY, dp(4), dp(3));

        mainView = getMainView();
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        addView(mainView, mainParams);

        GradientDrawable closeBackground = new GradientDrawable();
        closeBackground.setShape(GradientDrawable.OVAL);
        closeBackground.setColor(Color.RED);
        closeView = new TextView(context);
        closeView.setText("X");
        closeView.setTextColor(Color.WHITE);
        closeView.setTypeface(Typeface.DEFAULT_BOLD);
        closeView.setGravity(Gravity.CENTER);
        closeView.setBackground(closeBackground);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(Sticker.this);
                // The sticker is removed first, so the listener sees it already detached. The
                // parent must be a ViewGroup.
                if (listener != null) {
                    listener.onStickerClosed(Sticker.this);
                }
            }
        });
        addView(closeView, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        // New stickers start with the close control hidden and no border.
        setControlsVisibility(false);
    }

    /**
     * The content, built once by the constructor.
     */
    protected abstract View getMainView();

    /**
     * Called after any shadow value changes.
     */
    protected void onShadowChanged() {
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives 2 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setControlsVisibility(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mainView.setBackground(visible ? border : null);
    }

    public void setStickerOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates are used because the sticker itself moves during the drag,
                // which would shift any event coordinates local to it.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once the finger leaves the slop square, the sticker follows it for the rest of
                // the gesture, even if it comes back. With a slop of 16 px, a move of 10 px does
                // nothing.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A gesture that never dragged counts as a tap and selects the sticker.
                if (!dragging) {
                    performClick();
                }
                break;
        }
        // Consuming every event keeps the gesture's MOVE and UP events coming here.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onStickerSelected(this);
        }
        return true;
    }

    public int getXRotate() {
        return xRotate;
    }

    public void setXRotate(int xRotate) {
        this.xRotate = xRotate;
        // Only the content and its border turn; the close control stays upright.
        mainView.setRotationX(xRotate);
    }

    public int getYRotate() {
        return yRotate;
    }

    public void setYRotate(int yRotate) {
        this.yRotate = yRotate;
        mainView.setRotationY(yRotate);
    }

    public int getZRotate() {
        return zRotate;
    }

    public void setZRotate(int zRotate) {
        this.zRotate = zRotate;
        mainView.setRotation(zRotate);
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(int shadowDx) {
        this.shadowDx = shadowDx;
        onShadowChanged();
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        onShadowChanged();
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        onShadowChanged();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        onShadowChanged();
    }
}
