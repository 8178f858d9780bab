/*
 * The categories tab of the hub, built in code as a search field above a RecyclerView. Without a
 * query the adapter shows a "create category" row followed by every loaded category with its word
 * count and a selection box. With a query it shows search results instead. Loads and searches run
 * off the main thread. Each kind keeps one Disposable so a newer request cancels the older one.
 * Results from the category or create screens trigger a reload of the categories and a rerun of
 * the current search.
 */
package ru.prideren.englishwords.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.categories.SearchResult;
import app.categories.StatsFilter;
import app.handler.scheduler.AndroidSchedulers;

import dd.Category;

import di.AppComponent;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import res.PluralIds;
import res.StringIds;

import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.addword.SimpleTextWatcher;
import ru.prideren.englishwords.category.CategoryActivity;

/**
 * The hub's categories tab: every category with its number of words and a box that chooses it for
 * learning, after a row that creates a custom category. A tap opens the category; when it comes back
 * with a change (result 2 or 3), or a category was created, the list is loaded again. While the
 * search field above holds text, the list shows the words found instead; a tap opens the word's
 * category at the word.
 */
public class CategoriesFragment extends Fragment {
    /**
     * Results from these two requests are told apart in onActivityResult; REQUEST_CATEGORY covers
     * both opening a category and opening a search result.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_NEW_CATEGORY = 2;
    /**
     * Passed to the repository's search with every query.
     */
    private static final int MIN_QUERY_LENGTH = 2;

    private final List<Category> categories = new ArrayList<>();
    private final List<SearchResult> results = new ArrayList<>();
    /**
     * The current search text. Empty means category mode, and both the adapter's item count and
     * its binding branch on it.
     */
    private String query = "";
    private RecyclerView list;
    private Disposable loading;
    private Disposable searching;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout tab = new LinearLayout(inflater.getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(inflater.getContext());
        search.setHint(StringIds.categories_search_hint);
        search.setSingleLine();
        search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        tab.addView(search);
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new CategoriesAdapter());
        tab.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        load();
        return tab;
    }

    @Override
    public void onDestroyView() {
        // No null check is needed because onCreateView always calls load, which sets loading.
        loading.dispose();
        if (searching != null) {
            searching.dispose();
        }
        super.onDestroyView();
    }

    /**
     * A reload cancels any load still running, so only the newest list arrives. Failures are only
     * logged.
     */
    private void load() {
        if (loading != null) {
            loading.dispose();
        }
        loading = component().getCategoryRepository().getCategoriesWithWordCountsAsync()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCategories, error -> Log.e("CategoriesFragment", "categories not loaded", error));
    }

    /**
     * The list is replaced in place, since the adapter reads this same List object.
     */
    private void showCategories(List<Category> loaded) {
        categories.clear();
        categories.addAll(loaded);
        list.getAdapter().notifyDataSetChanged();
    }

    /** Lists the words found for the text; an empty text shows the categories again. */
    private void search(String text) {
        // The new text is stored before anything else, so the adapter switches mode on the next
        // redraw.
        query = text;
        if (searching != null) {
            searching.dispose();
        }
        // Old results are cleared and the list redrawn at once, so stale hits never show under new
        // text while the search runs.
        results.clear();
        list.getAdapter().notifyDataSetChanged();
        if (!text.isEmpty()) {
            searching = component().getWordRepository().searchWordsAsync(text, MIN_QUERY_LENGTH)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResults, error -> Log.e("CategoriesFragment", "search failed", error));
        }
    }

    private void showResults(List<SearchResult> found) {
        results.addAll(found);
        list.getAdapter().notifyDataSetChanged();
    }

    private void openCategory(Category category) {
        startActivityForResult(CategoryActivity.createIntent(requireContext(), category), REQUEST_CATEGORY);
    }

    /**
     * Opens the result's category only when that category is among the loaded categories; with no
     * match nothing opens.
     */
    private void openResult(SearchResult result) {
        for (Category category : categories) {
            if (category.getId().equals(result.categoryId)) {
                startActivityForResult(CategoryActivity.createIntentForWord(requireContext(), category, result.id),
                        REQUEST_CATEGORY);
            }
        }
    }

    /**
     * Only after the store succeeds is the in-memory category updated, with the stored value. The
     * box already shows the tap, so no redraw is made.
     */
    private void setSelected(Category category, boolean selected) {
        component().getCategoryRepository().setCategorySelectedAsync(category.getId(), selected)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(stored -> category.setSelected(stored.isSelected()),
                        error -> Log.e("CategoriesFragment", "category not selected", error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||: the list reloads when a category screen returns 2 or 3, or
        // when the create screen returns RESULT_OK.
        if (requestCode == REQUEST_CATEGORY && (resultCode == 2 || resultCode == 3)
                || requestCode == REQUEST_NEW_CATEGORY && resultCode == Activity.RESULT_OK) {
            load();
            // Reruns the current search so results reflect the change; with an empty query this
            // only clears results.
            search(query);
        }
    }

    private static AppComponent component() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    private class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The two lines open the row; the box at the end chooses the category for learning.
            LinearLayout row = new LinearLayout(parent.getContext());
            // onBindViewHolder finds the two-line view at child 0 and the box at child 1, so this
            // order of addView calls must be kept.
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, row, false),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new CheckBox(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Children are found by index, relying on the order set in onCreateViewHolder.
            View lines = ((ViewGroup) holder.itemView).getChildAt(0);
            CheckBox selected = (CheckBox) ((ViewGroup) holder.itemView).getChildAt(1);
            TextView text1 = lines.findViewById(android.R.id.text1);
            TextView text2 = lines.findViewById(android.R.id.text2);
            // Hidden first because holders are reused across row kinds; only category rows show
            // the box again.
            selected.setVisibility(View.GONE);
            if (!query.isEmpty()) {
                SearchResult result = results.get(position);
                text1.setText(result.word);
                text2.setText(getString(StringIds.categories_search_result, result.translation, result.categoryName));
                lines.setOnClickListener(v -> openResult(result));
                return;
            }
            // The first row creates a custom category.
            if (position == 0) {
                text1.setText(StringIds.edit_category_title_add);
                text2.setText(null);
                lines.setOnClickListener(v -> startActivityForResult(
                        EditCategoryActivity.createIntent(requireContext(), null, null), REQUEST_NEW_CATEGORY));
                return;
            }
            // Row positions are shifted by one for the create row. For example, with 3 categories
            // there are 4 rows, and row 2 shows categories.get(1).
            Category category = categories.get(position - 1);
            StatsFilter language = component().getUserRepository().getStatsFilter();
            text1.setText(language.getCategoryTitle(category));
            text2.setText(holder.itemView.getResources()
                    .getQuantityString(PluralIds.category_word_count, category.getWordCount(), category.getWordCount()));
            lines.setOnClickListener(v -> openCategory(category));
            selected.setVisibility(View.VISIBLE);
            selected.setChecked(category.isSelected());
            // The click listener passes the box's new checked state, which is read after the tap
            // toggles it.
            selected.setOnClickListener(v -> setSelected(category, selected.isChecked()));
        }

        @Override
        public int getItemCount() {
            // One extra row in category mode for the create row; search mode has exactly one row
            // per result.
            return query.isEmpty() ? categories.size() + 1 : results.size();
        }
    }
}
