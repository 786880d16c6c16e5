package ru.dorlenex.htmltutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Displays html topic lesson
 */

public class LessonFragment extends Fragment {

    /**
     * Stays 0 when the fragment has no arguments bundle; 1 when the bundle lacks "nid".
     */
    private int lessonId;
    private WebView lessonView;
    private int fontSize;
    private SharedPreferences preferences;
    /**
     * Taken from the container in onCreateView, so the fragment must be added into a container
     * view or this throws.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the current context for dialogs
        context = container.getContext();
        // Sets this flag for appearing menus
        setHasOptionsMenu(true);
        // Inflates the lessons
        return inflater.inflate(R.layout.fragment_lesson, container, false);
    }

    // Creates the fragment appbar menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.appbar_lesson, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Receives lesson id from node activity bundle
        Bundle args = getArguments();
        if (args != null) {
            // The key "nid" matches the one NodeActivity puts into the bundle.
            lessonId = args.getInt("nid", 1);
        }

        // Gets next node id to access by Continue button
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(context);
        // 0 means the lesson is the last in the topic. Any other id is unlocked as soon as this
        // lesson opens, so progress is saved on viewing, not on reaching the end.
        int nid = db.getNextNodeId(lessonId);

        // If topic final lesson then removes Continue button
        if (nid == 0) {
            Button button = (Button) view.findViewById(R.id.continueButton);
            button.setVisibility(View.GONE);
        } else {
            // Saves progress in database by unlocking the next node
            db.enableNode(nid);
        }

        // Gets lesson file name from database
        ArrayList<ArrayList> result = db.getNodeContent(lessonId);
        // Index 1 holds the lesson file name; NodeActivity reads title, type and topic from
        // indexes 0, 2 and 3. Only the first element of each list is used.
        ArrayList<String> lesson = result.get(1);
        String lessonFile = lesson.get(0);

        // Creates basic web view settings
        lessonView = (WebView) view.findViewById(R.id.lesson);
        // Gets user preferences from shared preferences in storage
        // Sets saved font size option or default is 16
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The same key is written by the font menu below, so the size chosen carries over to every
        // later lesson. 16 matches the Normal menu item.
        fontSize = preferences.getInt("fontSize", 16);
        // Loads webview content
        if (lessonView!=null) {
            lessonView.getSettings().setJavaScriptEnabled(true);
            lessonView.getSettings().setDomStorageEnabled(true);
            lessonView.getSettings().setAllowFileAccess(true);
            lessonView.getSettings().setAllowContentAccess(true);
            // The file-URL access settings exist only from API 16 (Jelly Bean), hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                lessonView.getSettings().setAllowFileAccessFromFileURLs(true);
                lessonView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }
            // Creates progress dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.loading);
            builder.setCancelable(false);
            // Built but not shown here; it goes to the web client. Not cancelable, so the user
            // cannot dismiss it by tapping outside or pressing back.
            final AlertDialog dialog = builder.create();

            // Finally loads the lesson
            lessonView.loadUrl("file:///android_asset/content/" + lessonFile);
            lessonView.getSettings().setDefaultFontSize(fontSize);
            // Sets custom web client with the loading dialog
            lessonView.setWebViewClient(new LessonWebViewClient(this, dialog));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Small lowers the size by 2 but never below 8, for example 12, 10, 8, 8. Big adds 2 with
        // no upper limit. Normal resets to 16. The result is applied to the web view and saved at
        // once.
        int id = item.getItemId();
        switch (id) {
            case R.id.font_small:
                // Not below 8, the web view's smallest font size
                fontSize = Math.max(fontSize - 2, 8);
                break;
            case R.id.font_normal:
                fontSize = 16;
                break;
            case R.id.font_big:
                fontSize +=2;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Changes font size when pressing the button
        lessonView.getSettings().setDefaultFontSize(fontSize);
        // Saves font size in preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fontSize", fontSize);
        editor.apply();
        return super.onOptionsItemSelected(item);
    }
}
