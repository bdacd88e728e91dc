package zenmero.appmodus.com;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Form field checks. Each one shows its error on the field when the check fails and clears it
 * when it passes.
 */
public class Validation {

	// True when the field holds something other than spaces.
	public static boolean hasText(EditText editText) {
		String text = editText.getText().toString().trim();
		// Clears any earlier error, so a field that passes shows none.
		editText.setError(null);
		if (text.length() == 0) {
			editText.setError("Champ obligatoire");
			return false;
		}
		return true;
	}

	// True when the field holds an email address; an empty field passes only when not required.
	public static boolean isEmailAddress(EditText editText, boolean required) {
		String text = editText.getText().toString().trim();
		editText.setError(null);
		// A required field that is empty gets hasText's message, not the email one.
		if (required && !hasText(editText))
			return false;
		if (text.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			editText.setError("Adresse email invalide");
			return false;
		}
		return true;
	}
}
