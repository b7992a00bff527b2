/* Stand-in for the C++ game: the native method of GameHallManager that the download calls. */
package org.cocos2dx.game;

import org.cocos2dx.custom.GameHallManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameHallManager.class)
public class ShadowGameHallManager {

	@Implementation
	protected static void updateDownAppProgress(int process, int index) {
		ShadowRongProxy.receive("updateDownAppProgress(" + process + ", " + index + ")");
	}
}
