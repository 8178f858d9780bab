/*
 * Turns a category's words, or an import result, into one flat list of mixed rows (action buttons,
 * spacers, section headers, a hint message and words) and renders it in a RecyclerView. A boolean
 * list parallel to the rows tracks multi-selection, and a map from row object to SelectionState
 * tells each bound view where it sits in its rounded group. setCategoryWords diffs the new rows
 * against the old ones with DiffUtil, while showImportedWords replaces them wholesale. replaceWord
 * and removeWords edit the stored words and rebuild through whichever of the two modes is active.
 * Taps, long presses, menu buttons and the order control are reported through AdapterListener.
 */
package ru.prideren.englishwords.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import bf.WordFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.UserRepository;

import ld.WordOrder;

import res.ArrayIds;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.entities.db.Word;

import xe.AppLanguage;
import util.DisplayUtils;
import xe.SelectionState;
import xe.ViewHighlighter;

import app.categories.StatsFilter;
import app.categories.WordStatus;

public class CategoryWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onMenuAction receives a ButtonItem key: "reset_progress", "edit", "clear", "remove" or
     * "import".
     */
    public interface AdapterListener {
        void onWordOpen(Word word, int adapterPosition);

        void onSelectionModeChanged(boolean mode);

        void onMenuAction(String action);

        void openOrderOptions();

        void onWordSpeak(Word word);
    }

    /**
     * Has no equals, so each instance matches only itself. The diff never pairs a spacer with one
     * from an earlier build, and each rebuild replaces the spacers.
     */
    private static class SpaceItem {
    }

    /**
     * Compared by text, so the same empty-category hint is matched across rebuilds.
     */
    public static class MessageItem {
        final String message;

        public MessageItem(String msg) {
            this.message = msg;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MessageItem that = (MessageItem) o;
            return Objects.equals(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(message);
        }
    }

    /**
     * Equality covers the subtitle too. After an order change the header holds a different
     * subtitle and is no longer the same item for the diff.
     */
    public static class SectionItem {
        final String title;
        final String subtitle;

        public SectionItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SectionItem that = (SectionItem) o;
            return Objects.equals(title, that.title) && Objects.equals(subtitle, that.subtitle);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, subtitle);
        }
    }

    /**
     * Indexes the enum constants in declaration order. setCategoryWords picks the header subtitle
     * by this index, so the order-options string arrays must list their entries in the same order
     * as WordOrder.
     */
    private final List<WordOrder> orders = Arrays.asList(WordOrder.values());
    /**
     * Obtained once from settings when the adapter is built, and used to produce each word's
     * translation text.
     */
    private final StatsFilter translator;
    private final AdapterListener listener;
    private final Context context;
    private final UserRepository settings;

    /**
     * One flag per adapter position, parallel to items. It is recreated all false whenever the
     * rows are rebuilt.
     */
    private List<Boolean> selected = Collections.emptyList();
    /**
     * Count of true flags in selected. toggleSelection keeps selection mode on exactly while it is
     * above zero.
     */
    private int selectedCount;
    private boolean selectionMode;

    /**
     * The adapter's own copy of the category words. replaceWord and removeWords edit it, and
     * rebuild redraws from it.
     */
    private List<Word> words = Collections.emptyList();

    private List<Object> items = new ArrayList<>();

    /**
     * This and the next two fields keep the last setCategoryWords arguments, so rebuild can replay
     * them.
     */
    private WordOrder order;
    private boolean frequencyOrder;
    private boolean editable;
    private int wordsOffset;
    /** The new and the already stored words while showImportedWords shows them, else null. */
    private List<List<Word>> importedWords;

    /**
     * Maps each row object to its place in its group. The lookup goes through the row classes'
     * equals and hashCode, and onBindViewHolder puts the value on the view as the
     * item_box_position tag.
     */
    private Map<Object, SelectionState> selectionStates = new HashMap<>();

    /**
     * key is the action string sent to the listener. Equality also covers title and icon.
     */
    private static class ButtonItem {
        final String key;
        final String title;
        final int iconRes;

        public ButtonItem(String key, String title, int icon) {
            this.key = key;
            this.title = title;
            this.iconRes = icon;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ButtonItem that = (ButtonItem) o;
            return iconRes == that.iconRes && Objects.equals(key, that.key) && Objects.equals(title, that.title);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, title, iconRes);
        }
    }

    public CategoryWordsAdapter(AdapterListener listener, UserRepository settings, Context context) {
        this.listener = listener;
        this.settings = settings;
        this.translator = settings.getStatsFilter();
        this.context = context;
    }

    /**
     * Rebuilds the map from scratch for the current items, so states of rows that are gone are
     * dropped. Spacers and headers are OUT_OF_BOX. Any other row is SINGLE if it both opens and
     * closes a group, BOTTOM or TOP if it does one of these, else INSIDE. For example, with top
     * {1, 4} and bottom {2, 4} the rows get 1 TOP, 2 BOTTOM, 4 SINGLE. A MessageItem whose
     * position is in neither set becomes INSIDE.
     */
    private void updateSelectionStates(Set<Integer> topPositions, Set<Integer> bottomPositions) {
        selectionStates = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);

            SelectionState state;
            if (item instanceof SpaceItem || item instanceof SectionItem) {
                state = SelectionState.OUT_OF_BOX;
            } else {
                if (topPositions.contains(i) && bottomPositions.contains(i)) {
                    state = SelectionState.SINGLE;
                } else {
                    if (bottomPositions.contains(i)) {
                        state = SelectionState.BOTTOM;
                    } else if (topPositions.contains(i)) {
                        state = SelectionState.TOP;
                    } else {
                        state = SelectionState.INSIDE;
                    }
                }
            }
            selectionStates.put(item, state);
        }
    }

    /**
     * True as soon as one word's status code differs from NEW's code; false for an empty list.
     */
    private boolean hasLearnedWords(List<Word> words) {
        for (Word word : words) {
            if (word.getStatus() != WordStatus.NEW.getCode()) {
                return true;
            }
        }
        return false;
    }

    private void onMenuItemClick(ButtonItem item, View view) {
        listener.onMenuAction(item.key);
    }

    /**
     * getAdapterPosition can be -1 while a layout is pending, and the bounds check drops such
     * presses. Returning true consumes the long press.
     */
    private boolean onWordLongClick(WordViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            toggleSelection(holder, position);
            return true;
        }
        return false;
    }

    /**
     * While any row is selected, a tap toggles that row instead of opening the word.
     */
    private void onWordClick(WordViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            if (selectionMode) {
                toggleSelection(holder, position);
            } else {
                listener.onWordOpen((Word) items.get(position), position);
            }
        }
    }

    private void onWordSpeakClick(WordViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (position >= 0 && position < items.size()) {
            listener.onWordSpeak((Word) items.get(position));
        }
    }

    private void onOrderClick(View view) {
        listener.openOrderOptions();
    }

    /**
     * Uses payload false so onBindViewHolder skips the highlight. The listener is told only when
     * the count crosses zero: selecting the first word takes the count from 0 to 1 and turns
     * selection mode on, and unselecting the last takes it back to 0 and off.
     */
    private void toggleSelection(WordViewHolder holder, int position) {
        boolean selected = !this.selected.get(position);
        this.selected.set(position, selected);
        if (selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        notifyItemChanged(position, false);
        boolean mode = selectedCount > 0;
        if (selectionMode != mode) {
            selectionMode = mode;
            listener.onSelectionModeChanged(mode);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * onCreateViewHolder must use the same numbers: 2 section, 3 spacer, 4 button, 5 message.
     * Every other row, normally a Word, gets type 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        if (item instanceof SectionItem) {
            return 2;
        }
        if (item instanceof SpaceItem) {
            return 3;
        }
        if (item instanceof ButtonItem) {
            return 4;
        }
        if (item instanceof MessageItem) {
            return 5;
        }
        return 1;
    }

    /**
     * Returns adapter positions in ascending order; the capacity is taken from selectedCount.
     */
    List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedCount);
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * Casts each flagged row to Word. Flags are only set by toggleSelection, which is reached only
     * from word-row handlers.
     */
    List<Long> getSelectedWordIds() {
        List<Long> ids = new ArrayList<>(selectedCount);
        for (int i = 0; i < this.items.size(); i++) {
            if (selected.get(i)) {
                ids.add(((Word) this.items.get(i)).getId());
            }
        }
        return ids;
    }

    /**
     * Linear scan over the rows comparing ids. Returns -1 when the word is not currently shown,
     * for example in an empty category.
     */
    int findWordPosition(long wordId) {
        for (int i = 0; i < this.items.size(); i++) {
            Object item = this.items.get(i);
            if ((item instanceof Word) && ((Word) item).getId() == wordId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Payload true makes onBindViewHolder flash the row's highlight.
     */
    void refreshItem(int position) {
        this.notifyItemChanged(position, true);
    }

    boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Full binds pass no payload, so they never trigger the highlight.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 2:
                return new SectionViewHolder(layoutInflater.inflate(LayoutIds.item_words_section_title, parent, false));
            case 3:
                // The spacer is a plain View built in code rather than an inflated layout.
                View view = new View(parent.getContext());
                // The spacer spans the full width and is 16 dp tall.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(16.0F));
                view.setLayoutParams(lp);
                return new SpacerViewHolder(view);
            case 4:
                return new ButtonViewHolder(layoutInflater.inflate(LayoutIds.item_button, parent, false));
            case 5:
                return new MessageViewHolder(layoutInflater.inflate(LayoutIds.item_category_words_message, parent, false));
            default:
                return new WordViewHolder(layoutInflater.inflate(LayoutIds.item_word, parent, false));
        }
    }

    void replaceWord(Word word, int position) {
        // position is an adapter position. The word shown there is found in words (and in the
        // import result's lists while they are shown), and out-of-range positions are ignored.
        int index = position < items.size() ? this.words.indexOf(this.items.get(position)) : -1;
        if (index >= 0 && index < this.words.size()) {
            if (importedWords != null) {
                // Swaps the old object for the new one in both import lists, so a rebuild in
                // import mode shows the replacement.
                importedWords.forEach(list -> Collections.replaceAll(list, words.get(index), word));
            }
            this.words.set(index, word);
            rebuild();
            // The word may be the same object, changed in place, which the diff takes as unchanged.
            notifyItemChanged(this.items.indexOf(word));
        }
    }

    /**
     * Import mode is active exactly while importedWords is non-null. In that case the stored lists
     * are passed back in, and showImportedWords copies them again.
     */
    private void rebuild() {
        if (importedWords != null) {
            showImportedWords(importedWords.get(0), importedWords.get(1));
        } else {
            this.setCategoryWords(this.words, this.order, this.frequencyOrder, this.editable);
        }
    }

    /**
     * Positions are adapter positions; the words shown there leave words (and the import result).
     */
    void removeWords(List<Integer> positions) {
        // Remove from the highest position down so earlier removals don't shift later indexes
        List<Integer> descending = new ArrayList<>(positions);
        Collections.sort(descending, Collections.reverseOrder());
        for (int p : descending) {
            // Maps an adapter position to an index in words through the row object. Positions of
            // non-word rows, or positions past the end, give -1 and are skipped.
            int index = p < items.size() ? this.words.indexOf(this.items.get(p)) : -1;
            if (index >= 0 && index < this.words.size()) {
                if (importedWords != null) {
                    // The word also leaves whichever import list holds it, so an import-mode
                    // rebuild no longer shows it.
                    importedWords.forEach(list -> list.remove(words.get(index)));
                }
                this.words.remove(index);
            }
        }
        rebuild();
        if (selectionMode) {
            selectionMode = false;
            selectedCount = 0;
            listener.onSelectionModeChanged(false);
        }
    }

    /**
     * Replaces all rows without a diff, via notifyDataSetChanged. Each non-empty list gets a
     * header without a subtitle, so no order control appears. For 2 new and 1 existing word:
     * header 0, words 1–2, header 3, word 4, giving 1 TOP, 2 BOTTOM and 4 SINGLE. With both lists
     * empty no rows are shown.
     */
    public void showImportedWords(List<Word> newWords, List<Word> existingWords) {
        importedWords = Arrays.asList(new ArrayList<>(newWords), new ArrayList<>(existingWords));
        // Flags are tied to positions that are about to change, so the selection is dropped first.
        if (selectionMode) {
            clearSelection();
        }
        Set<Integer> topPositions = new HashSet<>();
        Set<Integer> bottomPositions = new HashSet<>();

        List<Object> newItems = new ArrayList<>();
        if (!newWords.isEmpty()) {
            newItems.add(new CategoryWordsAdapter.SectionItem(context.getString(StringIds.import_new_words), null));
            topPositions.add(newItems.size());
            newItems.addAll(newWords);
            bottomPositions.add(newItems.size() - 1);
        }
        if (!existingWords.isEmpty()) {
            newItems.add(new CategoryWordsAdapter.SectionItem(context.getString(StringIds.import_existing_words), null));
            topPositions.add(newItems.size());
            newItems.addAll(existingWords);
            bottomPositions.add(newItems.size() - 1);
        }

        this.items = newItems;
        updateSelectionStates(topPositions, bottomPositions);

        // Sized to the new rows so later toggles index the right positions.
        this.selected = new ArrayList<>(Collections.nCopies(this.items.size(), false));
        notifyDataSetChanged();

    }

    /**
     * Copies the words and leaves import mode. The new rows and states are computed before the
     * diff, and the flags are reset before the updates are dispatched. Not editable, with learned
     * words and two words, it yields: reset 0 TOP, import 1 BOTTOM, spacer 2, header 3, words 4
     * TOP and 5 BOTTOM. With no learned words the import button at 0 is SINGLE.
     */
    public void setCategoryWords(List<Word> words, WordOrder order, boolean frequencyOrder, boolean editable) {
        this.words = new ArrayList<>(words);
        importedWords = null;
        this.order = order;
        this.frequencyOrder = frequencyOrder;
        this.editable = editable;
        if (selectionMode) {
            clearSelection();
        }
        Set<Integer> topPositions = new HashSet<>();
        Set<Integer> bottomPositions = new HashSet<>();

        // The old rows and states are snapshotted here because both fields are overwritten before
        // the diff reads them.
        List<Object> oldItems = new ArrayList<>(this.items);
        Map<Object, SelectionState> oldStates = this.selectionStates;

        this.selectionStates = new HashMap<>();

        List<Object> newItems = new ArrayList<>();
        // The first row always opens the top button group.
        topPositions.add(0);
        if (hasLearnedWords(words)) {
            newItems.add(new ButtonItem("reset_progress", context.getString(StringIds.custom_category_menu_reset_progress), DrawableIds.ic_reset));
        }
        if (editable) {
            newItems.add(new ButtonItem("edit", context.getString(StringIds.custom_category_menu_edit), DrawableIds.ic_edit));
            if (!words.isEmpty()) {
                newItems.add(new ButtonItem("clear", context.getString(StringIds.custom_category_menu_clear), DrawableIds.ic_close));
            }
            newItems.add(new ButtonItem("remove", context.getString(StringIds.custom_category_menu_delete), DrawableIds.ic_delete));
        }
        // The edit buttons close their own group after the last of them, and a spacer separates it
        // from the import button, which starts a new group.
        if (editable) {
            bottomPositions.add(newItems.size() - 1);
            newItems.add(new CategoryWordsAdapter.SpaceItem());
            topPositions.add(newItems.size());
        }
        newItems.add(new ButtonItem("import", context.getString(StringIds.import_words_btn), DrawableIds.ic_note_add_black_24px));
        bottomPositions.add(newItems.size() - 1);
        newItems.add(new CategoryWordsAdapter.SpaceItem());
        // The two string arrays hold the order labels for frequency-capable and default
        // categories; the header's subtitle is taken from one of them.
        String[] orderOptions = context.getResources().getStringArray(frequencyOrder ? ArrayIds.category_word_order_options_frequency : ArrayIds.category_word_order_options_default);
        //sections
        if (!words.isEmpty()) {
            newItems.add(new CategoryWordsAdapter.SectionItem(context.getString(StringIds.category_section_words), orderOptions[orders.indexOf(order)]));
        }
        // An empty category shows the hint message instead of the words header and rows.
        if (words.isEmpty()) {
            newItems.add(new MessageItem(context.getString(StringIds.category_empty_hint)));
        } else {
            wordsOffset = newItems.size();
            topPositions.add(newItems.size());
            newItems.addAll(words);
            bottomPositions.add(newItems.size() - 1);
        }

        this.items = newItems;
        updateSelectionStates(topPositions, bottomPositions);

        // A row counts as the same only if it is equal to the old one and keeps the same non-null
        // group state. A row that moves, say from BOTTOM to INSIDE, is removed and reinserted, so
        // it is rebound with its new tag.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldItems.get(oldItemPosition);
                Object newItem = items.get(newItemPosition);

                SelectionState oldState = oldStates.get(oldItem);
                SelectionState newState = selectionStates.get(newItem);
                return oldItem.equals(newItem) && oldState != null && oldState.equals(newState);
            }

            // Only called for pairs that areItemsTheSame accepted. Words are compared by id alone,
            // so field changes in a word with the same id cause no rebind; replaceWord notifies
            // that row itself.
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = oldItems.get(oldItemPosition);
                Object newItem = items.get(newItemPosition);
                if (oldItem.getClass() != newItem.getClass()) {
                    return false;
                }
                if (oldItem instanceof Word) {
                    return ((Word) oldItem).getId().equals(((Word) newItem).getId());
                }
                if (oldItem instanceof ButtonItem) {
                    return ((ButtonItem) oldItem).key.equals(((ButtonItem) newItem).key);
                }
                if (oldItem instanceof SectionItem) {
                    return ((SectionItem) oldItem).title.equals(((SectionItem) newItem).title);
                }
                if (oldItem instanceof SpaceItem) {
                    return true;
                }
                if (oldItem instanceof MessageItem) {
                    return true;
                }
                //unsupported
                return false;
            }
        });

        this.selected = new ArrayList<>(Collections.nCopies(this.items.size(), false));
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Notifies only rows that were selected, with payload false. The listener is told even if
     * selection mode was already off, so callers check selectionMode first.
     */
    void clearSelection() {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                selected.set(i, false);
                notifyItemChanged(i, false);
            }
        }
        selectionMode = false;
        selectedCount = 0;
        listener.onSelectionModeChanged(false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, @NonNull List<Object> payloads) {
        Object item = this.items.get(i);
        SelectionState state = selectionStates.get(item);
        holder.itemView.setTag(ViewIds.item_box_position, state);
        if (item instanceof CategoryWordsAdapter.ButtonItem) {
            CategoryWordsAdapter.ButtonItem menuItem = (CategoryWordsAdapter.ButtonItem) item;
            CategoryWordsAdapter.ButtonViewHolder buttonHolder = (CategoryWordsAdapter.ButtonViewHolder) holder;
            buttonHolder.icon.setImageResource(menuItem.iconRes);
            buttonHolder.title.setText(menuItem.title);
            holder.itemView.setOnClickListener((view) -> {
                this.onMenuItemClick(menuItem, view);
            });
        } else if (item instanceof Word) {
            Word word = (Word) item;
            WordViewHolder wordHolder = (WordViewHolder) holder;
            Context context = wordHolder.itemView.getContext();

            // The checked look shows only in selection mode; the check icon and the speak button
            // then swap visibility.
            boolean selected = this.selectionMode && this.selected.get(i);
            wordHolder.statusIcon.setBackgroundResource(WordFormatter.getBackground(word));


            wordHolder.word.setText(AppLanguage.getWordText(word, this.settings, context));
            wordHolder.translation.setText(this.translator.getTranslation(word));
            wordHolder.status.setText(WordFormatter.getStatusText(word, context, true));

            wordHolder.itemView.setSelected(selected);
            wordHolder.checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            wordHolder.speakButton.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);

            // Holders are reused for other words, so the handlers are set again on each bind and
            // read the holder's current position when pressed.
            if (this.listener != null) {
                wordHolder.itemView.setLongClickable(true);
                wordHolder.itemView.setClickable(true);
                wordHolder.itemView.setOnLongClickListener((view) -> {
                    return onWordLongClick(wordHolder, view);
                });
                wordHolder.itemView.setOnClickListener((view) -> {
                    onWordClick(wordHolder, view);
                });

                wordHolder.speakButton.setOnClickListener((view) -> {
                    onWordSpeakClick(wordHolder, view);
                });
            }



            // Only refreshItem sends a true first payload. Toggles (false) and full binds (empty)
            // skip the highlight.
            if (!payloads.isEmpty() && payloads.get(0) instanceof Boolean && (Boolean) payloads.get(0)) {
                ViewHighlighter.highlight(wordHolder.itemView,
                        ContextCompat.getColor(context, ColorIds.screenForeground),
                        ContextCompat.getColor(context, ColorIds.jumpToWordHighlight), 800L);
            }
        } else if (item instanceof SectionItem) {
            SectionItem sectionItem = (SectionItem) item;
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.title.setText(sectionItem.title);
            // Import headers have no subtitle, so their order value and icon are hidden. The order
            // area still gets its click handler.
            if (sectionItem.subtitle != null) {
                sectionHolder.orderValue.setText(sectionItem.subtitle);
                sectionHolder.orderValue.setVisibility(View.VISIBLE);
                sectionHolder.orderIcon.setVisibility(View.VISIBLE);
            } else {
                sectionHolder.orderValue.setVisibility(View.GONE);
                sectionHolder.orderIcon.setVisibility(View.GONE);
            }
            sectionHolder.orderArea.setOnClickListener(this::onOrderClick);
        } else if (item instanceof MessageItem) {
            MessageItem messageItem = (MessageItem) item;
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            messageHolder.message.setText(messageItem.message);
        }
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        public ButtonViewHolder(View v) {
            super(v);
            title = v.findViewById(ViewIds.button_title);
            icon = v.findViewById(ViewIds.button_icon);
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView orderValue;
        final ImageView orderIcon;
        final View orderArea;

        SectionViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.title);
            orderValue = itemView.findViewById(ViewIds.order_value);
            orderIcon = itemView.findViewById(ViewIds.order_icon);
            orderArea = itemView.findViewById(ViewIds.order_clickable_area);
        }
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        final View statusIcon;
        final TextView status;

        final TextView word;

        final TextView translation;

        final View speakButton;

        final View checkIcon;

        WordViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(ViewIds.item_word_status_icon);
            status = itemView.findViewById(ViewIds.item_word_status);
            word = itemView.findViewById(ViewIds.item_word_word);
            translation = itemView.findViewById(ViewIds.item_word_translation);
            speakButton = itemView.findViewById(ViewIds.item_word_speak);
            checkIcon = itemView.findViewById(ViewIds.item_word_check);
        }
    }

    static class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        final TextView message;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // The inflated message layout's root must itself be a TextView; otherwise this cast
            // throws.
            message = (TextView) itemView;
        }
    }
}
