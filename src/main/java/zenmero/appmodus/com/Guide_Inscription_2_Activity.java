/*
 * Sign-up guide screen whose layout buttons open either Guide_Inscription_Activity or
 * inscription1, leaving this screen in the back stack.
 */
package zenmero.appmodus.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class Guide_Inscription_2_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_inscription_2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No options menu is shown.
		return false;
	}

	public void btn_acceuil(View v) {
		Intent intent = new Intent(this, Guide_Inscription_Activity.class);
		// Lancement de l'activité L'appeler
		startActivity(intent);
	}

	public void btn_inscription1(View v) {
		Intent intent = new Intent(this, inscription1.class);
		// Lancement de l'activité L'appeler
		startActivity(intent);
	}
}
