/*
 * Shows the images in the Name_Art folder of external storage as a grid and lets the user open,
 * share or delete them. Storage permission is checked first; without it onCreate only asks for it,
 * and the grid stays unbuilt until a grant recreates the activity. A tap opens SliderActivity at
 * the tapped position, while a long press enters a selection mode flagged by isLongClick, showing
 * a select-all checkbox in place of the title. The popup menu shares or deletes the selected
 * files, and the grid is rebuilt from the folder on resume, on leaving selection mode and after
 * deleting.
 */
package com.cybetra.stylishnamemaker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import jalrifen.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;

public class Gallery extends AppCompatActivity implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    GridView gridView;
    ImageGridAdapter adapter;
    /**
     * True while in selection mode; it makes onResume skip the reload and makes back leave the
     * mode instead of the screen.
     */
    boolean isLongClick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gallery_layout);
        if (!checkForPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            Toast.makeText(getApplicationContext(), "Please Allow Read Permission"
                    , Toast.LENGTH_SHORT).show();
        } else {
            gridView = (GridView) findViewById(R.id.image_gallery_grid_view);
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Name_Art");
            // listFiles reads the folder at this moment; files added later show up only when an
            // adapter is rebuilt.
            File[] files = dir.listFiles();
            adapter = new ImageGridAdapter(this, files);
            gridView.setAdapter(adapter);
            gridView.setOnItemLongClickListener(this);
            gridView.setOnItemClickListener(this);
            findViewById(R.id.bar_select_all).setOnClickListener(this);
            findViewById(R.id.menu_button).setOnClickListener(this);
        }
    }

    private boolean checkForPermission() {
        // Before API 23 permissions are granted at install, so no runtime check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission that onCreate asks for; it also lets the grid read the folder.
            return (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
        } else
            return true;
    }

    /**
     * Once the permission asked for in onCreate is granted, onCreate runs again to fill the grid.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching the single permission requested; a denial leaves
        // the screen without a grid.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * A new adapter over a fresh listing replaces the old one and whatever state it held.
     */
    private void refreshAdapter() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                "Name_Art");
        File[] files = dir.listFiles();
        adapter = new ImageGridAdapter(this, files);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        adapter.itemSelectionEnable(true, i);
        findViewById(R.id.bar_select_all).setVisibility(View.VISIBLE);
        findViewById(R.id.title).setVisibility(View.GONE);
        isLongClick = true;
        // Returning true consumes the long press so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, SliderActivity.class);
        // The grid position is passed under "position"; SliderActivity must read the same key.
        intent.putExtra("position", i);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bar_select_all:
                // The clicked view is this checkbox, already toggled by the click, so isChecked
                // gives its new state.
                AppCompatCheckBox checkBox = (AppCompatCheckBox) findViewById(R.id.bar_select_all);
                if (checkBox.isChecked()) {
                    adapter.selectAll();
                } else {
                    adapter.deSelectAll();
                }
                break;
            case R.id.menu_button:
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.activity_main_drawer, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, restoring the title and rebuilding the grid; only a
        // second back leaves the activity.
        if (isLongClick) {
            isLongClick = false;
            findViewById(R.id.bar_select_all).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            refreshAdapter();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // gridView stays null when onCreate stopped to ask for the permission
        if (isLongClick || gridView == null) {
            super.onResume();
        } else {
            // Outside selection mode the grid is reloaded on every resume, picking up images saved
            // while this screen was hidden.
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Name_Art");
            File[] files = dir.listFiles();
            adapter = new ImageGridAdapter(this, files);
            gridView.setAdapter(adapter);
            super.onResume();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Read once before the switch; the final list is captured by the delete confirmation
        // listener.
        final ArrayList<Uri> selectedFiles = adapter.getSelectedItems();
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.bar_share:
                if (selectedFiles.size() > 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");
                    // All selected image Uris go out in one send through EXTRA_STREAM.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFiles);
                    startActivity(Intent.createChooser(intent,
                            "Where Would you like to share?"));
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Select To Share", Toast.LENGTH_LONG).show();
                    return false;
                }
            case R.id.bar_delete:
                if (selectedFiles.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete Select Files ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            boolean deleted = true;
                            for (int j = 0; j < selectedFiles.size(); j++) {
                                Uri uri = selectedFiles.get(j);
                                // Each Uri's path is treated as a filesystem path. The toast says
                                // whether every file was deleted.
                                File file = new File(uri.getPath());
                                // &= still evaluates file.delete() each time, so every file is
                                // tried even after an earlier failure.
                                deleted &= file.delete();
                            }
                            refreshAdapter();
                            dialogInterface.cancel();
                            Toast.makeText(getApplicationContext(), deleted ? "Files Deleted"
                                    : "Some Files Could Not Be Deleted", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Select To Delete", Toast.LENGTH_LONG).show();
                    return false;
                }
        }
        return false;
    }
}
