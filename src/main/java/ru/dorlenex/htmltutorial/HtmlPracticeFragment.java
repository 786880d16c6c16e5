/*
 * Editor tab of a practice exercise. It fills an HTML input with starting markup from the tutorial
 * database, lists the exercise's tasks parsed from JSON, and checks the typed markup against one
 * regular expression per task. onViewCreated must run before checkAnswers, because it sets
 * taskCount, assertions and the numbered task rows that checkAnswers reads back by index. When
 * every task passes, the practice is marked completed and a dialog offers the next one. Unless the
 * "ads" preference is set, it also loads an interstitial ad.
 */
package ru.dorlenex.htmltutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlPracticeFragment extends Fragment
{
	SharedPreferences prefs;
	InterstitialAd interstitialAd;
	/**
	 * Static, so all instances share it; it is read from the "counterAd" preference only when ads
	 * are enabled.
	 */
	static int adCounter;
	private int taskCount;
	/**
	 * One pattern per task, in the same order as the task rows; index i belongs to the row whose
	 * view id is i.
	 */
	private String[] assertions;
	EditText htmlInput;
	String html;
	private int practiceId;
	private Context context;
	int cursorPosition;

	// Spaces are stripped from the pattern, matching is case-insensitive
	private static boolean matchesRegex(String text, String regex)
	{
		// find() accepts a match anywhere in the text. Example: the pattern "<b> .* </b>" becomes
		// "<b>.*</b>" and matches "x<B>hi</B>y" because case is ignored.
		return Pattern.compile(regex.replace(" ", ""), Pattern.CASE_INSENSITIVE).matcher(text).find();
	}

	@SuppressLint("InflateParams")
	final void checkAnswers()
	{
		boolean[] result = new boolean[taskCount];
		boolean ok = true;
		// Line breaks and spaces are removed so that formatting doesn't affect matching; patterns
		// also lose their spaces, which keeps both sides comparable.
		String html = htmlInput.getText().toString().replace("\n", "").replace("\r", "").replace(" ", "");
		for (int i = 0; i < taskCount; i++) {
			result[i] = matchesRegex(html, assertions[i]);
		}
		for (int i = 0; i < taskCount; i++) {
			if (getActivity() != null) {
				// onViewCreated gave the rows ids 0..taskCount-1, so the loop index finds the
				// matching row.
				LinearLayout item = getActivity().findViewById(i);
				ImageView icon = item.findViewById(R.id.task_icon);
				if (result[i]) {
					icon.setImageResource(R.drawable.ic_ok);
					icon.setColorFilter(context.getResources().getColor(R.color.primary));
				} else {
					icon.setImageResource(R.drawable.ic_error);
					icon.setColorFilter(context.getResources().getColor(R.color.accent));
				}
			}
		}
		// With taskCount 0 no result is false, so ok stays true and the success path runs, marking
		// the practice completed.
		for (int i = 0; i < taskCount; i++) {
			if (!result[i]) {
				ok = false;
			}
		}
		if (ok) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.congratulation);

			alert.setCancelable(true);
			LayoutInflater inflater = LayoutInflater.from(context);
			@SuppressLint("InflateParams")
            View layout = inflater.inflate(R.layout.dialog_success, null);
			alert.setView(layout);

			TutorialDatabaseHelper db = new TutorialDatabaseHelper(context);
			db.markPracticeCompleted(practiceId);
			int next = db.getNextPracticeId(practiceId);
			// Only a positive id adds the next-task button; otherwise the dialog offers just
			// cancel.
			if (next > 0) {
	            String title = db.getPracticeTitle(next);
				alert.setPositiveButton(R.string.nextTask, new PracticeStartListener(this, next, title));
			}
			alert.setNegativeButton(R.string.cancel, new CancelClickListener(this));
			alert.show();
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Stored here because onViewCreated and checkAnswers run later and use it.
		context = getContext();
		return inflater.inflate(R.layout.tab_html, container, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
        TutorialDatabaseHelper db = new TutorialDatabaseHelper(context);
		if (getActivity() != null) {
			// Assumes the host is PracticeActivity, whose practiceId selects the exercise.
			practiceId = ((PracticeActivity) getActivity()).practiceId;
			// Index 0 holds the starting markup and index 1 the task JSON, which may be null; when
			// it is null, no tasks are shown and taskCount stays 0.
			ArrayList<String> practice = db.getPracticeContent(practiceId);
			html = practice.get(0);
			String task = practice.get(1);
            if (task != null) {
    			LinearLayout template = getActivity().findViewById(R.id.task);
    			try {
                    // Expected shape: an object whose "task" array holds objects with a "string"
                    // label and an "assert" pattern.
                    JSONObject jsonParser = new JSONObject(task);
                    JSONArray taskList = jsonParser.getJSONArray("task");
                    taskCount = taskList.length();
                    assertions = new String[taskCount];
                    for (int i = 0; i < taskCount; i++) {
                        JSONObject object = taskList.getJSONObject(i);
                        String string = object.getString("string");
                        @SuppressLint("InflateParams")
                        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.task_item, null);
                        // The row id equals the task index, which checkAnswers relies on.
                        item.setId(i);
                        TextView text = item.findViewById(R.id.task_text);
                        text.setText(string);
                        template.addView(item);
                        assertions[i] = object.getString("assert");
                    }
    			} catch (JSONException e) {
	                // When the JSON is malformed, a message text is added to the task area in
	                // place of the rows.
	                TextView text = new TextView(context);
	                text.setText(R.string.JSON);
	                template.addView(text);
    			}
            }
			htmlInput = getActivity().findViewById(R.id.HTML);
			htmlInput.setText(html);
			Button tag1 = getActivity().findViewById(R.id.tag1);
			tag1.setOnClickListener(new InsertSymbolListener(this, tag1));
			Button tag2 = getActivity().findViewById(R.id.tag2);
			tag2.setOnClickListener(new InsertSymbolListenerTwo(this, tag2));
			Button tag3 = getActivity().findViewById(R.id.tag3);
			tag3.setOnClickListener(new InsertSymbolListenerThree(this, tag3));
			Button validate = getActivity().findViewById(R.id.validate);
			validate.setOnClickListener(new ActionClickListener(this));
			Button reset = getActivity().findViewById(R.id.reset);
			reset.setOnClickListener(new ResetInputListener(this));
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// This is the same "ads" flag that MainActivity sets after a purchase; when it is
			// true, no ad is created and interstitialAd is not assigned here.
			boolean adsRemoved = prefs.getBoolean("ads", false);
			if (!adsRemoved)
			{
				interstitialAd = new InterstitialAd(context);
				interstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAdId));
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
				adCounter = prefs.getInt("counterAd", 0);
			}
		}
	}
}
