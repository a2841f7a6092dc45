/*
 * Shows a save panel with two tiles sized to fit above the editor's button bar. Tapping either
 * tile first checks write-storage permission. If permission is granted, it asks the editor
 * listener to save the cropped image (saveCrop) or the whole image (saveWhole).
 * setEditorItemListener must be called before any tile is tapped. onCreateView needs a container
 * that has already been laid out, since both the root and tile sizes are read from its dimensions.
 */
package jalrifen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import sarmadas.namemakertextart.R;

public class SaveFragment extends EditorFragment implements View.OnClickListener {

    ViewGroup container;
    View rootView;
    EditorItemListener editorItemListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.save_fragment_layout, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Root height is the container height minus the button holder's height minus 30 px, pinned
        // bottom centre; getHeight() is 0 before layout, so this depends on the container already
        // having its size.
        layoutParams.height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - 30;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.setLayoutParams(layoutParams);
        this.container = container;
        initLayout();
        return rootView;
    }

    private void initLayout() {
        View cropView = rootView.findViewById(R.id.saveCrop);
        View wholeView = rootView.findViewById(R.id.saveWhole);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        // Each tile gets half of the free height after a further 25 dp. For example, an 800 px
        // container with a 200 px holder and 25 dp = 50 px at density 2 leaves 550, so each tile
        // is 275 px high. A 1000 px wide container gives tiles 460 px wide.
        int height = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight();
        height -= UtiliteFunctions.convertDpToPixel(25, getContext());
        int halfHeight = height / 2;
        params.width = container.getWidth() / 2 - 40;
        params.height = halfHeight;
        params.setMargins(20, 0, 0, 0);
        cropView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) wholeView.getLayoutParams();
        params.width = container.getWidth() / 2 - 40;
        params.height = halfHeight;
        wholeView.setLayoutParams(params);

        cropView.setOnClickListener(this);
        wholeView.setOnClickListener(this);
        AdWrapper.loadBannerAd(rootView, getResources().getString(R.string.banner_id), null);
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onClick(View v) {
        // When permission is missing, the request (code 1) is sent and the save is skipped; the
        // user has to tap the tile again once it is granted.
        if (!checkForPermission()) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            Toast.makeText(getContext(), "Please Allow Write Permission", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.saveCrop:
                editorItemListener.onSave(false, true);
                break;
            case R.id.saveWhole:
                editorItemListener.onSave(false, false);
                break;
        }
    }

    private boolean checkForPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (rootView.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //Permission is not granted
                return false;
            } else {
                //Permission has already been granted
                return true;
            }
        } else {
            //Older than Marshmallow, no need to ask the user for permission(For Install time permission)
            return true;
        }
    }
}
