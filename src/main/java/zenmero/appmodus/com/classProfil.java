/*
 * Holds one listing profile as strings: a title, image, sector, region and identifier, plus
 * contact details such as site, mail, coordinates, mobile, phone, address and fax. The constructor
 * fills all of these, while lien and date stay null until setLien and setDate are called. The
 * identifier and contact fields have getters only and cannot change after construction, while
 * title, image, sector, region, lien and date also have setters.
 */
package zenmero.appmodus.com;

public class classProfil {
	private String lien ;
	private String title;
	private String date ;
	private String image;
	private String secteur;
	private String region;


	private String Id;
	private String Site ;
	private String Mail ;
	/**
	 * Latitude and longitude are kept as text exactly as passed in, with no parsing or range check
	 * here.
	 */
	private String Lat ;
	private String Lng ;
	private String Mob ;
	private String Tel ;
	private String Adresse ;
	private String Fax ;
	

	/**
	 * The argument order differs from the field order: id comes first, c fills secteur, r fills
	 * region and fax comes last.
	 */
	public classProfil( String id , String titre , String img , String c , String r, String site,
			String mail ,String lat ,
			String lng ,String mobile ,String tel ,String adresse ,String fax ){
		this.title = titre ;
		this.image = img ;
		this.secteur = c ;
		this.region = r ;
		this.Id = id ;
		this.Site = site ;
		this.Mail = mail ;
		this.Lat = lat ;
		this.Lng = lng ;
		this.Mob = mobile ;
		this.Tel = tel ;
		this.Adresse = adresse ;
		this.Fax = fax ;
		
	}
	
	public String getId() {
		return this.Id;
	}
	public String getAdresse() {
		return this.Adresse;
	}
	public String getFax() {
		return this.Fax;
	}
	public String getSite() {
		return this.Site;
	}
	public String getMail() {
		return this.Mail;
	}
	public String getLat() {
		return this.Lat;
	}
	public String getLng() {
		return this.Lng;
	}
	public String getMob() {
		return this.Mob;
	}
	public String getTel() {
		return this.Tel;
	}

	public String getLien() {
		return this.lien;
	}

	public void setLien(String titre) {
		this.lien = titre;
	}
	public String getSecteur() {
		return this.secteur;
	}

	public void setSecteur(String l) {
		this.secteur = l;
	}
	
	
	public String getRegion() {
		return this.region;
	}
	
	public void setRegion(String l) {
		this.region = l;
	}
	
	
	public String getImage() {
		return this.image;
	}
	public void setImage(String img) {
		this.image = img;
	}
	public String getDate() {
		return this.date;
	}
	public void setDate(String al) {
		this.date = al;
	}
	
	public String getTitre() {
		return this.title;
	}

	public void setTitre(String titre) {
		this.title = titre;
	}
}
