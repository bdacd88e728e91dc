package zenmero.appmodus.com;

/**
 * One entry of a multi-select spinner (sector or region): its title, its id, and whether it is
 * checked.
 */
public class classSectors {
	private String name;
	/**
	 * The entry's id, as opposed to its displayed title.
	 */
	private String value;
	private boolean checked;

	public classSectors(String name, String value, boolean checked) {
		this.name = name;
		this.value = value;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * The only mutable field, so a spinner can toggle the entry in place.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
