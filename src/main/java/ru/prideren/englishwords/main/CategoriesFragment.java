package ru.prideren.englishwords.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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
import ru.prideren.englishwords.category.CategoryActivity;

/**
 * The hub's categories tab: every category with its number of words, after a row that creates a
 * custom category. A tap opens the category; when it comes back with a change (result 2 or 3), or a
 * category was created, the list is loaded again.
 */
public class CategoriesFragment extends Fragment {
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_NEW_CATEGORY = 2;

    private final List<Category> categories = new ArrayList<>();
    private RecyclerView list;
    private Disposable loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new CategoriesAdapter());
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        loading.dispose();
        super.onDestroyView();
    }

    private void load() {
        if (loading != null) {
            loading.dispose();
        }
        loading = component().getCategoryRepository().getCategoriesWithWordCountsAsync()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCategories, error -> Log.e("CategoriesFragment", "categories not loaded", error));
    }

    private void showCategories(List<Category> loaded) {
        categories.clear();
        categories.addAll(loaded);
        list.getAdapter().notifyDataSetChanged();
    }

    private void openCategory(Category category) {
        startActivityForResult(CategoryActivity.createIntent(requireContext(), category), REQUEST_CATEGORY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && (resultCode == 2 || resultCode == 3)
                || requestCode == REQUEST_NEW_CATEGORY && resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private static AppComponent component() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    private class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The first row creates a custom category.
            if (position == 0) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(StringIds.edit_category_title_add);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(null);
                holder.itemView.setOnClickListener(v -> startActivityForResult(
                        EditCategoryActivity.createIntent(requireContext(), null, null), REQUEST_NEW_CATEGORY));
                return;
            }
            Category category = categories.get(position - 1);
            StatsFilter language = component().getUserRepository().getStatsFilter();
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(language.getCategoryTitle(category));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(holder.itemView.getResources()
                    .getQuantityString(PluralIds.category_word_count, category.getWordCount(), category.getWordCount()));
            holder.itemView.setOnClickListener(v -> openCategory(category));
        }

        @Override
        public int getItemCount() {
            return categories.size() + 1;
        }
    }
}
