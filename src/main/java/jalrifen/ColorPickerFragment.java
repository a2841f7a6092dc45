/*
 * Editor panel with a color wheel. Each color change goes to the editor listener as a new text
 * color, and the back and next buttons ask the listener to swap in the font or transformation
 * panel. Call setEditorItemListener before the user interacts, because every callback uses the
 * listener.
 */
package jalrifen;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;

import sarmadas.namemakertextart.R;

public class ColorPickerFragment extends EditorFragment implements OnColorChangedListener,View.OnClickListener{

    EditorItemListener editorItemListener;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.color_layout,container,false);
        initLayout();
        initListener();
        return rootView;
    }

    private void initListener() {
        // The banner is added only if the inflated root is a RelativeLayout or LinearLayout.
        AdWrapper.loadBannerAd(rootView, getResources().getString(R.string.banner_id),null);
        rootView.findViewById(R.id.back_color_picker).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
    }

    private void initLayout() {
        RelativeLayout relativeLayout= (RelativeLayout) rootView.findViewById(R.id.color_picker_view_parent);
        ColorPickerView colorPickerView= (ColorPickerView) rootView.findViewById(R.id.color_picker_view);
        colorPickerView.addOnColorChangedListener(this);
        ViewGroup.LayoutParams layoutParams= relativeLayout.getLayoutParams();
        Display display= getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The picker's parent gets one fifth of the display height, for example 384 px on a
        // display 1920 px tall.
        layoutParams.height= point.y/5;
        relativeLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onColorChanged(int selectedColor) {
        // Runs for each picked color, so the text color follows the wheel as it moves.
        editorItemListener.onTextColorChanged(selectedColor);
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener= editorItemListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each click builds a new fragment instance instead of reusing an existing one.
            case R.id.back_color_picker:editorItemListener.changeFragment(new FontSelectorFragment());break;
            case R.id.move_next:
                editorItemListener.changeFragment(new TransformationFragment()); break;
        }
    }
}
