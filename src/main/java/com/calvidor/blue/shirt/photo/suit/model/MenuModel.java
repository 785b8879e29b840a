package com.calvidor.blue.shirt.photo.suit.model;

/**
 * One entry of a bottom menu: its icon, its label and whether it is the selected one.
 */
public class MenuModel {

    /**
     * Drawable resource id, passed to setImageResource.
     */
    private final int menuIcon;
    private final String menuName;
    /**
     * The only mutable field; MenuListAdapter.setSelected leaves at most one entry true.
     */
    private boolean selected;

    public MenuModel(int menuIcon, String menuName, boolean selected) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
        this.selected = selected;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
