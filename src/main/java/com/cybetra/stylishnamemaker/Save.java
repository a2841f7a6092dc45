package com.cybetra.stylishnamemaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import jalrifen.EditorItemListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a new PNG in the Name_Art folder of external storage, the folder Gallery
 * lists. The view is drawn on the calling (UI) thread; only the file is written in the background.
 */
public class Save extends AsyncTask<Void, Void, File> {
    private final Bitmap bitmap;
    private final Context mContext;
    private EditorItemListener imageCropListener;
    private boolean crop = false;

    /**
     * Draws the view as it is now and scales the drawing to width x height.
     */
    public Save(View view, int width, int height) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        this.bitmap = Bitmap.createScaledBitmap(drawn, width, height, true);
        this.mContext = view.getContext();
    }

    public Save(Bitmap bitmap, Context context) {
        this.bitmap = bitmap;
        this.mContext = context;
    }

    public void setImageCropListener(EditorItemListener imageCropListener) {
        this.imageCropListener = imageCropListener;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /**
     * Returns the written file, or null when it could not be written.
     */
    @Override
    protected File doInBackground(Void... voids) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Name_Art");
        dir.mkdirs();
        File file = new File(dir, "Name_Art_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(mContext, "Unable To Save, check the storage permission", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(mContext, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        if (crop && imageCropListener != null) {
            imageCropListener.onImageCropRequested(file);
        }
    }
}
