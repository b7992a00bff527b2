/* Stand-in for the Downjoy SDK (sign-in and billing): told when the SDK's init completes. */
package com.downjoy;

public interface InitListener {
	void onInitComplete();
}
