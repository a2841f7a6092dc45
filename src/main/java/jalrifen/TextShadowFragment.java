/*
 * Edits the selected text's shadow. Three seek bars set the x offset, y offset and blur radius,
 * and a colour picker with a saturation/value bar sets the colour; each change is sent to the
 * editor listener. Start values come from the fragment arguments and can be reset later by
 * restoreTextShadowParameters. The isSeekFromUser flag keeps those programmatic bar updates from
 * being echoed back until the user first touches a bar. Back opens TransformationFragment and next
 * closes this fragment through the listener.
 */
package jalrifen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import sarmadas.namemakertextart.R;

public class TextShadowFragment extends EditorFragment implements SeekBar.OnSeekBarChangeListener, ColorPicker.OnColorChangedListener {

    EditorItemListener editorItemListener;
    /**
     * Stays false until onStartTrackingTouch sets it; only initLayout clears it again, so after
     * the first drag later restores are forwarded as well.
     */
    boolean isSeekFromUser = false;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.text_shadow_layout, container, false);
        initLayout();

        return rootView;
    }

    private void initLayout() {
        isSeekFromUser = false;

        AdWrapper.loadBannerAd(rootView, getResources().getString(R.string.banner_id), null);
        // Offsets sit on the bars shifted by 100: a stored dx of -30 shows as progress 70 and is
        // read back as 70 - 100 = -30, while a missing argument gives progress 200.
        int dx = getArguments().getInt(Constants.SHADOW_DX, 100);
        int dy = getArguments().getInt(Constants.SHADOW_DY, 100);
        int radius = getArguments().getInt(Constants.SHADOW_RADIUS, 0);
        int color = getArguments().getInt(Constants.TEXT_COLOR, Color.BLUE);


        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setOnSeekBarChangeListener(this);


        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setProgress(dx + 100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setProgress(dy + 100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setProgress(radius);
        ColorPicker picker = (ColorPicker) rootView.findViewById(R.id.shadow_color_picker);
        picker.addSVBar((SVBar) rootView.findViewById(R.id.svbar));
        picker.setOnColorChangedListener(this);
        // A colour of 0 is treated as unset and replaced with blue, here and in
        // restoreTextShadowParameters alike.
        picker.setColor((color == 0) ? Color.BLUE : color);
        rootView.findViewById(R.id.back_shadow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorItemListener.changeFragment(new TransformationFragment());
            }
        });
        rootView.findViewById(R.id.move_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorItemListener.onFragmentClosed(TextShadowFragment.this);
            }
        });
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void restoreTextShadowParameters(float x, float y, float radius, int color) {
        ((SeekBar) rootView.findViewById(R.id.seek_bar_x_drop)).setProgress((int) x + 100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_y_drop)).setProgress((int) y + 100);
        ((SeekBar) rootView.findViewById(R.id.seek_bar_density_drop)).setProgress((int) radius);
        ((ColorPicker) rootView.findViewById(R.id.shadow_color_picker)).setColor((color == 0) ? Color.BLUE : color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls during setup and restore also arrive here; this check drops them until
        // a bar has been touched.
        if (!isSeekFromUser)
            return;
        switch (seekBar.getId()) {
            case R.id.seek_bar_density_drop:
                editorItemListener.onTextShadowRadiusChanged(progress);
                break;
            case R.id.seek_bar_x_drop:
                // Each offset bar sends only its own axis and passes -101 for the other. That
                // value is below the lowest result progress - 100 can give (-100 at progress 0),
                // so the listener can tell which axis changed.
                editorItemListener.onTextShadowAngleChanged(progress - 100, -101);
                break;
            case R.id.seek_bar_y_drop:
                editorItemListener.onTextShadowAngleChanged(-101, progress - 100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekFromUser = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Colour changes are forwarded without the isSeekFromUser check.
     */
    @Override
    public void onColorChanged(int color) {
        editorItemListener.onTextShadowColorChanged(color);
    }
}
