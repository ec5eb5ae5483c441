package app.wallpaper.purchase.wheel;

/**
 * Called with the current index by DelayedItemSelect.
 */
public interface OnItemSelectedListener {

    /**
     * 选中回调
     *
     * @param index index
     */
    void onItemSelected(int index);
}
