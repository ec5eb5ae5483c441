package com.prisanex.background.hd.main.widget.rtlviewpager;

/**
 * A page of an RtlViewPager that knows its own position in the pager.
 */
public interface RTLFragmentPos {

    int getPosition();

    void setPosition(int pos);
}
