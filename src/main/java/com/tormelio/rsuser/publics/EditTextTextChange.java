/*
 * A TextWatcher whose three callbacks are all empty, with the context and the watched EditText
 * kept in protected fields. Subclasses override only the callback they need and can reach the
 * field directly.
 */
package com.tormelio.rsuser.publics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框内容变化的监听，子类只需重写 afterTextChanged
 */
public class EditTextTextChange implements TextWatcher {
    protected Context context;
    protected EditText editText;

    public EditTextTextChange(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
