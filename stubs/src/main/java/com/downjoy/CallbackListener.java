/* Stand-in for the Downjoy SDK (sign-in and billing): the result of one of its dialogs. */
package com.downjoy;

public interface CallbackListener<T> {
	void callback(int code, T result);
}
