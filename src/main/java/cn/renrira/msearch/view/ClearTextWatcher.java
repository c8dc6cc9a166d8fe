/*
 * Forwards each text change of an EditTextWithDelete back to that field by calling its
 * updateDeleteButton. Only onTextChanged acts; the before and after callbacks do nothing.
 */
package cn.renrira.msearch.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 这个是给{@link EditTextWithDelete}用的。
 *
 */
final class ClearTextWatcher implements TextWatcher {

	final EditTextWithDelete editText;

	ClearTextWatcher(EditTextWithDelete editTextWithDelete) {
		editText = editTextWithDelete;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		editText.updateDeleteButton();
	}
}
