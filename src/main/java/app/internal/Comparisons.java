package app.internal;

public final class Comparisons {
    private Comparisons() {
    }

    /** -1, 0 or 1 as a is less than, equal to or greater than b. */
    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
