/*
 * Checks that building MainActivity under Robolectric gives an activity bound to the
 * EnglishWordsApp singleton, with its app component created and the main_root layout inflated.
 * BackendServer is started first, as in the launcher.
 */
package ru.prideren.englishwords;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prideren.englishwords.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityStartsInTheApp() {
        BackendServer.start(EnglishWordsApp.getInstance());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(EnglishWordsApp.getInstance(), activity.getApplication());
        assertNotNull(EnglishWordsApp.getInstance().getAppComponent());
        assertNotNull(activity.findViewById(R.id.main_root));
    }
}
