/*
 * Editor panel with two tiles that open the image cropper: one for a new background and one for an
 * added image. The tile that was tapped sets isPickAsBackground. onActivityResult later reads that
 * flag to send the cropped bitmap to onBackgroundChanged or onImageAdded on the editor listener.
 * Tile sizes come from the container passed to onCreateView, which must already be laid out and
 * must hold the buttons holder view. Without storage permission, the tiles get no size or
 * listeners and a permission request is made instead.
 */
package jalrifen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

import sarmadas.namemakertextart.R;

public class PhotoPickFragment extends EditorFragment implements View.OnClickListener {
    ViewGroup container;
    EditorItemListener editorItemListener;
    View rootView;
    boolean isPickAsBackground=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_selector_fragment_layout, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Fills the container above its button bar, less 30 px. For example, a 1600 px container
        // with a 200 px bar gives 1370 px.
        layoutParams.height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() -30;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(layoutParams);
        // Stored before initLayout runs, because initLayout reads it to size the tiles.
        this.container = container;

        initLayout();
        return rootView;
    }

    private void initLayout() {
        if (checkForPermission()) {
            View setAsBackGround = rootView.findViewById(R.id.set_as_background);
            View setAsSticker = rootView.findViewById(R.id.set_as_sticker);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setAsBackGround.getLayoutParams();
            // Each tile's height is half of the space above the button bar minus 25 dp. Its width
            // is half the container width minus 40 px, so the two tiles fit side by side with
            // margins.
            int height = (container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight()-UtiliteFunctions.convertDpToPixel(25,getContext())) / 2 ;
            layoutParams.width = container.getWidth() / 2 - 40;
            layoutParams.height = height;
            layoutParams.setMargins(20, 0, 0, 0);
            setAsBackGround.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams sticker_layoutParam = (RelativeLayout.LayoutParams) setAsSticker.getLayoutParams();
            sticker_layoutParam.width = container.getWidth() / 2 - 40;
            sticker_layoutParam.height = height;
            setAsSticker.setLayoutParams(sticker_layoutParam);
            setAsBackGround.setOnClickListener(this);
            setAsSticker.setOnClickListener(this);
            AdWrapper.loadBannerAd(rootView, getResources().getString(R.string.banner_id), null);
        } else {
            // initLayout is called only from onCreateView, so the tiles in this view stay without
            // listeners even if permission is granted later.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Deletes any existing file with this name at the external storage root and creates it again.
     * Returns the file even when createNewFile reports false, and returns null if an exception is
     * thrown, for example without storage permission.
     */
    public File createTemFile() {
        File out = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tmp_3d_name_make.png");
        try {
            if (out.exists())
                out.delete();
            if (out.createNewFile()) {
                Toast.makeText(getContext(), "File Created", Toast.LENGTH_SHORT).show();
            }
            return out;
        } catch (Exception e) {
            Toast.makeText(getContext(), "Unable To fetch file make sure read and write permissions are given", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void setEditorItemListener(EditorItemListener itemListener) {
        this.editorItemListener = itemListener;
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        Toast.makeText(getContext(), String.valueOf(data), Toast.LENGTH_SHORT).show();
        // Only the cropper's request code is handled. Cancellations and other result codes pass
        // silently to the superclass.
        if (req == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (res == Activity.RESULT_OK) {
                Uri path= result.getUri();
                try {
                    // Decodes the whole cropped image into memory. On IOException it shows a toast
                    // and calls no listener.
                    Bitmap temp = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), path);
                    if (isPickAsBackground)
                        editorItemListener.onBackgroundChanged(temp);
                    else
                        editorItemListener.onImageAdded(temp);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Unable To Read The Cropped Image", Toast.LENGTH_LONG).show();
                }
            } else if (res == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(getContext(), "Unable To Crop: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(req, res, data);

    }

    private boolean checkForPermission() {
        // Runtime permissions exist only from API 23. Earlier versions grant them at install time,
        // so the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_as_background:
                CropImage.activity().start(getContext(), this);
                // The flag only has to be set before the result comes back, because start just
                // launches the cropper activity. That is why the order within each case does not
                // matter.
                isPickAsBackground = true;
                break;
            case R.id.set_as_sticker:
                isPickAsBackground = false;
                CropImage.activity().start(getContext(),this);
                break;
        }
    }
}
