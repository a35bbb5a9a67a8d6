package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout, which no registry serves: told when a tab is tapped.
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
