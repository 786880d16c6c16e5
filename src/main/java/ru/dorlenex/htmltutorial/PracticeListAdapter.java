package ru.dorlenex.htmltutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

// Array Adapter populating the practice list

class PracticeListAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final ArrayList<String> titles;
    /**
     * Must be at least as long as titles. 1 marks a practice as done; any other value gets the
     * background tint.
     */
    private final ArrayList<Integer> completed;

    PracticeListAdapter(Context c, ArrayList<String> t, ArrayList<Integer> cm) {
        // Titles go to the base adapter, so the row count comes from titles alone.
        super(c, R.layout.practice_item, t);
        context = c;
        titles = t;
        completed = cm;
    }

    public View getView(int position, View listView, ViewGroup parent) {
        PracticeViewHolder viewHolder;
        // Creates views or uses existing
        if (listView == null) {
            // Inflated with no parent, so the root layout params of the item layout are not
            // applied.
            listView = View.inflate(context, R.layout.practice_item, null);
            viewHolder = new PracticeViewHolder();
            viewHolder.text = (TextView) listView.findViewById(R.id.list_text);
            viewHolder.completedIcon = (ImageView) listView.findViewById(R.id.list_completed);
            // Finally assigns this to list view
            listView.setTag(viewHolder);
        } else viewHolder = (PracticeViewHolder) listView.getTag();
        // Writes text array list elements into text views
        viewHolder.text.setText(titles.get(position));
        // Colorizes icons according to completed state
        if (completed.get(position) == 1) {
            viewHolder.completedIcon.setColorFilter(ContextCompat.getColor(context, R.color.primary));
        } else {
            viewHolder.completedIcon.setColorFilter(ContextCompat.getColor(context, R.color.bg));
        }
        // Returns the view
        return listView;
    }

    // Container class for caching views
    private static class PracticeViewHolder {
        TextView text;
        ImageView completedIcon;
    }
}
