/*
 * Shows one business contact passed in the extras of the starting Intent and offers actions on it:
 * email, map directions, website, sharing and phone calls. onCreate reads the extras into fields,
 * puts a placeholder in place of an empty name or address, shows the placeholder for an empty
 * email or site, and picks a sector image by exact match on the function text. The click handlers
 * read the same fields, so they pass on the placeholder where it replaced the name or address.
 * onResume shows an edit icon only when the logged-in profile's nom equals this contact's name.
 */
package zenmero.appmodus.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

public class contact extends Activity{

	/**
	 * Filled once in onCreate from the Intent extras and read by the click handlers; by then name
	 * and address may hold the placeholder text.
	 */
	String name;
	String phone;
	String mobile;
	String address;
	String latitude;
	String longitude;
	String site;
	String email;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_contact);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		getWindow().setFeatureInt ( Window.FEATURE_NO_TITLE,R.layout.window_title );

		final ScrollView sv1 = (ScrollView) findViewById(R.id.idsv10);
		sv1.fullScroll ( ScrollView.FOCUS_UP );
		sv1.smoothScrollTo(0, 0);
		Intent thisIntent = getIntent();

		// The Intent must carry these extras, and name, address, function, mobile, email and site
		// are dereferenced below, so each needs a non-null value.
		this.name = thisIntent.getExtras().getString("name");
		String function = thisIntent.getExtras().getString("function");
		this.phone = thisIntent.getExtras().getString("phone");
		this.mobile = thisIntent.getExtras().getString("mobile");
		this.email = thisIntent.getExtras().getString("email");
		this.address = thisIntent.getExtras().getString("address");
		this.latitude = thisIntent.getExtras().getString("latitude");
		this.longitude = thisIntent.getExtras().getString("longitude");
		String fax = thisIntent.getExtras().getString("fax");
		this.site = thisIntent.getExtras().getString("site");

		final TextView txt1 = (TextView) findViewById(R.id.txtTitre);
		final TextView txt2 = (TextView) findViewById(R.id.txtTel1);
		final TextView txt3 = (TextView) findViewById(R.id.txtTel2);
		final TextView txt4 = (TextView) findViewById(R.id.txtTel3);
		final TextView txt5 = (TextView) findViewById(R.id.txtEmail);
		final TextView txt6 = (TextView) findViewById(R.id.txtAdresse);
		final TextView txt7 = (TextView) findViewById(R.id.txtSite);
		final TextView txt8 = (TextView) findViewById(R.id.txtSecteur);
		if(this.name.length() == 0) this.name = "N'est pas disponible";
		if(this.address.length()== 0 ) this.address = "N'est pas disponible";
		// A function of "0" or the text "null" is shown as Autres, which matches none of the image
		// names below and so keeps the default s2.
		if(function.equals("0")|| function.equals("null")) function = "Autres";
		if(this.mobile.length()== 0 ) this.mobile = "";
	
		// Only the title view is upper-cased; this.name keeps its case for the comparison in
		// onResume and for the map extra.
		txt1.setText(this.name.toUpperCase());
		txt2.setText(this.phone);
		txt3.setText(this.mobile);
		txt4.setText(fax);
		// Only the views show the placeholder; the site and the email stay as given.
		txt5.setText(this.email.length() == 0 ? "N'est pas disponible" : this.email);
		txt6.setText(this.address);
		txt7.setText(this.site.length() == 0 ? "N'est pas disponible" : this.site);
		txt8.setText("Secteur : " + function);

		final ImageView ivImage= (ImageView) findViewById(R.id.ivImage);
		// s2 is the default for any function not matched below. The matches are exact and
		// case-sensitive, and at most one can apply, so "Sport" gives s17 and "sport" gives s2.
		String PicName="s2";
		if(function.equals("Services")) PicName="s13";
		if(function.equals("Sport")) PicName="s17";
		if(function.equals("Tourisme")) PicName="s19";
		if(function.equals("Santé")) PicName="s11";
		if(function.equals("Mécanique")) PicName="s3";
		if(function.equals("Transports")) PicName="s18";
		if(function.equals("Café")) PicName="s1";
		if(function.equals("Hôtel")) PicName="s4";
		if(function.equals("Beauté")) PicName="s5";
		if(function.equals("Amenagement")) PicName="s6";
		if(function.equals("Immobilier")) PicName="s7";
		if(function.equals("Loisir")) PicName="s8";
		if(function.equals("Restaurant")) PicName="s9";
		if(function.equals("Pompe es")) PicName="s10";
		if(function.equals("Dentiste")) PicName="s12";
		if(function.equals("Service Jur")) PicName="s14";
		if(function.equals("Shoping")) PicName="s15";
		if(function.equals("SOS")) PicName="s16";

		Resources r = getResources();
		// The drawable is looked up by name in this package at run time; a name with no such
		// drawable gives 0, and passing 0 to setBackgroundResource leaves no background.
		final int picId = r.getIdentifier(PicName, "drawable", "zenmero.appmodus.com");
		ivImage.setBackgroundResource(picId);

	}

	public void envoiEmail(View v){
		Intent email = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of addresses. The raw email field is used here, so an empty
		// address stays empty instead of the placeholder shown on screen.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] {this.email});
		email.putExtra(Intent.EXTRA_SUBJECT, "DZ Pro");
		email.putExtra(Intent.EXTRA_TEXT, "Bonjour");
		email.setType("text/html");
		startActivity(Intent.createChooser(email, "Choisissez un client de messagerie :"));
	}

	public void envoiCarte(View v){
		// Passes the display name, which may be the placeholder, and the raw latitude and
		// longitude strings.
		Intent monIntent = new Intent(contact.this, DirectionActivity.class);
		monIntent.putExtra("titre",this.name);
		monIntent.putExtra("lat",this.latitude);
		monIntent.putExtra("lng",this.longitude);
		startActivity(monIntent);
	}

	public void envoiSite(View v){
		Intent monIntent = new Intent(contact.this, article.class);
		monIntent.putExtra("lien",this.site);
		monIntent.putExtra("type","");
		

		startActivity(monIntent);
	}
	
	/**
	 * nom is compared with this.name after the placeholder swap, so an empty name can match only a
	 * profile whose nom is the placeholder text. Any exception leaves the icon hidden.
	 */
	public void onResume(){
		super.onResume();
		// Verifieir si le client est connecté
		Manger mg = new Manger(this);
		JSONObject joContact = mg.login_check();
		if(joContact != null) {
			try{
				JSONObject joProfil = mg.getData_login(joContact.getString("data").toString());
				if((joProfil.getString("nom").toString()).equals(this.name)){
					ImageView ivImage = (ImageView) findViewById(R.id.ivImage_modifier);
					ivImage.setVisibility(View.VISIBLE);
				}
			}catch(Exception ea){ea.printStackTrace();}	
		}
	}


	public void btn_ConDec(View v) {
		ImageView ConDec= (ImageView) findViewById(R.id.ConDec);
		Manger mg = new Manger(this);
		// The menu is built for the ConDec view but shown anchored to the clicked view v, and its
		// animation style is set after show.
		QuickAction quickAction = mg.creatMenu ( contact.this , ConDec , null);
		quickAction.show(v);
		quickAction.setAnimStyle(4);
	}

	public void envoiMobile(View v){
		// Whitespace and then every non-digit are stripped, so "+33 6 12-34" becomes "3361234" and
		// the plus sign is lost. ACTION_CALL dials directly rather than opening the dialer.
		String str2 = this.mobile.replaceAll("\\s","");
		String str3 = str2.replaceAll( "[^0-9]", "" );
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:"+str3));
		startActivity(callIntent);
	}

	public void envoiShare(View v) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_SUBJECT, "Partager l'application");
		String description = "Bonjour je vous invite a découvrir l'application ZENMERO sur <br><br>https://play.google.com/store/apps/details?id=zenmero.appmodus.com";
		// Html.fromHtml turns the two br tags into line breaks, and the replaceAll then removes
		// any HTML comments left in the text, which is sent as plain text.
		String s = String.valueOf(Html.fromHtml(description));    
		s = s.replaceAll("(?s)<!--.*?-->", "");
		email.putExtra(Intent.EXTRA_TEXT, s);
		email.setType("text/plain");
		startActivity(Intent.createChooser(email,"Choisissez un client de messagerie :"));
	
	}
	
	public void envoiModifier(View v){
		Intent monIntent = new Intent(contact.this, change_profil.class);
		startActivity(monIntent);
		
	}
	public void envoiAppel(View v){
		// Both numbers are reduced to digits and only non-empty ones are listed, so when neither
		// has digits the dialog shows just the Annuler button.
		String str1 = this.phone.replaceAll("\\s","");
		String str2 = this.mobile.replaceAll("\\s","");
		str1 = str1.replaceAll( "[^0-9]", "" );
		str2 = str2.replaceAll( "[^0-9]", "" );

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setTitle("Contactez-nous");
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,  android.R.layout.select_dialog_singlechoice);
		if(str1.length()>0)arrayAdapter.add(str1);
		if(str2.length()>0)arrayAdapter.add(str2);

		builderSingle.setNegativeButton(
				"Annuler",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen item is the digits-only number built above, and it is dialed
						// directly.
						String strName = arrayAdapter.getItem(which);
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:"+strName));
						startActivity(callIntent);
					}
				});
		builderSingle.show();
	}

	public void retour(View v){
		this.finish();
	}

	public void btn_retour(View v) {
		this.finish();
	}

	public void btn_acceuil(View v) {
		Intent monIntent = new Intent(contact.this, MainActivity.class);
		startActivity(monIntent);
	}
}
