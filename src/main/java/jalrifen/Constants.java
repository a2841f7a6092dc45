/*
 * Shared string keys and two fragment ids. The four shadow and color keys are static but not
 * final, so they can be reassigned.
 */
package jalrifen;

public class Constants {
    public static final String IS_TEXT_SELECTED ="I_T_S";
    public static final int TEXT_FRAGMENT=1;
    public static final int IMAGE_FRAGMENT=2;
    public static final String FONT_LIST="FONT_LIST";
    public static String SHADOW_DX="DX";
    public static String SHADOW_DY="DY";
    public static String SHADOW_RADIUS="T_RADIUS";
    public static String TEXT_COLOR="TEXT COLOR";
}
