/*
 * An AppCompat check box whose two constructors both set the label to "Select All", replacing any
 * text given in the layout.
 */
package jalrifen;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class CheckBox extends AppCompatCheckBox{

    public CheckBox(Context context){
        super(context);
        setText("Select All");
    }

    public CheckBox(Context context,AttributeSet attrs){
        super(context, attrs);
        setText("Select All");
    }
}
