package app.storage;

/**
 * A section title row of the home list: the section's title and type, and whether it offers a
 * "more" entry that opens the whole category (type 1 opens the DIY screen instead).
 */
public class CategoryItem {
    public String title;
    public String typeCode;
    public String icon;
    public String source;
    public int type;
    public boolean hideMore;
    /** A compact title row, shown without icon. */
    public boolean compact;
}
