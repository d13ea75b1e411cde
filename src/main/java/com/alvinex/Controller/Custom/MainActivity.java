/*
 * Puts a new MainFragment into the window's content view. It does this only on a fresh start,
 * because after a restore the fragment manager brings back the fragment it already had.
 */
package com.alvinex.Controller.Custom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen: hosts MainFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment())
                    .commit();
        }
    }
}
