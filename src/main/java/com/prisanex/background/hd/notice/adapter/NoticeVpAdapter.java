/*
 * Serves a fixed list of fragments as pager pages, one page per position, in list order.
 */
package com.prisanex.background.hd.notice.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class NoticeVpAdapter extends FragmentPagerAdapter {
  private List<Fragment> list;

  public NoticeVpAdapter(@NonNull FragmentManager fm, List<Fragment> list) {
    // With this behavior only the visible page is resumed; the other pages stop at started.
    super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.list = list;
  }

  @Override
  public int getCount() {
    // A null list gives zero pages, while getItem requires a non-null list and an in-range
    // position.
    return list == null ? 0 : list.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return list.get(position);
  }
}
