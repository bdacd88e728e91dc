/*
 * Builds a white vertical list of account entries inside a focusable pop-up that drops down below
 * an anchor view. The constructor takes strConfig.getMenu for the current session and keeps only
 * seven account ids. A logged-out user therefore sees log-in and sign-up, and a logged-in one sees
 * the five account screens, including log-out. Clicking an entry closes the pop-up, then passes
 * its id to strConfig.getoMenu.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Account pop-up shown under its anchor: the account entries of strConfig.getMenu (log in and
 * create an account, or the logged-in account's screens), each opening its screen.
 */
public class QuickAction {
	Activity activity;
	PopupWindow window;
	int animStyle;

	public QuickAction(Activity activity) {
		this.activity = activity;
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);

		ArrayList<classCategorie> menu = strConfig.getMenu(new ArrayList<classCategorie>(), activity, "");
		for (classCategorie clc : menu) {
			// classCategorie stores the menu id as a string, hence the parse.
			final int id = Integer.parseInt(clc.getidCategory());
			if (id != strConfig.vueMeConnecter && id != strConfig.vueCreerCompte
					&& id != strConfig.vueMonEntreprise && id != strConfig.vueCarteVisite
					&& id != strConfig.vuePositionGeographique && id != strConfig.vueMotPasse
					&& id != strConfig.vueMeDeconnecter)
				continue;
			TextView tv = new TextView(activity);
			tv.setText(clc.getcategorylName());
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(16);
			tv.setPadding(30, 20, 30, 20);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					strConfig.getoMenu(QuickAction.this.activity, id, QuickAction.this.activity);
				}
			});
			ll.addView(tv);
		}

		// The last argument makes the pop-up focusable; together with the background and outside
		// touch, a tap outside closes it.
		window = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void setAnimStyle(int style) {
		animStyle = style;
	}
}
