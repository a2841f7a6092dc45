/*
 * Builds the first text-editing panel and turns its taps into EditorItemListener calls.
 * onCreateView inflates the layout and fills the font list from the assets folder, with one
 * tappable entry per file. The buttons route through onClick by view id: they close the panel,
 * open the text editor, move on to a fresh colour panel, or set a style. The listener comes from
 * setEditorItemListener and must be set before the user taps anything.
 */
package jalrifen;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import sarmadas.namemakertextart.R;

/**
 * First text panel: the fonts in assets/fonts, the text style and the edit button. Next opens
 * ColorPickerFragment and back closes the panel.
 */
public class FontSelectorFragment extends EditorFragment implements View.OnClickListener {

    EditorItemListener editorItemListener;
    /**
     * Kept so initLayout can find the panel's views after inflation.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.font_selector_layout, container, false);
        initLayout();
        return rootView;
    }

    private void initLayout() {
        rootView.findViewById(R.id.back_font_layout).setOnClickListener(this);
        rootView.findViewById(R.id.edit_text_button).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.style_normal).setOnClickListener(this);
        rootView.findViewById(R.id.style_bold).setOnClickListener(this);
        rootView.findViewById(R.id.style_italic).setOnClickListener(this);

        String[] fonts;
        try {
            // A failed listing leaves the panel without fonts instead of failing to open it.
            fonts = getContext().getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        LinearLayout fontList = (LinearLayout) rootView.findViewById(R.id.font_list);
        for (String font : fonts) {
            // Created once per font and captured by that font's entry, so every tap reuses the
            // same Typeface.
            final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            // Each entry shows the font's name in its own face.
            TextView textView = new TextView(getContext());
            // Drops the extension, so Script.ttf shows as Script.
            textView.setText(font.substring(0, font.lastIndexOf('.')));
            textView.setTypeface(typeface);
            // This size is in sp; the padding below is in raw pixels.
            textView.setTextSize(20);
            textView.setTextColor(0xFF000000);
            textView.setPadding(20, 10, 20, 10);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editorItemListener.onTextFontChanged(typeface);
                }
            });
            fontList.addView(textView);
        }
    }

    @Override
    public void setEditorItemListener(EditorItemListener editorItemListener) {
        this.editorItemListener = editorItemListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_font_layout:
                // Passes itself so the listener knows which panel to close.
                editorItemListener.onFragmentClosed(FontSelectorFragment.this);
                break;
            case R.id.edit_text_button:
                editorItemListener.onEditButtonClicked();
                break;
            case R.id.move_next:
                // Each Next builds a new colour panel, so that panel keeps no state from an
                // earlier visit.
                editorItemListener.changeFragment(new ColorPickerFragment());
                break;
            case R.id.style_normal:
                // Normal, bold and italic each send one Typeface style constant rather than a new
                // font.
                editorItemListener.onTextStyleChanged(Typeface.NORMAL);
                break;
            case R.id.style_bold:
                editorItemListener.onTextStyleChanged(Typeface.BOLD);
                break;
            case R.id.style_italic:
                editorItemListener.onTextStyleChanged(Typeface.ITALIC);
                break;
        }
    }
}
