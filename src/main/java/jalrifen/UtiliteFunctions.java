package jalrifen;

import android.content.Context;
import android.util.DisplayMetrics;

public class UtiliteFunctions {

    /**
     * Converts dp to whole pixels for the display density, e.g. 25dp at 320 dpi gives 50 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
