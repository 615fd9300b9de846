/*
 * Opens the game in a 1080 by 1920 desktop window titled Space Ace, with the foreground frame rate
 * capped at 60 frames per second.
 */
package com.dorvaro.spacesce.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorvaro.spacesce.SpaceAceMobileGame;

public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Space Ace");
		config.setWindowedMode(1080, 1920);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new SpaceAceMobileGame(), config);
	}
}
