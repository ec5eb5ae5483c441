/*
 * Plain holder pairing an integer index with a text label, with public fields and no validation.
 */
package app.data.model;

/**
 * 带标签的值对
 */
public class LabelledValue {
    public int index;
    public String label;
}
