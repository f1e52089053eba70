/*
 * Runs the game loop on its own thread. Each pass measures the time since the last pass, advances
 * the level through its modes, updates the engine, draws through GameView and then sleeps to keep
 * passes about 50 ms apart. The mode lives in GameView and moves from START_INTRO to PLAY_INTRO,
 * PLAY and GAME_OVER, then to LEVEL_WON or LEVEL_LOST. Those last two have no case here, so the
 * loop only keeps drawing. The loop is stopped from outside by setting state to PAUSED; it ends
 * after its current pass, and a finished Thread cannot be started again.
 */
package uk.co.bravebex.android.droidattackfree.thread;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.logging.Level;
import java.util.logging.Logger;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.activity.GameActivity;
import uk.co.bravebex.android.droidattackfree.engine.GameEngine;
import uk.co.bravebex.android.droidattackfree.model.World;
import uk.co.bravebex.android.droidattackfree.view.GameView;

public class GameThread extends Thread
{
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;
    
    /**
     * Target period of one pass in milliseconds; the sleep at the end of the loop makes up
     * whatever the work did not use.
     */
    private long delay = 50;
    /**
     * System.nanoTime value from the previous pass. Zero means no pass has run yet, so the first
     * pass leaves timeElapsed at zero.
     */
    private long lastUpdate = 0;
    private long timeElapsed = 0;
    private long sleepTime;  
    /**
     * Volatile so that a write from the UI thread, as in GameView.surfaceDestroyed, is seen by the
     * loop at its next check.
     */
    public volatile int state = RUNNING;

    private Paint mLinePaint;
    private Paint blackPaint;

    private World world;

    private SurfaceHolder mSurfaceHolder;
    private Handler mHandler;
    private Context mContext;
    
    private GameView gameView;
    private GameEngine gameEngine;
    private DroidAttackApplication application;

    public GameThread(
        SurfaceHolder surfaceHolder, 
        Context context,
        Handler handler,
        DroidAttackApplication application,
        GameView gameView) 
    {
        mSurfaceHolder = surfaceHolder;
        mHandler = handler;
        mContext = context;
        this.gameView = gameView;
        this.application = application;

        world = DroidAttackApplication.getInstance().getWorld();

        mLinePaint = new Paint();
        mLinePaint.setARGB(255, 0, 255, 0);

        blackPaint = new Paint();
        blackPaint.setARGB(255, 0, 0, 0);

        gameEngine = application.getGameEngine();
    }

    @Override
    public void run()
    {
        // The state is checked once per pass, so setting PAUSED takes effect only after the
        // current pass has drawn and slept.
        while (state == RUNNING)
        {
            // Get time
            long beforeTime = System.nanoTime();
            if (lastUpdate > 0)
            {
                timeElapsed = beforeTime - lastUpdate;
            }
            lastUpdate = beforeTime;
            
            // Manage state of level
            switch (gameView.getMode())
            {
                case GameView.PLAY:
                    // When the world reports a result, a message is shown and the mode switches to
                    // GAME_OVER with a countdown of 30 passes. At the 50 ms target that holds the
                    // result screen for about 1.5 seconds before levelLost or levelWon runs.
                    if ((world.getGameStatus() == World.GAME_LOST) ||
                        (world.getGameStatus() == World.GAME_WON))
                    {
                        // Level over, tell user
                        if (world.getGameStatus() == World.GAME_WON)
                        {
                            showMessage("You Win!");
                        }
                        else
                        {
                            showMessage("You Lose!");
                        }
                        
                        gameView.setModeCountdown(30); 
                        gameView.setMode(GameView.GAME_OVER);
                    }
                    
                    gameEngine.update(timeElapsed);
                    break;
                case GameView.START_INTRO:
                    // hasModeCountedDown decrements the countdown on each call, so this branch
                    // runs once the countdown set in surfaceCreated has been used up.
                    if (gameView.hasModeCountedDown())
                    {
                        gameEngine.update(1);
                        gameView.initLevel(); // Start level over from scratch
                        gameView.setMode(GameView.PLAY_INTRO);
                        world.setGameStatus(World.GAME_NOT_STARTED);
                    }
                    
                    // Runs on every intro pass, including the pass that reinitialises the level.
                    world.getLevel().setLevelStarted(false);
                    break;
                case GameView.PLAY_INTRO:
                    // Scroll down to level
                    gameView.setY(gameView.getY() + 5);
                    
                    // The view moves 5 pixels per pass and setY clamps it at the bottom edge. With
                    // a map 800 pixels tall in a 480 pixel view, reaching y = 320 takes 64 passes.
                    if (gameView.isAtBottom())
                    {
                        // Level started
                        gameView.setMode(GameView.PLAY);
                        world.setGameStatus(World.GAME_PLAYING);
                        showMessage(world.getLevel().getStartMessage());
                    }
                    break;
                case GameView.GAME_OVER:
                    // Stay on end game screen
                    if (gameView.hasModeCountedDown())
                    {
                        // These checks run only after the countdown ends. Each one changes the
                        // mode away from GAME_OVER, so a result is handled on a single pass.
                        if (world.getGameStatus() == World.GAME_LOST)
                        {
                            levelLost();
                        }
                        
                        if (world.getGameStatus() == World.GAME_WON)
                        {
                            levelWon();
                        }
                    }

                    gameEngine.update(timeElapsed);
                    break;                
            }

            // Draw objects
            gameView.drawAll();
            
            // Work time is converted from nanoseconds to milliseconds. A pass that took 12 ms
            // sleeps 38 ms, and a pass that took 50 ms or more does not sleep.
            sleepTime = delay - ((System.nanoTime() - beforeTime) / 1000000L);
            try 
            {
                if (sleepTime > 0) 
                {
                    sleep(sleepTime);
                }
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger(GameThread.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Posts the text under the key TOAST to the application's toastHandler. The toast is then
     * shown by the thread that owns that handler, not by this game thread.
     */
    public void showMessage(String message)
    {
        Message msg = DroidAttackApplication.getInstance().toastHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("TOAST", message);
        msg.setData(data);
        DroidAttackApplication.getInstance().toastHandler.sendMessage(msg);
    }
    
    /**
     * Setting the mode first moves the loop out of GAME_OVER on its next pass. The cast requires
     * the view's context to be a GameActivity.
     */
    public void levelLost()
    {
        gameView.setMode(GameView.LEVEL_LOST);
        world.loseLevel();
        ((GameActivity) mContext).levelLost();
    }
    
    /**
     * Mirrors levelLost for a win, with the same requirement that the context be a GameActivity.
     */
    public void levelWon()
    {
        gameView.setMode(GameView.LEVEL_WON);
        world.winLevel();
        ((GameActivity) mContext).levelWon();
    }
}
