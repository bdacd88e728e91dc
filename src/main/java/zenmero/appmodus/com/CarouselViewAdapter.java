/*
 * Feeds a list of CarouselDataItem to a Gallery. The count and the items come straight from that
 * list, and each item's id is its position. Each call to getView makes a new ImageView that shows
 * the item's image resource at the width and height given to the constructor.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

/**
 * Carousel adapter: one image of the given size per item.
 */
@SuppressWarnings("deprecation")
public class CarouselViewAdapter extends BaseAdapter {
	Context ctx;
	List<CarouselDataItem> docus;
	int width;
	int height;

	public CarouselViewAdapter(Context context, List<CarouselDataItem> Docus, int width, int height) {
		ctx = context;
		docus = Docus;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		return docus.size();
	}

	@Override
	public Object getItem(int position) {
		return docus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = new ImageView(ctx);
		iv.setImageResource(docus.get(position).getImgRessorce());
		// The parent is a Gallery, so the params are Gallery.LayoutParams; width and height are
		// pixel sizes or the ViewGroup size constants.
		iv.setLayoutParams(new Gallery.LayoutParams(width, height));
		return iv;
	}
}
