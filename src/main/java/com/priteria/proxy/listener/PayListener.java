/*
 * Payment callback with only the untyped success and failure methods.
 */
package com.priteria.proxy.listener;

public interface PayListener extends BaseListener {

}
