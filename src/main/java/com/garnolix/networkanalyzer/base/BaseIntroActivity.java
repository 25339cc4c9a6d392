/*
 * Builds the intro screen in onCreate: it registers with the application, inflates the layout and
 * attaches SlideAdapter to the pager; onDestroy unregisters it. The slides list drives the pager.
 * Changing the list requires notifyDataSetChanged, and the adapter reports each slide's current
 * index, or POSITION_NONE for one that was removed. The page indicator is updated from
 * setPrimaryItem as the current page changes. Back steps to the previous slide before leaving the
 * screen.
 */
package com.garnolix.networkanalyzer.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.util.Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over a live list of slides, with a bottom bar holding skip, the page indicator and next.
 * Skip and next can only be shown or hidden: the subclass moves the pager from code. The activity
 * registers with the application's activity stack like every other screen.
 */
public abstract class BaseIntroActivity extends AppCompatActivity {

    public ViewPager pager;
    protected FragmentPagerAdapter mPagerAdapter;
    /**
     * getSlides returns this list itself. Anyone who changes it must call notifyDataSetChanged on
     * mPagerAdapter, as addSlide does, because ViewPager throws if the adapter count changes
     * without that call.
     */
    private final List<Fragment> slides = new ArrayList<>();
    private Indicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).addActivity(this);
        setContentView(R.layout.activity_intro);
        // setSwipeLock casts this view, so the layout must declare view_pager as a SwipeLockPager.
        pager = findViewById(R.id.view_pager);
        mPagerAdapter = new SlideAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    /** The live list, in the order the slides were added. */
    public List<Fragment> getSlides() {
        return slides;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setProgressButtonEnabled(boolean enabled) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        findViewById(R.id.intro_next).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public void showSkipButton(boolean show) {
        findViewById(R.id.intro_skip).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** While locked, only code moves the pager. */
    public void setSwipeLock(boolean lock) {
        ((SwipeLockPager) pager).locked = lock;
    }

    public void setCustomIndicator(Indicator indicator) {
        this.indicator = indicator;
        ViewGroup container = findViewById(R.id.indicator_container);
        // Clears the old indicator first, so the container holds at most one.
        container.removeAllViews();
        container.addView(indicator.newInstance(this));
        // Sets the new indicator to the current page at once; later page changes reach it through
        // setPrimaryItem.
        indicator.selectPosition(pager.getCurrentItem(), slides.size());
    }

    public void setSeparatorColor(int color) {
        findViewById(R.id.bottom_separator).setBackgroundColor(color);
    }

    @Override
    public void onBackPressed() {
        // On slide 3 back moves to slide 2; only on slide 0 does the default behaviour close the
        // activity.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    /** getItem hands out the slide instances themselves; a slide taken out of the list is dropped. */
    class SlideAdapter extends FragmentPagerAdapter {

        SlideAdapter(FragmentManager fm) {
            // With this behaviour only the visible slide reaches the RESUMED state; slides kept
            // alongside it stay STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance held in the list, so the pager shows the same fragment objects
            // that subclasses added.
            return slides.get(position);
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // indexOf compares with equals. For slides [A, B, C] with B removed, C reports 1 and B
            // reports POSITION_NONE, so the pager destroys B's page.
            int position = slides.indexOf(object);
            return position < 0 ? POSITION_NONE : position;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (indicator != null) {
                // Passes the position and the current count, for example (2, 5) on the third of
                // five slides.
                indicator.selectPosition(position, slides.size());
            }
        }
    }

    public static class SwipeLockPager extends ViewPager {

        /**
         * False by default, so swiping is allowed until setSwipeLock(true).
         */
        boolean locked;

        public SwipeLockPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // When locked, it returns false without asking ViewPager, so the pager never takes
            // over a gesture from the slide's views.
            return !locked && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false while locked leaves the event unconsumed, so no drag starts.
            return !locked && super.onTouchEvent(event);
        }
    }
}
