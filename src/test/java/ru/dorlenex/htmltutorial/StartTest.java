/*
 * Robolectric test of the splash screen, plus the install helper that each other test class calls
 * from its @Before to get an app whose database is already installed.
 */
package ru.dorlenex.htmltutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // Starts the app as the launcher does; the tests go on from the opened MainActivity
    static Application install() {
        // Building the splash runs its start-up work, which installs the database and sets db_ver.
        // Taking the next started activity clears the MainActivity intent it queued, so later
        // assertions see only their own intents.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getNextStartedActivity();
        return app;
    }

    @Test
    public void splashInstallsDatabaseAndOpensTopics() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Version 4 is current, which is also what the upgrade tests in MainTest expect after the
        // splash.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(splash).getInt("db_ver", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = main.findViewById(R.id.listTopic);
        // A fresh install lists two topics, with HTML basics first.
        assertEquals(2, grid.getAdapter().getCount());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text);
        assertEquals("HTML basics", first.getText().toString());
    }
}
