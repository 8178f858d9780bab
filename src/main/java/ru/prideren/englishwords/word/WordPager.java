/*
 * Wraps a three-page ViewPager whose middle page holds the single WordCardView and whose outer
 * pages are empty views. It starts on page 1, so the card can be dragged either way, and each page
 * is scaled and rotated by its distance from the centre. Reaching page 0 or page 2 calls
 * onSwipeLeft or onSwipeRight on the SwipeListener, and scrolling reports direction changes.
 * moveToLeft and moveToRight either animate the pager to a side page or call the listener directly
 * without moving; nothing here brings the pager back to page 1 after a swipe.
 */
package ru.prideren.englishwords.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.ViewIds;
import res.LayoutIds;

import ru.prideren.englishwords.widget.SwipeChangeableViewPager;
import ru.prideren.englishwords.widget.WordCardView;

public class WordPager extends FrameLayout
{
    private final SwipeChangeableViewPager viewPager;

    /**
     * One card instance for the pager's whole life; the adapter adds this same view whenever it
     * builds page 1.
     */
    private final WordCardView wordView;
    private WordPagerAdapter adapter;
    private SwipeListener swipeListener;

    public WordPager(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WordPager(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, LayoutIds.view_words_pager, this);

        this.viewPager = findViewById(ViewIds.words_pager);
        // Page position 0 means centred and ±1 fully beside it, e.g. position 0.5 gives scale 0.9
        // and rotation 5 degrees.
        this.viewPager.setPageTransformer(false, WordPager::transformPage);
        this.wordView = new WordCardView(context);

        this.adapter = new WordPagerAdapter(context);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(1);

        this.viewPager.addOnPageChangeListener(new SwipePageChangeListener());
    }


    private static void transformPage(final View view, final float position)
    {
        final float percent = Math.abs(position);
        final float scale = 1 - percent * 0.19999999f;
        view.setScaleY(scale);
        view.setScaleX(scale);

        view.setRotation(position * 10);
    }


    interface SwipeListener
    {
        void onSwipeLeft(final boolean fromDrag);

        void onSwipeRight(final boolean fromDrag);

        void onDirectionChanged(final SwipeDirection newDirection);
    }


    /**
     * True while the card page, index 1, is the current item.
     */
    public boolean isCenterPageShown()
    {
        return this.viewPager.getCurrentItem() == 1;
    }


    public void moveToRight(final boolean animated)
    {
        if (animated)
        {
            // An animated move reaches the listener through onPageSelected with fromDrag true; a
            // direct move requires setSwipeListener to have been called first, since swipeListener
            // is dereferenced without a check.
            this.viewPager.setCurrentItem(2, true);
        }
        else
        {
            this.swipeListener.onSwipeRight(false);
        }
    }


    public void moveToLeft(final boolean animated)
    {
        if (animated)
        {
            this.viewPager.setCurrentItem(0, true);
        }
        else
        {
            this.swipeListener.onSwipeLeft(false);
        }
    }


    public WordCardView getWordView()
    {
        return this.wordView;
    }


    public void setSwipeEnabled(boolean enabled)
    {
        this.viewPager.setSwipeEnabled(enabled);
    }


    /**
     * The listener must not be null; it is told CENTERED at once so it starts in step with
     * SwipePageChangeListener.
     */
    public void setSwipeListener(final SwipeListener swipeListener)
    {
        this.swipeListener = swipeListener;
        swipeListener.onDirectionChanged(SwipeDirection.CENTERED);
    }


    public enum SwipeDirection
    {
        DIRECTION_TO_LEFT,
        DIRECTION_TO_RIGHT,
        CENTERED
    }


    private class WordPagerAdapter extends PagerAdapter
    {
        private final Context context;

        WordPagerAdapter(final Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return 3;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position)
        {
            // The same wordView is added each time, so it has to have been removed by destroyItem
            // before position 1 is built again.
            if (position == 1)
            {
                container.addView(wordView);
                return wordView;
            }
            // Side pages are blank views, so dragging reveals empty space beside the card.
            final View tempView = new View(this.context);
            container.addView(tempView);
            return tempView;
        }

        @Override
        public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object)
        {
            // Each page object is its own view, as instantiateItem returns the view it added.
            return view == object;
        }
    }


    private class SwipePageChangeListener implements  ViewPager.OnPageChangeListener
    {
        /**
         * Starts at CENTERED, matching the notification sent by setSwipeListener.
         */
        private SwipeDirection lastDirection = SwipeDirection.CENTERED;

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
        {
            final SwipeDirection direction;
            // ViewPager reports the leftmost visible page: position 0 means page 0 is showing and
            // the card is moving right, while position 1 with a non-zero offset, or position 2,
            // means the card is moving left.
            if (position == 1 && positionOffset == 0)
            {
                direction = SwipeDirection.CENTERED;
            }
            else if (position == 0)
            {
                direction = SwipeDirection.DIRECTION_TO_RIGHT;
            }
            else
            {
                direction = SwipeDirection.DIRECTION_TO_LEFT;
            }

            // Scroll callbacks arrive on every frame; the listener is told only when the direction
            // changes.
            if (direction == this.lastDirection)
            {
                return;
            }
            this.lastDirection = direction;

            if (swipeListener != null)
            {
                swipeListener.onDirectionChanged(direction);
            }
        }

        @Override
        public void onPageSelected(final int position)
        {
            if (swipeListener == null)
            {
                return;
            }

            // Page 0 reports onSwipeLeft and page 2 onSwipeRight, the same targets moveToLeft and
            // moveToRight use; selecting page 1 reports nothing.
            if (position == 0)
            {
                swipeListener.onSwipeLeft(true);
            }
            else if (position == 2)
            {
                swipeListener.onSwipeRight(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state)
        {
        }
    }
}
