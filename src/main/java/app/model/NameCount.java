package app.model;

/**
 * No constructor: name starts null and iconRes starts 0.
 */
public class NameCount {
    public String name;
    public int iconRes;

}
