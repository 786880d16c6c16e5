package ru.dorlenex.htmltutorial;

import android.content.DialogInterface;
import android.content.Intent;

class PracticeStartListener implements DialogInterface.OnClickListener {

    final SearchFragment owner;
    final int pid;
    final String title;

    PracticeStartListener(SearchFragment owner, int pid, String title) {
        this.owner = owner;
        this.pid = pid;
        this.title = title;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {

        // Start practice activity
        Intent intent = new Intent(owner.d(), PracticeActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("title", title);
        owner.a(intent);

        // Show advert
        if (owner.interstitialAd.b() && owner.adCounter >= 3) {
            owner.interstitialAd.c();
            owner.adCounter = 0;
        }
        owner.adCounter++;
        owner.preferences.edit().putInt("counterAd", owner.adCounter).apply();

    }

}
