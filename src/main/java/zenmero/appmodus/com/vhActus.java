package zenmero.appmodus.com;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a listing: name, sector, town and sector icon (actusAdapter, profilAdapter).
 */
public class vhActus {
	TextView tvTitre;
	/**
	 * Holds the sector; tvRegion holds the town.
	 */
	TextView tvContract;
	TextView tvRegion;
	ImageView tvImage;
}
