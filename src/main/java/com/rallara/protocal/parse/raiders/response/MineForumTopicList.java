/*
 * Serializable wrapper around a non-null list of Topic that starts empty.
 */
package com.rallara.protocal.parse.raiders.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 论坛个人中心的话题列表。
 */
public class MineForumTopicList implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Topic> listTopics = new ArrayList<Topic>();
}
