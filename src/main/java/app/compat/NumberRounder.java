package app.compat;

public final class NumberRounder {

    private NumberRounder() {
    }

    // Rounds to the nearest whole number, ties to the even one, as Kotlin's round does.
    public static double round(double value) {
        return Math.rint(value);
    }
}
