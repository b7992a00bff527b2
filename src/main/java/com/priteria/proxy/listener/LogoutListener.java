/*
 * Logout callback; SdkProxy.logout calls its onSuccess with a null payload.
 */
package com.priteria.proxy.listener;

public interface LogoutListener extends BaseListener {

}
