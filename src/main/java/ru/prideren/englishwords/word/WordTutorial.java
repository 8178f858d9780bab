/*
 * Shows one-time showcase overlays over a WordFragment's controls with the FancyShowCase library:
 * one sequence for the two swipe buttons and one for the keyboard-input and guessing-game buttons.
 * The schedule methods post a show one second later on the fragment's view; the show methods then
 * recheck the done flag in TutorialSettings, the fragment's visibility and whether its page is
 * active. When a queue completes, its listener sets the matching done flag so that sequence is not
 * offered again, and exceptions are caught so a failed overlay leaves the flag unset.
 */
package ru.prideren.englishwords.word;

import android.view.View;

import data.TutorialSettings;
import kd.UserRepository;

import res.ColorIds;
import res.StringIds;
import res.StyleIds;

import ru.prideren.englishwords.EnglishWordsApp;

public class WordTutorial {

    /** Fragment the tutorial is shown on. */
    private WordFragment wordFragment;

    /**
     * Filled by injection in the constructor; both show methods dereference these fields.
     */
    protected UserRepository userSettings;
    protected TutorialSettings settings;

    WordTutorial(WordFragment hostFragment) {
        // Injection must happen before any show runs, or the settings fields are still null.
        EnglishWordsApp.getInstance().getAppComponent().inject(this);

        this.wordFragment = hostFragment;
    }

    private void markSwipeShowcaseDone() {
        this.settings.setSwipeShowcaseDone(true);
    }

    private void showSwipeShowcase() {
        // Checked when the delayed task runs rather than when it is scheduled, since the fragment
        // may have been hidden within that second.
        if (!this.settings.isSwipeShowcaseDone()
                && this.wordFragment.getUserVisibleHint()
                && this.wordFragment.isPageActive()) {
            try {
                // The positive action is always shown first: when true, the right button comes
                // first with the right-positive text and then the left button with the
                // left-negative text; otherwise the left button comes first with the left-positive
                // text, then the right button with the right-negative text.
                final boolean rightSwipePositive = this.userSettings.isRightSwipePositive();
                final SwipeButton left = rightSwipePositive ? this.wordFragment.getBinding().swipeRightButton
                        : this.wordFragment.getBinding().swipeLeftButton;
                final SwipeButton right = rightSwipePositive ? this.wordFragment.getBinding().swipeLeftButton
                        : this.wordFragment.getBinding().swipeRightButton;

                final String leftSwipeText = rightSwipePositive ?
                        this.wordFragment.getResources().getString(StringIds.showcase_swipe_right_positive) :
                        this.wordFragment.getResources().getString(StringIds.showcase_swipe_left_positive);
                final String rightSwipeText = rightSwipePositive ?
                        this.wordFragment.getResources().getString(StringIds.showcase_swipe_left_negative) :
                        this.wordFragment.getResources().getString(StringIds.showcase_swipe_right_negative);
                final me.toptas.fancyshowcase.FancyShowCaseView leftSwipeShowcaseView
                        = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(this.wordFragment.getActivity())
                        .focusOn(left)
                        .focusCircleRadiusFactor(0.7)
                        .backgroundColor(this.wordFragment.getResources().getColor(ColorIds.showcaseBackground))
                        .title(leftSwipeText)
                        .titleStyle(StyleIds.ShowcaseStyle, 16)
                        .closeOnTouch(true)
                        .build();
                final me.toptas.fancyshowcase.FancyShowCaseView rightSwipeShowcaseView
                        = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(this.wordFragment.getActivity())
                        .focusOn(right)
                        .focusCircleRadiusFactor(0.7)
                        .backgroundColor(this.wordFragment.getResources().getColor(ColorIds.showcaseBackground))
                        .title(rightSwipeText)
                        .titleStyle(StyleIds.ShowcaseStyle, 16)
                        .closeOnTouch(true)
                        .build();

                // The queue shows the first view, then the second, and marks the swipe showcase
                // done only when it completes.
                final me.toptas.fancyshowcase.FancyShowCaseQueue queue = new me.toptas.fancyshowcase.FancyShowCaseQueue();
                queue.add(leftSwipeShowcaseView);
                queue.add(rightSwipeShowcaseView);
                queue.setCompleteListener(this::markSwipeShowcaseDone);
                queue.show();
            } catch (final Exception ex) {
                // The done flag stays unset, so a later schedule can try again.
                ex.printStackTrace();
            }
        }
    }

    private void markKeyboardShowcaseDone() {
        this.settings.setKeyboardShowcaseDone(true);
    }

    private void showKeyboardShowcase() {
        if (!this.settings.isKeyboardShowcaseDone()
                && this.wordFragment.getBinding().keyboardInputButton != null
                && this.wordFragment.getUserVisibleHint()
                && this.wordFragment.isPageActive()) {
            try {
                final me.toptas.fancyshowcase.FancyShowCaseQueue queue = new me.toptas.fancyshowcase.FancyShowCaseQueue();


                // Counts the overlays added; only visible buttons get one, and if none are visible
                // the queue is not shown and the flag stays unset for a later attempt.
                int activeSteps = 0;
                if (this.wordFragment.getBinding().keyboardInputButton.getVisibility() == View.VISIBLE) {
                    // The title begins with three line breaks before the showcase text.
                    queue.add(new me.toptas.fancyshowcase.FancyShowCaseView.Builder(this.wordFragment.getActivity())
                            .focusOn(this.wordFragment.getBinding().keyboardInputButton)
                            .focusCircleRadiusFactor(0.7)
                            .backgroundColor(this.wordFragment.getResources().getColor(ColorIds.showcaseBackground))
                            .title("\n\n\n" + this.wordFragment.getResources().getString(StringIds.showcase_keyboard_input))
                            .titleStyle(StyleIds.ShowcaseStyle, 48)
                            .closeOnTouch(true)
                            .build());
                    activeSteps += 1;
                }

                if (this.wordFragment.getBinding().guessingGameButton.getVisibility() == View.VISIBLE) {
                    queue.add(new me.toptas.fancyshowcase.FancyShowCaseView.Builder(this.wordFragment.getActivity())
                            .focusOn(this.wordFragment.getBinding().guessingGameButton)
                            .focusCircleRadiusFactor(0.7)
                            .backgroundColor(this.wordFragment.getResources().getColor(ColorIds.showcaseBackground))
                            .title("\n\n\n" + this.wordFragment.getResources().getString(StringIds.showcase_guessing_game))
                            .titleStyle(StyleIds.ShowcaseStyle, 48)
                            .closeOnTouch(true)
                            .build());
                    activeSteps += 1;
                }

                if (activeSteps > 0) {
                    queue.setCompleteListener(this::markKeyboardShowcaseDone);
                    queue.show();
                }
            } catch (final Exception ex) {
                // Сокрытие всех исключений
            }
        }
    }

    /**
     * Schedules only when the fragment has a view and an activity and showcases are supported; the
     * one-second delay runs on the view's message queue.
     */
    void scheduleSwipeShowcase() {
        if (this.wordFragment.getView() != null && this.wordFragment.getActivity() != null
                && TutorialSettings.isShowcaseSupported()) {
            this.wordFragment.getView().postDelayed(this::showSwipeShowcase, 1000);
        }
    }

    void scheduleKeyboardShowcase() {
        if (this.wordFragment.getView() != null && this.wordFragment.getActivity() != null
                && TutorialSettings.isShowcaseSupported()) {
            // Uses the same preconditions and delay as scheduleSwipeShowcase.
            this.wordFragment.getView().postDelayed(this::showKeyboardShowcase, 1000);
        }
    }
}
