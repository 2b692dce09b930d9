/*
 * Builds the text an edit would produce and accepts it only if it reads as a decimal: at most
 * integerDigits digits before the point, the first one nonzero, and at most decimalDigits after
 * it.
 */
package app.res2;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DecimalInputFilter implements InputFilter {

    private int integerDigits;
    private int decimalDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        super();
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(destStart, destEnd, source.subSequence(sourceStart, sourceEnd).toString());

        // With 3 and 2, "123.45" and ".5" pass, while "0.5", "1234" and "1.234" fail;
        // integerDigits below 1 would give a quantifier that cannot compile.
        String expression = "(([1-9]{1})([0-9]{0," + (integerDigits - 1) + "})?)?(\\.[0-9]{0," + decimalDigits + "})?";

        String editedText = builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(editedText, "builder.toString()");
        
        if (!new Regex(expression).matches(editedText)) {
            // A rejected deletion returns the removed span so it stays, and a rejected insertion
            // returns "" so nothing is added.
            return source.length() == 0 ? dest.subSequence(destStart, destEnd) : "";
        }
        // Null accepts the edit as it is.
        return null;
    }
}
