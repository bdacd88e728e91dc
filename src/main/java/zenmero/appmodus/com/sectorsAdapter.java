/*
 * Adapts a list of classSectors for a selector. Its open list shows one checkbox row per sector,
 * and its closed view shows only a count of the checked sectors.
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

public class sectorsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<classSectors> top;
	Context ctx;
	public sectorsAdapter(Context context, List<classSectors> Top) {
		inflater = LayoutInflater.from(context);
		top = Top;
		
		ctx=context;
	}

	@Override
	public int getCount() {
		
		return top.size();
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
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Rows are reused through the vhSectors holder stored in the view tag. The checkbox tag
		// gets the position so a handler can find its sector.
		vhSectors holder;
		if (convertView == null) {
			holder = new vhSectors();
			convertView = inflater.inflate(R.layout.itemsectors, null);
			holder.tvTitre = (CheckBox) convertView.findViewById(R.id.chkTxt);
			convertView.setTag(holder);
		} else
			holder = (vhSectors) convertView.getTag();

		holder.tvTitre.setText(top.get(position).getName());
		holder.tvTitre.setTag(position);
		holder.tvTitre.setChecked((boolean) top.get(position).isChecked());
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position and convertView are ignored here; each call scans the whole list and builds a
		// new TextView. Two checked sectors show 2 Séléctions, one shows the singular, and none
		// shows the heading.
		int nb=0;
		for(int i=0;i<top.size();i++)
		{
			if(top.get(i).isChecked())
				nb++;
		}
		  TextView tv = new TextView(ctx);
		  tv.setTextSize(20);
          tv.setPadding(5, 0, 0,0);
          if(nb>0){
        	  tv.setTextColor(Color.BLACK);
        	  if(nb==1)
        	  tv.setText(String.valueOf(nb) +" S\u00e9l\u00e9ction");
        	  else
        	  tv.setText(String.valueOf(nb) +" S\u00e9l\u00e9ctions");
          }
          else{
        	  tv.setText("Secteurs d'activit\u00e9s");
          }
         
        return tv;
	}
	
	
}
