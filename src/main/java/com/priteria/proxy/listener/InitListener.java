/*
 * Init callback that adds nothing to the untyped success and failure pair.
 */
package com.priteria.proxy.listener;

public interface InitListener extends BaseListener {

}
