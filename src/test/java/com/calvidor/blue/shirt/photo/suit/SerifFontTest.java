/*
 * Checks that the font loaded from assets/fonts/proxima_regular.otf is the very object behind both
 * Typeface.SERIF and a lookup of the serif family.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once AppController has started, serif text uses the font from assets. */
@RunWith(RobolectricTestRunner.class)
public class SerifFontTest {

    @Test
    public void serifIsTheAssetFont() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        Typeface asset = Typeface.createFromAsset(app.getAssets(), "fonts/proxima_regular.otf");
        // assertSame needs identity, so createFromAsset must return the same cached instance that
        // SERIF now holds.
        assertSame(asset, Typeface.SERIF);
        assertSame(asset, Typeface.create("serif", Typeface.NORMAL));
    }
}
