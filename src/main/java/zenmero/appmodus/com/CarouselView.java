/*
 * Adds no behaviour to Gallery, and has only a Context constructor, so it is built in code and not
 * inflated from XML.
 */
package zenmero.appmodus.com;

import android.content.Context;
import android.widget.Gallery;

/**
 * The home screen's category carousel.
 */
@SuppressWarnings("deprecation")
public class CarouselView extends Gallery {

	public CarouselView(Context context) {
		super(context);
	}
}
