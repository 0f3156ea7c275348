/*
 * Holds the outcome of a conditional request: hasNew marks that fresh content arrived, carried as
 * text in res or raw bytes in resultBytes, while the no-argument form leaves hasNew false and both
 * payloads null.
 */
package com.cymevel.kit.net.testhttp;

public class HttpResult {

	private boolean hasNew = false;
	private String res;
	private byte[] resultBytes;

	public HttpResult() {

	}

	public HttpResult(boolean hasNew, String res) {
		this.hasNew = hasNew;
		this.res = res;
	}

	public HttpResult(boolean hasNew, byte[] resultBytes) {
		this.hasNew = hasNew;
		this.resultBytes = resultBytes;
	}

	public byte[] getResultBytes() {
		return resultBytes;
	}

	public void setResultBytes(byte[] resultBytes) {
		this.resultBytes = resultBytes;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}
