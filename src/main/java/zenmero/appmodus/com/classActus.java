/*
 * Holds one listing entry as plain strings: the constructor sets the title, image, sector, region
 * and all contact and coordinate fields. Only the date, link, title, image, sector and region have
 * setters, so contact and coordinate fields are fixed once the object is built.
 */
package zenmero.appmodus.com;

public class classActus {

	/**
	 * date and lien are not set by the constructor and stay null until setDate or setLien is
	 * called.
	 */
	private  String date;
	private  String title;
	private  String image;
	private  String region;
	private  String secteur;
	private  String lien;
    private  String Fax;
    /**
     * Lat and Lng are kept as the strings they were given, with no parsing.
     */
    private  String  Site,Mail,Lat,Lng,Mob,Tel,Adresse;
	
	
	public String getAdresse(){
		return Adresse;
	}
	public String getFax(){
		return Fax;
	}
	public String getSite(){
		return Site;
	}
	public String getMail(){
		return Mail;
	}
	public String getLat(){
		return Lat;
	}
	public String getLng(){
		return Lng;
	}
	public String getMob(){
		return Mob;
	}
	public String getTel(){
		return Tel;
	}
	
	public String getLien() {
		return lien;
	}
	
	public void setLien(String titre){
		this.lien = titre;
	}
	
	public String getSecteur() {
		return secteur;
	}
	
	public void setSecteur(String value){
		this.secteur = value;
	}
	
	public String getRegion() {
		return region;
	}

	public void setRegion(String value) {
		this.region = value;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String img){
		this.image = img;
	}
	
	/**
	 * Takes twelve strings in this order: title, image, sector, region, site, mail, lat, lng,
	 * mobile, tel, address, fax; swapping two compiles without error.
	 */
	public classActus(String titre, String img,String secteurValue, String regionValue,String site,String mail,String lat,String lng,String mobile,String tel,String adresse,String fax){
		this.title=titre;
		this.image = img;
		this.secteur = secteurValue;
		this.region = regionValue;
		this.Site= site;
		this.Mail= mail;
		this.Lat= lat;
		this.Lng= lng;
		this.Mob= mobile;
		this.Tel= tel;
		this.Adresse= adresse;
		this.Fax= fax;
	}

	public String getDate() {
		return date;
	}
	
	public void setDate(String date){
		this.date = date;
	}
	public String getTitre() {
		return title;
	}
	public void setTitre(String titre){
		this.title=titre;
	}
}
