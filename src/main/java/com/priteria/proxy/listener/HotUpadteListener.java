package com.priteria.proxy.listener;

/**
 * 热更新监听
 * */
public interface HotUpadteListener extends BaseListener{

}
