/*
 * Activity base class holding two public ad identifier strings, both initially empty.
 */
package com.calvidor.blue.shirt.photo.suit.activityes;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public String ADMOB_AD_UNIT_ID = "";
    public String ADMOB_APP_ID = "";
}
