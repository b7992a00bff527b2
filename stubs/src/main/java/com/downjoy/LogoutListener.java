/* Stand-in for the Downjoy SDK (sign-in and billing): told of a logout from Downjoy's menu. */
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String reason);
}
