package ru.dorlenex.htmltutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Class FinalFragment displays the final node
 */

public class FinalFragment extends Fragment {

    /**
     * Takes no arguments; NodeActivity adds it without a bundle, unlike the lesson and quiz
     * fragments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the final node fragment
        return inflater.inflate(R.layout.fragment_final, container, false);
    }
}
