/*
 * Gets one call per doInstallNotify: a stage reached, a stage failed, or success for a file that
 * needs no work.
 */
package com.core.download;

import com.core.process.DownPacketProcess;
import com.cymevel.downplug.TaskStatus;

/** Told by DownPacket how the work on a finished download went. */
public interface DownPacketCallback {
	public void doPacketProcess(TaskStatus aTaskStatus, DownPacketProcess aProcess);

	public void doPacketSuccess(TaskStatus aTaskStatus);

	public void doPacketFail(TaskStatus aTaskStatus, DownPacketProcess aError);
}
