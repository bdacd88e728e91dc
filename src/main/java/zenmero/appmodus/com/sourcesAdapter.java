/*
 * Adapts classCategorie menu entries into rows that pair a title with an icon. Each icon is picked
 * by matching the entry's numeric id against view ids held in strConfig. The constructor also
 * creates an ImageLoader from the application context and the given file name.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class sourcesAdapter extends BaseAdapter{
	LayoutInflater inflater;
	List<classCategorie> top;
	Context ctx;
	String idSelect;
	public ImageLoader imageLoader;
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	    // A null observer is ignored instead of being handed to the base class.
	    if (observer != null) {
	        super.unregisterDataSetObserver(observer);
	    }
	}
	public sourcesAdapter(Context context,List<classCategorie> Top,String fichier,String idSelect) {
		 inflater = LayoutInflater.from(context);
		 top=Top;
		 this.idSelect=idSelect;
		 ctx=context;
		 imageLoader =new ImageLoader(context.getApplicationContext(),fichier);
	}
	@Override
	public int getCount() {
		 // Any exception here, such as a null list, is printed and reported as zero rows.
		 try{
				 return top.size();
				  }catch(Exception ea)
					{
						ea.printStackTrace();
						return 0;
					}
	}
	
	@Override
	public Object getItem(int i) {
		return top.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		
		
			// A fresh row and holder are inflated on every call, so convertView is never reused.
			vh holder = new vh();
			
			convertView = inflater.inflate(R.layout.itemmenu, null);
			holder.tvTitre=(TextView) convertView.findViewById(R.id.tvTitre);
			holder.tvImage=(ImageView) convertView.findViewById(R.id.ivImage1);
			convertView.setTag(holder);
			
		
		// The id string must parse as an int; a non-numeric id throws NumberFormatException out of
		// getView.
		int id=Integer.parseInt( top.get(position).getidCategory());
		holder.tvTitre.setText(top.get(position).getcategorylName());
		// The checks are independent ifs, so an id matching none keeps the layout's own image.
		// Several ids share an icon, e.g. connect and disconnect both use ico_connecter, and
		// vueAprops and vueInfos both use ico_info.
		if(id==strConfig.vueAccueil)
			holder.tvImage.setImageResource(R.drawable.ico_accueil);
		if(id==strConfig.vueHistorique)
			holder.tvImage.setImageResource(R.drawable.ico_histrorique);
		if(id==strConfig.vueSetting)
			holder.tvImage.setImageResource(R.drawable.ico_setting);
		if(id==strConfig.vueNotification)
			holder.tvImage.setImageResource(R.drawable.ico_notification);
		if(id==strConfig.vueMeConnecter||id==strConfig.vueMeDeconnecter)
			holder.tvImage.setImageResource(R.drawable.ico_connecter);
		if(id==strConfig.vueAprops)
			holder.tvImage.setImageResource(R.drawable.ico_info);
		if(id==strConfig.vueMonEntreprise||id==strConfig.vueCreerCompte)
			holder.tvImage.setImageResource(R.drawable.ico_entreprise);
		if(id==strConfig.vueMotPasse)
			holder.tvImage.setImageResource(R.drawable.ico_psw);
		if(id==strConfig.vuePositionGeographique)
			holder.tvImage.setImageResource(R.drawable.ico_position);
		if(id==strConfig.vueCarteVisite)
			holder.tvImage.setImageResource(R.drawable.ico_carte);
		if(id==strConfig.vueInfos)
			holder.tvImage.setImageResource(R.drawable.ico_info);
		
		
		return convertView;
		
	}

}
