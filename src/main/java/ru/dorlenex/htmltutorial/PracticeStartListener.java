/*
 * Handles the dialog confirmation that opens a practice screen, passing the practice id and title
 * as intent extras, and counts these starts to pace interstitial ads.
 */
package ru.dorlenex.htmltutorial;

import android.content.DialogInterface;
import android.content.Intent;

class PracticeStartListener implements DialogInterface.OnClickListener {

    final HtmlPracticeFragment owner;
    final int pid;
    final String title;

    PracticeStartListener(HtmlPracticeFragment owner, int pid, String title) {
        this.owner = owner;
        this.pid = pid;
        this.title = title;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i) {

        // Start practice activity
        Intent intent = new Intent(owner.getActivity(), PracticeActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("title", title);
        owner.startActivity(intent);

        // Show advert
        if (owner.interstitialAd != null && owner.interstitialAd.isLoaded() && owner.adCounter >= 3) {
            owner.interstitialAd.show();
            owner.adCounter = 0;
        }
        owner.adCounter++;
        owner.prefs.edit().putInt("counterAd", owner.adCounter).apply();

    }

}
