/*
 * Implementations receive the same TaskStatus type that DownPacket acts on.
 */
package com.cymevel.downplug;

/** Receives a task's status each time its download reports. */
public interface DownloadNotify {
	public void process(TaskStatus aTaskStatus);
}
