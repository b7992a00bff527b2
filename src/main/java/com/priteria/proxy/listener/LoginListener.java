/*
 * Login callback, separate from BaseListener: success carries a KnUser, failure a message.
 */
package com.priteria.proxy.listener;

import com.priteria.proxy.bean.KnUser;

public interface LoginListener {
	void onSuccess(KnUser user);

	void onFail(String msg);
}
