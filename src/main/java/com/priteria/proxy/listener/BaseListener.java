/*
 * Callback pair taking an untyped payload for success or failure.
 */
package com.priteria.proxy.listener;

public interface BaseListener {
	void onSuccess(Object msg);

	void onFail(Object msg);
}
