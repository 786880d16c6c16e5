/*
 * Once a banner ad loads, sets NodeActivity's frameContainer bottom margin to the smart banner's
 * pixel height.
 */
package ru.dorlenex.htmltutorial;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/**
 * Moves content frame above the ad view
 */

class NodeAdListener extends AdListener {

    private final NodeActivity activity;

    NodeAdListener(NodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(activity.getBaseContext());
        FrameLayout frameContainer = (FrameLayout) activity.findViewById(R.id.frameContainer);
        // This cast needs frameContainer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
        params.bottomMargin = adHeight;
        // Reassigning the params requests a new layout, so the margin takes effect.
        frameContainer.setLayoutParams(params);
    }
}
