/*
 * Runs the real game with a mocked GL and screen, steps it one frame at a time, and checks its
 * fields and the draw calls on its batch. A one-time setup makes shader compile and link report
 * success, so create() can build its GPU objects without a display. Each test gets a fresh game, a
 * fresh input mock whose justTouched answer each frame sets, and a spy around the batch. Tests
 * read and write the game's fields directly to place obstacles and force states.
 */
package com.dorvaro.spacesce;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import java.nio.IntBuffer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/** Drives the real game through create() and render() frames under the headless backend. */
public class SpaceAceMobileGameTest {

	SpaceAceMobileGame game;

	@BeforeClass
	public static void startHeadless () {
		// The headless application is created first, and the assignments below come after it, so
		// theirs are the ones in place.
		new HeadlessApplication(new ApplicationAdapter() {});
		GL20 gl = mock(GL20.class);
		// Nonzero handles make shader and program creation look successful, since 0 is GL's value
		// for no object.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 only for compile or link status queries, so every other query, such as a log
		// length, reads 0.
		Answer<Void> status = call -> {
			int pname = call.getArgument(1);
			((IntBuffer)call.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		// The expected positions in the tests come from this size, such as the centre x of 540 and
		// the title y of 1920 / 1.7.
		when(Gdx.graphics.getWidth()).thenReturn(1080);
		when(Gdx.graphics.getHeight()).thenReturn(1920);
	}

	@Before
	public void createGame () {
		// A new input mock per test keeps one test's justTouched stubbing from leaking into the
		// next.
		Gdx.input = mock(Input.class);
		game = new SpaceAceMobileGame();
		game.create();
		// The spy is wrapped after create(), so verify counts only draws made by frames that a
		// test runs.
		game.batch = spy(game.batch);
	}

	void frame (boolean touched) {
		// Restubbing on every call makes the touch apply to this frame only.
		when(Gdx.input.justTouched()).thenReturn(touched);
		game.render();
	}

	/** Starts a run; the obstacles start above the screen, so nothing is hit for hundreds of frames. */
	void startRun () {
		frame(true);
	}

	/** Puts obstacle i at height y, far to the side of the ship so that it can't hit it. */
	void placeObstacleAside (int i, float y) {
		game.obsY[i] = y;
		// The offset of 2000 is wider than the 1080 screen, so the obstacle passes the ship
		// without overlapping it.
		game.obsXLocation[i] = game.runnerX + 2000;
	}

	@Test
	public void launchLoadsTheArtAndShowsTheStartScreenOverScrollingStars () {
		Texture[] all = {game.background, game.gameOver, game.title, game.touchPrompt, game.highscoreTexture, game.trail,
			game.tap, game.runnerFrames[0], game.leftObs, game.rightObs, game.topObs};
		for (Texture texture : all) assertTrue(texture.getWidth() > 0);
		assertEquals(200, game.runnerFrames[0].getHeight());
		assertNotNull(game.font);
		// Each star layer moves down 1 per frame, and one below -1920 jumps up three screen
		// heights: -1921 + 5760 - 1 = 3838.
		game.galaxy[2] = -1921;

		frame(false);

		assertEquals(0, game.gameState);
		Texture title = game.title;
		verify(game.batch, times(3)).draw(title, 540 - title.getWidth() * 1.5f / 2, 1920 / 1.7f, title.getWidth() * 1.5f,
			title.getHeight() * 1.5f);
		verify(game.batch, times(3)).draw(eq(game.touchPrompt), anyFloat(), eq(480f));
		verify(game.batch).draw(game.background, 0, 0, 1080, 1920);
		assertArrayEquals(new float[] {-1, 1919, -1921 + 3 * 1920 - 1}, game.galaxy, 0.001f);
	}

	@Test
	public void aTapStartsARunWithTheTapHintUntilTheFirstPoint () {
		startRun();
		assertEquals(1, game.gameState);
		verify(game.batch).draw(eq(game.tap), anyFloat(), anyFloat());

		placeObstacleAside(0, game.runnerY - 1);
		frame(false);
		assertEquals(1, game.score);
		frame(false);
		frame(false);
		assertEquals(1, game.tapState);
		// The hint is drawn in three of the four frames and stops once the first point sets
		// tapState to 1.
		verify(game.batch, times(3)).draw(eq(game.tap), anyFloat(), anyFloat());
	}

	@Test
	public void eachTapReversesTheShipWhichSpeedsUpInStepsOfTwo () {
		float startX = game.runnerX;
		startRun();
		assertEquals(1, game.runnerState, 0);
		assertEquals(2, game.runnerVelocity, 0);
		frame(false);
		frame(false);
		frame(false);
		assertEquals(8, game.runnerVelocity, 0);
		// Speed grows by 2 each frame (2, 4, 6, 8), and x advances by each value, for a total of
		// 20.
		assertEquals(startX + 2 + 4 + 6 + 8, game.runnerX, 0.001f);

		frame(true);
		assertEquals(-1, game.runnerState, 0);
		frame(false);
		// A reversal keeps the speed: one frame after the tap it is still 8.
		assertEquals(8, game.runnerVelocity, 0);
		verify(game.batch, atLeastOnce()).draw(game.trail, game.runnerX, game.runnerY - 75);
	}

	@Test
	public void obstaclesFallFasterAndEachOnePassedScoresAPoint () {
		ApplicationLogger logger = mock(ApplicationLogger.class);
		Gdx.app.setApplicationLogger(logger);
		startRun();
		float second = game.obsY[1];
		placeObstacleAside(0, game.runnerY - 1);

		frame(false);

		assertEquals(1, game.score);
		assertEquals(1, game.scoringObs);
		verify(logger).log("Score", "1");
		// Obstacle 1 falls 2.01 this frame and the speed ends at 2.02, a rise of 0.01 per running
		// frame.
		assertEquals(second - 2.01f, game.obsY[1], 0.001f);
		assertEquals(2.02f, game.obsVelocity, 0.001f);
	}

	@Test
	public void hittingAnObstacleShowsGameOverWithScoreAndHighScore () {
		startRun();
		game.score = 5;
		game.obsY[0] = game.runnerY;
		// Half a ship width to the right at the same height puts the obstacle on the ship.
		game.obsXLocation[0] = game.runnerX + game.runnerFrames[0].getWidth() / 2f;

		frame(false);
		assertEquals(2, game.gameState);

		// The high score is taken on the next frame, the first one drawn in game-over state.
		frame(false);
		assertEquals(5, game.highScore);
		verify(game.batch).draw(eq(game.gameOver), anyFloat(), anyFloat());
		verify(game.batch).draw(eq(game.highscoreTexture), anyFloat(), anyFloat());
	}

	@Test
	public void aTapOnGameOverStartsANewRunKeepingTheHighScore () {
		startRun();
		game.gameState = 2;
		game.score = 7;
		game.obsVelocity = 20;

		frame(true);

		assertEquals(1, game.gameState);
		assertEquals(0, game.score);
		assertEquals(7, game.highScore);
		assertEquals(2, game.obsVelocity, 0);
		// The obstacles restart 960 apart from 1760.
		assertArrayEquals(new float[] {1760, 2720, 3680, 4640}, game.obsY, 0.001f);
	}

	@Test
	public void theShipStopsAtTheLeftAndRightLimits () {
		startRun();
		game.runnerState = 1;
		// One step short of the limit, the next move would overshoot, so x is clamped and the
		// speed drops to 0.
		game.runnerX = game.right - 1;
		frame(false);
		assertEquals(game.right, game.runnerX, 0);
		assertEquals(0, game.runnerVelocity, 0);

		game.runnerState = -1;
		game.runnerX = game.left + 1;
		frame(false);
		assertEquals(game.left, game.runnerX, 0);
		assertEquals(0, game.runnerVelocity, 0);
	}

	@Test
	public void anObstaclePastTheBottomGoesBackAboveTheScreenWithANewX () {
		startRun();
		game.obsY[2] = -201;
		frame(false);
		// A wrapped obstacle moves up four spacings, 4 * 960 = 3840, so the four obstacles stay
		// 960 apart.
		assertEquals(-201 + 4 * 960, game.obsY[2], 0.001f);
		assertTrue(game.obsXLocation[2] >= game.left && game.obsXLocation[2] <= game.right);
	}

	@Test
	public void scoringObsWrapsFromTheLastObstacleToTheFirst () {
		startRun();
		game.scoringObs = 3;
		placeObstacleAside(3, game.runnerY - 1);
		frame(false);
		assertEquals(1, game.score);
		assertEquals(0, game.scoringObs);
	}

	@Test
	public void aLowerScoreLeavesTheHighScore () {
		// This test runs without startRun, so the game-over frame is the first frame run.
		game.gameState = 2;
		game.highScore = 5;
		game.score = 2;
		frame(false);
		assertEquals(5, game.highScore);
	}

	@Test
	public void obstacleSpeedIsHeldAtItsCap () {
		startRun();
		game.obsVelocity = 33;
		frame(false);
		// At 33 the speed still gains 0.01; the next frame finds it above the cap and sets it back
		// to 33.
		assertEquals(33.01f, game.obsVelocity, 0.0001f);
		frame(false);
		assertEquals(33, game.obsVelocity, 0);
	}
}
