package com.priteria.proxy.listener;

/**
 * 是否重新启动游戏的监听
 * */
public interface RestartListener extends BaseListener{

}
