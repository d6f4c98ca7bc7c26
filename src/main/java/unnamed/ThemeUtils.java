/*
 * Holds one static shared instance, initially null, and no other state.
 */
package unnamed;

/**
 * The shared instance the background screen creates before it prepares a picked image.
 */
public class ThemeUtils {
    public static ThemeUtils instance;
}
