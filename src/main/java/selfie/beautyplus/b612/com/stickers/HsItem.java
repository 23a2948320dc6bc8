/*
 * Pairs a sticker image URI with a flag that picks how onItemClick loads it.
 */
package selfie.beautyplus.b612.com.stickers;

public class HsItem
{
	public String path;
	public boolean isAvailable; 
	
	 
	public HsItem(String path,boolean isAvailable)
	{
		this.path=path;
		this.isAvailable=isAvailable;
		 
	}
}
