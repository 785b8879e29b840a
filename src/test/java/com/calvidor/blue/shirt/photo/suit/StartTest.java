/*
 * Covers the three routes out of the launcher once Host.start has run it to rest: no saved
 * language gives LanguageSelectActivity, a language without all permissions gives
 * PermissionActivity, and both give OptionActivity.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;

import com.calvidor.blue.shirt.photo.suit.activityes.LanguageSelectActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher waits for the interstitial, then routes by language and permissions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void withNoLanguageSavedItAsksForOne() {
        assertEquals(LanguageSelectActivity.class, Host.start().getClass());
    }

    @Test
    public void withALanguageButAPermissionMissingItAsksForPermissions() {
        // Robolectric resets the application between tests, so each test begins with nothing saved
        // or granted.
        Host.saveLanguage("en");
        assertEquals(PermissionActivity.class, Host.start().getClass());
    }

    @Test
    public void withEverythingGrantedItOpensTheOptions() {
        Host.saveLanguage("en");
        Host.grantAll();
        assertEquals(OptionActivity.class, Host.start().getClass());
    }
}
