/*
 * Serializable image record whose adImages list can nest further Image objects. The i_ values are
 * Strings that start empty, while page, position and count are ints that default to zero.
 */
package android.base.core.forum.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public ArrayList<Image> adImages = new ArrayList<Image>();
	
	public String i_content ="";
	public String i_desc = "";
	public String i_height = "";
	public String i_id = "";
	public String i_link = "";
	public String i_uploaddate = "";
	public String i_uploaduser = "";
	public String i_width = "";
	public String wf_AddDate = "";
	public String wf_SeqId = "";
	
	public int page;
	public int position;
	public int count;
}
