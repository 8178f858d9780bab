/*
 * Shows a message and an optional action button, both taken from arguments set in newInstance.
 * Tapping the button calls WordMessageListener.onAction on the activity or, failing that, the
 * parent fragment. With a null action title the button is hidden and never gets a click listener.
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
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.ViewIds;

import ru.prideren.englishwords.widget.ActionFAB;

public class WordMessageFragment extends Fragment {

    /**
     * The key strings written here must match those read back in onViewCreated exactly.
     */
    public static WordMessageFragment newInstance(String message, String actionTitle) {
        WordMessageFragment fragment = new WordMessageFragment();
        Bundle args = new Bundle();
        args.putString("messaage", message);
        args.putString("action_title", actionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A single callback for the action button; this screen reports no other events.
     */
    public interface WordMessageListener {
        void onAction();
    }
    private WordMessageListener listener;

    private void onActionClicked(View v) {
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked before the parent fragment; with neither implementing the
        // interface, taps are ignored.
        if (getActivity() instanceof WordMessageListener) {
            listener = (WordMessageListener) getActivity();
        } else if (getParentFragment() instanceof WordMessageListener) {
            listener = (WordMessageListener) getParentFragment();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_word_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message = getArguments().getString("messaage");
        TextView textView = view.findViewById(ViewIds.word_message);
        textView.setText(message);

        String actionTitle = getArguments().getString("action_title");
        ActionFAB actionButton = view.findViewById(ViewIds.action_button);
        // Only null hides the button; an empty title still shows it and wires the click.
        if (actionTitle != null) {
            actionButton.setTitle(actionTitle);

            actionButton.setOnClickListener(this::onActionClicked);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }
}
