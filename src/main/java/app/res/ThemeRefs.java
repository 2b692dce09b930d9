/*
 * Holds a single mutable static int, themeStyle, readable from anywhere.
 */
package app.res;

public abstract class ThemeRefs {
    public static int themeStyle = 2130903885;
}
