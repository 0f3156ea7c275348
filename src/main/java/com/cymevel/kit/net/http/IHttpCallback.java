package com.cymevel.kit.net.http;

/** A listener that HttpUtils keeps for its requests. */
public interface IHttpCallback {
}
