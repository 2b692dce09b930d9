package app.text;

import java.util.regex.Pattern;

public final class RegexMatcher {

    private final Pattern pattern;

    public RegexMatcher(String expression) {
        this.pattern = Pattern.compile(expression);
    }

    // True only when the whole text matches, not a part of it.
    public boolean matches(CharSequence text) {
        return pattern.matcher(text).matches();
    }
}
