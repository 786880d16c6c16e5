package ru.dorlenex.htmltutorial;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the loading dialog while the lesson page loads
 */

class LessonWebViewClient extends WebViewClient {

    private final LessonFragment fragment;
    private final AlertDialog dialog;

    LessonWebViewClient(LessonFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shows the dialog while the fragment is on screen
        if (fragment.isAdded()) {
            dialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.dismiss();
    }
}
