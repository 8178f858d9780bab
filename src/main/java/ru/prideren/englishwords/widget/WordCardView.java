/*
 * Stacks three centred TextViews (word, transcription, translation) on an outlined grey card and
 * fills them together with setWord. The translation alone can be hidden.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import res.ColorIds;
import res.DimenIds;
import res.DrawableIds;

/**
 * The card of one word: the word, its transcription and its translation, which can be hidden
 * until the answer is known.
 */
public class WordCardView extends LinearLayout {
    private final TextView wordView;
    private final TextView transcriptionView;
    private final TextView translationView;

    public WordCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Only the sides are padded; the vertical centring comes from the gravity.
        int padding = getResources().getDimensionPixelSize(DimenIds.word_card_padding);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(DrawableIds.common_button_background_outlined_grey);
        // The views are added in this order, which is their order top to bottom.
        wordView = addText(32, ColorIds.textPrimary);
        wordView.setTypeface(Typeface.DEFAULT_BOLD);
        transcriptionView = addText(18, ColorIds.textSecondary);
        translationView = addText(24, ColorIds.textPrimary);
    }

    private TextView addText(float sizeSp, int colorRes) {
        TextView text = new TextView(getContext());
        // The single-argument setTextSize takes sp, so 32, 18 and 24 scale with the user's font
        // setting.
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setWord(CharSequence word, CharSequence transcription, CharSequence translation) {
        wordView.setText(word);
        transcriptionView.setText(transcription);
        translationView.setText(translation);
    }

    public void setTranslationVisible(boolean visible) {
        // GONE frees the space, so the centred word and transcription move to the middle of the
        // card.
        translationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
