/*
 * A plain holder for one Glide Request; PartsTest checks that ClearingTarget stores its request
 * here and reads it back from here.
 */
package com.mivorio.dev518376.app501055;

import com.bumptech.glide.request.Request;

/**
 * Keeps an image load request for a target that does not keep its own.
 */
public class RequestHolder {
	private Request request;

	public void setRequest(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}
}
