/*
 * Builds the editor's three pickers as dialogs that report back through an EditorItemListener. The
 * text dialog sends its text on OK, either as a new text or as an edited one. The two image
 * dialogs share a grid that decodes the tapped drawable from ActivityConstants and passes the
 * Bitmap to their subclass's onImagePicked; each dialog then dismisses itself. The caller sets
 * each listener after construction, and it must be set before the user taps.
 */
package jalrifen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.cybetra.stylishnamemaker.ActivityConstants;

import sarmadas.namemakertextart.R;

/**
 * The editor's dialogs: text input, and the background and sticker grids.
 */
public class Dialogs {

    /**
     * Asks for a text. Opened with a text it edits that text (onTextEdited), otherwise it adds a
     * new one (onTextAdded).
     */
    public static class AddTextDialog extends Dialog implements View.OnClickListener {
        private EditorItemListener editorItemListener;
        /**
         * Null means the dialog adds a text; any non-null value means it edits one.
         */
        private String oldText;
        private EditText editText;

        public AddTextDialog(Context context) {
            this(context, null);
        }

        public AddTextDialog(Context context, String text) {
            super(context);
            this.oldText = text;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.add_text_dialog);
            editText = (EditText) findViewById(R.id.add_text_input);
            if (text != null)
                editText.setText(text);
            // Only the OK button is wired, so closing the dialog any other way reports nothing.
            findViewById(R.id.add_text_ok).setOnClickListener(this);
        }

        public void setAddTextListener(EditorItemListener editorItemListener) {
            this.editorItemListener = editorItemListener;
        }

        @Override
        public void onClick(View v) {
            String text = editText.getText().toString();
            // The choice follows which constructor was used, not whether the text changed.
            if (oldText == null)
                editorItemListener.onTextAdded(text);
            else
                editorItemListener.onTextEdited(text);
            dismiss();
        }
    }

    /**
     * A grid of drawables; a tap decodes the chosen one and hands it to onImagePicked.
     */
    private abstract static class ImageGridDialog extends Dialog implements AdapterView.OnItemClickListener {
        /**
         * Package-private so each subclass's setter can fill it; onImagePicked reads it.
         */
        EditorItemListener editorItemListener;
        private int[] imgIds;

        ImageGridDialog(Context context, int[] imgIds) {
            super(context);
            this.imgIds = imgIds;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.image_grid_dialog);
            GridView gridView = (GridView) findViewById(R.id.dialog_grid_view);
            // The adapter and the click handler share imgIds, so a grid position indexes the same
            // drawable in both.
            gridView.setAdapter(new ImageGridAdapter(context, imgIds));
            gridView.setOnItemClickListener(this);
        }

        abstract void onImagePicked(Bitmap bitmap);

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The drawable is decoded only on the tap, on the UI thread, and the dialog closes
            // after the listener returns.
            onImagePicked(BitmapFactory.decodeResource(getContext().getResources(), imgIds[position]));
            dismiss();
        }
    }

    public static class BackgroundSelectorDialog extends ImageGridDialog {

        public BackgroundSelectorDialog(Context context) {
            // Lists ActivityConstants.BACKGROUNDS, so position 1 gives background_2.
            super(context, ActivityConstants.BACKGROUNDS);
        }

        public void setOnBackgroundAddedListener(EditorItemListener editorItemListener) {
            this.editorItemListener = editorItemListener;
        }

        @Override
        void onImagePicked(Bitmap bitmap) {
            editorItemListener.onBackgroundChanged(bitmap);
        }
    }

    public static class ImageDialog extends ImageGridDialog {

        public ImageDialog(Context context) {
            // Lists ActivityConstants.STICKERS, so position 0 gives sticker_1, which the listener
            // receives as a new image.
            super(context, ActivityConstants.STICKERS);
        }

        public void setOnImageAddedListener(EditorItemListener editorItemListener) {
            this.editorItemListener = editorItemListener;
        }

        @Override
        void onImagePicked(Bitmap bitmap) {
            editorItemListener.onImageAdded(bitmap);
        }
    }
}
