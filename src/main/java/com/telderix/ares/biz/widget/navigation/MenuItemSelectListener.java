/*
 * Told the id of the menu entry the user picked.
 */
package com.telderix.ares.biz.widget.navigation;

public interface MenuItemSelectListener {
    void selectItem(int id);
}
