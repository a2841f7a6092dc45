/*
 * Start screen: runs the background frame animation, loads a banner ad and opens the drawing
 * editor or the gallery from its two buttons, both set in the f2.otf asset font.
 */
package com.cybetra.stylishnamemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import jalrifen.AdWrapper;

public class MainActivity extends Activity implements View.OnClickListener {
    ImageView img;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        img = (ImageView) findViewById(R.id.animation);
        // Posting defers start until the view is attached and laid out; the view's background must
        // be an AnimationDrawable or the cast fails.
        img.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) img.getBackground()).start();
            }
        });
        AdWrapper.loadBannerAd(findViewById(R.id.main_layout),
                getResources().getString(R.string.banner_id), null);
        initItems();
    }

    private void initItems() {
        // The font is loaded once from assets and shared by both buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "f2.otf");
        findViewById(R.id.start_button).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
        ((Button) findViewById(R.id.gallery)).setTypeface(typeface);
        ((Button) findViewById(R.id.start_button)).setTypeface(typeface);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.start_button:
                startActivity(new Intent(this, DrawActivity.class));
                break;
            case R.id.gallery:
                startActivity(new Intent(this, Gallery.class));
                break;
        }
    }
}
