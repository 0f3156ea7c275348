/*
 * One serializable action record; its four string fields are copied unchanged into the report
 * array.
 */
package com.rallara.protocal.parse.entity.statistics;

import java.io.Serializable;

/**
 * 一条用户行为统计记录。
 */
public class Report implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code = "";
	public String actSeq = "";
	public String timeDiff = "";
	public String session_id = "";

}
