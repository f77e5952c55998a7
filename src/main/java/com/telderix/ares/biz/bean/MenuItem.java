/*
 * One menu entry that Gson fills from the page's JSON. Keys absent there stay null, except color,
 * which keeps its "" initializer because Gson runs the no-argument constructor.
 */
package com.telderix.ares.biz.bean;

/**
 * 右上角菜单的一个条目，由页面的 JSON 解析而来。iconId 是图标字体的十六进制码点。
 */
public class MenuItem {
    private String id;
    private String text;
    private String iconId;
    private String color = "";

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIconId() {
        return iconId;
    }

    public String getColor() {
        return color;
    }
}
