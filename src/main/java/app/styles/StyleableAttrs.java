/*
 * Holds one public constant int array of twelve attribute values in a fixed order.
 */
package app.styles;

public final class StyleableAttrs {
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130968952, 2130968953, 2130968954,
            2130968955, 2130968956, 2130969079, 2130969333, 2130969374, 2130969385};
}
