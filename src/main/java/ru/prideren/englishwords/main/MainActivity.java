package ru.prideren.englishwords.main;

import android.os.Bundle;

import res.LayoutIds;

/**
 * The hub: every part of the app is reached from here.
 */
public class MainActivity extends MainActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
    }

    @Override
    public void reload(boolean needRefresh) {
        recreate();
    }
}
