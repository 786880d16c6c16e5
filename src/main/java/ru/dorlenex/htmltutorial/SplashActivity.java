package ru.dorlenex.htmltutorial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen displaying during database loading while MainActivity creating
 */

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TutorialDatabaseHelper db = new TutorialDatabaseHelper(this);
        // Sends database path to database helper
        String databasePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = getApplicationInfo().dataDir + "/databases/";
        } else {
            databasePath = "/data/data/" + getPackageName() + "/databases/";
        }
        db.upgradeDatabase(databasePath + "htmltutorial.db");

        // Loads main activity and removes splash
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

        // Fades splash out during overridden transition
        overridePendingTransition(0, R.anim.splash_fade_out);
    }
}
