/*
 * Reads and writes a few user settings in one private SharedPreferences file named after the app:
 * a rate flag, policy acceptance, a report ID and a language code. The boolean and int setters
 * save in the background with apply. The language setter saves synchronously with commit, so the
 * value is on disk when it returns.
 */
package com.calvidor.blue.shirt.photo.suit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvidor.blue.shirt.photo.suit.R;

public class PreferenceUtil {

    Context context;
    SharedPreferences sharedPreferences;

    public PreferenceUtil(Context context) {
        this.context = context;
        // Every instance opens the same file, because the name comes from the app_name string, so
        // values written through one instance can be read through any other.
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public void putRate(boolean bvalue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Const.PREFERENCE_RATE, bvalue);
        editor.apply();
    }

    public boolean getRate() {
        // False until putRate has stored a value.
        return sharedPreferences.getBoolean(Const.PREFERENCE_RATE, false);
    }

    public void putPolicyAccept(boolean bvalue) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Const.PREFERENCE_AGREE_POLICY, bvalue);
        editor.apply();
    }

    public boolean getPolicyAccept() {
        return sharedPreferences.getBoolean(Const.PREFERENCE_AGREE_POLICY, false);
    }

    public void putReportBugID(int ID) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Const.PREFERENCE_REPORT_BUG_ID, ID);
        editor.apply();
    }

    public int getReportBugID() {
        // Defaults to 1 when nothing has been stored.
        return sharedPreferences.getInt(Const.PREFERENCE_REPORT_BUG_ID, 1);
    }

    public String getLanguageCode() {
        // An empty string means no language has been chosen yet.
        return sharedPreferences.getString("pref_selected_language", "");
    }

    public void setLanguageCode(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pref_selected_language", value);
        editor.commit();
    }

}
