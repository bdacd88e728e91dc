/*
 * Lists saved searches from files in external storage under strConfig.name + "/resultat", showing
 * each file name with underscores as spaces and ".txt" removed. Tapping an entry opens resultat
 * with that text as "mot". Panel panel2 appears when the folder holds no files or cannot be
 * listed.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HistoriqueActivity extends Activity implements
		AdapterView.OnItemClickListener {

	ArrayList<classCategorie> Sources;
	ListView lvListeDernier;
	List<String> fileList;
	ArrayList<classActus> dernier;
	String region;
	String mot;
	String cat;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historique);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		lvListeDernier = (ListView) findViewById(R.id.liste);
		lvListeDernier.setOnItemClickListener(this);
		try {
			fileList = new ArrayList<String>();
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/" + strConfig.name + "/resultat";
			File f = new File(path);
			// listFiles returns null for a missing folder; the resulting NullPointerException on
			// file.length is caught below, which shows panel2.
			File file[] = f.listFiles();
			for (int i = 0; i < file.length; i++) {
				// "paris_hotel.txt" becomes "paris hotel"; every ".txt" in the name is removed,
				// not only a final one.
				fileList.add(file[i].getName().replace("_", " ")
						.replace(".txt", ""));
			}
			if (fileList.size() == 0) {
				LinearLayout ll = (LinearLayout) findViewById(R.id.panel2);
				ll.setVisibility(View.VISIBLE);
			}
			ArrayAdapter<String> directoryList = new ArrayAdapter<String>(this,
					R.layout.itemhistorique, fileList);

			lvListeDernier.setAdapter(directoryList);
		} catch (Exception ea) {
			ea.printStackTrace();
			LinearLayout ll = (LinearLayout) findViewById(R.id.panel2);
			ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent monIntent = new Intent(this, resultat.class);
		monIntent.putExtra("region", "");
		// The adapter is backed by fileList itself, so the clicked position indexes the same
		// entry.
		monIntent.putExtra("mot", fileList.get(position));
		monIntent.putExtra("cat", "");
		startActivity(monIntent);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Sends a user recognised by login_check to profile creation, otherwise to the sign-up guide.
	 */
	public void btn_inscription(View v)
	{
		Manger mg = new Manger(HistoriqueActivity.this);
		JSONObject joContact = mg.login_check();
		if (joContact != null) 
		{
			Intent monIntent = new Intent(this, AjouterProfilActivity.class);
			// Lancement de l'activité d'ajout de profil
			startActivity(monIntent);
		
		}
		else
		{
			Intent monIntent = new Intent(this, Guide_Inscription_Activity.class);
			// Lancement de l'activité guide
			startActivity(monIntent);
		}
	}
	
	public void btn_retour(View v) {
		finish();
	}

	public void btn_acceuil(View v) {
		Intent monIntent = new Intent(this, MainActivity.class);
		startActivity(monIntent);
	}
}
