/*
 * Shows a bottom sheet of word-status checkboxes, seeded from the status list and flag passed to
 * newInstance through the fragment arguments, and hands the checked statuses back to a listener.
 * The listener comes from onAttach: the parent fragment if it implements the interface, otherwise
 * the host context. Each row button toggles its checkbox, and every checkbox change recomputes the
 * selection through getSelectedStatuses, enabling the done button only while at least one status
 * is checked. Pressing done reports that same list and dismisses the sheet.
 */
package ru.prideren.englishwords.browseflashcardssetup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

import app.categories.WordStatus;

public class WordStatusSelectionDialog extends BottomSheetDialogFragment {
    /**
     * Called once per press of the done button, with a fresh list built by getSelectedStatuses.
     */
    public interface OnStatusesSelectedListener {
        void onStatusesSelected(List<WordStatus> selectedStatuses);
    }

    /**
     * Set in onAttach; stays null when neither the parent fragment nor the host context implements
     * the interface.
     */
    private OnStatusesSelectedListener listener;
    private CheckBox newCheckBox;
    private CheckBox alreadyKnownCheckBox;
    private CheckBox newInProgressCheckBox;
    private CheckBox learnedCheckBox;
    private CheckBox completelyLearnedCheckBox;

    /**
     * Copies the statuses into an ArrayList so the Bundle can hold them as a Serializable;
     * onViewCreated casts that value back to a List. When showCompletelyLearnedStatus is false,
     * the completely-learned row is hidden and its box forced unchecked.
     */
    public static WordStatusSelectionDialog newInstance(List<WordStatus> selectedStatuses,
                                                        boolean showCompletelyLearnedStatus) {
        final WordStatusSelectionDialog dialog = new WordStatusSelectionDialog();
        final Bundle args = new Bundle();
        args.putSerializable(
                "selected_statuses",
                new ArrayList<>( selectedStatuses)
        );
        args.putBoolean("show_completely_learned", showCompletelyLearnedStatus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment wins over the activity, so a sheet shown from a child fragment
        // reports to that fragment even if the activity also implements the listener.
        if (getParentFragment() instanceof OnStatusesSelectedListener) {
            listener = (OnStatusesSelectedListener) getParentFragment();
        } else if (context instanceof OnStatusesSelectedListener) {
            listener = (OnStatusesSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleIds.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_word_status_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Высота свёрнутой панели равна измеренной высоте содержимого
        view.post(() -> adjustPeekHeight(view));

        // These fields must be set before any click can arrive, since each toggle method and
        // getSelectedStatuses read them.
        newCheckBox = view.findViewById(ViewIds.new_checkbox);
        alreadyKnownCheckBox = view.findViewById(ViewIds.already_known_checkbox);
        newInProgressCheckBox = view.findViewById(ViewIds.new_in_progress_checkbox);
        learnedCheckBox = view.findViewById(ViewIds.learned_checkbox);
        completelyLearnedCheckBox = view.findViewById(ViewIds.completely_learned_checkbox);
        view.findViewById(ViewIds.new_button)
                .setOnClickListener(this::toggleNewStatus);
        view.findViewById(ViewIds.already_known_button)
                .setOnClickListener(this::toggleAlreadyKnownStatus);
        view.findViewById(ViewIds.new_in_progress_button)
                .setOnClickListener(this::toggleNewInProgressStatus);
        view.findViewById(ViewIds.learned_button)
                .setOnClickListener(this::toggleLearnedStatus);
        view.findViewById(ViewIds.completely_learned_button)
                .setOnClickListener(this::toggleCompletelyLearnedStatus);

        // Requires the arguments written by newInstance; this is an unchecked cast of the
        // ArrayList stored there.
        final List<WordStatus> selectedStatuses =
                (List<WordStatus>) getArguments().getSerializable("selected_statuses");

        newCheckBox.setChecked(selectedStatuses.contains(WordStatus.NEW));
        alreadyKnownCheckBox.setChecked(selectedStatuses.contains(WordStatus.ALREADY_KNOWN));
        newInProgressCheckBox.setChecked(selectedStatuses.contains(WordStatus.NEW_IN_PROGRESS));
        learnedCheckBox.setChecked(selectedStatuses.contains(WordStatus.LEARNED));

        // When the flag is off, the row is hidden and its box cleared, so COMPLETELY_LEARNED
        // cannot be returned even if it was passed in. Example: passing [NEW, COMPLETELY_LEARNED]
        // with false checks only the new box.
        if (getArguments().getBoolean("show_completely_learned")) {
            completelyLearnedCheckBox
                    .setChecked(selectedStatuses.contains(WordStatus.COMPLETELY_LEARNED));
        } else {
            view.findViewById(ViewIds.completely_learned_button)
                    .setVisibility(View.GONE);
            completelyLearnedCheckBox.setChecked(false);
        }

        final View doneButton = view.findViewById(ViewIds.button_done);
        // The listeners are attached after the initial setChecked calls, so seeding the boxes does
        // not run onStatusCheckedChanged; the done button's enabled state is first recomputed on
        // the first user change.
        final CompoundButton.OnCheckedChangeListener onCheckedChanged =
                (cb, checked) -> onStatusCheckedChanged(doneButton, cb, checked);
        newCheckBox.setOnCheckedChangeListener(onCheckedChanged);
        alreadyKnownCheckBox.setOnCheckedChangeListener(onCheckedChanged);
        newInProgressCheckBox.setOnCheckedChangeListener(onCheckedChanged);
        learnedCheckBox.setOnCheckedChangeListener(onCheckedChanged);
        completelyLearnedCheckBox.setOnCheckedChangeListener(onCheckedChanged);
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    /**
     * Runs after layout, because it is posted from onViewCreated, so the measured height is known.
     * The root's parent is the sheet container that BottomSheetBehavior.from reads. A zero height
     * or a missing parent leaves the peek height unchanged.
     */
    private static void adjustPeekHeight(View rootView) {
        final View bottomSheet = (View) rootView.getParent();
        final int height = rootView.getMeasuredHeight();
        if (bottomSheet != null && height != 0) {
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
        }
    }

    /**
     * Each row button toggles its checkbox, and toggling fires the shared checked-change listener
     * that updates the done button.
     */
    private void toggleNewStatus(View view) {
        newCheckBox.toggle();
    }

    private void toggleAlreadyKnownStatus(View view) {
        alreadyKnownCheckBox.toggle();
    }

    private void toggleNewInProgressStatus(View view) {
        newInProgressCheckBox.toggle();
    }

    private void toggleLearnedStatus(View view) {
        learnedCheckBox.toggle();
    }

    private void toggleCompletelyLearnedStatus(View view) {
        completelyLearnedCheckBox.toggle();
    }

    /**
     * The changed box and its new value are ignored; the state is recomputed from all five boxes.
     * Example: unchecking the last checked box yields an empty list and disables done.
     */
    private void onStatusCheckedChanged(View doneButton, CompoundButton button, boolean checked) {
        doneButton.setEnabled(!getSelectedStatuses().isEmpty());
    }

    private void onDoneClicked(View view) {
        this.listener.onStatusesSelected(getSelectedStatuses());
        dismiss();
    }

    /**
     * Builds a new list on each call in the fixed order NEW, NEW_IN_PROGRESS, LEARNED,
     * COMPLETELY_LEARNED, ALREADY_KNOWN, which is not the order in which the boxes are seeded.
     */
    private List<WordStatus> getSelectedStatuses() {
        final List<WordStatus> selectedStatuses = new ArrayList<>();
        if (newCheckBox.isChecked()) {
            selectedStatuses.add(WordStatus.NEW);
        }
        if (newInProgressCheckBox.isChecked()) {
            selectedStatuses.add(WordStatus.NEW_IN_PROGRESS);
        }
        if (learnedCheckBox.isChecked()) {
            selectedStatuses.add(WordStatus.LEARNED);
        }
        if (completelyLearnedCheckBox.isChecked()) {
            selectedStatuses.add(WordStatus.COMPLETELY_LEARNED);
        }
        if (alreadyKnownCheckBox.isChecked()) {
            selectedStatuses.add(WordStatus.ALREADY_KNOWN);
        }

        return selectedStatuses;
    }


}
