/*
 * Walks from OptionActivity into SettingsActivity and reads the rate and share intents, which stay
 * queued because they leave the app. It then changes the language to French and hands the result
 * back with Host.finishWithResult. Settings reopens OptionActivity, whose text and the next
 * settings screen show in French, and the about screen is reached last.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.activityes.AboutUsActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.LanguageSelectActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each settings row reaches its screen or intent; a new language shows on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String STORE = "details?id=com.calvidor.blue.shirt.photo.suit";

    @Test
    public void rowsReachTheirTargetsAndLanguageChangeShows() {
        Host.saveLanguage("en");
        Host.grantAll();
        Activity option = Host.start();
        option.findViewById(R.id.iv_settings).performClick();
        Activity settings = Host.follow(option);
        assertTrue(settings instanceof SettingsActivity);

        settings.findViewById(R.id.rateAppMenu).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + STORE, rate.getDataString());

        settings.findViewById(R.id.shareAppMenu).performClick();
        // The share row starts a chooser; the SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        settings.findViewById(R.id.languageMenu).performClick();
        Activity lang = Host.follow(settings);
        assertTrue(lang instanceof LanguageSelectActivity);
        // Lets the list bind its rows before they are searched.
        Host.settle();
        RecyclerView list = lang.findViewById(R.id.listLanguages);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            if ("French".contentEquals(((TextView) row.findViewById(R.id.txtLanguageName)).getText())) {
                row.performClick();
                break;
            }
        }
        Host.settle();
        lang.findViewById(R.id.imgRight).performClick();
        // Stops and destroys the finished language screen, restarts settings, delivers the result
        // and resumes it, as Android would on return.
        Host.finishWithResult(lang, settings);

        // On a languageChanged result, settings starts OptionActivity with FLAG_ACTIVITY_CLEAR_TOP
        // and finishes itself.
        Activity back = Host.follow(settings);
        assertTrue(back instanceof OptionActivity);
        assertTrue((back.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        ViewGroup tile = back.findViewById(R.id.iv_settings);
        // The second child of the settings tile holds its label, now in French.
        assertEquals("Paramètres", ((TextView) tile.getChildAt(1)).getText().toString());
        tile.performClick();
        Activity again = Host.follow(back);
        // The new settings screen also shows its labels in French.
        assertEquals("Langue", ((TextView) again.findViewById(R.id.languageMenu)).getText().toString());

        again.findViewById(R.id.aboutUsMenu).performClick();
        Activity about = Host.follow(again);
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("Version 1.9", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
    }
}
