/*
 * Feeds a ViewPager2 from a fixed list of fragment instances hosted by the given parent fragment.
 * Page n returns the nth list entry, and a null list yields zero pages.
 */
package com.prisanex.background.hd.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class SearchVpAdapter extends FragmentStateAdapter {
    private List<Fragment> list;

    public SearchVpAdapter(@NonNull Fragment fragment, List<Fragment> list) {
        super(fragment);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
