package com.priteria.proxy.bean;

/**
 * The game and its id, as the manifest names them.
 */
public class KnGameInfo {
	private static KnGameInfo current;
	private String game;
	private String gameId;

	public KnGameInfo(String game, String gameId) {
		this.game = game;
		this.gameId = gameId;
	}

	public static void initGameInfo(KnGameInfo info) {
		current = info;
	}
}
