/*
 * Serializable model of one guide step: its position as index out of total, a label, a description
 * that defaults to empty, and drawable and color resource ids that default to -1.
 */
package app.guide.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class GuideContent implements Serializable {

    private static final long serialVersionUID = 4131360376775857618L;

    public int total;

    public int index;

    public String label;

    public String description = "";

    @DrawableRes
    public int iconRes = -1;

    @ColorRes
    public int colorRes = -1;

    public GuideContent(int total, int index, String label, @DrawableRes int iconRes) {
        super();
        this.total = total;
        this.index = index;
        this.label = label;
        this.iconRes = iconRes;
    }
}
