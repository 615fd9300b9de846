package com.dorvaro.spacesce;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;

public class SpaceAceMobileGame extends ApplicationAdapter {

	SpriteBatch batch;

	Texture background;
	Texture leftObs;
	Texture trail;
	Texture tap;
	Texture rightObs;
	Texture topObs;
	Texture gameOver;
	Texture title;
	Texture touchPrompt;
	Texture highscoreTexture;
	int tapState = 0;

	Circle[] obsCircles;
	Circle runnerCircle;
	ShapeRenderer shapeRenderer;

	BitmapFont font;

	float runnerVelocity = 0;
	float runnerMax = 15;
	float runnerMin = -runnerMax;
	float runnerState = 1;

	float obsVelocity = 10;
	float obsVelocityMax = 33;

	float distanceBetweenObs;
	float runnerY = 0;
	float runnerX = 0;
	int numberOfObs = 4;
	float [] obsY = new float[numberOfObs];
	float [] leftObsX = new float[numberOfObs];
	float [] rightObsX = new float[numberOfObs];
	float [] obsXLocation = new float[numberOfObs];

	Texture[] runnerFrames;
	float right = 0;
	float left = 0;
	int frameState = 0;
	/**
	 * 0 is the start screen, 1 is playing and 2 is game over.
	 */
	int gameState = 0; //start screen

	int [] obsActive = new int[numberOfObs];

	int score = 0;
	int scoringObs = 0;

	int highScore = 0;

	
	@Override
	public void create () {
		batch = new SpriteBatch();
		
		background = new Texture("stars.png");
		gameOver = new Texture("EndGame.png");
		title = new Texture("GATitle.png");
		touchPrompt = new Texture("TouchToStart.png");
		highscoreTexture = new Texture("highscore.png");
		trail = new Texture("fire.png");
		tap = new Texture("Tap.png");
		runnerFrames = new Texture[2];
		runnerFrames[0] = new Texture("rocket.png");
		runnerFrames[1] = new Texture("rocket.png");

		// This is integer division. With a 1920 high screen and a 200 high texture, runnerY = 640 -
		// 100 = 540.
		runnerY = Gdx.graphics.getHeight() / 3 - runnerFrames[0].getHeight()/2; //Only need to do this once, because the y position will be constant.
		runnerX = Gdx.graphics.getWidth() / 1.5f - runnerFrames[frameState].getWidth()/2; //Starting x position
		// With a 1080 wide screen, right = 540 + 308.57 = 848.57. Left also subtracts the texture
		// width, because x is the sprite's left edge.
		right = (Gdx.graphics.getWidth() / 2 + Gdx.graphics.getWidth()/3.5f);
		left = (Gdx.graphics.getWidth() / 2 - Gdx.graphics.getWidth()/3.5f - runnerFrames[0].getWidth());

		leftObs = new Texture("Toxic.png");
		rightObs = new Texture("ToxicFromLeft.png");
		topObs = new Texture("ToxicFromTop.png");

		// This is integer division, so a 1920 high screen gives 960.
		distanceBetweenObs = Gdx.graphics.getHeight() / 2; //Equal spacing between obstacles

		obsCircles = new Circle[numberOfObs];

		font = new BitmapFont();
		font.setColor(Color.YELLOW);
		font.getData().setScale(10);

		// startGame reads right, left, distanceBetweenObs and obsCircles, so it has to run after
		// they are set.
		startGame();

		shapeRenderer = new ShapeRenderer();

		runnerCircle = new Circle();

		for(int i = 0; i< 3; i++)
		{
			galaxy[i] = Gdx.graphics.getHeight() * i; //Stacks the background tiles one screen height apart
		}
	}

	/**
	 * startGame does not reset runnerX, runnerState or tapState, so a restart keeps the ship's last
	 * position and direction, and the tap hint stays hidden.
	 */
	public void startGame(){
			score = 0;
			scoringObs = 0;
			obsVelocity = 2;
			runnerVelocity = 0;
			galaxyVelocity = 1;
			for (int i = 0; i < numberOfObs; i++) {
				obsActive[i] = (int)(Math.random() * 100 + 1);
				obsXLocation[i] = (float)(Math.random() * (right - left) + left);
				// This stacks the obstacles above the screen. With a height of 1920 they start at
				// 1760, 2720, 3680 and 4640.
				obsY[i] = Gdx.graphics.getHeight() / 1.5f + Gdx.graphics.getHeight() / 4 + distanceBetweenObs * i;
				leftObsX[i] = Gdx.graphics.getWidth() / 6f + Gdx.graphics.getWidth() / 1.1f + distanceBetweenObs * i;
				rightObsX[i] = -(Gdx.graphics.getWidth() / 3f) - distanceBetweenObs * i;
				obsCircles[i] = new Circle();
			}
	}

	float[] galaxy = new float[3];
	float galaxyVelocity = 1;

	@Override
	public void render () {
		boolean started = false;
		if(gameState == 0) {
			if (Gdx.input.justTouched()) {
				gameState = 1;//startGame
				started = true;
			}
		}

		// calls 3 times since galaxy array has 3 positions. Controls background.
		for(int i = 0; i< 3; i++) {
			// A tile that is fully below the screen jumps up three heights, so the three tiles
			// scroll without a gap.
			if(galaxy[i] < -Gdx.graphics.getHeight()){
				galaxy[i] = galaxy[i] + Gdx.graphics.getHeight()*3;
			}
			batch.begin();
			batch.draw(background, 0, galaxy[i], Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			if(gameState == 0) {
				batch.draw(title, Gdx.graphics.getWidth() / 2 - title.getWidth()*1.5f / 2, Gdx.graphics.getHeight()/1.7f, title.getWidth()*1.5f, title.getHeight()*1.5f);
				batch.draw(touchPrompt, Gdx.graphics.getWidth() / 2 - touchPrompt.getWidth() / 2, Gdx.graphics.getHeight() / 4);
			}
			batch.end();
			galaxy[i] = galaxy[i] - galaxyVelocity;
		}

		if(gameState == 1){ //playing
				if(tapState==0)
				{
					// tap hint, shown until the first point is scored
					batch.begin();
					batch.draw(tap, Gdx.graphics.getWidth() / 2 - tap.getWidth()/2, Gdx.graphics.getHeight()/1.7f);
					batch.end();
					if(score >= 1){ //only shows once
						tapState = 1;
					}
				}
					// The speed moves in steps of 2 from 0 and is checked against 15 before the
					// step, so it can reach 16 or -16.
					if (runnerVelocity < runnerMax && runnerState == 1)//when moving right
					{
						runnerVelocity = runnerVelocity + 2;
					} else if (runnerVelocity > runnerMin && runnerState == -1) {//when moving left
						runnerVelocity = runnerVelocity - 2;
					}
					runnerX += runnerVelocity;

					//Making movement limits so that ship stays on screen.
					if(runnerX > right) {
						runnerX = right;
						runnerVelocity = 0;//stop movement
					} else if (runnerX < left) {
						runnerX = left;
						runnerVelocity = 0;//ensure no movement
					}

					// The obstacles reach runnerY in index order, so scoringObs cycles 0 to 3.
					if (obsY[scoringObs] < runnerY) {//If you get past the obstacle you recieve a point and the obstacle track you are "scoring against" is changed.
						score++;
						Gdx.app.log("Score", String.valueOf(score)); //gdx version of c# write line, but with tag before the colon and the content after.
						if (scoringObs < numberOfObs - 1) {
							scoringObs++;
						} else {
							scoringObs = 0;
						}
					}
					for (int i = 0; i < numberOfObs; i++) {
						// The obstacle moves up by numberOfObs * distanceBetweenObs (4 * 960 =
						// 3840), which keeps the spacing even. It does not move down on that
						// frame.
						if (obsY[i] < -leftObs.getWidth()) //Recycle obstacles that have scrolled off screen
						{
							obsXLocation[i] = (float)(Math.random() * (right - left) + left);
							obsY[i] = obsY[i] + numberOfObs * distanceBetweenObs;
							leftObsX[i] = leftObsX[i] + numberOfObs * distanceBetweenObs;
							rightObsX[i] = rightObsX[i] - numberOfObs * distanceBetweenObs;
						} else {
							obsY[i] = obsY[i] - obsVelocity;
							leftObsX[i] = leftObsX[i] - obsVelocity;
							rightObsX[i] = rightObsX[i] + obsVelocity;
						}
						batch.begin();
						batch.draw(topObs, obsXLocation[i] - topObs.getWidth() / 2, obsY[i]);
						batch.end();
					}
					// The speed rises 0.01 per frame from 2, so it reaches 33 after about 3100
					// frames.
					if (obsVelocity <= obsVelocityMax) {
						obsVelocity = obsVelocity + 0.01f; //makes obstacles go faster and faster
						galaxyVelocity = galaxyVelocity+ 0.001f;
					} else {
						obsVelocity = obsVelocityMax;//lock back there when you go over it
					}

					// runnerState starts at 1. The tap that leaves the start screen only starts the
					// run, so the ship first moves right.
					if (Gdx.input.justTouched() && !started) //each tap reverses the horizontal direction
					{
						if (runnerState == -1) {
							runnerState = 1;
						} else if (runnerState == 1)
						{
							runnerState = -1;
						}
					}
					if (frameState == 0) {
						frameState = 1;
					} else {
						frameState = 0;
					}
					batch.begin();
					batch.draw(runnerFrames[frameState], runnerX, runnerY);
					batch.draw(trail, runnerX, runnerY - 75);
					font.draw(batch, String.valueOf(score), 100, 350);
					batch.end();

					// The obstacle radius is width / 2.5, which makes its hit circle smaller than
					// the sprite.
					runnerCircle.set(runnerX + runnerFrames[frameState].getWidth() / 2, runnerY + runnerFrames[frameState].getHeight() / 2, runnerFrames[frameState].getWidth() / 2f);
					for (int i = 0; i < numberOfObs; i++) {
						obsCircles[i] = new Circle(obsXLocation[i], obsY[i] + topObs.getHeight() / 2, topObs.getWidth() / 2.5f);
					}
					shapeRenderer.end();
					for (int i = 0; i < numberOfObs; i++) {
						if (Intersector.overlaps(runnerCircle, obsCircles[i])) {
							gameState = 2;
						}
					}
		} else if(gameState == 2) { //GAME OVER SCREEN
			if(score > highScore) {
				highScore = score;
			}
			batch.begin();
			batch.draw(gameOver, Gdx.graphics.getWidth() / 2 - gameOver.getWidth()/2, Gdx.graphics.getHeight()/2 - gameOver.getHeight() / 2 + 250);
			font.draw(batch, String.valueOf(score), Gdx.graphics.getWidth() / 2 - 75, Gdx.graphics.getHeight() / 3 + 250);
			batch.draw(highscoreTexture, Gdx.graphics.getWidth() / 2 - highscoreTexture.getWidth()/2 - 150, Gdx.graphics.getHeight()/16 + 100);//highscore label
			font.draw(batch, String.valueOf(highScore), Gdx.graphics.getWidth()/2 - highscoreTexture.getWidth()/2 + 400, Gdx.graphics.getHeight()/5+125);//highscore
			batch.end();
			if (Gdx.input.justTouched())
			{
				gameState = 1;
				startGame();//listen for user input to tap which restarts the game with all initial parameters.
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

		}
	}

	@Override
	public void dispose () {
		Texture[] textures = {background, gameOver, title, touchPrompt, highscoreTexture, trail, tap, runnerFrames[0], runnerFrames[1], leftObs, rightObs, topObs};
		for (Texture texture : textures) {
			texture.dispose();
		}
		batch.dispose();
		font.dispose();
		shapeRenderer.dispose();
	}
}
