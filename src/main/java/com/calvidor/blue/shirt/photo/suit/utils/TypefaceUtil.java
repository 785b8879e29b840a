package com.calvidor.blue.shirt.photo.suit.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces one of Typeface's default faces (SERIF, SANS_SERIF, MONOSPACE, DEFAULT) with a font
 * from the app's assets.
 */
public class TypefaceUtil {

    /**
     * Sets the static Typeface field named staticTypefaceFieldName (e.g. "SERIF") to the asset
     * font. Text views resolve a family name ("serif") through Typeface's system font map, so that
     * entry is replaced too.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // This line is outside the try, so a failure to load the asset is not caught below.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);

            // If this field is missing, the catch only logs it, and the static field set above
            // stays replaced.
            Field mapField = Typeface.class.getDeclaredField("sSystemFontMap");
            mapField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Typeface> fontMap = (Map<String, Typeface>) mapField.get(null);
            // "SANS_SERIF" is the "sans-serif" family.
            fontMap.put(staticTypefaceFieldName.toLowerCase(Locale.ROOT).replace('_', '-'), typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Failures are only logged, and the caller goes on with the faces it had.
            Log.e("TypefaceUtil", "setDefaultFont: " + staticTypefaceFieldName, e);
        }
    }
}
