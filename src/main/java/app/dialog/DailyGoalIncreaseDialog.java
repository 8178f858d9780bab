/*
 * Bottom sheet where the user picks a new daily goal with minus and plus buttons around a number
 * field, then confirms with OK. newInstance stores the current DailyLimitInfo in arguments.
 * onViewCreated derives the starting value and the lower bound from its goal, limit and learned
 * counts, and the button handlers parse and rewrite the field's text. Confirming hands the parsed
 * number and the original info to a GoalIncreaseListener, taken from the parent fragment or else
 * the context, then dismisses the sheet.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Optional;

import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

import app.categories.DailyLimitInfo;

public class DailyGoalIncreaseDialog extends BottomSheetDialogFragment {

    /**
     * Receives the DailyLimitInfo the dialog was opened with, unchanged, together with the chosen
     * goal.
     */
    public interface GoalIncreaseListener {
        void onGoalSet(DailyLimitInfo limitInfo, int newGoal);
    }

    private GoalIncreaseListener listener;

    public static DailyGoalIncreaseDialog newInstance(DailyLimitInfo limitInfo) {
        DailyGoalIncreaseDialog dialog = new DailyGoalIncreaseDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("daily_limit_info", limitInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Sets the sheet's peek height to the content's measured height so the sheet opens showing all
     * of it. It is posted from onViewCreated to run later. A missing parent or a zero height,
     * meaning not yet measured, leaves the sheet as it was.
     */
    private static void setPeekHeightToContent(View contentView) {
        View sheetView = (View) contentView.getParent();
        int contentHeight = contentView.getMeasuredHeight();
        if (sheetView != null && contentHeight != 0) {
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(sheetView);
            sheetBehavior.setPeekHeight(contentHeight);
        }
    }

    /**
     * The field's value, or null when it is not a plain integer, for example when it is empty.
     */
    @Nullable
    private static Integer readGoal(TextView editText) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Lowers the value only while it is above minimumGoal. With a minimum of 11, a field showing
     * 11 stays at 11.
     */
    private static void decrementGoal(TextView editText, long minimumGoal, View view) {
        // A field with no number is left as it is.
        Integer oldValue = readGoal(editText);
        if (oldValue == null) {
            return;
        }
        if (oldValue > minimumGoal) {
            editText.setText(String.valueOf(oldValue - 1));
        }
    }

    private static void incrementGoal(TextView editText, View view) {
        Integer oldValue = readGoal(editText);
        if (oldValue == null) {
            return;
        }
        // The plus button stops at 999.
        if (oldValue < 999) {
            editText.setText(String.valueOf(oldValue + 1));
        }
    }

    /**
     * The listener is optional; the sheet is dismissed after any valid number, whether or not a
     * listener was found.
     */
    private void confirmGoal(DailyLimitInfo inputLimitInfo, TextView editValue, View v) {
        // With no number in the field there is no goal to set, and the dialog stays open.
        Integer newGoal = readGoal(editValue);
        if (newGoal == null) {
            return;
        }
        if (listener != null) {
            listener.onGoalSet(inputLimitInfo, newGoal);
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes priority over the context.
        if (getParentFragment() instanceof GoalIncreaseListener) {
            listener = (GoalIncreaseListener) getParentFragment();
        } else if (context instanceof GoalIncreaseListener) {
            listener = (GoalIncreaseListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom bottom-sheet theme; it must be set in onCreate, before the dialog is
        // built.
        setStyle(
           STYLE_NORMAL,
           StyleIds.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_daily_goal_increase, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(() -> {
            setPeekHeightToContent(view);
        });

        DailyLimitInfo initialLimitInfo =
           (DailyLimitInfo) getArguments().getSerializable("daily_limit_info");

        TextView editValue = view.findViewById(ViewIds.edit_goal_value);
        View btnMinus = view.findViewById(ViewIds.goal_minus_button);
        View btnPlus = view.findViewById(ViewIds.goal_plus_button);

        // A null limit or null learned count falls back to 5 each.
        final Long currentLimit =
           Optional.ofNullable(initialLimitInfo.getLimit()).orElse(
              5L);
        final Long currentLearned =
           Optional.ofNullable(initialLimitInfo.getLearned()).orElse(
              5L);

        // Lower bound is goal - learned + 1, but never below 1. Goal 20 with 10 learned gives 11;
        // goal 10 with 10 learned gives 1.
        final long minAllowedGoal = Math.max(1, initialLimitInfo.getGoal() - currentLearned + 1);
        // Uses long division. With limit 10, goal 20 and 10 learned: max(5, 10 + 5) = 15. With
        // goal 10 and 10 learned: max(5, 0 + 5) = 5.
        long initialGoal =
           Math.max(currentLimit / 2, initialLimitInfo.getGoal() - currentLearned + currentLimit / 2);
        editValue.setText(String.valueOf(initialGoal));
        editValue.requestFocus();

        btnMinus.setOnClickListener((v) -> decrementGoal(editValue, minAllowedGoal, v));
        btnPlus.setOnClickListener((v) -> incrementGoal(editValue, v));

        View btnOk = view.findViewById(ViewIds.btn_goal_increase_ok);
        btnOk.setOnClickListener((v) -> confirmGoal(initialLimitInfo, editValue, v));
    }
}
