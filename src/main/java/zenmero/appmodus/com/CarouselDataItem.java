/*
 * Holds one carousel entry: an image given either as a file path or as a resource id, plus a date
 * and caption. Whichever constructor is used leaves the other image field null or 0.
 */
package zenmero.appmodus.com;

public class CarouselDataItem 
{
	long m_nDocDate;
	String m_szImgPath;	
	String m_szDocName;
	int i_szImgPath;

	public CarouselDataItem(String img, long date, String docname)
	{
		m_szImgPath = img;
		m_nDocDate = date;
		m_szDocName = docname;
	}
	public CarouselDataItem(int img, long date, String docname)
	{
		i_szImgPath = img;
		m_nDocDate = date;
		m_szDocName = docname;
	}
	public int getImgRessorce()
	{
		return i_szImgPath;
	}
	
	public String getImgPath()
	{
		return m_szImgPath;
	}
	
	public String getDocText()
	{
		return m_szDocName;
	}
}
