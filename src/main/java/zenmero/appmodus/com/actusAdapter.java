/*
 * Feeds a list of classActus items to a list view, one row each, showing the upper-cased title,
 * sector, town and a sector icon. Rows are recycled through a vhActus holder kept in the view tag,
 * so id lookups happen only when a row is first inflated. The icon is picked by matching the
 * sector text against fixed names, then resolved to a drawable by name at run time. Each row's
 * email, site and address buttons get the row position as their tag.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class actusAdapter extends BaseAdapter{
	
	Context ctx ;
	LayoutInflater inflater;
	List<classActus> top;
	public ImageLoader imageLoader;
	public void download(String url, ImageView imageView){
		
	}
	public actusAdapter(Context context, List<classActus> Top,String ChemainRacine) {
		inflater = LayoutInflater.from(context);
		this.top = Top;
		ctx = context ;
		imageLoader = new ImageLoader(context.getApplicationContext(),ChemainRacine);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem still needs a non-null list and a valid position.
		return top == null ? 0 : top.size();
	}

	@Override
	public Object getItem(int position) {
		return top.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		vhActus holder;

		if (convertView == null) {
			holder = new vhActus();

			// Inflated with a null parent; the holder is attached as the tag so recycled rows skip
			// the findViewById calls.
			convertView = inflater.inflate(R.layout.itemactus_ar, null);
			holder.tvTitre = (TextView) convertView.findViewById(R.id.tvTitre1);
			holder.tvContract = (TextView) convertView.findViewById(R.id.tvTitre2);
			holder.tvRegion = (TextView) convertView.findViewById(R.id.tvTitre3);
			
			holder.tvImage = (ImageView) convertView.findViewById(R.id.ivImage);
			convertView.setTag(holder);
		} else {
			holder = (vhActus) convertView.getTag();
		}

		// Title and sector must be non-null, since toUpperCase and equals are called on them.
		holder.tvTitre.setText(top.get(position).getTitre().toUpperCase());
		holder.tvContract.setText("Secteur : "+top.get(position).getSecteur());
		holder.tvRegion.setText("Ville : "+top.get(position).getRegion());
		
		
		// "s2" is the fallback for any sector not listed. Matching is exact and case-sensitive:
		// "Sport" gives "s17", while "sport" keeps "s2".
		String picName = "s2" ;
		if(top.get(position).getSecteur().equals("Services")){ picName = "s13" ; }
		if(top.get(position).getSecteur().equals("Sport")){ picName = "s17" ; }
		if(top.get(position).getSecteur().equals("Tourisme")){ picName = "s19" ; }
		
		if(top.get(position).getSecteur().equals("Santé")){ picName = "s11" ; }
		
		if(top.get(position).getSecteur().equals("Mécanique")){ picName = "s3" ; }
		if(top.get(position).getSecteur().equals("Transports")){ picName = "s18" ; }
		if(top.get(position).getSecteur().equals("Café")){ picName = "s1" ; }
		if(top.get(position).getSecteur().equals("Hôtel")){ picName = "s4" ; }
		if(top.get(position).getSecteur().equals("Beauté")){ picName = "s5" ; }
		if(top.get(position).getSecteur().equals("Amenagement")){ picName = "s6" ; }
		if(top.get(position).getSecteur().equals("Immobilier")){ picName = "s7" ; }
		if(top.get(position).getSecteur().equals("Loisir")){ picName = "s8" ; }
		if(top.get(position).getSecteur().equals("Restaurant")){ picName = "s9" ; }
		if(top.get(position).getSecteur().equals("Pompe es")){ picName = "s10" ; }
		if(top.get(position).getSecteur().equals("Dentiste")){ picName = "s12" ; }
		if(top.get(position).getSecteur().equals("Service Jur")){ picName = "s14" ; }
		if(top.get(position).getSecteur().equals("Shoping")){ picName = "s15" ; }
		if(top.get(position).getSecteur().equals("SOS")){ picName = "s16" ; }
		
		
		// getIdentifier returns 0 when no drawable of that name exists in the given package, and
		// setBackgroundResource(0) then clears the background.
		int picId = ctx.getResources().getIdentifier(picName,"drawable","zenmero.appmodus.com");	
		holder.tvImage.setBackgroundResource(picId);
		// Tags are reset on every bind because a recycled row would otherwise keep an older
		// position. Click handlers can read the position back from the tag.
		for (int idBtn : new int[]{R.id.btn_email, R.id.btn_site, R.id.btn_adresse}) {
			View btn = convertView.findViewById(idBtn);
			btn.setTag(position);
			btn.setVisibility(View.VISIBLE);
		}
		return convertView;
		
	}

}
