package ru.prideren.englishwords.word;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.Arrays;
import java.util.List;

import bd.QuizWord;
import dd.Category;
import learning.LearningMode;
import learning.WordProgress;
import ru.prideren.data.entities.db.Word;

/**
 * The learning screen as WordPresenter sees it: it renders one state at a time.
 */
public interface WordView extends MvpView {

    void render(State state, boolean newClass);

    void onError(Throwable throwable);

    /** A tick of the countdown to the next review. */
    void showLoading();

    void showProgress(boolean show);

    void onWordDeleted();

    void onWordUpdated(QuizWord word);

    void onWordChanged(QuizWord word);

    void onSubscriptionActive();

    void onWordAddedToCategory(Word word, String categoryId);

    void showCategories(QuizWord word, List<Category> categories);

    void showFirstWordLearned();

    /** A state of the screen; two states are equal when they show the same. */
    abstract class State {
        abstract Object[] values();

        @Override
        public boolean equals(Object other) {
            return other != null && other.getClass() == getClass()
                    && Arrays.equals(values(), ((State) other).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }
    }

    /** A word to answer; learned of max is the bar of the session, when the mode has one. */
    final class Loaded extends State {
        public final QuizWord word;
        public final boolean goalReached;
        public final Long learned;
        public final Long max;

        Loaded(QuizWord word, boolean goalReached, Long learned, Long max) {
            this.word = word;
            this.goalReached = goalReached;
            this.learned = learned;
            this.max = max;
        }

        @Override
        Object[] values() {
            return new Object[]{word, goalReached, learned, max};
        }
    }

    /** Only reviews: none is due yet. */
    final class Review extends State {
        public final WordProgress progress;

        Review(WordProgress progress) {
            this.progress = progress;
        }

        @Override
        Object[] values() {
            return new Object[]{progress};
        }
    }

    /** The goal is reached and the next review is not due yet. */
    final class Smart extends State {
        public final WordProgress progress;
        public final boolean sameDay;

        Smart(WordProgress progress, boolean sameDay) {
            this.progress = progress;
            this.sameDay = sameDay;
        }

        @Override
        Object[] values() {
            return new Object[]{progress, sameDay};
        }
    }

    /** The goal is reached and no review is planned. */
    final class SmartFinished extends State {
        public final WordProgress progress;
        public final boolean sameDay;

        SmartFinished(WordProgress progress, boolean sameDay) {
            this.progress = progress;
            this.sameDay = sameDay;
        }

        @Override
        Object[] values() {
            return new Object[]{progress, sameDay};
        }
    }

    /** Only new words: today's goal is reached. */
    final class Finished extends State {
        public final WordProgress progress;
        public final boolean sameDay;

        Finished(WordProgress progress, boolean sameDay) {
            this.progress = progress;
            this.sameDay = sameDay;
        }

        @Override
        Object[] values() {
            return new Object[]{progress, sameDay};
        }
    }

    /** The free version's daily limit of new words is reached. */
    final class Free extends State {
        public final int freeLimit;

        Free(int freeLimit) {
            this.freeLimit = freeLimit;
        }

        @Override
        Object[] values() {
            return new Object[]{freeLimit};
        }
    }

    /** The rating prompt. */
    final class Rating extends State {
        @Override
        Object[] values() {
            return new Object[0];
        }
    }

    /** Nothing to do in this mode: count words wait in the proposed mode. */
    final class Study extends State {
        public final LearningMode mode;
        public final long count;

        Study(LearningMode mode, long count) {
            this.mode = mode;
            this.count = count;
        }

        @Override
        Object[] values() {
            return new Object[]{mode, count};
        }
    }
}
