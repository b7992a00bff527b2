package com.priteria.proxy.bean;

/**
 * The player's server and name in the game, as entergame gives them.
 */
public class KnGameUser {
	private String serverName;
	private String username;

	public KnGameUser(String serverName, String username) {
		this.serverName = serverName;
		this.username = username;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUsername() {
		return username;
	}
}
