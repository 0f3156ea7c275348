/*
 * Per-item download record pairing a protocol Resource with its integer download status and, while
 * downloading, its Task.
 */
package com.rallara.game.raiders.menu;

import com.rallara.protocal.entry.fldownload.Resource;
import com.cymevel.downplug.Task;

import java.io.Serializable;

public class DetailResource implements Serializable{
	private static final long serialVersionUID = 1L;
	public Resource resource = new Resource();
	// 下载状态
	public int status = 0;
	// 正在下载时的下载任务信息
	public Task taskInfo;
}
