/*
 * Congratulation screen shown once the daily goal is reached, with the achieved count in the
 * title, optional confetti, and buttons to raise the goal, review and share. newInstance puts the
 * limit info and two flags in arguments, which onViewCreated reads directly. Continue opens
 * DailyGoalIncreaseDialog as a child fragment, whose result returns through onGoalSet. That
 * result, like the review and share taps, goes to a DailyGoalReachedListener found at attach time,
 * parent fragment first, then context. Each callback is skipped when no listener was found.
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

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import res.ColorIds;
import res.LayoutIds;
import res.PluralIds;
import res.ViewIds;

import util.ScreenUtils;

import app.categories.DailyLimitInfo;

public class DailyGoalReachedFragment extends Fragment implements DailyGoalIncreaseDialog.GoalIncreaseListener {

    /**
     * Chooses uniformly among the bitmaps via nextInt(size); an empty list would make nextInt
     * throw.
     */
    private static Confetto pickRandomBitmap(
       List<Bitmap> bitmaps,
       Random random
    ) {
        Bitmap newIcon = bitmaps.get(random.nextInt(bitmaps.size()));
        return new com.github.jinatonic.confetti.confetto.BitmapConfetto(newIcon);
    }

    /**
     * Assigned in onViewCreated before the delayed confetti start is posted.
     */
    private ViewGroup confettiContainer;

    /**
     * Besides being attached, the fragment must report itself visible. getUserVisibleHint stays
     * true unless a host such as a pager adapter has set it false.
     */
    private void startConfetti() {
        if (!isAdded() || !getUserVisibleHint()) {
            //NOTE: should not start confetti animation if the Fragment is not visible
            return;
        }

        int confettiBitmapSize = ScreenUtils.dpToPx(5);

        final Bitmap learnedBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        learnedBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordLearned));

        final Bitmap completelyLearnedBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        completelyLearnedBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordCompletelyLearned));

        final Bitmap inProgressBitmap =
           Bitmap.createBitmap(confettiBitmapSize, confettiBitmapSize, Bitmap.Config.ARGB_8888);
        inProgressBitmap.eraseColor(getResources().getColor(ColorIds.chartCategoryWordNewInProgress));

        // Three colored squares, one per chart color, are shared by every piece the generator
        // makes.
        List<Bitmap> icons = Arrays.asList(learnedBitmap, completelyLearnedBitmap, inProgressBitmap);

        com.github.jinatonic.confetti.ConfettoGenerator generator =
           (random) -> pickRandomBitmap(icons, random);
        // The spawn line runs at y = -size across the container's full width, so pieces enter from
        // just above the top edge.
        com.github.jinatonic.confetti.ConfettiSource spawnPlace =
           new com.github.jinatonic.confetti.ConfettiSource(
              0,
              -confettiBitmapSize,
              confettiContainer.getWidth(),
              -confettiBitmapSize
           );
        // 50 pieces start at once, then 220 per second for 600 ms follow, about 132 more. Downward
        // speed is 160 dp plus or minus 80 dp, with a sideways spread of 70 dp.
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
     * onContinueClicked is sent by the review button, not by btn_continue, which opens the
     * increase dialog instead.
     */
    public interface DailyGoalReachedListener {
        void onContinueClicked();

        void onDailyGoalIncreased(DailyLimitInfo limitInfo, int newGoal);
        void onShareGoal(DailyLimitInfo limitInfo);
    }

    /**
     * Goes through the child fragment manager so the dialog resolves this fragment as its parent
     * and calls back onGoalSet.
     */
    private void showGoalIncreaseDialog(DailyLimitInfo limitInfo, String tag) {
        getChildFragmentManager().beginTransaction()
           .add(DailyGoalIncreaseDialog.newInstance(limitInfo), tag)
           .commit();
    }

    private DailyGoalReachedListener listener;

    /**
     * reviewButtonVisibility false hides the review button entirely.
     */
    public static DailyGoalReachedFragment newInstance(DailyLimitInfo limitInfo, boolean showConfetti,
                                                       boolean reviewButtonVisibility) {
        DailyGoalReachedFragment fragment = new DailyGoalReachedFragment();
        Bundle args = new Bundle();
        args.putSerializable("daily_limit_info", limitInfo);
        args.putBoolean("show_confetti", showConfetti);
        args.putBoolean("review_button_visible", reviewButtonVisibility);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The dialog starts from the limit info passed in at creation.
     */
    private void onIncreaseGoalClicked(DailyLimitInfo limitInfo, View v) {
        showGoalIncreaseDialog(limitInfo, "daily_goal_increase_dialog");
    }

    private void onReviewClicked(View v) {
        if (listener != null) {
            listener.onContinueClicked();
        }
    }

    private void onShareClicked(DailyLimitInfo limitInfo, View v) {
        if (listener != null) {
            listener.onShareGoal(limitInfo);
        }
    }

    /**
     * Forwards the dialog's result. The stored arguments keep the old goal.
     */
    @Override
    public void onGoalSet(DailyLimitInfo limitInfo, int newGoal) {
        if (listener != null) {
            listener.onDailyGoalIncreased(limitInfo, newGoal);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked before the context.
        if (getParentFragment() instanceof DailyGoalReachedListener) {
            listener = (DailyGoalReachedListener) getParentFragment();
        } else if (context instanceof DailyGoalReachedListener) {
            listener = (DailyGoalReachedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_daily_goal_reached, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is non-null only for instances built by newInstance.
        DailyLimitInfo limitInfo =
           (DailyLimitInfo) getArguments().getSerializable("daily_limit_info");

        TextView title = view.findViewById(ViewIds.dialog_goal_title_number);
        // The goal is both the plural selector and the number shown; a goal of 1 takes the
        // singular form.
        title.setText(getResources().getQuantityString(PluralIds.achieved_goal_new_words,
           limitInfo.getGoal(), limitInfo.getGoal()));
        TextView title2 = view.findViewById(ViewIds.dialog_goal_title_2);
        // An empty second title line is removed so it takes no space.
        if (TextUtils.isEmpty(title2.getText())) {
            title2.setVisibility(View.GONE);
        }

        confettiContainer = view.findViewById(ViewIds.confetti_container);

        // Without the flag no confetti is shown.
        if (getArguments().getBoolean("show_confetti", false)){
            view.postDelayed(this::startConfetti, 300);
        }

        View btnContinue = view.findViewById(ViewIds.btn_continue);
        btnContinue.setOnClickListener(v -> onIncreaseGoalClicked(limitInfo, v));

        // When the flag is absent the review button stays visible.
        if( getArguments().getBoolean("review_button_visible", true) ) {
            View btnReview = view.findViewById(ViewIds.btn_review);
            btnReview.setOnClickListener(v -> onReviewClicked(v));
        } else {
            view.findViewById(ViewIds.btn_review).setVisibility(View.GONE);
        }

        View btnShare = view.findViewById(ViewIds.share_button);
        btnShare.setOnClickListener(v -> onShareClicked(limitInfo, v));
    }
}
