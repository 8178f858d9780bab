/*
 * The learning tab. It asks WordPresenter for a word in the current LearningMode, and the
 * presenter answers through render. A Loaded state builds a new WordPager and binds the card;
 * every other state drops the pager and puts one child fragment under the OVERLAY tag. bindCard
 * stores the two answers as leftAction and rightAction, and a swipe, a button or one of the four
 * choices takes them once, clearing both. Overlay fragments call back through the listener
 * interfaces, which change mode and reload. mode goes with most presenter calls, and progress, set
 * by the goal states, feeds limitInfo and goal changes.
 */
package ru.prideren.englishwords.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.categories.DailyLimitInfo;
import app.categories.StatsFilter;
import app.categories.WordStatus;
import app.dialog.DailyGoalFragment;
import app.dialog.DailyGoalReachedFragment;
import app.dialog.RateAppFragment;
import app.dialog.WordMessageFragment;
import app.mvp.MvpFragment;
import bd.QuizWord;
import dd.Category;
import kd.UserRepository;
import learning.LearningMode;
import learning.WordProgress;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.widget.NiceAlertDialog;
import ru.prideren.englishwords.widget.TextBottomSheetFragment;
import ru.prideren.englishwords.widget.WordVariantsSelectionLayout;

/**
 * The learning screen, the hub's first tab: one word card at a time, answered by swiping, by the
 * two buttons or by picking the translation among four; the goal, rating and message screens
 * cover it when WordPresenter says so.
 */
public class WordFragment extends MvpFragment<WordView, WordPresenter> implements WordView,
        WordPager.SwipeListener, DailyGoalFragment.DailyGoalListener,
        DailyGoalReachedFragment.DailyGoalReachedListener, RateAppFragment.RateAppListener,
        WordMessageFragment.WordMessageListener {

    /**
     * The same tag is used to find and to replace, so at most one overlay exists.
     */
    private static final String OVERLAY = "word_overlay";

    /**
     * Injected in onAttach; read for the translation language and for which swipe side is
     * positive.
     */
    UserRepository settings;

    private Binding binding;
    private WordPager pager;
    private WordTutorial tutorial;
    /**
     * Changed only by the study message action, onLearnNewWords and onContinueClicked.
     */
    private LearningMode mode = LearningMode.SMART;
    private QuizWord currentWord;
    /**
     * Set by the goal states in render before limitInfo reads it.
     */
    private WordProgress progress;
    /**
     * The answers of the left and right buttons; null once the card has been answered.
     */
    private Runnable leftAction;
    private Runnable rightAction;
    /**
     * Set only for the Free and Study messages and run by onAction.
     */
    private Runnable messageAction;

    /** The views of the screen that the tutorial points at. */
    static final class Binding {
        final TextView progressText;
        final FrameLayout cardContainer;
        final WordVariantsSelectionLayout variants;
        final SwipeButton swipeLeftButton;
        final SwipeButton swipeRightButton;
        /** This screen has no typing of words. */
        final View keyboardInputButton = null;
        final View guessingGameButton;
        final TextView status;
        final View loading;

        Binding(View root) {
            progressText = root.findViewById(ViewIds.word_progress);
            cardContainer = root.findViewById(ViewIds.word_card_container);
            variants = root.findViewById(ViewIds.word_variants);
            swipeLeftButton = root.findViewById(ViewIds.swipe_left_button);
            swipeRightButton = root.findViewById(ViewIds.swipe_right_button);
            // The choices layout doubles as the guessing-game view.
            guessingGameButton = variants;
            status = root.findViewById(ViewIds.word_status);
            loading = root.findViewById(ViewIds.word_loading);
        }
    }

    Binding getBinding() {
        return binding;
    }

    /** True while a word card is shown to the user. */
    boolean isPageActive() {
        // All four must hold: resumed, not hidden, a card built, and no overlay fragment present.
        return isResumed() && !isHidden() && pager != null && overlay() == null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs first, so settings is set before any later step reads it.
        getAppComponent().inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_word, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = new Binding(view);
        tutorial = new WordTutorial(this);
        // The card's pages run the other way round: the left button sends the card to the left,
        // which is the pager's right page, and the pager's left page is a swipe to the right.
        binding.swipeLeftButton.setOnClickListener(v -> pager.moveToRight(true));
        binding.swipeRightButton.setOnClickListener(v -> pager.moveToLeft(true));
        view.findViewById(ViewIds.word_more).setOnClickListener(v -> showWordActions());
        getPresenter().loadWord(mode);
    }

    /** Shown again, the screen refreshes its word, or looks for one when it showed none. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is paused while the tab is hidden.
        getPresenter().setPaused(hidden);
        // A null pager means the last render showed an overlay or nothing, so a full load follows;
        // otherwise the shown word is observed for changes.
        if (!hidden && pager == null) {
            getPresenter().loadWord(mode);
        } else if (!hidden) {
            getPresenter().observeCurrentWord(mode);
        }
    }

    @Override
    public void render(State state, boolean newClass) {
        // Each render hides an earlier error or goal message.
        binding.status.setVisibility(View.GONE);
        if (state instanceof Loaded) {
            showOverlay(null);
            showWord((Loaded) state);
            return;
        }
        // With no pager, onWordChanged ignores updates and the word menu does nothing.
        pager = null;
        messageAction = null;
        Fragment overlay;
        if (state instanceof Finished) {
            // progress must be assigned before limitInfo runs in the next line.
            progress = ((Finished) state).progress;
            overlay = DailyGoalReachedFragment.newInstance(limitInfo(), ((Finished) state).sameDay, true);
        } else if (state instanceof SmartFinished) {
            progress = ((SmartFinished) state).progress;
            overlay = DailyGoalReachedFragment.newInstance(limitInfo(), ((SmartFinished) state).sameDay, false);
        } else if (state instanceof Smart) {
            progress = ((Smart) state).progress;
            overlay = DailyGoalFragment.newInstance(limitInfo(), mode, progress.getLearnedCount(), ((Smart) state).sameDay);
        } else if (state instanceof Review) {
            progress = ((Review) state).progress;
            // Unlike Smart, the review goal screen always passes false for sameDay.
            overlay = DailyGoalFragment.newInstance(limitInfo(), mode, progress.getLearnedCount(), false);
        } else if (state instanceof Rating) {
            overlay = RateAppFragment.newInstance();
        } else if (state instanceof Free) {
            messageAction = () -> ((MainActivity) requireActivity()).showPremium();
            overlay = WordMessageFragment.newInstance(getString(StringIds.word_free_limit, ((Free) state).freeLimit),
                    getString(StringIds.word_free_limit_action));
            // If the presenter finds an active subscription, onSubscriptionActive reloads the
            // word.
            getPresenter().checkSubscription(requireActivity());
        } else {
            // Any other state is treated as Study.
            overlay = studyMessage((Study) state);
        }
        showOverlay(overlay);
    }

    private Fragment studyMessage(Study study) {
        // A count of zero means nothing to study, so the action opens the categories tab instead.
        if (study.count == 0) {
            messageAction = () -> ((MainActivity) requireActivity()).selectTab(ViewIds.nav_categories);
            return WordMessageFragment.newInstance(getString(StringIds.word_study_empty),
                    getString(StringIds.word_study_categories));
        }
        // The action switches to the proposed mode before loading, so later answers carry that
        // mode.
        messageAction = () -> {
            mode = study.mode;
            getPresenter().loadWord(mode);
        };
        return WordMessageFragment.newInstance(getString(study.mode == LearningMode.REVIEW_ONLY
                ? StringIds.word_study_review : StringIds.word_study_new, study.count),
                getString(StringIds.word_study_action));
    }

    private DailyLimitInfo limitInfo() {
        Long delay = progress.getNextReviewDelay();
        // The next review is sent as an absolute time in seconds. Example: now 1,000,000 ms and a
        // delay of 600 give 1000 + 600 = 1600; a null delay stays null.
        return new DailyLimitInfo(progress.getGoal().intValue(), (long) WordProgress.DEFAULT_GOAL,
                (long) progress.getLearnedCount(), delay == null ? null : System.currentTimeMillis() / 1000L + delay);
    }

    private Fragment overlay() {
        return getChildFragmentManager().findFragmentByTag(OVERLAY);
    }

    private void showOverlay(Fragment fragment) {
        Fragment shown = overlay();
        // Clearing when nothing is shown is a no-op.
        if (fragment == null && shown == null) {
            return;
        }
        if (fragment == null) {
            // commitNow makes overlay() reflect the change at once for isPageActive; the
            // state-loss variant lets it run after the state is saved.
            getChildFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().replace(ViewIds.word_overlay, fragment, OVERLAY)
                    .commitNowAllowingStateLoss();
        }
    }

    private void showWord(Loaded loaded) {
        // Both counts give the progress text; otherwise it shows the goal-reached text or stays
        // blank.
        if (loaded.learned != null && loaded.max != null) {
            binding.progressText.setText(getString(StringIds.word_progress, loaded.learned, loaded.max));
        } else {
            binding.progressText.setText(loaded.goalReached ? getString(StringIds.word_goal_reached) : "");
        }
        // Shows the content again after onFinishGoal hid it.
        requireView().findViewById(ViewIds.word_content).setVisibility(View.VISIBLE);
        // Each loaded word gets a new pager, which replaces the old one in the container.
        pager = new WordPager(requireContext(), null);
        binding.cardContainer.removeAllViews();
        binding.cardContainer.addView(pager);
        pager.setSwipeListener(this);
        bindCard(loaded.word);
        getPresenter().markOnboardingSeen();
        tutorial.scheduleSwipeShowcase();
    }

    /** Shows the word on the card with its answers: the two buttons and, past NEW, the choices. */
    private void bindCard(QuizWord quizWord) {
        // Kept for the word actions menu.
        currentWord = quizWord;
        Word word = quizWord.getWord();
        StatsFilter filter = settings.getStatsFilter();
        pager.getWordView().setWord(word.getWord(), word.getTranscription(), filter.getTranslation(word));
        WordPresenter presenter = getPresenter();
        Runnable positive;
        Runnable negative;
        int positiveText;
        int negativeText;
        // Each status has its own pair of answers: NEW offers known or start learning, LEARNED
        // remembered or forgotten, any other status know or don't know.
        if (word.getStatusEnum() == WordStatus.NEW) {
            positive = () -> presenter.onAlreadyKnown(mode);
            negative = () -> presenter.startLearning(mode);
            positiveText = StringIds.word_already_known;
            negativeText = StringIds.word_start_learning;
        } else if (word.getStatusEnum() == WordStatus.LEARNED) {
            positive = () -> presenter.onRemembered(mode);
            negative = () -> presenter.onForgotten(mode);
            positiveText = StringIds.word_remembered;
            negativeText = StringIds.word_forgotten;
        } else {
            positive = () -> presenter.onWordLearned(mode);
            negative = () -> presenter.onDontKnow(mode);
            positiveText = StringIds.word_know;
            negativeText = StringIds.word_dont_know;
        }
        List<Word> choices = quizWord.choices;
        // Choices are offered only past NEW and only with exactly four; the card then hides its
        // translation, since that is the answer.
        boolean withChoices = word.getStatusEnum() != WordStatus.NEW && choices.size() == 4;
        pager.getWordView().setTranslationVisible(!withChoices);
        binding.variants.setVisibility(withChoices ? View.VISIBLE : View.GONE);
        if (withChoices) {
            for (int i = 0; i < 4; i++) {
                int index = i;
                binding.variants.setVariant(filter.getTranslation(choices.get(i)), i,
                        v -> onVariantChosen(index, choices, word, positive, negative));
            }
        }
        // Each button carries the action shown on it. With right swipe positive, the right button
        // holds and shows the positive answer and is styled positive.
        boolean rightPositive = settings.isRightSwipePositive();
        leftAction = rightPositive ? negative : positive;
        rightAction = rightPositive ? positive : negative;
        binding.swipeLeftButton.setText(getString(rightPositive ? negativeText : positiveText));
        binding.swipeRightButton.setText(getString(rightPositive ? positiveText : negativeText));
        binding.swipeLeftButton.setPositive(!rightPositive);
        binding.swipeRightButton.setPositive(rightPositive);
        // Clears the highlight left by a previous drag.
        binding.swipeLeftButton.setSelected(false);
        binding.swipeRightButton.setSelected(false);
    }

    /** Marks the chosen translation right or wrong (and shows the right one), then answers. */
    private void onVariantChosen(int index, List<Word> choices, Word word, Runnable positive, Runnable negative) {
        // A null action means the card was already answered by a swipe or an earlier choice, so
        // another tap is ignored.
        if (leftAction == null) {
            return;
        }
        // Clearing both also makes later swipes on this card do nothing.
        leftAction = null;
        rightAction = null;
        boolean correct = choices.get(index).getId().equals(word.getId());
        binding.variants.highlightVariant(index, correct);
        // Only when the choice was wrong, the right choice is highlighted too.
        for (int i = 0; i < choices.size() && !correct; i++) {
            if (choices.get(i).getId().equals(word.getId())) {
                binding.variants.highlightVariant(i, true);
            }
        }
        // The 600 ms delay lets the highlight show before the presenter moves on.
        binding.variants.postDelayed(correct ? positive : negative, 600);
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public void onSwipeLeft(boolean fromDrag) {
        // The pager's left page belongs to the right button. The action is taken before the fields
        // are cleared, so a second callback finds nothing to run.
        Runnable action = rightAction;
        leftAction = null;
        rightAction = null;
        run(action);
    }

    @Override
    public void onSwipeRight(boolean fromDrag) {
        Runnable action = leftAction;
        leftAction = null;
        rightAction = null;
        run(action);
    }

    @Override
    public void onDirectionChanged(WordPager.SwipeDirection newDirection) {
        // The button on the side of the drag lights up while the card is dragged.
        binding.swipeLeftButton.setSelected(newDirection == WordPager.SwipeDirection.DIRECTION_TO_LEFT);
        binding.swipeRightButton.setSelected(newDirection == WordPager.SwipeDirection.DIRECTION_TO_RIGHT);
    }

    private void showWordActions() {
        // No menu while an overlay is up or before any word.
        if (currentWord == null || pager == null) {
            return;
        }
        String[] actions = {getString(StringIds.word_action_postpone), getString(StringIds.word_action_reset),
                getString(StringIds.word_action_categories), getString(StringIds.word_action_delete),
                getString(StringIds.word_action_help)};
        new AlertDialog.Builder(requireContext()).setItems(actions, (dialog, which) -> {
            // Indexes follow the array: postpone, reset, categories, delete; the last item opens
            // the help sheet.
            if (which == 0) {
                getPresenter().postponeWord(mode);
            } else if (which == 1) {
                getPresenter().resetWord();
            } else if (which == 2) {
                getPresenter().loadCategories(currentWord);
            } else if (which == 3) {
                getPresenter().deleteWord();
            } else {
                TextBottomSheetFragment.newInstance(getString(StringIds.word_action_help),
                        getString(StringIds.word_help_text)).show(getChildFragmentManager(), "help");
            }
        }).show();
    }

    @Override
    public void onError(Throwable throwable) {
        // The message may be null; valueOf prints it as "null".
        binding.status.setText(getString(StringIds.word_error, String.valueOf(throwable.getMessage())));
        binding.status.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        Fragment overlay = overlay();
        // The repeat hint is refreshed only on a goal overlay that has its view.
        if (overlay instanceof DailyGoalFragment && overlay.getView() != null) {
            ((DailyGoalFragment) overlay).updateRepeatHint();
        }
    }

    @Override
    public void showProgress(boolean show) {
        binding.loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWordDeleted() {
        Toast.makeText(requireContext(), StringIds.word_deleted, Toast.LENGTH_SHORT).show();
        // After a delete, the next word is loaded.
        getPresenter().loadWord(mode);
    }

    @Override
    public void onWordUpdated(QuizWord word) {
        Toast.makeText(requireContext(), StringIds.word_progress_reset, Toast.LENGTH_SHORT).show();
        // A reset rebinds the same card without building a new pager.
        bindCard(word);
    }

    @Override
    public void onWordChanged(QuizWord word) {
        // Changes are ignored while an overlay replaces the card.
        if (pager != null) {
            bindCard(word);
        }
    }

    @Override
    public void onSubscriptionActive() {
        getPresenter().loadWord(mode);
    }

    @Override
    public void onWordAddedToCategory(Word word, String categoryId) {
        Toast.makeText(requireContext(), StringIds.word_added_to_category, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCategories(QuizWord word, List<Category> categories) {
        // With no categories, a toast shows and no dialog opens.
        if (categories.isEmpty()) {
            Toast.makeText(requireContext(), StringIds.word_no_categories, Toast.LENGTH_SHORT).show();
            return;
        }
        StatsFilter filter = settings.getStatsFilter();
        CharSequence[] titles = new CharSequence[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            // Titles use the chosen language; the tapped index maps back to the same category.
            titles[i] = filter.getCategoryTitle(categories.get(i));
        }
        new AlertDialog.Builder(requireContext())
                .setItems(titles, (dialog, which) -> getPresenter().addToCategory(categories.get(which).getId()))
                .show();
    }

    @Override
    public void showFirstWordLearned() {
        NiceAlertDialog.showDialog(requireContext(), getString(StringIds.word_first_learned_title), "",
                getString(StringIds.word_first_learned_message),
                ContextCompat.getDrawable(requireContext(), DrawableIds.ic_word_learned), null);
    }

    @Override
    public void onFinishGoal() {
        // Reaching the goal replaces both the overlay and the card with the status text.
        showOverlay(null);
        requireView().findViewById(ViewIds.word_content).setVisibility(View.GONE);
        binding.status.setText(StringIds.word_goal_reached);
        binding.status.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLearnNewWords() {
        mode = LearningMode.NEW_ONLY;
        getPresenter().loadWord(mode);
    }

    @Override
    public void onContinueClicked() {
        mode = LearningMode.REVIEW_ONLY;
        getPresenter().loadWord(mode);
    }

    @Override
    public void onShareGoal(DailyLimitInfo limitInfo) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(StringIds.word_share_goal, limitInfo.getLearned()));
        startActivity(Intent.createChooser(share, null));
    }

    /** newGoal counts the words still to learn today, so the goal becomes learned + newGoal. */
    @Override
    public void onDailyGoalIncreased(DailyLimitInfo limitInfo, int newGoal) {
        // Example: 12 learned and a newGoal of 5 set the goal to 17, using progress from the last
        // goal state.
        getPresenter().changeDailyGoal(mode, progress, (int) (limitInfo.getLearned() + newGoal));
    }

    @Override
    public void onRateAction(RateAppFragment.RateAppAction rateAppAction) {
        getPresenter().onRateAnswer(mode, requireActivity(), rateAppAction);
    }

    @Override
    public void onAction() {
        // Runs whatever the last Free or Study message set; does nothing if none was set.
        run(messageAction);
    }
}
