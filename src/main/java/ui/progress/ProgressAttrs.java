/*
 * Holds sixteen consecutive resource ids as a public static constant array.
 */
package ui.progress;

public final class ProgressAttrs {
    public static final int[] attrIds = new int[]{2130968896, 2130968897, 2130968898, 2130968899, 2130968900,
            2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908,
            2130968909, 2130968910, 2130968911};
}
