/*
 * Gson target for {"items":[...]}; items is null when the key is missing and an empty list for [].
 */
package com.telderix.ares.biz.bean;

import java.util.List;

public class MenuItemList {
    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }
}
