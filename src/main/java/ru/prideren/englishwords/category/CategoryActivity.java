/*
 * Shows the words of one category, named by the category_id extra, in a list with a collapsing
 * header, a fast scroller and an add-word button, and forwards user actions to the presenter.
 * onCreate injects dependencies and wires views, onStart asks the presenter to load, and the
 * presenter answers through the CategoryView methods such as showCategoryInfo and showWords.
 * Single-word actions come from the adapter's open callback through a WordOptionsDialog, while
 * bulk copy and delete act on the adapter's selection. Every change other screens must see goes
 * through setResultCode, which builds one activity result across edits, imports, copies and
 * removals, widening it from one category to all categories when needed.
 */
package ru.prideren.englishwords.category;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.WordEventParams;

import dd.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import res.ArrayIds;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.mvp.BaseMvpActivity;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.settings.OptionsDialogFragment;
import ru.prideren.englishwords.widget.ActionFAB;
import ru.prideren.englishwords.widget.CollapsingHeaderView;
import ru.prideren.englishwords.widget.CoordinatorLayoutWithFastScroller;
import ru.prideren.englishwords.widget.EpicToast;
import ru.prideren.englishwords.widget.LineDividerDecoration;
import ru.prideren.englishwords.widget.ToastHelper;
import ru.prideren.englishwords.word.WordOptionsDialog;

import util.ConfirmDialogs;
import util.DisplayUtils;
import util.ListSpaceDecoration;
import util.OrderOptions;
import util.Pronouncer;
import util.ScrollDirectionListener;

import app.categories.StatsFilter;
import app.categories.WordStatus;

import ld.WordOrder;

import analytics.MenuTracker;

import kd.UserRepository;

public class CategoryActivity extends BaseMvpActivity<CategoryView, CategoryPresenter> implements
        CategoryView,
        CategoryWordsAdapter.AdapterListener,
        OptionsDialogFragment.Listener
{
    /**
     * Index into sortOptions of the current order, set by showOrder; -1 until then.
     */
    private int selectedSortOption = -1;
    /**
     * Shared by showOrder, openOrderOptions and onSortOptionSelected; the index of a chosen sort
     * option is read from this list.
     */
    private final List<OrderOptions.Option<WordOrder>> sortOptions = new ArrayList<>();

    private String categoryId;
    private boolean categoryIsCustom;
    /**
     * Word to scroll to after a non-empty list load; 0 means none, and it is set back to 0 once
     * the jump has run.
     */
    private long jumpToWordId;

    private RecyclerView wordsRecyclerView;
    private CategoryWordsAdapter wordsAdapter;
    private ActionFAB addWordButton;
    private EpicToast toast;
    private CollapsingHeaderView headerView;
    private CollapsingAppBarLayout appBarLayout;
    private CoordinatorLayoutWithFastScroller coordinatorLayout;

    /**
     * Last requested FAB visibility; it starts true and lets setFabShown skip calls that change
     * nothing.
     */
    private boolean fabShown = true;

    /**
     * Many scroll, fast-scroll and selection callbacks land here, but setShown is called only when
     * the state actually flips.
     */
    private void setFabShown(boolean fabShown) {
        if (this.fabShown == fabShown) {
            return;
        }
        this.fabShown = fabShown;
        addWordButton.setShown(fabShown);
    }

    @Inject MenuTracker analytics;
    @Inject UserRepository learnerSettings;
    @Inject Pronouncer pronouncer;

    /**
     * Both are set together in showCategoryInfo. Until then category is null, which
     * isCategoryLoaded checks, and categories supplies the copy targets for both copy dialogs.
     */
    private List<Category> categories;
    private Category category;

    // result returned to the caller; the category_id extra names the changed category
    private Intent resultIntent = null;
    /**
     * Starts as RESULT_CANCELED; once setResultCode raises it to 3 it does not change again.
     */
    private int resultCode = RESULT_CANCELED;
    // the result of the import screen, until the list loaded after it shows the imported words
    private Intent importResult;


    /**
     * Puts the extras that onCreate reads; createIntentForWord below adds jump_to_word_id so
     * showWords scrolls to that word.
     */
    public static Intent createIntent(Context context, Category category) {
        return new Intent(context, CategoryActivity.class)
                .putExtra("category_id", category.getId())
                .putExtra("category_is_custom", category.isCustom());
    }

    public static Intent createIntentForWord(Context context, Category category, long wordId) {
        return new Intent(context, CategoryActivity.class)
                .putExtra("category_id", category.getId())
                .putExtra("category_is_custom", category.isCustom())
                .putExtra("jump_to_word_id", wordId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate, so they are already set during the base class
        // setup.
        getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_category);
        categoryId = getIntent().getStringExtra("category_id");
        categoryIsCustom = getIntent().getBooleanExtra("category_is_custom", false);
        // Defaults to 0 when the extra is absent, which showWords treats as no jump.
        jumpToWordId = getIntent().getLongExtra("jump_to_word_id", 0);
        // The presenter needs the id before onStart calls loadCategoryData.
        getPresenter().setCategoryId(categoryId);

        appBarLayout = findViewById(ViewIds.category_app_bar);
        headerView = findViewById(ViewIds.category_header);
        wordsRecyclerView = findViewById(ViewIds.category_words);
        addWordButton = findViewById(ViewIds.category_add_word);
        toast = findViewById(ViewIds.category_toast);
        coordinatorLayout = findViewById(ViewIds.coordinator_with_fast_scroller);

        // Applies the system bar insets: the FAB's bottom margin becomes 16 dp plus the bottom
        // inset, and the header gets the top inset as padding. The scroll top padding is
        // recomputed after the next layout, because it depends on the header's visible height.
        applyWindowInsetsToStart((top, bottom) -> {
            ((ViewGroup.MarginLayoutParams) addWordButton.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(16.0f) + bottom;
            appBarLayout.setTopPadding(top);
            appBarLayout.post(this::updateScrollTopPadding);
        });

        // The filter is read once here; the copy menu item keeps this instance, while other
        // dialogs read it fresh from learnerSettings.
        StatsFilter statsFilter = learnerSettings.getStatsFilter();
        headerView.addMenuItem("copy", DrawableIds.ic_copy, (v) -> showCopyToCategoryDialog(statsFilter, v));
        headerView.addMenuItem("delete", DrawableIds.ic_delete, this::onDeleteWordsClicked);
        headerView.setBackButtonClickListener(this::onBackClicked);

        wordsAdapter = new CategoryWordsAdapter(this, learnerSettings, this);
        wordsRecyclerView.setAdapter(wordsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        wordsRecyclerView.setLayoutManager(layoutManager);

        coordinatorLayout.attach(wordsRecyclerView);
        // While the fast scroller is dragged, the FAB shows unless words are being selected. When
        // the drag ends, the header collapses with animation and the FAB hides.
        coordinatorLayout.setListener(new CoordinatorLayoutWithFastScroller.FastScrollListener() {
            @Override
            public void onScrollStarted() {
                setFabShown(!wordsAdapter.isSelectionMode());
            }

            @Override
            public void onScrollFinished() {
                appBarLayout.setExpanded(false, true);
                setFabShown(false);
            }
        });

        wordsRecyclerView.addItemDecoration(new LineDividerDecoration(this));
        wordsRecyclerView.addItemDecoration(new ListSpaceDecoration());
        wordsRecyclerView.addOnScrollListener(new ScrollDirectionListener(this::updateFabOnScroll));

        appBarLayout.setShadowView(findViewById(ViewIds.category_shadow_view));
    }

    /**
     * Scrolling in the visibleDown direction shows the FAB in any mode; the other direction hides
     * it only outside selection mode.
     */
    private void updateFabOnScroll(boolean visibleDown) {
        if (visibleDown) {
            setFabShown(true);
        } else if (!wordsAdapter.isSelectionMode()) {
            setFabShown(false);
        }
    }

    /**
     * The padding is the header's visible height plus 8 dp, so it must be recomputed whenever that
     * height changes: after insets here, and after header layout in
     * updateScrollTopPaddingDeferred.
     */
    private void updateScrollTopPadding() {
        coordinatorLayout.setScrollTopPadding(appBarLayout.getVisibleHeight() + DisplayUtils.dpToPx(8.0f));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so returning from the edit, import or category screens shows
        // fresh data.
        presenter.loadCategoryData();
        analytics.trackCategoryOpened(categoryIsCustom);
    }

    @Override
    public void onPause() {
        // Stops any pronunciation when the screen leaves the foreground.
        pronouncer.stop();
        super.onPause();
    }

    @Override
    protected boolean isEdgeToEdge() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast is only for an added word, and the same request
        // also goes through the result branch below.
        if (requestCode == REQUEST_CODE_ADD_WORD && resultCode == RESULT_OK) { // word added
            toast.show(getString(StringIds.btn_add_word_success_message));
        }
        // For the word editors, both RESULT_OK and RESULT_FIRST_USER count as a change.
        if (requestCode == REQUEST_CODE_ADD_WORD || requestCode == REQUEST_CODE_EDIT_WORD) {
            if (resultCode == RESULT_OK || resultCode == RESULT_FIRST_USER) {
                // word data edited
                setResultCode(2, categoryId);
            }
        } else if (requestCode == REQUEST_CODE_IMPORT_WORDS) {
            if (resultCode == RESULT_OK) {
                setResultCode(2, categoryId);
                // The list loaded next shows the imported words, new ones apart from stored ones.
                importResult = data;
            }
        } else if (requestCode == REQUEST_CODE_EDIT_CATEGORY) {
            if (resultCode == RESULT_OK) {
                setResultCode(2, categoryId);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish runs before the base handling, so up closes the screen even in selection mode,
        // unlike back.
        finish();
        return super.onSupportNavigateUp();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only the next press closes the screen.
        if (wordsAdapter.isSelectionMode()) {
            wordsAdapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    private void onDeleteWordsClicked(View v) {
        // Cancelling runs doNothing, so the selection is kept.
        ConfirmDialogs.show(null, getString(StringIds.words_remove_confirmation),
                getString(android.R.string.ok), getString(android.R.string.cancel),
                this::onRemoveWordConfirmed,
                CategoryActivity::doNothing,
                this);
    }

    private static void doNothing(DialogInterface d, int which) {
        // do nothing
    }

    private void onRemoveWordConfirmed(DialogInterface dialog, int which) {
        // Ids and adapter positions are passed together so showWordsRemoved can drop the same rows
        // from the adapter.
        presenter.removeWords(wordsAdapter.getSelectedWordIds(), wordsAdapter.getSelectedPositions());
    }

    private void showCopyToCategoryDialog(StatsFilter statsFilter, View anchor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.RegularDialog);
        builder.setTitle(StringIds.word_dialog_action_copy_to_my_words);
        // Dialog rows follow the order of categories, so the chosen index maps straight back in
        // onCopyCategoryChosen. Example: picking row 2 copies the selection into
        // categories.get(2).
        CharSequence[] items = new CharSequence[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            items[i] = statsFilter.getCategoryTitle(categories.get(i));
        }
        builder.setItems(items, this::onCopyCategoryChosen);
        builder.show();
    }

    private void onCopyCategoryChosen(DialogInterface dialog, int which) {
        presenter.copyWords(wordsAdapter.getSelectedWordIds(), categories.get(which).getId());
    }

    private void onClearConfirmed(DialogInterface dialog, int which) {
        presenter.clearCategory();
        analytics.trackClearCategory(categoryIsCustom);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        presenter.deleteCategory();
        analytics.trackDeleteCategory(categoryIsCustom);
    }

    private void onResetProgressConfirmed(DialogInterface dialog, int which) {
        presenter.resetWordsProgress();
        analytics.trackResetCategoryProgress(categoryIsCustom);
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onSelectionModeChanged(boolean isInSelectionMode) {
        headerView.setMenuItemEnabled("copy", isInSelectionMode && !this.categories.isEmpty());
        headerView.setMenuItemEnabled("delete", isInSelectionMode);
        setFabShown(!isInSelectionMode);

        if (getSupportActionBar() == null) {
            return;
        }
        if (isInSelectionMode) {
            Drawable backArrow = ContextCompat.getDrawable(this, DrawableIds.ic_close);
            DrawableCompat.setTint(backArrow, ContextCompat.getColor(this, ColorIds.textPrimary));

            getSupportActionBar().setHomeAsUpIndicator(backArrow);
        }
        else {
            getSupportActionBar().setHomeAsUpIndicator(null);
        }

    }

    @Override
    public void onWordOpen(Word word, int position) {
        // Taps are ignored until showCategoryInfo has set the category and the categories list the
        // copy option needs.
        if (!isCategoryLoaded()) {
            return;
        }
        WordOptionsDialog optionsDialog = new WordOptionsDialog(this);

        // NEW words can be marked known or started; words in any other status only offer a reset.
        if (word.getStatusEnum() != WordStatus.NEW) {
            optionsDialog.addResetOption(() -> resetWordProgress(word, position));
        } else {
            optionsDialog.addMarkKnownOption(() -> markWordKnown(word, position));
            optionsDialog.addStartLearningOption(() -> addWordToLearning(word, position));
        }

        optionsDialog.addCopyOption(this.categories, learnerSettings.getStatsFilter(), (categoryId) ->
                        copyWordToCategory(word, categoryId));
        // Reporting a mistake is offered only for built-in categories.
        if (!categoryIsCustom) {
            optionsDialog.addReportOption(() -> reportWordMistake(word));
        }
        optionsDialog
                .addEditOption(() -> editWord(word))
                .addRemoveOption(() -> confirmRemoveWord(word, position))
                .show(learnerSettings.getStatsFilter());
    }

    @Override
    public void onWordSpeak(Word word) {
        pronouncer.pronounce(word.getWord(), word.getId(), true, true);
    }

    private void resetWordProgress(Word word, int position) {
        analytics.trackResetWord(WordEventParams.of(word));
        // checked=false is a reset; showWordChanged then shows the reset toast and marks all
        // categories as changed.
        presenter.changeWordCheck(word, false, position);
    }

    private void confirmRemoveWord(Word word, int position) {
        ConfirmDialogs.show(null,
                getString(StringIds.word_dialog_action_remove_confirmation),
                getString(StringIds.btn_yes), getString(StringIds.common_cancel),
                (dialog, which) -> removeWordConfirmed(word, position, dialog, which),
                null,
                this);
    }

    private void removeWordConfirmed(Word word, int position, DialogInterface dialog, int which) {
        // A single-word removal reuses the bulk path with one id and its position.
        presenter.removeWords(Collections.singletonList(word.getId()), Collections.singletonList(position));
        analytics.trackRemoveWord(WordEventParams.of(word));
    }

    private void editWord(Word word) {
        analytics.trackEditWord(WordEventParams.of(word));
        startActivityForResult(EditWordActivity.createEditIntent(this, word), REQUEST_CODE_EDIT_WORD);
    }

    private void reportWordMistake(Word word) {
        startActivity(ReportWordMistakeActivity.createIntent(
                this, word.getWord(), learnerSettings.getStatsFilter().getTranslation(word)));
        analytics.trackReportMistake(WordEventParams.of(word));
    }

    private void copyWordToCategory(Word word, String categoryId) {
        analytics.trackCopyWord(WordEventParams.of(word));
        presenter.copyWords(Collections.singletonList(word.getId()), categoryId);
    }

    private void addWordToLearning(Word word, int position) {
        analytics.trackLearnWordWithAnalytics();
        // checked=true puts the word into learning; showWordChanged then only replaces the row.
        presenter.changeWordCheck(word, true, position);
    }

    private void markWordKnown(Word word, int position) {
        presenter.markWordAlreadyKnown(word, position);
    }

    /**
     * Posted from showCategoryInfo so the header is laid out with its new title. It syncs the
     * header to the app bar's expanded state without animation, then recomputes the scroll padding
     * one more frame later.
     */
    private void onHeaderLaidOut() {
        appBarLayout.setHeaderState(headerView,
                appBarLayout.isExpanded()
                        ? CollapsingAppBarLayout.State.EXPANDED : CollapsingAppBarLayout.State.COLLAPSED,
                false);
        appBarLayout.post(this::updateScrollTopPaddingDeferred);
    }

    private void updateScrollTopPaddingDeferred() {
        coordinatorLayout.setScrollTopPadding(appBarLayout.getVisibleHeight() + DisplayUtils.dpToPx(8.0f));
    }

    /**
     * Request codes that onActivityResult dispatches on.
     */
    public static final int REQUEST_CODE_ADD_WORD = 1;
    public static final int REQUEST_CODE_EDIT_WORD = 2;
    public static final int REQUEST_CODE_EDIT_CATEGORY = 4;
    public static final int REQUEST_CODE_IMPORT_WORDS = 3;

    private void onAddWordClicked(View view) {
        analytics.trackAddWordClick();
        startActivityForResult(EditWordActivity.createIntent(getApplicationContext(), null, categoryId, false),
                REQUEST_CODE_ADD_WORD);
    }


    // 2: words of a single category changed, 3: changes that concern all categories
    private void setResultCode(int resultCode, String categoryId) {
        // A result of 3 is final: later single-category changes are ignored.
        if (this.resultCode == 3) {
            return;
        } else if (this.resultIntent == null) {
            this.resultIntent = new Intent();
        }
        // Result 3 drops category_id because it concerns every category. setResult gets the same
        // Intent object whose extras are changed right after, so the caller receives the final
        // extras.
        if (resultCode == 3) {
            this.resultCode = 3;
            this.setResult(this.resultCode, resultIntent);
            resultIntent.removeExtra("category_id");
        } else {
            String previousCategoryId = null;
            if (resultIntent.hasExtra("category_id")) {
                previousCategoryId = resultIntent.getStringExtra("category_id");
            }
            // Changes to two different categories widen the result to 3. Example: editing a word
            // here gives (2, A), then copying to B calls (2, B), so the result becomes 3 with no
            // category_id.
            if (previousCategoryId != null && !previousCategoryId.equals(categoryId)) {
                this.resultCode = 3;
                this.setResult(this.resultCode, resultIntent);
                resultIntent.removeExtra("category_id");
            } else {
                // This is the first change, or another change to the same category, so the result
                // is 2 with that id.
                this.resultCode = resultCode;
                this.setResult(this.resultCode, resultIntent);
                resultIntent.putExtra("category_id", categoryId);
            }
        }
    }

    @Override
    public void showWords(List<Word> words, WordOrder order) {
        wordsAdapter.setCategoryWords(words, order, Category.isFrequency(categoryId), categoryIsCustom);
        // The import result is used by the first list shown after the import, splitting the loaded
        // words by the new and existing id arrays that screen returned; clearing it keeps later
        // reloads from repeating this.
        if (importResult != null) {
            wordsAdapter.showImportedWords(wordsWithIds(words, importResult.getLongArrayExtra("new_word_ids")),
                    wordsWithIds(words, importResult.getLongArrayExtra("existing_word_ids")));
            importResult = null;
        }
        // scrollToPosition brings the row near the viewport first. The posted step runs after
        // layout to collapse the header and refresh that row, then clears jumpToWordId so later
        // reloads stay put.
        if (!words.isEmpty() && jumpToWordId != 0) {
            int position = wordsAdapter.findWordPosition(jumpToWordId);
            wordsRecyclerView.scrollToPosition(position);
            wordsRecyclerView.post(() -> jumpToWordPosition(position));
        }
    }

    /**
     * Keeps the words in list order rather than id order, adding a word once for each matching id.
     * Example: words with ids [7, 3, 9] and ids [9, 7] give the words 7 and 9, in that order.
     */
    private static List<Word> wordsWithIds(List<Word> words, long[] ids) {
        List<Word> found = new ArrayList<>();
        for (Word word : words) {
            for (long id : ids) {
                if (word.getId() == id) {
                    found.add(word);
                }
            }
        }
        return found;
    }

    private void jumpToWordPosition(int position) {
        appBarLayout.setExpanded(false, false);
        wordsAdapter.refreshItem(position);
        jumpToWordId = 0;
    }

    @Override
    public void showOrder(WordOrder order) {
        // The frequency category uses its own option array; the returned index points into
        // sortOptions.
        selectedSortOption = OrderOptions.selectedIndexOf(this, this.sortOptions, order,
                Category.isFrequency(categoryId)
                        ? ArrayIds.category_word_order_options_frequency
                        : ArrayIds.category_word_order_options_default);
    }

    @Override
    public void openOrderOptions() {
        OrderOptions.show(this, this.sortOptions, selectedSortOption, "word_order");
    }

    @Override
    public void showCategoryDeleted(Category category) {
        // Marks all categories as changed before finishing, so the caller gets result 3.
        setResultCode(3, null);
        ToastHelper.showShortToastResource(StringIds.custom_category_delete_finished, this);
        finish();
    }

    @Override
    public void showProgressReset() {
        ToastHelper.showShortToastResource(StringIds.custom_category_reset_progress_finished, this);
        setResultCode(3, null);
    }

    @Override
    public void showCategoryCleared() {
        ToastHelper.showShortToastResource(StringIds.custom_category_clear_finished, this);
        setResultCode(2, categoryId);
    }

    @Override
    public void showWordChanged(Word word, boolean checked, int position) {
        // Only a reset shows a toast and marks all categories as changed; starting to learn just
        // replaces the row.
        if (!checked) {
            ToastHelper.showShortToastResource(StringIds.word_dialog_notification_reset, this);
            setResultCode(3, null);
        }
        wordsAdapter.replaceWord(word, position);
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void showWordAlreadyKnown(Word word, int position) {
        // Marking a word known always counts as a change to all categories.
        setResultCode(3, null);
        wordsAdapter.replaceWord(word, position);
        appBarLayout.setExpanded(false, true);
    }

    @Override
    public void showCategoryInfo(Category category, List<Category> categories) {
        this.category = category;
        this.categories = categories;

        headerView.setTitle(learnerSettings.getStatsFilter().getCategoryTitle(category));
        headerView.post(this::onHeaderLaidOut);
        // The FAB does nothing until category info has arrived.
        addWordButton.setOnClickListener(this::onAddWordClicked);
    }

    @Override
    public void showWordsCopied(Collection<Long> wordIds, String targetCategoryId) {
        // Only a bulk copy is in selection mode, so only it clears the selection. The result names
        // the target category and widens to 3 if a different category was already recorded.
        if (wordsAdapter.isSelectionMode()) {
            wordsAdapter.clearSelection();
        }
        ToastHelper.showShortToastResource(wordIds.size() == 1
                        ? StringIds.word_dialog_notification_copied
                        : StringIds.words_copied,
                this);
        setResultCode(2, targetCategoryId);
    }

    @Override
    public void showWordsRemoved(List<Integer> removedPositions) {
        wordsAdapter.removeWords(removedPositions);
        // Any removal counts as a change to all categories.
        setResultCode(3, null);
    }

    @Override
    public void onMenuAction(String action) {
        // Actions arrive as strings; edit is ignored until the category has loaded, and the other
        // actions either confirm first or open the import screen.
        if ("edit".equals(action)) {
            if (category != null) {
                startActivityForResult(EditCategoryActivity.createIntent(this, category, learnerSettings.getStatsFilter()),
                        REQUEST_CODE_EDIT_CATEGORY);
            }
        } else if ("clear".equals(action)) {
            ConfirmDialogs.show(getString(StringIds.custom_category_clear_title),
                    getString(StringIds.custom_category_clear_question),
                    getString(android.R.string.ok), getString(android.R.string.cancel),
                    this::onClearConfirmed,
                    null, this);
        } else if ("remove".equals(action)) {
            ConfirmDialogs.show(getString(StringIds.custom_category_delete_title),
                    getString(StringIds.custom_category_delete_question),
                    getString(android.R.string.ok), getString(android.R.string.cancel),
                    this::onDeleteConfirmed,
                    null, this);

        }  else if ("import".equals(action)) {
            startActivityForResult(ImportMenuActivity.createIntent(this, categoryId),
                    REQUEST_CODE_IMPORT_WORDS);

        } else if ("reset_progress".equals(action)) {
            ConfirmDialogs.show(getString(StringIds
                    .custom_category_reset_progress_title),
            getString(StringIds.custom_category_reset_progress_question),
            getString(android.R.string.ok), getString(android.R.string.cancel),
            this::onResetProgressConfirmed,
                    null, this);
        }
    }

    @Override
    public void onSortOptionSelected(OptionsDialogFragment dialog, int which) {
        // Only the dialog tagged word_order, as opened by openOrderOptions, changes the word
        // order.
        if ("word_order".equals(dialog.getTag())) {
            getPresenter().updateOrder(sortOptions.get(which).getOrder());
        }
    }

    private boolean isCategoryLoaded() {
        return this.category != null;
    }

}
