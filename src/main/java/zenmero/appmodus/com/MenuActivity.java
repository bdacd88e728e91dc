/*
 * Shows a grid of menu entries built by strConfig.getMenu and hands each tap to strConfig.getoMenu
 * with that entry's category id. The Facebook and email buttons call getoMenu with the
 * strConfig.vueFacebook and strConfig.vueEmail codes. The LinkedIn button stores a new
 * SocialAuthAdapter in strConfig.adapter and starts its authorization.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import org.brickred.socialauth.android.SocialAuthAdapter;

public class MenuActivity extends Activity implements AdapterView.OnItemClickListener
{
	ArrayList<classCategorie> Sources;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
		
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
		{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
      }
		
		Sources= new ArrayList<classCategorie>();
		// The list built here is replaced by whatever getMenu returns, and the adapter is built
		// from that returned list.
		Sources = strConfig.getMenu(Sources,this,"");
		
		sourcesAdapter adapter = new sourcesAdapter(this, Sources,"listMarque0",String.valueOf(strConfig.vueAccueil));
		GridView gridviewDP = (GridView)findViewById(R.id.gridviewDP);
		gridviewDP.setAdapter(adapter);
		gridviewDP.setOnItemClickListener(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
	  public void btn_retour(View v)
	  {
		  finish();
	  }
	  public void btn_acceuil(View v)
	  {
		  Intent monIntent = new Intent(this,MainActivity.class);
			startActivity(monIntent);
	  }
	  public void btn_share_facebook(View v){
		  strConfig.getoMenu(this, strConfig.vueFacebook, this);
	  }
	  
	  public void btn_share_linkedin(View v){
		  // Each tap replaces the adapter held in the static strConfig.adapter field, which
		  // ResponseListenerShare is created alongside.
		  strConfig.adapter = new SocialAuthAdapter(new ResponseListenerShare(this));
		  strConfig.adapter.authorize(this, SocialAuthAdapter.Provider.LINKEDIN);
	  }
	  public void btn_share_google(View v){
		  strConfig.getoMenu(this, strConfig.vueEmail, this);
	  }
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		classCategorie clc = Sources.get(position);
		// The category id is a string parsed with Integer.valueOf, so a non-numeric id throws
		// NumberFormatException.
		strConfig.getoMenu(this,Integer.valueOf(clc.getidCategory()) , this);
	}
	 	
}
