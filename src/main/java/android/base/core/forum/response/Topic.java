/*
 * Serializable topic summary whose author, count and flag fields are Strings starting empty,
 * except gexingType, which starts at "0".
 */
package android.base.core.forum.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	public String memberId = "";
	public String memberAvatar = "";
	public String memberName = "";
	public String nicknameAfterImage = ""; // 身份标示
	public String gender = ""; // 性别
	public String tid = "";
	public String fid = "";
	public String subject = "";
	public String content = "";
	public String source = "";
	public String time = "";
	public String views = "";
	public String replies = "";
	public String support = ""; //楼支持数
	public String oppose = ""; // 楼踩数
	public String threadTop = "";//是否置顶
	public String threadHot = "";//是否热贴
	public String threadDigest = "";//是否精华帖
	public String threadImage = "";//是否有附件
	public String gexingType = "0";// 个性标示
	
	/**
	 * Unlike the other lists in these classes, imgList has no initialiser, so it stays null until
	 * it is assigned and readers must check it first.
	 */
	public ArrayList<ImageInfo> imgList;
	public String imageApath = "";

}
