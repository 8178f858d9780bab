/*
 * Shows the daily-goal screen at the end of a session, choosing one of two layouts by learning
 * mode, and reports button taps to a listener. The listener is found at attach time: the parent
 * fragment if it implements the interface, otherwise the host context. newInstance packs the goal,
 * mode and confetti flag into arguments. onCreate copies them into fields, and onViewCreated wires
 * the buttons from those fields, so the arguments must exist before creation. Outside review-only
 * mode the increase button opens a DailyGoalIncreaseDialog as a child fragment, whose chosen goal
 * comes back through onGoalSet and is passed on to the listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.jinatonic.confetti.confetto.Confetto;

import learning.LearningMode;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import res.ColorIds;
import res.LayoutIds;
import res.PluralIds;
import res.ViewIds;

import util.PriceFormatter;
import util.ScreenUtils;

import app.categories.DailyLimitInfo;

public class DailyGoalFragment extends Fragment implements DailyGoalIncreaseDialog.GoalIncreaseListener {

    /**
     * onLearnNewWords is sent only in REVIEW_ONLY mode, while onShareGoal and onDailyGoalIncreased
     * are sent only from the other branch of onViewCreated. onFinishGoal is wired in every mode.
     */
    public interface DailyGoalListener {
        void onFinishGoal();

        void onLearnNewWords();

        void onShareGoal(DailyLimitInfo limitInfo);

        void onDailyGoalIncreased(DailyLimitInfo limitInfo, int newGoal);
    }

    /**
     * Assigned in onAttach and left null when neither the parent fragment nor the context
     * implements DailyGoalListener.
     */
    private DailyGoalListener listener;
    private LearningMode mode;

    /**
     * Read from arguments in onCreate. It feeds the repeat hint, the title count and the starting
     * values of the increase dialog.
     */
    private DailyLimitInfo goal;
    private ViewGroup confettiContainer;
    /**
     * Assigned in both branches of onViewCreated. updateRepeatHint writes to it, so that method
     * needs the view to exist.
     */
    private TextView repeatHint;
    private boolean showConfetti;

    private void onFinishClicked(View v) {
        listener.onFinishGoal();
    }

    private void onLearnNewWordsClicked(View v) {
        listener.onLearnNewWords();
    }

    /**
     * The dialog always starts from the goal given at creation, because onGoalSet forwards the new
     * goal without storing it in this field.
     */
    private void onIncreaseGoalClicked(View v) {
        showGoalIncreaseDialog(goal, "increase_goal_tag");
    }

    /**
     * Called by the child DailyGoalIncreaseDialog, which finds this fragment through
     * getParentFragment in its own onAttach.
     */
    @Override
    public void onGoalSet(DailyLimitInfo limitInfo, int newGoal) {
        if (listener != null) {
            listener.onDailyGoalIncreased(limitInfo, newGoal);
        }
    }

    private void onShareClicked(View v) {
        if (listener != null) {
            listener.onShareGoal(goal);
        }
    }

    /**
     * Picks uniformly among the bitmaps: with three of them, random.nextInt(3) yields index 0, 1
     * or 2. The list must not be empty, since nextInt(0) throws.
     */
    private static Confetto pickRandomBitmap(
       List<Bitmap> bitmaps,
       Random random
    ) {
        Bitmap newIcon = bitmaps.get(random.nextInt(bitmaps.size()));
        return new com.github.jinatonic.confetti.confetto.BitmapConfetto(newIcon);
    }

    /**
     * Public so the host can refresh the hint after the view exists. A null hint clears the text,
     * so an earlier hint does not linger.
     */
    public void updateRepeatHint() {
        String hint = PriceFormatter.formatRepeatHint(getResources(), goal.getRepeatInfo());
        if (hint != null) {
            repeatHint.setText(hint);
        } else {
            repeatHint.setText("");
        }
    }

    /**
     * Runs 300 ms after view creation. The isAdded check stops it when the fragment was removed in
     * that gap, since getResources needs an attached fragment.
     */
    private void startConfetti() {
        if (!isAdded()) {
            return;
        }

        int confettiBitmapSize = ScreenUtils.dpToPx(5);

        // Each piece is a small square bitmap filled with one chart color. There are three colors
        // in total.
        final Bitmap learnedBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        learnedBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordLearned));

        final Bitmap completelyLearnedBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        completelyLearnedBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordCompletelyLearned));

        final Bitmap inProgressBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        inProgressBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordNewInProgress));

        List<Bitmap> icons = Arrays.asList(learnedBitmap, completelyLearnedBitmap, inProgressBitmap);
        // The manager calls this with its own Random each time it needs a new piece.
        com.github.jinatonic.confetti.ConfettoGenerator generator =
           (random) -> pickRandomBitmap(icons, random);
        // Both points lie at y = -size, giving a horizontal line across the container's full width
        // just above its top edge. Pieces therefore appear out of sight and fall into view.
        com.github.jinatonic.confetti.ConfettiSource spawnPlace =
           new com.github.jinatonic.confetti.ConfettiSource(
              0,
              -confettiBitmapSize,
              confettiContainer.getWidth(),
              -confettiBitmapSize
           );
        // 50 pieces start at once, then more are emitted at 220 per second for 600 ms, about 132
        // more. Horizontal speed centers on 0 with a 70 dp spread, downward speed is 160 dp plus
        // or minus 80 dp, and spin is 180 plus or minus 180 degrees.
        new com.github.jinatonic.confetti.ConfettiManager(
           getContext(),
           generator,
           spawnPlace,
           confettiContainer
        )
           .setEmissionDuration(600)
           .setEmissionRate(220f)
           .setNumInitialCount(50)
           .setVelocityX(0f, ScreenUtils.dpToPx(70))
           .setVelocityY(ScreenUtils.dpToPx(160f), ScreenUtils.dpToPx(80))
           .setRotationalVelocity(180, 180)
           .animate();
    }

    /**
     * Added through the child fragment manager so the dialog's parent fragment is this one and its
     * result reaches onGoalSet.
     */
    private void showGoalIncreaseDialog(DailyLimitInfo initialLimit, String tag) {
        getChildFragmentManager().beginTransaction()
           .add(DailyGoalIncreaseDialog.newInstance(initialLimit), tag)
           .commit();
    }

    /**
     * State goes through the arguments Bundle so it survives when the system recreates the
     * fragment. DailyLimitInfo and LearningMode are stored with putSerializable.
     */
    public static DailyGoalFragment newInstance(DailyLimitInfo goal, LearningMode mode, int learnedToday, boolean showConfetti) {
        DailyGoalFragment fragment = new DailyGoalFragment();
        Bundle args = new Bundle();
        args.putInt("learned_today", learnedToday);
        args.putBoolean("show_confetti", showConfetti);
        args.putSerializable("mode", mode);
        args.putSerializable("daily_limit_info", goal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the context when both implement the interface.
        if (getParentFragment() instanceof DailyGoalListener) {
            listener = (DailyGoalListener) getParentFragment();
        } else if (context instanceof DailyGoalListener) {
            listener = (DailyGoalListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only for instances built by newInstance.
        mode = (LearningMode) getArguments().getSerializable("mode");
        goal = (DailyLimitInfo) getArguments().getSerializable("daily_limit_info");
        showConfetti = getArguments().getBoolean("show_confetti");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only SMART selects the smart layout; every other mode gets the review layout.
        return inflater.inflate(mode == LearningMode.SMART ?
           LayoutIds.fragment_daily_goal_smart : LayoutIds.fragment_daily_goal_review, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confettiContainer = view.findViewById(ViewIds.confetti_container);

        View btnFinish = view.findViewById(ViewIds.finish_button);
        btnFinish.setOnClickListener(this::onFinishClicked);

        if (mode == LearningMode.REVIEW_ONLY) {
            View btnLearnNewWords = view.findViewById(ViewIds.learn_new_words_button);
            btnLearnNewWords.setOnClickListener(this::onLearnNewWordsClicked);
            repeatHint = view.findViewById(ViewIds.goal_repeat_hint);
            updateRepeatHint();
        } else {
            TextView title = view.findViewById(ViewIds.dialog_goal_title_number);
            // The goal serves both as the plural selector and as the format argument. For a goal
            // of 10, the plural form for 10 is chosen and 10 is filled in.
            title.setText(getResources().getQuantityString(PluralIds.achieved_goal_new_words,
               goal.getGoal(), goal.getGoal()));
            TextView title2 = view.findViewById(ViewIds.dialog_goal_title_2);
            // When the layout gives this line no text it is removed entirely, so it takes no
            // space.
            if (TextUtils.isEmpty(title2.getText())) {
                title2.setVisibility(View.GONE);
            }
            repeatHint = view.findViewById(ViewIds.goal_repeat_hint);
            updateRepeatHint();

            // In this branch the learn_new_words_button id is reused as the increase-goal button.
            View btnIncreaseGoal = view.findViewById(ViewIds.learn_new_words_button);
            btnIncreaseGoal.setOnClickListener(this::onIncreaseGoalClicked);

            View shareButton = view.findViewById(ViewIds.share_button);
            shareButton.setOnClickListener(this::onShareClicked);
        }


        // The 300 ms delay lets the screen appear before the burst starts.
        if (showConfetti) {
            view.postDelayed(this::startConfetti, 300);
        }
    }
}
