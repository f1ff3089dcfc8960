package com.gardavel.model;

/** One operator spinner row: name and icon path ("" for the placeholder). */
public class ItemData {

    private final String text, icon;

    public ItemData(String text, String icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() { return text; }
    public String getIcon() { return icon; }
}
