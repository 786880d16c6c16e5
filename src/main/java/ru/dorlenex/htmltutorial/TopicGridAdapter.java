package ru.dorlenex.htmltutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * All six lists are read at the same position, and titles sets the count, so every other list must
 * be at least as long as titles.
 */
class TopicGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> titles;
    private final ArrayList<String> images;
    private final ArrayList<Integer> completed;
    private final ArrayList<String> types;
    private final ArrayList<Integer> ratings;
    private int currentIndex;

    TopicGridAdapter(Context c, ArrayList<String> t, ArrayList<String> i,
                     ArrayList<Integer> cm, ArrayList<String> ty, ArrayList<Integer> r) {
        context = c;
        titles = t;
        images = i;
        completed = cm;
        types = ty;
        ratings = r;
        // findCurrentIndex also writes the field itself; the assignment here stores the same
        // value.
        currentIndex = findCurrentIndex();
    }

    // Finds the last completed node that is followed by a not completed one
    private int findCurrentIndex() {
        // Default value when no such node is found
        currentIndex = 100;
        // The last match wins. For example completed [1,0,1,0] gives 2, while [1,1,1] and [0,0]
        // give 100.
        for (int j = 0, size = completed.size(); j < size; j++) {
            // Gets last completed node index in sequence
            if (completed.get(j) == 1 && j+1 < size) {
                // Sets this node current if the next node is not completed
                if (completed.get(j + 1) == 0) currentIndex = j;
            }
        }
        return (currentIndex);
    }

    public int getCount() {
        return titles.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the item data.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View gridView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates grid view or uses existing
        if (gridView==null) {
            if (inflater!=null) gridView = inflater.inflate(R.layout.topic_item, parent, false);
            viewHolder = new TopicViewHolder();
            if (gridView != null) {
                viewHolder.text = (TextView) gridView.findViewById(R.id.grid_text);
                viewHolder.image = (ImageView) gridView.findViewById(R.id.grid_image);
                viewHolder.ratingBar = (RatingBar) gridView.findViewById(R.id.grid_rating);
                viewHolder.lockIcon = (ImageView) gridView.findViewById(R.id.lock);
                // Finally assigns this to grid view
                gridView.setTag(viewHolder);
            }
        } else viewHolder = (TopicViewHolder) gridView.getTag();
        // Writes text array list elements into text views
        viewHolder.text.setText(titles.get(position));
        // Sets node completed state indicator
        viewHolder.state = completed.get(position);
        // Resolves resource id by image name
        int resId = context.getResources().getIdentifier(images.get(position), "drawable", context.getPackageName());
        // Writes icon image array list elements into icon images
        viewHolder.image.setImageResource(resId);
        // Sets rating if node type is quiz or test
        if (!"Quiz".equals(types.get(position)) && !"Test".equals(types.get(position))) {
            viewHolder.ratingBar.setVisibility(View.INVISIBLE);
            // Removes rating space for topic elements
            if ("Topic".equals(types.get(position))) {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.ratingBar.setRating(ratings.get(position));
        }
        // Changes icon tint according to node state, completed or not
        int state = viewHolder.state;
        // Only states 0 and 1 are handled; any other value keeps the tint and icon the recycled
        // view already had.
        if (state ==0 ) {
            viewHolder.image.setColorFilter(context.getResources().getColor(R.color.gray));
            // Clears a check mark a recycled view may still show.
            viewHolder.lockIcon.setImageResource(android.R.color.transparent);
        } else if (state ==1) {
            viewHolder.image.setColorFilter(context.getResources().getColor(R.color.primary_dark));
            viewHolder.lockIcon.setImageResource(R.drawable.ic_check);
            viewHolder.lockIcon.setColorFilter(context.getResources().getColor(R.color.primary_dark));
            viewHolder.lockIcon.setImageAlpha(255);
        }
        // Highlights the current node
        if (viewHolder.state ==1 && position ==currentIndex) {
            viewHolder.image.setColorFilter(context.getResources().getColor(R.color.accent));
            viewHolder.lockIcon.setImageResource(android.R.color.transparent);
        }
        return gridView;
    }

    static private class TopicViewHolder {
        TextView text;
        ImageView image;
        RatingBar ratingBar;
        ImageView lockIcon;
        int state;
    }

}
