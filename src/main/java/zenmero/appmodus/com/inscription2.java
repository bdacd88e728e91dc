/*
 * Runs the second sign-up step. Two spinners show checkable regions and sectors, backed by the
 * region and sectors lists, which start empty in onCreate. The checkbox click handlers use each
 * checkbox's tag as an index into the matching list and update that item's checked flag. They then
 * attach a fresh adapter so the closed spinner recounts the selections.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;

public class inscription2 extends Activity {
	/**
	 * The same list objects are handed to the adapters, so checked flags set here are what the
	 * adapters display.
	 */
	ArrayList <classSectors>region;
	ArrayList <classSectors>sectors;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_inscription2);
		
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		region = new ArrayList<classSectors>();
		 
		regionAdapter adapter2 = new regionAdapter(this, region);
		Spinner ms2 = (Spinner) findViewById(R.id.sp_region);
		ms2.setAdapter(adapter2);

		sectors = new ArrayList<classSectors>();
		 
		 sectorsAdapter adapter1 = new sectorsAdapter(this, sectors);
		Spinner ms1 = (Spinner) findViewById(R.id.secteur);
		ms1.setAdapter(adapter1);

		
}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without adding any items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
public void MyHandler(View v){
	try
	{
		// The tag is the row position stored by regionAdapter.getDropDownView, so a tag of 2
		// updates region.get(2); a non-checkbox view or a bad tag only prints a trace.
		CheckBox cb = (CheckBox)v;
		if(cb.isChecked())
			region.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
		else
			region.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
		Spinner ms = (Spinner) findViewById(R.id.sp_region);
		// A new adapter makes the spinner redraw its closed view, which shows the new selection
		// count.
		regionAdapter adapter = new regionAdapter(this, region);
		ms.setAdapter(adapter);
		
	}catch(Exception e)
	{
		e.printStackTrace();
	}
}

public void MyHandler2(View v){
	try
	{
		// Same steps as MyHandler, applied to the sectors list and the secteur spinner.
		CheckBox cb = (CheckBox)v;
		if(cb.isChecked())
			sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
		else
			sectors.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
		Spinner ms2 = (Spinner) findViewById(R.id.secteur);
		sectorsAdapter adapter2 = new sectorsAdapter(this, sectors);
		ms2.setAdapter(adapter2);
		
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	
}


public void btn_Creer(View v){
		
}


/**
 * Closes this step and returns to the previous screen.
 */
public void retour(View v){
	finish();
}


}
