/*
 * Serializable reply record. UserForumResponse fills memberId, memberAvatar, memberName, gender,
 * time and content, taking content from the reply's message key, and leaves the other fields
 * empty.
 */
package android.base.core.forum.response;

import java.io.Serializable;

public class RePlyPost implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberId = "";
	public String memberAvatar = "";
	public String memberName = "";
	public String gender = "";
	public String nicknameAfterImage = ""; // 身份标示
	public String tid = "";
	public String fid = "";
	public String pid = "";
	public String first = "";
	public String subject = "";
	public String content = "";
	public String time = "";
	public String imagePath = "";
}
