/*
 * Base for editor panels. Each subclass must accept an EditorItemListener, and the two restore
 * methods throw UnsupportedOperationException unless a subclass overrides them.
 */
package jalrifen;

import android.support.v4.app.Fragment;

public abstract class EditorFragment extends Fragment{
    public static final int PICK_AS_STICKER = 1991;
    public static final int PICK_AS_BACKGROUND = 1992;
    public static final String X_ROTATION="X ROTATION";
    public static final String Y_ROTATION="Y ROTATION";
    public static final String Z_ROTATION = "Z ROTATION";
    public static final String SIZE_VALUE="SIZE VALUE";

    public abstract void setEditorItemListener(EditorItemListener itemListener);

    /**
     * Takes a rotation around each of three axes plus a size, matching the keys declared above.
     */
    public void restore3dParamters(int x, int y, int z, float size) {
        throw new UnsupportedOperationException("restore3dParameters Not Implemented in TransformationFragmnet");
    }
    public void restoreTextShadowParameters(float dx,float dy,float radius,int shadowColor){
        throw new UnsupportedOperationException("Text Parameters Not Supported for images");
    }
}
