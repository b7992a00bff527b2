/*
 * Drives the channel's login, pay and logout through GameHost's scripted steps and checks the
 * calls the game receives, the lines prefixed "game <- ". Login types an account and taps the
 * login button. Pay first needs entergame so the dialog can show the player's server and name.
 */
package com.priteria.proxy.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.game.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkChannelTest {
	private GameHost host;

	@Before
	public void setUp() throws Exception {
		host = new GameHost();
		host.step("start");
	}

	/** The game calls among the lines that the login with this account prints. */
	private List<String> login(String account) throws Exception {
		host.step("{\"method\":\"login\"}");
		// An empty account skips typing, which the refused-login test relies on.
		if (!account.isEmpty()) {
			host.step("type " + account);
		}
		return host.step("tap 登录");
	}

	private static List<String> gameCalls(List<String> out) {
		return out.stream().filter(l -> l.startsWith("game <- ")).collect(Collectors.toList());
	}

	@Test
	public void loginChecksTheAccountOnTheServerAndTellsTheGame() throws Exception {
		List<String> first = gameCalls(login("alice"));
		List<String> second = gameCalls(login("bob"));
		// The first field is 18_ plus 16 word characters, the third 40 word characters, and the
		// last the typed account; channel id 18 follows.
		assertTrue(first.get(0).matches("game <- loginResult\\(18_\\w{16}, [-\\w]+, \\w{40}, alice\\)"));
		assertEquals("game <- setChannelId(18)", first.get(1));
		assertTrue(second.get(0).endsWith(", bob)"));
		// Comparing the first fields shows that two logins get different ids.
		assertNotEquals(first.get(0).split(",")[0], second.get(0).split(",")[0]);
	}

	@Test
	public void refusedLoginReachesTheLoginListenersOnFail() throws Exception {
		List<String> out = login("");
		// A refused login sends nothing to the game; only the SDKProxy log line shows it.
		assertEquals(Arrays.asList(), gameCalls(out));
		assertTrue(out.contains("log SDKProxy: 登录失败"));
	}

	@Test
	public void payAsksDownjoyForTheEnteredPlayerAndReportsTheResult() throws Exception {
		host.step("{\"method\":\"entergame\",\"serverName\":\"s1\",\"username\":\"fisher\"}");
		assertTrue(host.step("{\"method\":\"pay\",\"price\":19.99,\"productName\":\"gold\",\"orderNo\":\"A1\","
				+ "\"coinName\":\"coin\",\"coinRate\":10,\"productDesc\":\"d\",\"extraInfo\":\"x\",\"productId\":\"p1\"}")
				.contains("dialog: 当乐支付 | 19.99元 gold (gold) 订单 A1 服务器 s1 玩家 fisher [支付] [取消]"));
		// Code 2001 with reason unpaid comes back in KnResult's code and reason JSON shape.
		assertEquals(Arrays.asList("game <- PayResult({\"code\":2001,\"reason\":\"unpaid\"})"),
				gameCalls(host.step("tap 支付")));
	}

	@Test
	public void logoutFromTheGameOrFromDownjoysMenuTellsTheGame() throws Exception {
		assertEquals(Arrays.asList("game <- Logout()"), gameCalls(host.step("{\"method\":\"logout\"}")));
		assertEquals(Arrays.asList("game <- Logout()", "toast: 注销成功"),
				host.step("downjoy logout").subList(0, 2));
	}
}
