package com.garnolix.networkanalyzer.slides;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnolix.networkanalyzer.R;

/**
 * A page of the main pager. Setters are called before the view exists, so a slide keeps its state
 * in fields and applies it whenever it has a view. Every Button of the layout reports to onClick.
 */
public abstract class Slide extends Fragment implements View.OnClickListener {

    /**
     * Kept in a field so a name set before the view exists still appears in onViewCreated.
     */
    String username;

    Slide(int layout) {
        super(layout);
    }

    /** Stores the name; a slide whose view already exists shows it at once. */
    public void setUsername(String username) {
        this.username = username;
        refreshUsername();
    }

    /** Shows the stored username; does nothing before the view exists. */
    public void refreshUsername() {
        TextView text = find(R.id.slide_username);
        if (text != null) {
            text.setText(username);
        }
    }

    /** Returns the slide to the state it had when first shown. */
    public void reset() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listen(view);
        refreshUsername();
        // Applies state that setters stored while there was no view.
        update();
    }

    private void listen(View view) {
        // Only Button and its subclasses get the listener; other clickable views have to be wired
        // by hand.
        if (view instanceof Button) {
            view.setOnClickListener(this);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Applies the stored state to the view; runs only while the view exists. */
    void update() {
    }

    void changed() {
        // Before onViewCreated or after the view is destroyed, state is only stored.
        if (getView() != null) {
            update();
        }
    }

    @Override
    public void onClick(View v) {
    }

    <T extends View> T find(int id) {
        // Null without a view, and also when the id is not in this slide's layout.
        return getView() == null ? null : getView().<T>findViewById(id);
    }

    static void show(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
