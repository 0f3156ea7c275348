/*
 * Serializable holder of ten adv_-prefixed String values, each initialised to empty so none starts
 * null; even width and height are kept as text.
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class Adv implements Serializable {
	private static final long serialVersionUID = 1L;

	public String adv_a_id = "";
	public String adv_date = "";
	public String adv_height = "";
	public String adv_id = "";
	public String adv_imageUrl = "";
	public String adv_itemId = "";
	public String adv_sort = "";
	public String adv_title = "";
	public String adv_type = "";
	public String adv_width = "";
}
