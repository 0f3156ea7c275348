package com.cymevel.downplug.downloadTask;

/** State of a task's download; Task only keeps a reference to it. */
public enum DownLoadState {
}
