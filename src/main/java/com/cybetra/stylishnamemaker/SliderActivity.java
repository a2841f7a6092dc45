/*
 * Shows the pictures saved in the Name_Art folder of external storage, one per page. onCreate
 * lists the folder once into files, and the adapter reads that array for its page count and for
 * each page. Every page is a fresh ImageView decoded from its file when the pager asks for it, and
 * is removed from the container when the pager drops it.
 */
package com.cybetra.stylishnamemaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

/**
 * Full screen pager over the pictures in Name_Art, in the order Gallery's grid shows them, opened
 * at the "position" extra.
 */
public class SliderActivity extends FragmentActivity {
    /**
     * Set once in onCreate. A folder that cannot be listed leaves it empty, so the pager then has
     * no pages.
     */
    File[] files;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.slider_layout);
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                "Name_Art");
        File[] listed = dir.listFiles();
        files = listed == null ? new File[0] : listed;
        ViewPager pager = (ViewPager) findViewById(R.id.slider_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(SliderActivity.this);
                imageView.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath()));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra, the pager opens on the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
