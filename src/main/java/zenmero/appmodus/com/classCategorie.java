/*
 * Holds one category record as plain strings: its own id and name, the id and name of its root
 * category and of its parent, and two flags for whether it is a root and whether it has products.
 * Both constructors set the same eight fields, and the nine-argument one also sets the image.
 * Every getter returns the stored value as it is, and every setter assigns without any check.
 * Nothing here ties the root or parent ids to other records or limits the flag strings to set
 * values.
 */
package zenmero.appmodus.com;

public class classCategorie {
	private String idCategory ;
	private String categorylName;
	private String idRootCategory;
	private String rootCategorylName;
	private String idParentCategory;
	private String parentCategorylName;
	/**
	 * The two flags are stored as text, not booleans, so any string passed in is kept unchanged.
	 */
	private String isRoot;
	private String hasProducts;

	/**
	 * Starts as an empty string, so getImage returns "" rather than null for objects built with
	 * the eight-argument constructor and never given an image.
	 */
	private String image = "" ;



	

	/**
	 * Leaves image at its empty-string default.
	 */
	public classCategorie(String idcategory , String categorylname , String idrootcategory , String rootcategorylname , String idparentcategory,
			String parentcategorylname , String isroot  , String hasproducts){

		this.idCategory = idcategory ;
		this.categorylName = categorylname ;
		this.idRootCategory = idrootcategory ;
		this.rootCategorylName = rootcategorylname ;
		this.idParentCategory = idparentcategory ;
		this.parentCategorylName = parentcategorylname ;
		this.isRoot = isroot;
		this.hasProducts  = hasproducts ;
	}

	/**
	 * Does the same assignments as the eight-argument constructor plus the image, and passing null
	 * here replaces the empty-string default.
	 */
	public classCategorie(String idcategory , String categorylname , String idrootcategory , String rootcategorylname , String idparentcategory,
			String parentcategorylname , String isroot  , String hasproducts , String image){

		this.idCategory = idcategory ;
		this.categorylName = categorylname ;
		this.idRootCategory = idrootcategory ;
		this.rootCategorylName = rootcategorylname ;
		this.idParentCategory = idparentcategory ;
		this.parentCategorylName = parentcategorylname ;
		this.isRoot = isroot;
		this.hasProducts  = hasproducts ;
		this.image= image;
	}


	public String getImage() {
		return this.image;
	}

	public void setImage(String titre) {
		this.image = titre;
	}

	public String getidCategory() {
		return this.idCategory;
	}

	public void setidCategory(String titre) {
		this.idCategory = titre;
	}
	public String getcategorylName() {
		return this.categorylName;
	}

	public void setcategorylName(String titre) {
		this.categorylName = titre;
	}
	public String getidRootCategory() {
		return this.idRootCategory;
	}

	public void setidRootCategory(String titre) {
		this.idRootCategory = titre;
	}
	public String getrootCategorylName() {
		return this.rootCategorylName;
	}

	public void setrootCategorylName(String titre) {
		this.rootCategorylName = titre;
	}
	public String getidParentCategory() {
		return this.idParentCategory;
	}

	public void setidParentCategory(String titre) {
		this.idParentCategory = titre;
	}
	public String getparentCategorylName() {
		return this.parentCategorylName;
	}

	public void setparentCategorylName(String titre) {
		this.parentCategorylName = titre;
	}
	public String getisRoot() {
		return this.isRoot;
	}

	public void setisRoot(String titre) {
		this.isRoot = titre;
	}
	public String gethasProducts() {
		return this.hasProducts;
	}

	public void sethasProducts(String titre) {
		this.hasProducts = titre;
	}



}
