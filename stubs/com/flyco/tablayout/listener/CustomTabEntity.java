package com.flyco.tablayout.listener;

// Stand-in for FlycoTabLayout, which no registry serves: what a tab of CommonTabLayout shows.
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
