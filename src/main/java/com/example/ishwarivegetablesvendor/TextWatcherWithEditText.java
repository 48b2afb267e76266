package com.example.ishwarivegetablesvendor;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that remembers the EditText it watches, so one watcher class can serve every row.
 */
public abstract class TextWatcherWithEditText implements TextWatcher {
    private final EditText editText;

    public TextWatcherWithEditText(EditText editText) {
        this.editText = editText;
    }

    public EditText getEditText() {
        return editText;
    }
}
