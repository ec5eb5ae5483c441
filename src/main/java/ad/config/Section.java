package ad.config;

import java.util.List;

/**
 * Holds a named, titled list of name/value fields; the list reference is stored as passed.
 */
public final class Section {
    public final String name;
    public final String title;
    public final List<Field> fields;

    public Section(String name, String title, List<Field> fields) {
        this.name = name;
        this.title = title;
        this.fields = fields;
    }

    public static final class Field {
        public final String name;
        public final String value;

        public Field(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
