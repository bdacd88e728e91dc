package zenmero.appmodus.com;

import android.widget.CheckBox;

/**
 * Drop-down row of a multi-select spinner (sectorsAdapter, regionAdapter).
 */
public class vhSectors {
	/**
	 * One CheckBox shows both the entry's title and its checked state.
	 */
	CheckBox tvTitre;
}
