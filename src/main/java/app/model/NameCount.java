package app.model;

/**
 * No constructor: name starts null and count starts 0.
 */
public class NameCount {
    public String name;
    public int count;

}
