package data;

import android.widget.EditText;

/** Takes the text fields of a form that get watchers of their own (the add-word row hands in its transcription field). */
public interface TextWatchers {
    void add(EditText field);
}
