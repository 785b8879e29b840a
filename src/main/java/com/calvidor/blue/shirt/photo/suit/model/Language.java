/*
 * Holds one entry in a language list: a display name, a code and a resource id fixed at
 * construction, plus a selected flag that starts false.
 */
package com.calvidor.blue.shirt.photo.suit.model;

public class Language {

    private final String languageName;
    private final int languageResourceId;
    private final String languageCode;
    /**
     * The only mutable field, so callers mark or unmark an entry in place with setSelected rather
     * than building a new object.
     */
    private boolean isSelected;

    public Language(String languageName, String languageCode , int languageResourceId) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.languageResourceId = languageResourceId;
        this.isSelected = false;
    }

    public String getLanguageName() {
        return languageName;
    }

    public int getLanguageResourceId() {
        return languageResourceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
