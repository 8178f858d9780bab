package ru.prideren.englishwords.settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user pick one of a list of options; the activity that shows it hears the choice,
 * together with the dialog, whose tag tells which list it was.
 */
public class OptionsDialogFragment extends DialogFragment {

    public interface Listener {
        void onSortOptionSelected(OptionsDialogFragment dialog, int which);
    }

    public static OptionsDialogFragment newInstance(String[] options, int selected) {
        Bundle args = new Bundle();
        args.putStringArray("options", options);
        args.putInt("selected", selected);
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(requireArguments().getStringArray("options"),
                        requireArguments().getInt("selected"), (dialog, which) -> {
                            if (getActivity() instanceof Listener) {
                                ((Listener) getActivity()).onSortOptionSelected(this, which);
                            }
                            dismiss();
                        })
                .create();
    }
}
