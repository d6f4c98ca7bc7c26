/*
 * Holds integer attribute identifiers as public static final fields. All of them are compile-time
 * constants except coordinatorLayoutStyle, which gets its value in the static initializer.
 */
package unnamed;

public final class AttrIds {
    public static final int alpha = 2130903085;
    /**
     * This is a blank final, so it is not a constant variable. Other classes read it at run time
     * instead of copying the number into their own code.
     */
    public static final int coordinatorLayoutStyle;
    public static final int font = 2130903434;
    public static final int fontProviderAuthority = 2130903436;
    public static final int fontProviderCerts = 2130903437;
    public static final int fontProviderFetchStrategy = 2130903438;
    public static final int fontProviderFetchTimeout = 2130903439;
    public static final int fontProviderPackage = 2130903440;
    public static final int fontProviderQuery = 2130903441;
    public static final int fontStyle = 2130903443;
    public static final int fontVariationSettings = 2130903444;
    public static final int fontWeight = 2130903445;
    public static final int keylines = 2130903526;
    public static final int layout_anchor = 2130903536;
    public static final int layout_anchorGravity = 2130903537;
    public static final int layout_behavior = 2130903538;
    public static final int layout_dodgeInsetEdges = 2130903587;
    public static final int layout_insetEdge = 2130903597;
    public static final int layout_keyline = 2130903598;
    public static final int statusBarBackground = 2130903855;
    public static final int ttcIndex = 2130904011;

    static {
        // The assignment runs once, when the class is initialized, and the field cannot change
        // after that.
        coordinatorLayoutStyle = 2130903298;
    }

}
