/*
 * Drives LanguageSelectActivity twice: through Host.start with nothing saved, where the French
 * locale from the qualifiers is preselected and confirming moves on to PermissionActivity; then
 * built with isFromSetting, where confirming finishes with a result. The helpers read the bound
 * view holders, so the rows must be laid out when they run.
 */
package com.calvidor.blue.shirt.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.activityes.LanguageSelectActivity;
import com.calvidor.blue.shirt.photo.suit.activityes.PermissionActivity;
import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choose the language on first start, then change it from settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class LanguageSelectTest {

    @Test
    public void choosesOnFirstStartAndReportsChangeFromSettings() {
        Activity lang = Host.start();
        assertTrue(lang instanceof LanguageSelectActivity);
        RecyclerView list = lang.findViewById(R.id.listLanguages);
        assertEquals(5, list.getAdapter().getItemCount());
        // Nothing saved: the system language (French here) is preselected and on top.
        assertEquals("French", name(list, 0));
        assertEquals("French", checked(list));
        row(list, "Hindi").performClick();
        // Lets the click's posted work and any rebinding run before the radios are read.
        Host.settle();
        assertEquals("Hindi", checked(list));
        lang.findViewById(R.id.imgRight).performClick();
        // Confirming saves the code of the checked row, hi for Hindi.
        assertEquals("hi", new PreferenceUtil(lang).getLanguageCode());
        // Host.follow creates the activity that the confirm started, and stops this one.
        assertTrue(Host.follow(lang) instanceof PermissionActivity);

        Intent intent = new Intent(lang, LanguageSelectActivity.class).putExtra("isFromSetting", true);
        // Built by hand so the isFromSetting extra is present; the Hindi saved above must come
        // back preselected.
        Activity settings = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
        Host.settle();
        list = settings.findViewById(R.id.listLanguages);
        assertEquals("Hindi", checked(list));
        row(list, "Spanish").performClick();
        Host.settle();
        settings.findViewById(R.id.imgRight).performClick();
        assertEquals("es", new PreferenceUtil(settings).getLanguageCode());
        // From settings, confirming finishes the screen and reports the change through
        // languageChanged in a RESULT_OK result instead of moving on.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("languageChanged", false));
    }

    private static android.view.View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every
            // row searched must be on screen.
            if (name.equals(name(list, i))) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        // Reached only when no row's text equals name.
        throw new AssertionError("no row " + name);
    }

    private static String name(RecyclerView list, int i) {
        TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtLanguageName);
        return text.getText().toString();
    }

    /** The name of the one checked row; fails when none or several are checked. */
    private static String checked(RecyclerView list) {
        String found = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RadioButton radio = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.radioSelected);
            if (radio.isChecked()) {
                // A second checked row fails here; with none checked the method returns null and
                // the caller's assertEquals fails instead.
                assertNull(found);
                found = name(list, i);
            }
        }
        return found;
    }
}
