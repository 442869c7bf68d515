package com.mivorio.dev518376.app501055;

import com.bumptech.glide.f.b_2;

/**
 * Keeps an image load request for a target that does not keep its own.
 */
public class RequestHolder {
	private b_2 request;

	public void setRequest(b_2 request) {
		this.request = request;
	}

	public b_2 getRequest() {
		return request;
	}
}
