package zenmero.appmodus.com;

import android.content.Context;

/**
 * Image loader the list adapters create with their cache folder. The rows set their icons from
 * resources, so nothing is loaded through it.
 */
public class ImageLoader {

	public ImageLoader(Context context, String folder) {
	}
}
