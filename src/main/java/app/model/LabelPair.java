/*
 * Mutable pair holding a title string and its value string.
 */
package app.model;

public class LabelPair {
    public String title;
    public String value;

    public LabelPair(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
