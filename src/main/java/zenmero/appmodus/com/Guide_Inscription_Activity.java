/*
 * Sign-up choice screen. It creates a SocialAuthAdapter and routes touches on its icons to
 * navigation or to a provider login. onResume sends a user whom Manger.login_check recognises to
 * MainActivity. It then starts or stops FirstService according to a saved setting.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONObject;

public class Guide_Inscription_Activity extends Activity implements View.OnTouchListener 
{

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_inscription);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The adapter kept in strConfig.adapter is what the four provider handlers call authorize
		// on, so it must exist before any icon is touched.
		strConfig.adapter = new SocialAuthAdapter(new ResponseListener(this));
		findViewById(R.id.ico_menu).setOnTouchListener(this);

		findViewById(R.id.ico_acceuil).setOnTouchListener(this);

		findViewById(R.id.ico_connect_manuelle).setOnTouchListener(this);

		findViewById(R.id.ico_connect_facebook).setOnTouchListener(this);

		findViewById(R.id.ico_connect_linkedin).setOnTouchListener(this);

		findViewById(R.id.ico_connect_google).setOnTouchListener(this);

		findViewById(R.id.ico_connect_yahoo).setOnTouchListener(this);
	}

	public void btn_inscripton(View v) {

	}

	public void btn_facebook(View v) {
		strConfig.adapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
	}

	public void btn_linkedin(View v) {
		strConfig.adapter.authorize(this, SocialAuthAdapter.Provider.LINKEDIN);
	}

	public void btn_google(View v) {

		strConfig.adapter.authorize(this, SocialAuthAdapter.Provider.GOOGLE);
	}

	public void btn_yahoo(View v) {

		strConfig.adapter.authorize(this, SocialAuthAdapter.Provider.YAHOO);
	}

	public void btn_acceuil(View v) {
	}

	public void btn_menu(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			Manger mg = new Manger(this);
			JSONObject joContact = mg.login_check();
			// A non-null result counts as logged in; the redirect does not finish this screen, and
			// the service check below still runs.
			if (joContact != null) 
			{
				Intent intent = new Intent(this, MainActivity.class);
				// Lancement de l'activité principale
				startActivity(intent);
			}
			// After trimming, "non" stops FirstService, any other text starts it, and a missing
			// value stops it; " non\n" therefore stops it. An IOException skips the service step
			// and is only logged.
			String cellService = mg.readFile("parametre", "parametre2.txt");
			if (cellService != null) {
				if (cellService.trim().equals("non")) {
					stopService(new Intent(this, FirstService.class));
				} else {
					startService(new Intent(this, FirstService.class));
				}
			} else {
				stopService(new Intent(this, FirstService.class));
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts on finger-down only; returning false leaves the event unconsumed, so the view's
		// normal touch handling still follows.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == R.id.ico_acceuil) {
				Intent intent = new Intent(this, MainActivity.class);
				// Lancement de l'activité qui va appeler
				startActivity(intent);

			}

			if (v.getId() == R.id.ico_menu) {
				Intent monIntent = new Intent(this, MenuActivity.class);
				startActivity(monIntent);
			}

			if (v.getId() == R.id.ico_connect_manuelle) {
				Intent intent = new Intent(this, inscription1.class);
				// Lancement de l'activité Inscription
				startActivity(intent);
			}

			if (v.getId() == R.id.ico_connect_facebook) {
				btn_facebook(v);
			}

			if (v.getId() == R.id.ico_connect_linkedin) {
				btn_linkedin(v);
			}

			if (v.getId() == R.id.ico_connect_google) {
				btn_google(v);
			}

			if (v.getId() == R.id.ico_connect_yahoo) {
				btn_yahoo(v);
			}
		}
		return false;
	}
}
