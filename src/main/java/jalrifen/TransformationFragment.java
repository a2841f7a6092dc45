/*
 * Edits an item's 3D rotation, size and position. Four seek bars forward rotation about x, y and z
 * plus the size, and six buttons ask the editor listener to centre the item or nudge it. When the
 * arguments mark a text item, the size range grows to 300 and a row of pattern thumbnails is
 * added; tapping one applies that pattern as a texture. Starting bar values come from the
 * arguments and can be reset by restore3dParamters. Back and next step through ColorPickerFragment
 * and TextShadowFragment for text, or close this fragment through the listener otherwise.
 */
package jalrifen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cybetra.stylishnamemaker.ActivityConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import sarmadas.namemakertextart.R;

public class TransformationFragment extends EditorFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Loader used only for the pattern thumbnails. Its options show a placeholder while loading,
     * cache in memory, honour EXIF orientation and decode as RGB_565, which uses 2 bytes per pixel
     * instead of 4.
     */
    private ImageLoader imgLoader;
    private DisplayImageOptions options;
    private EditorItemListener editorItemListener;
    private SeekBar xBar;
    private SeekBar yBar;
    private SeekBar zBar;
    private SeekBar sizeBar;
    /**
     * Read once from the arguments in initLayout; it decides the size range, whether the pattern
     * row is built and where back and next lead.
     */
    private boolean isTextSelected;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transformation_layout, container, false);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(rootView.getContext())
                .build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_menu_share)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initLayout();
        rootView.setClickable(true);
        return rootView;
    }

    private void initLayout() {
        xBar = (SeekBar) rootView.findViewById(R.id.seek_bar_x);
        yBar = (SeekBar) rootView.findViewById(R.id.seek_bar_y);
        zBar = (SeekBar) rootView.findViewById(R.id.seek_bar_z);
        sizeBar = (SeekBar) rootView.findViewById(R.id.seek_bar_size);
        xBar.setOnSeekBarChangeListener(this);
        zBar.setOnSeekBarChangeListener(this);
        yBar.setOnSeekBarChangeListener(this);
        sizeBar.setOnSeekBarChangeListener(this);

        rootView.findViewById(R.id.center_horizontal).setOnClickListener(this);
        rootView.findViewById(R.id.center_vertical).setOnClickListener(this);
        rootView.findViewById(R.id.left_move).setOnClickListener(this);
        rootView.findViewById(R.id.right_move).setOnClickListener(this);
        rootView.findViewById(R.id.up_move).setOnClickListener(this);
        rootView.findViewById(R.id.down_move).setOnClickListener(this);

        // These setProgress calls pass through onProgressChanged, which has no fromUser check, so
        // the starting values are also sent to the editor listener if one is already set.
        xBar.setProgress(getArguments().getInt(X_ROTATION));
        yBar.setProgress(getArguments().getInt(Y_ROTATION));
        zBar.setProgress(getArguments().getInt(Z_ROTATION));
        sizeBar.setProgress(getArguments().getInt(SIZE_VALUE));

        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.back_transformation_layout).setOnClickListener(this);
        isTextSelected = getArguments().getBoolean(Constants.IS_TEXT_SELECTED);
        if (isTextSelected) {
            // Only text items get the 0-300 size range; other items keep their existing maximum.
            sizeBar.setMax(300);
            for (int i = 0; i < ActivityConstants.PATTERN.length; i++) {
                final ImageView imageView = new ImageView(getContext());
                // The tag carries the drawable resource id so the click handler can tell which
                // pattern was tapped.
                imageView.setTag(ActivityConstants.PATTERN[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),
                        (int) getContext().getResources().getDimension(com.intuit.sdp.R.dimen._15sdp));
                params.leftMargin = 20;
                ((LinearLayout) rootView.findViewById(R.id.scrolViewLayout)).addView(imageView, params);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped pattern is decoded at full resolution from resources, not
                        // taken from the RGB_565 thumbnail, and handed to the listener as the
                        // texture.
                        int id = Integer.valueOf(v.getTag().toString());
                        Bitmap mBitmap = BitmapFactory.decodeResource(
                                getContext().getResources(), id);
                        editorItemListener.onTextureAdded(mBitmap);
                    }
                });
                imgLoader.loadImage("drawable://" + ActivityConstants.PATTERN[i], options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                    }
                });
            }
        }
    }

    @Override
    public void restore3dParamters(int x, int y, int z, float size) {
        // A detached fragment has no context, so it returns before touching the bars. The size is
        // truncated to an int, so 120.7 becomes progress 120.
        if (getContext() == null)
            return;
        xBar.setProgress(x);
        yBar.setProgress(y);
        zBar.setProgress(z);
        sizeBar.setProgress((int) size);
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For text, back and next move along the editing chain: colour picker, then this
            // panel, then shadow. For any other item, both simply close this panel.
            case R.id.back_transformation_layout:
                if (isTextSelected)
                    editorItemListener.changeFragment(new ColorPickerFragment());
                else
                    editorItemListener.onFragmentClosed(TransformationFragment.this);
                break;
            case R.id.center_horizontal:
                editorItemListener.onStickerCenterHorizontal();
                break;
            case R.id.center_vertical:
                editorItemListener.onStickerCenterVertical();
                break;
            case R.id.down_move:
                editorItemListener.onStickerMoveDown();
                break;
            case R.id.left_move:
                editorItemListener.onStickerMoveLeft();
                break;
            case R.id.move_next:
                if (isTextSelected)
                    editorItemListener.changeFragment(new TextShadowFragment());
                else
                    editorItemListener.onFragmentClosed(TransformationFragment.this);
                break;
            case R.id.right_move:
                editorItemListener.onStickerMoveRight();
                break;
            case R.id.up_move:
                editorItemListener.onStickerMoveUp();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is forwarded, whether it came from the user or from setProgress, and the
        // progress is passed unchanged with no offset.
        switch (seekBar.getId()) {
            case R.id.seek_bar_size:
                editorItemListener.onItemSizeChanged(progress);
                break;
            case R.id.seek_bar_x:
                editorItemListener.onXRotate(progress);
                break;
            case R.id.seek_bar_y:
                editorItemListener.onYRotate(progress);
                break;
            case R.id.seek_bar_z:
                editorItemListener.onZRotate(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
