/*
 * Holds two public constant int arrays of attribute ids, the first with two values and the second
 * with seven.
 */
package app.attrs;

public final class AttrIds {
    public static final int[] themeAttrs = {2130969071, 2130969398};

    public static final int[] styleAttrs = {16842931, 2130969080, 2130969081, 2130969082, 2130969131, 2130969141,
            2130969142};
}
