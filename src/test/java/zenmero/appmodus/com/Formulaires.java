package zenmero.appmodus.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Small helpers for the account screens' tests: typing, picker rows, next screen, session. */
final class Formulaires {
	/**
	 * Holds only static helpers.
	 */
	private Formulaires() {
	}

	static void saisir(Activity a, int id, String texte) {
		((EditText) a.findViewById(id)).setText(texte);
	}

	static String texte(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the drop-down row of a picker (its check box calls MyHandler / MyHandler2). */
	static void cocher(Spinner sp, int ligne) {
		((BaseAdapter) sp.getAdapter()).getDropDownView(ligne, null, sp).findViewById(R.id.chkTxt).performClick();
	}

	/** Names of the checked rows of a picker. */
	static String coches(Spinner sp) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			classSectors s = (classSectors) sp.getAdapter().getItem(i);
			// Names are joined with "," and no spaces, for example "Alger,Oran".
			if (s.isChecked()) sb.append(sb.length() > 0 ? "," : "").append(s.getName());
		}
		return sb.toString();
	}

	static void toucher(Activity a, int id) {
		// Only ACTION_DOWN is sent: the icons tested with this react to the touch itself, not to a
		// click.
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** The next screen the activity started, checked against the expected class. */
	static Intent suivant(Activity a, Class<?> attendu) {
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null || !attendu.getName().equals(i.getComponent().getClassName()))
			throw new AssertionError("expected " + attendu.getSimpleName() + ", got " + i);
		return i;
	}

	/** The stored session's PROFILE, or null when nobody is logged in. */
	static JSONObject session() throws Exception {
		Manger mg = new Manger(RuntimeEnvironment.getApplication());
		// A null from login_check means nobody is logged in; otherwise the profile is stored under
		// "data".
		JSONObject jo = mg.login_check();
		return jo == null ? null : mg.getData_login(jo.getString("data"));
	}
}
