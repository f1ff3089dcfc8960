package com.gardavel.model;

/** One row of a More menu: id, icon glyph and label. */
public class MoreModel {

    private final int mId;
    private final String image, menu_name;

    public MoreModel(int mId, String image, String menu_name) {
        this.mId = mId;
        this.image = image;
        this.menu_name = menu_name;
    }

    public int getmId() { return mId; }
    public String getImage() { return image; }
    public String getMenu_name() { return menu_name; }
}
