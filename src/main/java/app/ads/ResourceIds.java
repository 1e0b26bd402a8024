/*
 * Holds a fixed array of five resource ids and a shared empty array.
 */
package app.ads;

public final class ResourceIds {

    public static final int[] themeAttrs = new int[]{2130968631, 2130968963, 2130968989, 2130969421, 2130969491};

    public static final int[] emptyIds = new int[0];
}
