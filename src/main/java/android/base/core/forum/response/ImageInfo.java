/*
 * Serializable holder of six image String values, with height and width kept as text; each starts
 * empty.
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class ImageInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String imageId = "";
	public String imageLink = "";
	public String imageContent = "";
	public String imageDesc = "";
	public String imagehight = "";
	public String imagewidth = "";
}
