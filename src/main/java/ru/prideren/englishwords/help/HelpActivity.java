/*
 * Shows a single text view with the app name and version, built in code instead of from a layout.
 */
package ru.prideren.englishwords.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import res.StringIds;

/**
 * About the app: what it is and its version.
 */
public class HelpActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.main_menu_about);
        // Stays empty if the package lookup fails, so the text is still shown, with no version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView text = new TextView(this);
        // 16 dp in pixels: at density 2.0 this is 32 px, at 1.5 it is 24 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(StringIds.help_about_text, getString(StringIds.app_name), version));
        setContentView(text);
    }
}
