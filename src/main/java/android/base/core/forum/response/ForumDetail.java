/*
 * Serializable record for a post, filled by UserForumResponse from each threadList entry. That
 * parser sets tid, fid, views, replies, subject, content, time, memberAvatar, memberName, gender
 * and rePlyPost, and leaves every other field at its default.
 */
package android.base.core.forum.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberId = ""; 
	public String memberAvatar = "";
	public String memberName = "";
	public String gender = ""; // 性别
	public String nicknameAfterImage = ""; // 身份标示
	public String tid = "";
	public String fid = "";
	public String pid = "";//回帖的id
	public String first = ""; //发贴或者是回帖
	public String subject = "";
	public String content = "";
	public String source = "";
	public String time = "";
	public String views = "";
	public String replies = "";
	public String support = ""; // 顶
	public String oppose = "";// 踩
	public String floorName = "";//楼层名
	public String isEdit = ""; // 是否可编辑删除
	public String terminal = "";
	public String imagePath = "";
	public String trackInfo = "";
	public String gexingType = "0";// 个性标示
	
	public String isLouzhu = ""; //是否楼主

	/**
	 * The parser in this document never sets isOpen, so parsed entries keep false.
	 */
	public boolean isOpen = false;
	public ArrayList<RePlyPost> rePlyPost = new ArrayList<RePlyPost>();
	public ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
	public ArrayList<ResInfo> resList = new ArrayList<ResInfo>();
	/**
	 * res starts as an empty ResInfo rather than null, alongside resList, which can hold any
	 * number of them.
	 */
	public ResInfo res = new ResInfo();
}
