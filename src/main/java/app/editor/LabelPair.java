/*
 * Holds two public strings, first and second, both null until assigned.
 */
package app.editor;

public class LabelPair {
    public String first;
    public String second;
    public LabelPair(){
    }
}
