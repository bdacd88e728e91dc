/*
 * Shows classProfil items as list rows with an uppercase title, a sector line, a city line and an
 * icon chosen from the sector name. Rows are recycled through a vhActus holder kept in each view's
 * tag.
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

public class profilAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	List<classProfil> top;
	Context ctx;
	public ImageLoader imageLoader;
	public void download(String url, ImageView imageView) {
    }
	public profilAdapter (Context context, List<classProfil> Top,String fichier){
		inflater = LayoutInflater.from(context);
		this.top=Top;
		this.ctx=context;
		imageLoader=new ImageLoader(context.getApplicationContext(),fichier);
	}
	
	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return top ==null ? 0:top.size();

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
		// The layout is inflated and its views looked up only for a new row; a recycled row reuses
		// the holder from its tag.
		if(convertView==null){
			holder =new vhActus();
			convertView=inflater.inflate(R.layout.itemactus_ar, null);
			holder.tvTitre = (TextView) convertView.findViewById(R.id.tvTitre1);
			holder.tvContract = (TextView) convertView.findViewById(R.id.tvTitre2);
			holder.tvRegion = (TextView) convertView.findViewById(R.id.tvTitre3);
			holder.tvImage = (ImageView) convertView.findViewById(R.id.ivImage);

			convertView.setTag(holder);
		}else{
			holder=(vhActus)convertView.getTag();
		}
		holder.tvTitre.setText(top.get(position).getTitre().toUpperCase());
		holder.tvContract.setText("Secteur : "+top.get(position).getSecteur());
		holder.tvRegion.setText("Ville : "+top.get(position).getRegion());
		// "s2" is the default icon name when the sector matches none of the names below. Matching
		// is exact and case-sensitive, so "Sport" gives "s17" while "sport" keeps "s2".
		String picName="s2";
		if(top.get(position).getSecteur().equals("Services"))
			   picName="s13";
		if(top.get(position).getSecteur().equals("Sport"))
			picName="s17";
		if(top.get(position).getSecteur().equals("Tourisme"))
			picName="s19";
		if(top.get(position).getSecteur().equals("Santé"))
			picName="s11";
		if(top.get(position).getSecteur().equals("Mécanique"))
			picName="s3";
		if(top.get(position).getSecteur().equals("Transports"))
			picName="s18";
		if(top.get(position).getSecteur().equals("Café"))
			picName="s1";
		if(top.get(position).getSecteur().equals("Hôtel"))
			picName="s4";
		if(top.get(position).getSecteur().equals("Beauté"))
			picName="s5";
		if(top.get(position).getSecteur().equals("Amenagement"))
			picName="s6";
		if(top.get(position).getSecteur().equals("Immobilier"))
			picName="s7";
		if(top.get(position).getSecteur().equals("Loisir"))
			picName="s8";
		if(top.get(position).getSecteur().equals("Restaurant"))
			 picName="s9";
		if(top.get(position).getSecteur().equals("Pompe es"))
			picName="s10";
		if(top.get(position).getSecteur().equals("Dentiste"))
			picName="s12";
		if(top.get(position).getSecteur().equals("Service Jur"))
			picName="s14";
		if(top.get(position).getSecteur().equals("Shoping"))
			picName="s15";
		if(top.get(position).getSecteur().equals("SOS"))
			picName="s16";
		  // The icon is looked up by name among this package's drawables; getIdentifier returns 0
		  // when no such name exists, and a resource of 0 clears the background.
		  int id = ctx.getResources().getIdentifier(picName, "drawable", "zenmero.appmodus.com");
		holder.tvImage.setBackgroundResource(id);
		return convertView;
	}

	
}
