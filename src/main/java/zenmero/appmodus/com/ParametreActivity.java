/*
 * Settings screen where the user picks which sectors are checked and switches a yes/no option that
 * starts or stops FirstService. onCreate reads two files through Manger from the "parametre"
 * folder: parametre2.txt holds the cellService choice that decides which button is highlighted,
 * and parametre1.txt holds underscore-separated sector values that set each classSectors entry's
 * checked flag. The shared secteur list feeds a sectorsAdapter on the Spinner, and MyHandler2
 * updates it from checkbox clicks. btn_valider writes both values back to their files and closes
 * the screen, so changes made here persist only through that button.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ParametreActivity extends Activity {
	/**
	 * Keeps "oui" only when reading parametre2.txt throws; otherwise it takes whatever readFile
	 * returns, and btn_oui/btn_non later overwrite it before btn_valider saves it.
	 */
	String cellService = "oui";

	/**
	 * MyHandler2 treats a checkbox tag as a position in this list, so the fixed order of the adds
	 * below (Entreprise "2" first, then Café "1", then "3" to "19") decides which sector each box
	 * updates.
	 */
	ArrayList<classSectors> secteur;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parametre);
		// Relaxing the thread policy keeps StrictMode from flagging the file reads and writes this
		// activity does on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		secteur = new ArrayList<classSectors>();
		secteur.clear();
		try {
			cellService = new Manger(this).readFile("parametre",
					"parametre2.txt");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Button oui = (Button) findViewById(R.id.btn_oui);
		Button non = (Button) findViewById(R.id.btn_non);
		// When readFile yields null, both buttons keep their layout backgrounds; trim() stops a
		// trailing newline or spaces in the file from breaking the match, and any value other than
		// "oui" highlights the "non" button.
		if (cellService != null) {
			Log.i(">>", ">>" + cellService + ".");
			if (cellService.trim().equals("oui")) {
				oui.setBackgroundResource(R.drawable.button1);
				non.setBackgroundResource(R.drawable.button2);
			} else {
				oui.setBackgroundResource(R.drawable.button2);
				non.setBackgroundResource(R.drawable.button1);
			}
		}

		String txt = "";
		try {
			txt = new Manger(this).readFile("parametre", "parametre1.txt");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (txt != null) {
			// split drops trailing empty strings, so "2_5_" gives ["2","5"]; an empty string still
			// gives one empty element, and the length is 0 only for text made solely of
			// underscores such as "__".
			String[] separated = txt.split("_");
			// With no tokens, every sector starts checked.
			if (separated.length == 0) {
				secteur.add(new classSectors("Entreprise",
						"2", true));
				secteur.add(new classSectors("Caf\u00e9", "1", true));
				secteur.add(new classSectors("M\u00e9canique", "3",
						true));
				secteur.add(new classSectors("H\u00f4tel", "4",
						true));
				secteur.add(new classSectors("Beaut\u00e9", "5",
						true));
				secteur.add(new classSectors("Amenagement",
						"6", true));
				secteur.add(new classSectors("Immobilier",
						"7", true));
				secteur.add(new classSectors("Loisir", "8",
						true));
				secteur.add(new classSectors("Restaurant",
						"9", true));
				secteur.add(new classSectors("Pompe es",
						"10", true));
				secteur.add(new classSectors("Sant\u00e9",
						"11", true));
				secteur.add(new classSectors("Dentiste",
						"12", true));
				secteur.add(new classSectors("Services",
						"13", true));
				secteur.add(new classSectors("Service Jur",
						"14", true));
				secteur.add(new classSectors("Shoping",
						"15", true));
				secteur.add(new classSectors("SOS",
						"16", true));
				secteur.add(new classSectors("Sport",
						"17", true));
				secteur.add(new classSectors("Transports",
						"18", true));
				secteur.add(new classSectors("Tourisme",
						"19", true));
				
			} else {
				// Each sector keeps its fixed position and is checked only if its value appears
				// among the saved tokens; for "2_5_" only Entreprise and Beauté end up checked.
				if (getSubVal(separated, "2")) {
					secteur.add(new classSectors("Entreprise",
							"2", true));
				} else {
					secteur.add(new classSectors("Entreprise",
							"2", false));
				}
				if (getSubVal(separated, "1")) {
					secteur.add(new classSectors("Caf\u00e9", "1",
							true));
				} else {
					secteur.add(new classSectors("Caf\u00e9", "1",
							false));
				}
				if (getSubVal(separated, "3")) {
					secteur.add(new classSectors("M\u00e9canique",
							"3", true));
				} else {
					secteur.add(new classSectors("M\u00e9canique",
							"3", false));
				}
				if (getSubVal(separated, "4")) {
					secteur.add(new classSectors("H\u00f4tel", "4",
							true));
				} else {
					secteur.add(new classSectors("H\u00f4tel", "4",
							false));
				}
				if (getSubVal(separated, "5")) {
					secteur.add(new classSectors("Beaut\u00e9",
							"5", true));
				} else {
					secteur.add(new classSectors("Beaut\u00e9",
							"5", false));
				}
				if (getSubVal(separated, "6")) {
					secteur.add(new classSectors("Amenagement",
							"6", true));
				} else {
					secteur.add(new classSectors("Amenagement",
							"6", false));
				}
				if (getSubVal(separated, "7")) {
					secteur.add(new classSectors("Immobilier",
							"7", true));
				} else {
					secteur.add(new classSectors("Immobilier",
							"7", false));
				}
				if (getSubVal(separated, "8")) {
					secteur.add(new classSectors("Loisir",
							"8", true));
				} else {
					secteur.add(new classSectors("Loisir",
							"8", false));
				}
				
				if (getSubVal(separated, "9")) {
					secteur.add(new classSectors("Restaurant",
							"9", true));
				} else {
					secteur.add(new classSectors("Restaurant",
							"9", false));
				}
				
				if (getSubVal(separated, "10")) {
					secteur.add(new classSectors("Pompe es",
							"10", true));
				} else {
					secteur.add(new classSectors("Pompe es",
							"10", false));
				}
				
				if (getSubVal(separated, "11")) {
					secteur.add(new classSectors("Sant\u00e9",
							"11", true));
				} else {
					secteur.add(new classSectors("Sant\u00e9",
							"11", false));
				}
				
				if (getSubVal(separated, "12")) {
					secteur.add(new classSectors("Dentiste",
							"12", true));
				} else {
					secteur.add(new classSectors("Dentiste",
							"12", false));
				}
				
				if (getSubVal(separated, "13")) {
					secteur.add(new classSectors("Services",
							"13", true));
				} else {
					secteur.add(new classSectors("Services",
							"13", false));
				}
				if (getSubVal(separated, "14")) {
					secteur.add(new classSectors("Service Jur",
							"14", true));
				} else {
					secteur.add(new classSectors("Service Jur",
							"14", false));
				}

				if (getSubVal(separated, "15")) {
					secteur.add(new classSectors("Shoping",
							"15", true));
				} else {
					secteur.add(new classSectors("Shoping",
							"15", false));
				}
				
				if (getSubVal(separated, "16")) {
					secteur.add(new classSectors("SOS",
							"16", true));
				} else {
					secteur.add(new classSectors("SOS",
							"16", false));
				}
				
				
				if (getSubVal(separated, "17")) {
					secteur.add(new classSectors("Sport",
							"17", true));
				} else {
					secteur.add(new classSectors("Sport",
							"17", false));
				}
				if (getSubVal(separated, "18")) {
					secteur.add(new classSectors("Transports",
							"18", true));
				} else {
					secteur.add(new classSectors("Transports",
							"18", false));
				}
				if (getSubVal(separated, "19")) {
					secteur.add(new classSectors("Tourisme",
							"19", true));
				} else {
					secteur.add(new classSectors("Tourisme",
							"19", false));
				}
				
			}
		} else {
			// No saved text at all, so every sector starts checked, in the same order as the other
			// branches.
			secteur.add(new classSectors("Entreprise", "2",
					true));
			secteur.add(new classSectors("Caf\u00e9", "1", true));
			secteur.add(new classSectors("M\u00e9canique", "3",
					true));
			secteur.add(new classSectors("H\u00f4tel", "4", true));
			secteur.add(new classSectors("Beaut\u00e9", "5", true));
			secteur.add(new classSectors("Amenagement", "6",
					true));
			secteur.add(new classSectors("Immobilier", "7",
					true));
			secteur.add(new classSectors("Loisir", "8", true));
			
			
			secteur.add(new classSectors("Restaurant",
					"9", true));
			
			secteur.add(new classSectors("Pompe es",
					"10", true));
			
			secteur.add(new classSectors("Sant\u00e9",
					"11", true));
			
			secteur.add(new classSectors("Dentiste",
					"12", true));
			
			secteur.add(new classSectors("Services",
					"13", true));
			
			secteur.add(new classSectors("Service Jur",
					"14", true));
			
			secteur.add(new classSectors("Shoping",
					"15", true));
			
			secteur.add(new classSectors("SOS",
					"16", true));
			
			
			secteur.add(new classSectors("Sport",
					"17", true));
			
			secteur.add(new classSectors("Transports",
					"18", true));
			secteur.add(new classSectors("Tourisme",
					"19", true));
		
		}
		// The adapter renders the list, including each checked flag, inside the Spinner.
		sectorsAdapter adapter2 = new sectorsAdapter(this, secteur);
		Spinner ms2 = (Spinner) findViewById(R.id.sp_region);
		ms2.setAdapter(adapter2);

	}

	// Returns true when val is one of the saved sector values
	public boolean getSubVal(String[] separated, String val) {
		boolean v = false;
		// Compares whole tokens with equals, so "1" does not match "12"; the loop stops at the
		// first hit, and an empty array returns false.
		for (int i = 0; i < separated.length; i++) {
			if (separated[i].equals(val)) {
				v = true;
				break;
			}
		}

		return v;
	}

	public void MyHandler2(View v) {
		try {
			// The tag must parse as an integer within the list's range; a missing or non-numeric
			// tag, or a bad index, throws and is caught below, leaving the list unchanged.
			CheckBox cb = (CheckBox) v;
			if (cb.isChecked()) {
				secteur.get(Integer.valueOf(cb.getTag().toString())).setChecked(
						true);
			} else {
				secteur.get(Integer.valueOf(cb.getTag().toString()))
						.setChecked(false);
			}
			Spinner ms = (Spinner) findViewById(R.id.sp_region);
			// A new adapter is set so the Spinner redraws with the updated checked states.
			sectorsAdapter adapter = new sectorsAdapter(this, secteur);
			ms.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown for this screen.
		return false;
	}

	public void btn_retour(View v) {
		// Closes without writing anything, so unsaved checkbox and yes/no changes are lost,
		// although a service started or stopped by btn_oui/btn_non stays that way.
		finish();
	}

	// Bouton de l'acceuil
	public void btn_acceuil(View v) {
		Intent monIntent = new Intent(this, MainActivity.class);
		this.startActivity(monIntent);
	}

	// Bouton du menu
	public void btn_menu(View v) {
		Intent monIntent = new Intent(this, MenuActivity.class);
		this.startActivity(monIntent);
	}

	public void btn_valider(View v) {
		String val = "";
		// Joins the values of checked sectors in list order, each followed by "_"; with Entreprise
		// and Beauté checked the result is "2_5_", and with none checked it is empty, which
		// onCreate reads back as all unchecked.
		for (int i = 0; i < secteur.size(); i++) {
			if (secteur.get(i).isChecked()) {
				val += secteur.get(i).getValue() + "_";
			}
		}
		// The existing file under the external storage directory is deleted before Manger writes
		// the new content.
		File file = new File(Environment.getExternalStorageDirectory(),
				strConfig.name + "/" + "parametre/parametre1.txt");
		if (file.exists()) {
			file.delete();
		}
		Manger mg = new Manger(this);
		mg.createFile_sans_cry("parametre", "parametre1.txt", val);

		File file1 = new File(Environment.getExternalStorageDirectory(),
				strConfig.name + "/" + "parametre/parametre2.txt");
		if (file1.exists()) {
			file1.delete();
		}
		// Saves the current cellService value so the next onCreate restores the same button
		// highlight.
		mg.createFile_sans_cry("parametre", "parametre2.txt", cellService);
		finish();
	}

	public void btn_oui(View v) {
		Button oui = (Button) findViewById(R.id.btn_oui);
		Button non = (Button) findViewById(R.id.btn_non);

		oui.setBackgroundResource(R.drawable.button1);
		non.setBackgroundResource(R.drawable.button2);
		
		// The service starts right away, but the choice is written to parametre2.txt only when
		// btn_valider runs; exceptions from startService are caught and printed.
		cellService = "oui";
		try {
			startService(new Intent(this, FirstService.class));
		} catch (Exception ea) {
			ea.printStackTrace();
		}
	}

	public void btn_non(View v) {
		Button oui = (Button) findViewById(R.id.btn_oui);
		Button non = (Button) findViewById(R.id.btn_non);
		
		oui.setBackgroundResource(R.drawable.button2);
		non.setBackgroundResource(R.drawable.button1);
		// Stops FirstService immediately, and as with btn_oui, "non" is saved only through
		// btn_valider.
		cellService = "non";
		try {
			stopService(new Intent(this, FirstService.class));
		} catch (Exception ea) {
			ea.printStackTrace();
		}
	}
}
