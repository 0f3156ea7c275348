/*
 * Each stage is paired with an _ERROR value reported when that stage fails.
 */
package com.core.process;

/** Steps of the work on a finished packet: unpacking a data zip, applying a patch, and their failures. */
public enum DownPacketProcess {
	DECOMPRESS, DECOMPRESS_ERROR, BASPATCH, BASPATCH_ERROR
}
