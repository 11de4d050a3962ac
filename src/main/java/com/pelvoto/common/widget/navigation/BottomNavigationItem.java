package com.pelvoto.common.widget.navigation;

/**
 * One tab of the BottomNavigationBar: icon, title, the colour of both while selected, and an
 * optional badge.
 */
public class BottomNavigationItem {

    final int iconResource;
    final String title;
    int activeColorResource;
    BadgeItem badgeItem;

    public BottomNavigationItem(int iconResource, String title) {
        this.iconResource = iconResource;
        this.title = title;
    }

    public BottomNavigationItem setActiveColorResource(int activeColorResource) {
        this.activeColorResource = activeColorResource;
        return this;
    }

    public BottomNavigationItem setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
