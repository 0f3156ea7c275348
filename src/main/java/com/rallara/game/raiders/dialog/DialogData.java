/*
 * Serializable payload for TipsDialogFragment: title, HTML message and button labels, each empty
 * by default.
 */
package com.rallara.game.raiders.dialog;

import java.io.Serializable;

/**
 * 对话框数据信息
 */
public class DialogData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title="";
	
	public String message="";
	
	public String postive="";
	
	public String negative="";
}
