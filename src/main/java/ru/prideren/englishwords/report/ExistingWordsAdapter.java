/*
 * Shows a list of WordWithCategories as chips, each with the word's translation and its category
 * icons. The translation is read through the StatsFilter given at construction. A tap on a chip
 * hands that word to the OnExistingWordClickListener, and setItems swaps the whole list and
 * redraws every row.
 */
package ru.prideren.englishwords.report;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dd.Category;

import app.categories.CategoryIcons;
import app.categories.StatsFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import res.LayoutIds;
import res.ViewIds;

import ru.prideren.englishwords.widget.CategoryIconsGroup;

import words.WordWithCategories;

public class ExistingWordsAdapter extends RecyclerView.Adapter<ExistingWordsAdapter.ExistingWordViewHolder> {
    /**
     * Empty until setItems, so no rows show at first; setItems keeps the caller's list object
     * itself.
     */
    private List<WordWithCategories> items;
    private final OnExistingWordClickListener listener;
    private final StatsFilter translator;

    public ExistingWordsAdapter(StatsFilter translator, OnExistingWordClickListener listener) {
        this.items = Collections.emptyList();
        this.translator = translator;
        this.listener = listener;
    }

    /**
     * The listener must not be null, because it is called without a check.
     */
    private void onItemClicked(WordWithCategories existingWord, View v) {
        listener.onExistingWordClick(existingWord);
    }

    /**
     * Every row is redrawn because no diff between the old and new lists is computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<WordWithCategories> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ExistingWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.item_report_mistake_existing_word, parent, false);
        return new ExistingWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExistingWordViewHolder holder, int position) {
        WordWithCategories existingWord = items.get(position);
        holder.translationView.setText(translator.getTranslation(existingWord.word));
        // A new lambda is bound on each bind and captures this row's word, so a recycled chip
        // reports the word it now shows.
        holder.chipView.setOnClickListener(v -> onItemClicked(existingWord, v));

        // Icons follow the category order, one per category; a word with no categories gets an
        // empty icon list.
        final List<Integer> iconIds = new ArrayList<>(existingWord.categories.size());
        for (Category category : existingWord.categories) {
            iconIds.add(CategoryIcons.getInstance().getIconForItem(category));
        }
        holder.categoryIcons.setIcons(iconIds, true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ExistingWordViewHolder extends RecyclerView.ViewHolder {
        final TextView translationView;
        final CategoryIconsGroup categoryIcons;
        final View chipView;

        public ExistingWordViewHolder(View itemView) {
            super(itemView);
            this.translationView = itemView.findViewById(ViewIds.existing_word_translation);
            this.categoryIcons = itemView.findViewById(ViewIds.existing_word_category_icons);
            this.chipView = itemView.findViewById(ViewIds.existing_word_chip);
        }
    }

    public interface OnExistingWordClickListener {
        void onExistingWordClick(WordWithCategories existingWord);
    }
}
