/*
 * Adapts a classSectors list to a spinner. Each dropdown row is a checkbox showing the item name
 * and checked state, with the row position as its tag. The closed spinner shows a text summary of
 * how many items are checked.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class regionAdapter extends BaseAdapter {
	
	LayoutInflater inflater;
	List<classSectors> top;
	Context ctx;
	
	public regionAdapter (Context context, List<classSectors> Top){
		inflater = LayoutInflater.from(context);
		this.top=Top;
		this.ctx=context;
	}
	
	@Override
	public int getCount() {
		// Unlike profilAdapter, this one needs a non-null list.
		return top.size();

	}

	@Override
		public Object getItem(int position) {
		return top.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		vhSectors holder;
		if(convertView==null){
			holder =new vhSectors();
			convertView=inflater.inflate(R.layout.itemregion, null);
			holder.tvTitre = (CheckBox) convertView.findViewById(R.id.chkTxt);

			convertView.setTag(holder);
		}else{
			holder=(vhSectors)convertView.getTag();
		}
		
		holder.tvTitre.setText(top.get(position).getName());
		// inscription2.MyHandler reads this position tag to find which list item to update.
		holder.tvTitre.setTag(position);
		holder.tvTitre.setChecked(top.get(position).isChecked());
		
		return convertView;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		    
			// Checked items are counted again on every call, so the summary follows the current
			// flags: 0 shows "Régions souhaitées", 1 shows "1 Séléction" and 3 shows "3
			// Séléctions".
			int nb = 0;
			for(int i=0;i<top.size();i++)
			{
				if(top.get(i).isChecked())
					nb++;
			}
			// A new TextView is built on each call, and the recycled convertView is ignored.
			TextView tv = new TextView(ctx);
	        tv.setTextSize(20);  
	        tv.setPadding(5, 0, 0, 0);
	        
			if (nb >0){
				tv.setTextColor(Color.BLACK);
				if (nb==1)
			        tv.setText(String.valueOf(nb)+ " Séléction");
				else
					tv.setText(String.valueOf(nb)+ " Séléctions");
			}
			else{
				tv.setText("Régions souhaitées");
			}
			
	        return tv;
	    }
	
}
