/*
 * Screen asking the user to rate the app, with three buttons that each report one RateAppAction to
 * a listener, which decides what follows. The listener is looked up in onAttach, activity first,
 * then parent fragment. It stays null if neither implements RateAppListener, and taps then do
 * nothing.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.ViewIds;

public class RateAppFragment extends Fragment {

    public static RateAppFragment newInstance() {
        return new RateAppFragment();
    }

    /**
     * One value per button: LATER for btn_later, LIKE for btn_like, DONT_LIKE for btn_dont_like.
     */
    public enum RateAppAction {
        LATER,
        LIKE,
        DONT_LIKE
    }

    public interface RateAppListener {
        void onRateAction(RateAppAction rateAppAction);
    }

    private RateAppListener listener;

    private void onLikeClicked(View v) {
        if (listener != null) {
            listener.onRateAction(RateAppAction.LIKE);
        }
    }

    private void onDontLikeClicked(View v) {
        if (listener != null) {
            listener.onRateAction(RateAppAction.DONT_LIKE);
        }
    }

    private void onLaterClicked(View v) {
        if (listener != null) {
            listener.onRateAction(RateAppAction.LATER);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity wins over the parent fragment here, the reverse of the daily-goal screens.
        // A listening activity therefore receives the action even when this fragment is nested in
        // another listener.
        if (getActivity() instanceof RateAppListener) {
            listener = (RateAppListener) getActivity();
        } else if (getParentFragment() instanceof RateAppListener) {
            listener = (RateAppListener) getParentFragment();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_rate_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View btnLike = view.findViewById(ViewIds.btn_like);
        btnLike.setOnClickListener(this::onLikeClicked);

        View btnDontLike = view.findViewById(ViewIds.btn_dont_like);
        btnDontLike.setOnClickListener(this::onDontLikeClicked);

        View btnLater = view.findViewById(ViewIds.btn_later);
        btnLater.setOnClickListener(this::onLaterClicked);
    }
}
