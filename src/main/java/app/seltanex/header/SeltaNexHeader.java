/*
 * Holds the text, colors and minimum sizes that style the web traffic header as one immutable,
 * serializable value. fromJson reads each setting from a header JSON object, or returns a fixed
 * default header when given null. equals, hashCode and toString cover all seventeen fields, with
 * equals and hashCode comparing and mixing them in declaration order.
 */
package app.seltanex.header;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeltaNexHeader implements Serializable {

    /**
     * Keys of the header JSON
     */
    private static final String FIELD_BACKGROUND_COLOR = "header_background_color";
    private static final String FIELD_TITLE_TEXT = "title_text";
    private static final String FIELD_NEXT_BUTTON_TEXT = "next_button_text";
    private static final String FIELD_FINISH_BUTTON_TEXT = "finish_button_text";
    private static final String FIELD_COUNTDOWN_TEXT = "countdown_text";
    /**
     * Points to a nested object whose FIELD_WIDTH and FIELD_HEIGHT entries give the finish
     * button's minimum size, for example {"width":60,"height":20}.
     */
    private static final String FINISH_BUTTON_MIN_SIZE = "finish_button_minimum_size";
    private static final String FIELD_WIDTH = "width";
    private static final String FIELD_HEIGHT = "height";
    /**
     * Like FINISH_BUTTON_MIN_SIZE, names a nested object holding FIELD_WIDTH and FIELD_HEIGHT,
     * here for the next button.
     */
    private static final String NEXT_BUTTON_MIN_SIZE = "next_button_minimum_size";
    private static final String FIELD_NEXT_BUTTON_COLOR = "next_button_color";
    private static final String FIELD_FINISH_BUTTON_COLOR = "finish_button_color";
    private static final String FIELD_PAGE_INDICATOR_COLOR = "page_indicator_color";
    private static final String FIELD_PAGE_INDICATOR_SELECTED_COLOR = "page_indicator_color_selected";
    private static final String FIELD_HEADER_HEIGHT = "minimum_header_height";
    private static final String FIELD_CLOSE_BUTTON_COLOR = "close_button_color";
    private static final String FIELD_CHEVRON_COLOR = "chevron_color";
    /**
     * The one optional key: fromJson reads it with optString, so a missing entry leaves
     * spinnerColor null instead of throwing.
     */
    private static final String FIELD_SPINNER_COLOR = "spinner_tint_color";

    /**
     * Color fields hold hex color strings; the default header writes them as six hex digits with
     * no leading '#'.
     */
    public final String bgColor;
    public final String titleText;
    public final String nextButtonText;
    public final String finishButtonText;
    /**
     * A format pattern rather than plain text: the default holds a single %s, which String.format
     * fills with the remaining time.
     */
    public final String countDownText;
    public final int finishButtonMinWidth;
    public final int finishButtonMinHeight;
    public final int nextButtonMinWidth;
    public final int nextButtonMinHeight;
    public final String nextButtonColor;
    public final String finishButtonColor;
    public final String pageIndicatorColor;
    public final String pageIndicatorSelectedColor;
    public final int minimumHeaderHeight;
    public final String closeButtonColor;
    public final String chevronColor;
    /**
     * May be null when the JSON has no spinner color, unlike the other string fields, which
     * fromJson fills with getString.
     */
    public final String spinnerColor;

    /**
     * Stores every argument exactly as given, with no validation, null checks or range checks on
     * sizes and colors.
     */
    public SeltaNexHeader(String bgColor, String titleText, String nextButtonText, String finishButtonText,
            String countDownText, int finishButtonMinWidth, int finishButtonMinHeight, int nextButtonMinWidth,
            int nextButtonMinHeight, String nextButtonColor, String finishButtonColor, String pageIndicatorColor,
            String pageIndicatorSelectedColor, int minimumHeaderHeight, String closeButtonColor, String chevronColor,
            String spinnerColor) {
        this.bgColor = bgColor;
        this.titleText = titleText;
        this.nextButtonText = nextButtonText;
        this.finishButtonText = finishButtonText;
        this.countDownText = countDownText;
        this.finishButtonMinWidth = finishButtonMinWidth;
        this.finishButtonMinHeight = finishButtonMinHeight;
        this.nextButtonMinWidth = nextButtonMinWidth;
        this.nextButtonMinHeight = nextButtonMinHeight;
        this.nextButtonColor = nextButtonColor;
        this.finishButtonColor = finishButtonColor;
        this.pageIndicatorColor = pageIndicatorColor;
        this.pageIndicatorSelectedColor = pageIndicatorSelectedColor;
        this.minimumHeaderHeight = minimumHeaderHeight;
        this.closeButtonColor = closeButtonColor;
        this.chevronColor = chevronColor;
        this.spinnerColor = spinnerColor;
    }

    /**
     * Create a {@link SeltaNexHeader} from the provided JSON object, or the default header when it is null
     */
    public static final SeltaNexHeader fromJson(JSONObject headerJSON) throws JSONException {
        SeltaNexHeader headerUIModel;
        // A null argument is the only case that yields the default header; a non-null object
        // missing any required key does not fall back but fails.
        if (headerJSON == null) {
            headerUIModel = null;
        } else {
            // Every key except the spinner color goes through getString, getInt or getJSONObject,
            // so a missing or mistyped entry throws JSONException out of fromJson. Each
            // minimum-size object is looked up twice, once for width and once for height.
            headerUIModel = new SeltaNexHeader(
                    headerJSON.getString(FIELD_BACKGROUND_COLOR),
                    headerJSON.getString(FIELD_TITLE_TEXT),
                    headerJSON.getString(FIELD_NEXT_BUTTON_TEXT),
                    headerJSON.getString(FIELD_FINISH_BUTTON_TEXT),
                    headerJSON.getString(FIELD_COUNTDOWN_TEXT),
                    headerJSON.getJSONObject(FINISH_BUTTON_MIN_SIZE).getInt(FIELD_WIDTH),
                    headerJSON.getJSONObject(FINISH_BUTTON_MIN_SIZE).getInt(FIELD_HEIGHT),
                    headerJSON.getJSONObject(NEXT_BUTTON_MIN_SIZE).getInt(FIELD_WIDTH),
                    headerJSON.getJSONObject(NEXT_BUTTON_MIN_SIZE).getInt(FIELD_HEIGHT),
                    headerJSON.getString(FIELD_NEXT_BUTTON_COLOR),
                    headerJSON.getString(FIELD_FINISH_BUTTON_COLOR),
                    headerJSON.getString(FIELD_PAGE_INDICATOR_COLOR),
                    headerJSON.getString(FIELD_PAGE_INDICATOR_SELECTED_COLOR),
                    headerJSON.getInt(FIELD_HEADER_HEIGHT),
                    headerJSON.getString(FIELD_CLOSE_BUTTON_COLOR),
                    headerJSON.getString(FIELD_CHEVRON_COLOR),
                    headerJSON.optString(FIELD_SPINNER_COLOR, null));
        }

        // headerUIModel is null only when headerJSON was null, so this default is used exactly in
        // that case, for example a 55 minimum header height and 60 by 20 minimum button sizes.
        return headerUIModel != null ? headerUIModel : new SeltaNexHeader(
                "D9D9D9",
                "<font color='#3a3a3a'>Some websites</font>",
                "<font color='#ffffff'>Next</font>",
                "<font color='#ffffff'>Finish</font>",
                "<font color='#5D5D5D'><b>%s</b></font>",
                60,
                20,
                60,
                20,
                "527FBD",
                "527FBD",
                "AAAAAA",
                "527FBD",
                55,
                "5D5D5D",
                "ffffff",
                "737373");
    }

    @Override
    public boolean equals(Object o) {
        // Same instance is equal without comparing any field.
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof SeltaNexHeader)) {
            return false;
        }
        SeltaNexHeader other = (SeltaNexHeader) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so
        // string comparison stays null-tolerant.
        if (!Intrinsics.areEqual(bgColor, other.bgColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(titleText, other.titleText)) {
            return false;
        }
        if (!Intrinsics.areEqual(nextButtonText, other.nextButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(finishButtonText, other.finishButtonText)) {
            return false;
        }
        if (!Intrinsics.areEqual(countDownText, other.countDownText)) {
            return false;
        }
        // int fields are compared by value directly.
        if (finishButtonMinWidth != other.finishButtonMinWidth) {
            return false;
        }
        if (finishButtonMinHeight != other.finishButtonMinHeight) {
            return false;
        }
        if (nextButtonMinWidth != other.nextButtonMinWidth) {
            return false;
        }
        if (nextButtonMinHeight != other.nextButtonMinHeight) {
            return false;
        }
        if (!Intrinsics.areEqual(nextButtonColor, other.nextButtonColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(finishButtonColor, other.finishButtonColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(pageIndicatorColor, other.pageIndicatorColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(pageIndicatorSelectedColor, other.pageIndicatorSelectedColor)) {
            return false;
        }
        if (minimumHeaderHeight != other.minimumHeaderHeight) {
            return false;
        }
        if (!Intrinsics.areEqual(closeButtonColor, other.closeButtonColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(chevronColor, other.chevronColor)) {
            return false;
        }
        // spinnerColor is the field most likely to be null, and two headers both lacking it
        // compare equal.
        if (!Intrinsics.areEqual(spinnerColor, other.spinnerColor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from bgColor and, for each later field, multiplies by 31 and adds that field's
        // hash or int value, with int overflow wrapping silently. Changing finishButtonMinWidth by
        // one shifts the result by 31 to the eleventh power, wrapped, because eleven more fields
        // follow it. Calls hashCode directly on every string field but spinnerColor, so those
        // fields must be non-null.
        int result = bgColor.hashCode();
        result = result * 31 + titleText.hashCode();
        result = result * 31 + nextButtonText.hashCode();
        result = result * 31 + finishButtonText.hashCode();
        result = result * 31 + countDownText.hashCode();
        result = result * 31 + finishButtonMinWidth;
        result = result * 31 + finishButtonMinHeight;
        result = result * 31 + nextButtonMinWidth;
        result = result * 31 + nextButtonMinHeight;
        result = result * 31 + nextButtonColor.hashCode();
        result = result * 31 + finishButtonColor.hashCode();
        result = result * 31 + pageIndicatorColor.hashCode();
        result = result * 31 + pageIndicatorSelectedColor.hashCode();
        result = result * 31 + minimumHeaderHeight;
        result = result * 31 + closeButtonColor.hashCode();
        result = result * 31 + chevronColor.hashCode();
        // A null spinnerColor contributes 0, matching the null-tolerant comparison in equals.
        result = result * 31 + (spinnerColor == null ? 0 : spinnerColor.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order; StringBuilder writes any null field as the text null.
        return new StringBuilder("SeltaNexHeader(bgColor=").append(bgColor).append(", titleText=").append(titleText)
                .append(", nextButtonText=").append(nextButtonText).append(", finishButtonText=").append(finishButtonText)
                .append(", countDownText=").append(countDownText).append(", finishButtonMinWidth=").append(finishButtonMinWidth)
                .append(", finishButtonMinHeight=").append(finishButtonMinHeight).append(", nextButtonMinWidth=").append(nextButtonMinWidth)
                .append(", nextButtonMinHeight=").append(nextButtonMinHeight).append(", nextButtonColor=").append(nextButtonColor)
                .append(", finishButtonColor=").append(finishButtonColor).append(", pageIndicatorColor=").append(pageIndicatorColor)
                .append(", pageIndicatorSelectedColor=").append(pageIndicatorSelectedColor).append(", minimumHeaderHeight=").append(minimumHeaderHeight)
                .append(", closeButtonColor=").append(closeButtonColor).append(", chevronColor=").append(chevronColor).append(", spinnerColor=")
                .append(spinnerColor).append(')').toString();
    }
}
