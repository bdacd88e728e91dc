/*
 * Home screen. onCreate hides the title and keyboard, attaches touch handling to four header icons
 * and starts LoadInfoTask, which fills the region spinner from the downloaded "wilaya" array and
 * retries once on an empty or failed result. onResume rebuilds a carousel of category images
 * filtered by parametre1.txt and starts or stops FirstService according to parametre2.txt. The
 * region list is shared by the task, the MyHandler checkboxes and btn_Rechercher: the search sends
 * the first checked region plus the typed text to resultat, and a carousel tap sends that item's
 * category name instead.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements  AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener,View.OnTouchListener{

	CarouselViewAdapter m_carouselAdapter = null;
	ArrayList<classCategorie> Sources;
	ArrayList<classSectors> region,sectors;
	/**
	 * Either 0 or 1; btn_ailleur flips it to show or hide panel_recherche2, and onCreate resets it
	 * to 0 to match a hidden panel.
	 */
	int open_btn_ailleur = 0;
	/**
	 * Counts download retries and is reset in onCreate, so each new screen allows exactly one
	 * retry.
	 */
	int nb_req_secteur_wilaya =0;
	
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        getWindow().setFeatureInt(Window.FEATURE_NO_TITLE, R.layout.window_title);
        
        // Relaxes the thread policy on API levels above Gingerbread so that main-thread disk and
        // network calls are not flagged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
		{
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
      }
        
        open_btn_ailleur = 0;
        // hide keyboard startup
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		
	   ImageView ico_retour = (ImageView)findViewById(R.id.ico_retour);
	   ico_retour.setOnTouchListener(this);
	   
       ImageView ico_menu = (ImageView)findViewById(R.id.ico_menu);
       ico_menu.setOnTouchListener(this);
      
       ImageView ico_profil = (ImageView)findViewById(R.id.ico_profil);
       ico_profil.setOnTouchListener(this);
        
       ImageView ico_parametre = (ImageView)findViewById(R.id.ico_parametre);
       ico_parametre.setOnTouchListener(this);
        
        nb_req_secteur_wilaya=0;
        LoadInfoTask st = new LoadInfoTask();
		st.execute();
	}

    
    
   // call download info from the server 
   private class LoadInfoTask extends AsyncTask<Void, Void, String> {
    	
    	
        @Override
        protected void onPreExecute()
        {
        }
 
        @Override
        protected String doInBackground(Void... params) {
            
            String jsonData ="";
            

             try{
                Manger mg = new Manger(MainActivity.this);
                // The key comes from a fixed request string and does not depend on the user or the
                // device.
                String skey = mg.sKey_sans_sid("get|walou");
                
                jsonData = mg.downloadPage("info", "info", "http://api.directory.example/index.php?addcomp3&skey=" + skey);

            }catch(Exception e){

                e.printStackTrace();
            }
 
            return jsonData;
        }
 
        @Override
        protected void onPostExecute(String result) {
        	try {
        		// An empty result means the download failed, so control goes to the retry branch.
        		if(result.length()>0){
        			JSONObject oo,joContact = new JSONObject(result);
            		region = new ArrayList<classSectors>();
            		JSONArray jaWilaya = joContact.getJSONArray("wilaya");
            		int count = jaWilaya.length();
            		for(int i=0;i<count;i++){
            			oo = jaWilaya.getJSONObject(i);
                		// Each entry supplies a title and an id and starts unchecked.
                		region.add(new classSectors(oo.getString("titre"), oo.getString("id"), false));
            		}
                    regionAdapter adapter2 = new regionAdapter(MainActivity.this,region);
                    Spinner ms2 = (Spinner) findViewById(R.id.sp_region);
                    ms2.setAdapter(adapter2);
					
        		}else{
        			// retry the download once
        			if(nb_req_secteur_wilaya<1){
			    		nb_req_secteur_wilaya++;
			    		LoadInfoTask st = new LoadInfoTask();
			    		st.execute();
	        		}
        		}
        		
      			  
			} catch (Exception ea) {
				ea.printStackTrace();
				// Parse errors use the same counter as empty results, so an empty result followed
				// by an exception still gets only one retry in total.
				if(nb_req_secteur_wilaya<1){
		    		nb_req_secteur_wilaya++;
		    		LoadInfoTask st = new LoadInfoTask();
		    		st.execute();
        		}
			}
			
      }
	   }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Returning false leaves every menu item unhandled.
        return false;
    }    
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	public void MyHandler(View v)
	  {
		 try {
			// The checkbox tag holds an index into region as text; tag "3" updates region.get(3).
			// Rebuilding the adapter makes the spinner show the new states. A non-numeric tag, or
			// a region list that has not been downloaded yet, only prints the exception.
			CheckBox cb = (CheckBox)v;
			if(cb.isChecked()){
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(true);
			}else{
				region.get(Integer.valueOf(cb.getTag().toString())).setChecked(false);
			}
		   
		    Spinner ms = (Spinner) findViewById(R.id.sp_region);
		    regionAdapter adapter = new regionAdapter(this,region);
		    ms.setAdapter(adapter);	
		}catch (Exception e) {
			e.printStackTrace();
		}
	  }
	
	public void btn_Rechercher(View v)
	{
		String valRegion="";
		
		// The first checked region wins: with regions 2 and 5 checked, region 2's value is sent.
		// If region is still null, an empty string is sent.
		for(int i=0;region!=null && i<region.size();i++){
			if(region.get(i).isChecked()){
				valRegion = region.get(i).getValue();
				break;
			}
		}
			
		
		EditText txtmot = (EditText)findViewById(R.id.etSearchMain);
		Intent monIntent = new Intent(this,resultat.class);
		monIntent.putExtra("region", valRegion);
		monIntent.putExtra("mot", txtmot.getText().toString());
		// "mot" and "cat" both carry the typed text.
		monIntent.putExtra("cat", txtmot.getText().toString());
		startActivity(monIntent);
	}
	
	
	public void btn_se_connecter(View v)
	{
		Intent monIntent = new Intent(this,connecter.class);
		startActivity(monIntent);
	}
	
	
	public void btn_ailleur(View v)
	{
		RelativeLayout txt = (RelativeLayout)findViewById(R.id.panel_recherche2);
		if(open_btn_ailleur==0){
			txt.setVisibility(View.VISIBLE);
			open_btn_ailleur = 1;
		}else{
			txt.setVisibility(View.GONE);
			open_btn_ailleur = 0;
		}
	}
	
	/**
	 * Uses exact string matching, so "1" does not match "12". For "1_12", separated is ["1","12"]
	 * and the value "12" returns true.
	 */
	public boolean getSubVal(String[] separated,String val){
		boolean v=false;
		for (int i =0; i < separated.length; i++) {
			if (separated[i].equals(val)) {
				v= true;
            	break;
			}
		}
		return v;
	}
	
	public void btn_parametre(View v)
	{
	}
	public void btn_menu(View v)
	{
	}
	
	public void btn_retour(View v)
	{
		
	}
	
	
	public void onResume()
	{	
		super.onResume();
		RelativeLayout panel = (RelativeLayout)findViewById(R.id.panel);
		panel.setPadding(10, 10, 10, 10);
		
		Resources r = this.getResources();
		ArrayList<CarouselDataItem> Docus = new ArrayList<CarouselDataItem>();
		String txt="";
		try {
			Manger mg = new Manger(this);	
			// If readFile throws IOException, txt stays "", which the filter below treats the same
			// as an empty setting.
			txt = mg.readFile("parametre", "parametre1.txt");
		}catch (IOException e) {
			e.printStackTrace();
		}
		// parametre1.txt lists the enabled categories separated by "_"; otherwise all are shown
		for(int j =0;j!=19;j++)
		{
			if(txt!=null)
			{
				String[] separated = txt.split("_");
				if(separated.length>0 && separated[0].length()>0){
					if(getSubVal(separated,String.valueOf(j+1))==true)
					{
						String picName = "s"+String.valueOf(j+1);
						// getIdentifier returns 0 when no drawable has that name.
						int picId = r.getIdentifier(picName,"drawable","zenmero.appmodus.com");
						CarouselDataItem docu = new CarouselDataItem(picId,j, " ");
						Docus.add(docu);
					}
				}else{
					String picName = "s"+String.valueOf(j+1);
					int picId = r.getIdentifier(picName,"drawable","zenmero.appmodus.com");
					CarouselDataItem docu = new CarouselDataItem(picId,j, " ");
					Docus.add(docu);
				}
			}else
			{
				String picName = "s"+String.valueOf(j+1);
				int picId = r.getIdentifier(picName,"drawable","zenmero.appmodus.com");
				CarouselDataItem docu = new CarouselDataItem(picId,j, " ");
				Docus.add(docu);
			}
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); 
		// Items are 200 px square, or 250 px when the display is wider than 540 px. The spacing of
		// -40 makes neighbouring items overlap.
		int w=200,es=40;
		if(width>540){
			w=250;
		}
		if(Docus.size()>0){
			CarouselView coverFlow =  new CarouselView(this);
			coverFlow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			m_carouselAdapter = new CarouselViewAdapter(this,Docus,w,w);
			coverFlow.setAdapter(m_carouselAdapter);
			coverFlow.setSpacing(-es);
			// Sizes above 2 select one past the middle, so 19 items select 10; 2 items select 1,
			// and 1 item selects 0.
			int indexSelect  = Docus.size()/2;
			if(Docus.size()>2){
				indexSelect  = 1+Docus.size()/2;
			}
			coverFlow.setSelection(indexSelect,true);
			coverFlow.setAnimationDuration(500);
			
			coverFlow.setOnItemSelectedListener(this);
			coverFlow.setOnItemClickListener(this);
			
			// Each resume replaces the previous carousel instead of stacking another one on top.
			panel.removeAllViewsInLayout();
			panel.addView(coverFlow);
		}
		

		try {
			Manger mg = new Manger(this);
			// The file's content decides the service: "non" (after trimming) or a missing file
			// (null) stops FirstService, and any other content starts it. An IOException leaves
			// the service as it was.
			String cellService = mg.readFile("parametre", "parametre2.txt");
			if(cellService!=null)
			{
				if(cellService.trim().equals("non"))
				{
					Intent intent = new Intent(this, FirstService.class);
					stopService(intent);
				}else{
					startService(new Intent(this,FirstService.class));
				}
			}else{
				Intent intent = new Intent(this, FirstService.class);
				stopService(intent);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}

		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
		
		// Twenty names: the clicked item's m_nDocDate, cast to int, picks one, so it must lie
		// within these entries.
		String[] strCat = {"Café","entreprise","garage auto","hotel","Beauté","Amenagement","Immobilier","Loisir","Restaurant","Pompe es","Santé","Dentiste","Services","Service Jur","shoping","sos","sport","Transports","voyage"," "};
		CarouselDataItem docu = (CarouselDataItem)m_carouselAdapter.getItem((int)id);
		if(docu!=null){
			Intent monIntent = new Intent(this,resultat.class);
			monIntent.putExtra("region", "");
			monIntent.putExtra("mot", strCat[(int)docu.m_nDocDate]);
			monIntent.putExtra("cat", strCat[(int)docu.m_nDocDate]);
			startActivity(monIntent);
		}
		
	}
	public void ck_recherche_inverse(View v)
	{
		EditText etSer = (EditText)findViewById(R.id.etSearchMain);
		@SuppressWarnings("unused")
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.map2);
    	
		CheckBox chkTxt = (CheckBox)findViewById(R.id.chkTxt);
    	// Switches the hint between a phone, mobile or fax search and a keyword search.
    	if(chkTxt.isChecked()){
    		etSer.setHint("N° de Tél. , Mobile, Fax");
    	}else{
    		etSer.setHint("Voyage, Location, Services..");
    	}
	}
	public void btn_profil(View v)
	{
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers navigation, and every path returns false. A logged-in profile
		// tap opens change_profil and returns early; otherwise it opens the registration guide.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	  
		  
			if(v.getId() == R.id.ico_retour){
				finish();
			}
			
		  
			
			if(v.getId() == R.id.ico_menu){
				Intent monIntent = new Intent(this,MenuActivity.class);
				startActivity(monIntent);
			}
			
		  
			
			if(v.getId() == R.id.ico_profil){
				Manger mg = new Manger(this);
				
				JSONObject joContact = mg.login_check();
				if(joContact != null){
					Intent monIntent = new Intent(this,change_profil.class);
					startActivity(monIntent);
					return false;
				}
				Intent monIntent = new Intent(this,Guide_Inscription_Activity.class);
				startActivity(monIntent);
			}
			
			
		  
			
			if(v.getId() == R.id.ico_parametre){
				Intent monIntent = new Intent(this,ParametreActivity.class);
				startActivity(monIntent);
			}
			
		  }

		  return false;
	}
    
}
