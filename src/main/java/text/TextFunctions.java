package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions in the form their callers use: the trailing int and Object are the
 * default-argument mask and marker, and are unused.
 */
public final class TextFunctions {

    private TextFunctions() {
    }

    public static boolean textEquals(String first, String second, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.equals(first, second, ignoreCase);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static List<String> split(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }
}
