/*
 * Holds the four text inputs of one add-word list row, taken from custom field widgets once per
 * row view so the adapter can read and fill them without repeated lookups. A build flag can hide
 * the cursor in all four inputs.
 */
package ru.prideren.englishwords.addword;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import nd.BuildFlags;
import res.ViewIds;

import data.TextWatchers;

import ru.prideren.englishwords.widget.EpicTextField;

class AddWordViewHolder extends RecyclerView.ViewHolder {
    final EditText wordField;
    final EditText transcriptionField;
    final EditText translationField;
    final EditText classifierField;

    @SuppressLint("RestrictedApi")
    AddWordViewHolder(View itemView, TextWatchers textWatchers) {
        super(itemView);
        // Each EpicTextField wraps an EditText; the cast fails if the layout puts a different view
        // type under one of these ids.
        wordField = ((EpicTextField) itemView.findViewById(ViewIds.add_word_edit_word)).getTextField();
        transcriptionField = ((EpicTextField) itemView.findViewById(ViewIds.add_word_edit_transcription)).getTextField();
        translationField = ((EpicTextField) itemView.findViewById(ViewIds.add_word_edit_translation)).getTextField();
        classifierField = ((EpicTextField) itemView.findViewById(ViewIds.add_word_edit_classifier)).getTextField();
        // Only the transcription field is handed to textWatchers. The other three are not
        // registered there.
        textWatchers.add(transcriptionField);
        // When this build-time switch is set, all four inputs stay editable but draw no cursor.
        if(BuildFlags.hideTextCursor) {
            wordField.setCursorVisible(false);
            transcriptionField.setCursorVisible(false);
            translationField.setCursorVisible(false);
            classifierField.setCursorVisible(false);
        }
    }
}
