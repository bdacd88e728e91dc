package zenmero.appmodus.com;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of the side menu (sourcesAdapter).
 */
public class vh {
	TextView tvTitre;
	/**
	 * An ImageView, despite the tv prefix.
	 */
	ImageView tvImage;
}
