/*
 * Draws the level onto a SurfaceView and turns touches into map panning, object selection and
 * route drags. The view owns a GameThread: it starts the thread when the surface is created, and
 * stops it by setting PAUSED and joining it when the surface is destroyed. On the next creation it
 * replaces the thread with a new one. The current mode and its countdown live here, and that
 * thread reads and advances them on each pass. x and y are the top-left corner of the visible
 * window in map pixels; drawAll turns them into viewArea, which both drawing and touch mapping
 * use.
 */
package uk.co.bravebex.android.droidattackfree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import uk.co.bravebex.android.droidattackfree.DroidAttackApplication;
import uk.co.bravebex.android.droidattackfree.R;
import uk.co.bravebex.android.droidattackfree.ai.Route;
import uk.co.bravebex.android.droidattackfree.model.ObjectType;
import uk.co.bravebex.android.droidattackfree.model.Size;
import uk.co.bravebex.android.droidattackfree.model.StaticObject;
import uk.co.bravebex.android.droidattackfree.model.World;
import uk.co.bravebex.android.droidattackfree.thread.GameThread;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Modes read by GameThread's switch. LEVEL_WON and LEVEL_LOST have no case there, so once
     * either is set only drawing continues.
     */
    public static final int PLAY = 1;
    public static final int START_INTRO = 2;
    public static final int PLAY_INTRO = 3;
    public static final int GAME_OVER = 4;    
    public static final int LEVEL_WON = 5;
    public static final int LEVEL_LOST = 6;
    
    public static int TOUCH_MOVE_MAP = 0;
    public static int TOUCH_MOVE_DROID = 1;    

    private int touchMode = 0;    
    /**
     * Object picked by the last touch-down, or null. While it is set, a drag plots its route
     * instead of panning the map, and onDraw clears it once the level no longer reports it active.
     */
    private StaticObject selected = null;

    private SurfaceHolder surfaceHolder;
    private GameThread thread;
    private Button droidButton;
    
    private World world;
    private Context context;
    
    private Size mapSize;

    /**
     * Top-left corner of the visible window in map pixels, clamped to 0..maxX and 0..maxY when set
     * through setX and setY.
     */
    private float x = 0;
    private float y = 0;
    /**
     * Screen position of the previous touch point, used by pan as the origin of the next drag
     * step.
     */
    private float sx = 0;
    private float sy = 0;
    
    /**
     * Largest x and y that keep the view inside the map, set in onSizeChanged; both stay zero
     * until a non-zero size is reported.
     */
    int maxX;
    int maxY;

    /**
     * Visible part of the map in map pixels. It is rebuilt on each drawAll and offsets both
     * drawing and touch coordinates.
     */
    private Rect viewArea = new Rect();
    private Paint debugPaint = null;
    private Paint selectedRangePaint = null;
    private Paint selectedRoutePaint = null;

    /**
     * Reused on every route drag step to hold the target tile.
     */
    private Point findTile = new Point();
    
    private int mode = 0;
    private int modeCountdown = 0;

    public GameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public GameView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }   
    
    /**
     * Both constructors call this. It reads the world and the map size from the application, so
     * the world's level must already be loaded when the view is inflated. The thread is created
     * here but not started.
     */
    void initView()
    {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        world = DroidAttackApplication.getInstance().getWorld();
        mapSize = world.getLevel().getMapSize();

        thread = new GameThread(
            holder, 
            context, 
            new Handler(),
            DroidAttackApplication.getInstance(),
            this);

        setFocusable(true);
        
        debugPaint = new Paint();
        debugPaint.setARGB(255, 255, 255, 255);
        
        selectedRangePaint = new Paint();
        selectedRangePaint.setARGB(127, 255, 255, 255);
        selectedRangePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectedRoutePaint = new Paint();
        selectedRoutePaint.setARGB(255, 255, 127, 127);
        selectedRoutePaint.setStrokeWidth(2);
        selectedRoutePaint.setStyle(Paint.Style.STROKE);
    }    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // A zero width or height keeps the previous limits.
        if ((w == 0) || (h == 0))
        {
            return;
        }
        
        // For a map 960 pixels wide in a 480 pixel view, maxX is 480. If the view is wider than
        // the map, maxX is negative and setX then pins x to 0.
        maxX = mapSize.width - w;
        maxY = mapSize.height - h;
    }
    
    public void initLevel()
    {
        world.getLevel().init();
    }

    @Override
    public float getX()
    {
        return x;
    }

    @Override
    public void setX(float x)
    {
        // The upper clamp is applied first, so a negative limit is overridden by the lower clamp
        // to 0. With maxX at 480, setX(600) stores 480 and setX(-20) stores 0.
        this.x = x;
        if (x > maxX) this.x = maxX;
        if (this.x < 0.0f) this.x = 0.0f;
    }

    @Override
    public float getY()
    {
        return y;
    }

    @Override
    public void setY(float y)
    {
        // Same clamping as setX, against maxY; PLAY_INTRO relies on it to stop scrolling at the
        // bottom.
        this.y = y;
        if (y > maxY) this.y = maxY;
        if (this.y < 0.0f) this.y = 0.0f;
    }
    
    public boolean isAtBottom()
    {
        // Compares against the map height minus the current view height. This equals maxY once the
        // size has been reported, so a y clamped to maxY counts as the bottom.
        return y >= mapSize.height - getHeight(); 
    }
    
    /**
     * The game thread reads the mode on every pass; these accessors synchronize on this view.
     */
    public synchronized int getMode()
    {
        return mode;
    }

    public synchronized void setMode(int mode)
    {
        this.mode = mode;
    }
    
    public synchronized int getModeCountdown()
    {
        return modeCountdown;
    }

    public void setModeCountdown(int modeCountdown)
    {
        this.modeCountdown = modeCountdown;
    }
    
    /**
     * Decrements on every call, so the countdown counts calls rather than time, and the caller
     * must call it once per pass. With a countdown of 10 it returns true on the tenth call, and it
     * keeps returning true after that.
     */
    public boolean hasModeCountedDown()
    {
        modeCountdown--;
        return modeCountdown <= 0;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int f, int w, int h) 
    {
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * Setting PAUSED lets the loop exit after its current pass. The method then blocks until the
     * thread finishes, retrying the join if interrupted, so no drawing continues once the surface
     * is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
        boolean retry = true;
        thread.state = GameThread.PAUSED;
        
        while(retry) 
        {
            try 
            {
                thread.join();
                retry = false;
            }
            catch (InterruptedException e) 
            {
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) 
    {
        // Each creation restarts the intro: the window is centred horizontally at the top of the
        // map, and START_INTRO waits 10 passes before the level is reset.
        x = (mapSize.width - this.getWidth()) / 2;
        y = 0;
        mode = START_INTRO;
        modeCountdown = 10;
        
        CharSequence message = world.getLevel().getIntroduction();

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();        
        
        // A Java Thread cannot be started twice, so after a pause a fresh GameThread is built;
        // otherwise the thread made in initView is started.
        if (thread.state == GameThread.PAUSED)
        {
            // Just following the pause
            thread = new GameThread(
                this.getHolder(), 
                this.context, 
                new Handler(),
                DroidAttackApplication.getInstance(),
                this);
            thread.start();
        }
        else
        {
            // First time running
            thread.start();
        }
    }    
    
    /**
     * Draws nothing until surfaceChanged has supplied surfaceHolder. viewArea is rounded from x
     * and y and sized to the view, so with x = 120.4 and a view 480 pixels wide it spans 120 to
     * 600. The finally block posts the canvas even if drawing throws.
     */
    public synchronized void drawAll()
    {
        Canvas c = null;

        if (surfaceHolder != null)
        {
            try 
            {
                c = surfaceHolder.lockCanvas();
                synchronized(surfaceHolder) 
                {
                    viewArea.left = Math.round(x);
                    viewArea.top = Math.round(y);
                    viewArea.right = viewArea.left + getWidth();
                    viewArea.bottom = viewArea.top + getHeight();
                    
                    onDraw(c);
                }
            }
            finally 
            {
                if (c != null) 
                {
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    /**
     * Enables the droid button only when cash is strictly greater than a droid's cost, so cash
     * equal to the cost leaves it disabled.
     */
    public synchronized void checkButtons()
    {
        // The button is in the controls layout beside this view, so it is looked up from the root.
        droidButton = (Button) getRootView().findViewById(R.id.buttonDroid);
        droidButton.setEnabled(
            world.getCash() > world.getObjectType(ObjectType.DROID).getCost());
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {
        // The drawing order sets the layering: the map first, then the selection's range and
        // route, then the objects, with the stats text last on top.
        if (world.getLevel() != null)
        {
            // Draw level map
            world.getLevel().drawMap(canvas, viewArea);

            if (selected != null)
            {
                if (world.getLevel().isSelectedObjectActive(selected))
                {
                    selected.drawSelected(canvas, viewArea, selectedRangePaint);
                    selected.drawRoute(
                        canvas, viewArea, selectedRoutePaint, world.getLevel().getTileSize());
                }
                else
                {
                    // Lost selection
                    selected = null;
                }
            }

            world.getLevel().drawObjects(canvas, viewArea);
        }
        
        drawStats(canvas);
    }

    public synchronized void drawStats(Canvas canvas)
    {
        // Text is drawn at fixed pixel positions on a baseline 15 pixels from the top, and the
        // difficulty value indexes DIFFICULTY_NAME.
        canvas.drawText("Cash: " + world.getCash(), 5, 15, debugPaint);
        canvas.drawText("Points: " + world.getPoints(), 85, 15, debugPaint);            
        canvas.drawText("Difficulty: " + World.DIFFICULTY_NAME[world.getDifficulty()], 165, 15, debugPaint);            
    }
    
    private synchronized void debugFPS(Canvas canvas)
    {
        if ((canvas != null) && (debugPaint != null))
        {
            // The fps line divides one second in nanoseconds by the engine's elapsed time, so
            // 50,000,000 gives 20. The line is skipped at zero to avoid dividing by zero.
            long timeElapsed = DroidAttackApplication.getInstance().
                getGameEngine().
                getTimeElapsed();

            canvas.drawText("time:     " + timeElapsed, 5, 35, debugPaint);
            if (timeElapsed > 0)
            {
                canvas.drawText("fps:      " + 1000000000L / timeElapsed, 5, 55, debugPaint);
            }
            canvas.drawText("right:    " + viewArea.right, 5, 75, debugPaint);
            canvas.drawText("top:      " + viewArea.top, 5, 95, debugPaint);
            canvas.drawText("bottom:   " + viewArea.bottom, 5, 115, debugPaint);
            canvas.drawText("sx,sy:    " + sx + "," + sy, 5, 135, debugPaint);
            
                    if (selected != null) 
                    {
                        canvas.drawText("selected: " + selected.getX() + ", " + selected.getY(), 5, 155, debugPaint);
                        Route route = selected.getRoute();

                        if (route == null) 
                        {
                            canvas.drawText("route:    is null", 5, 175, debugPaint);
                        }
                        else 
                        {
                            canvas.drawText("route:    is not null", 5, 175, debugPaint);
                            canvas.drawText("has arrived? " + route.hasArrived(), 5, 195, debugPaint);

                            canvas.drawText("from " + route.debug(), 5, 215, debugPaint);
                        }
                    }
            
            world.getLevel().debugDroid(canvas, debugPaint);

            world.getLevel().debugDefender(canvas, debugPaint);
        }
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event)
    {
        boolean result;
        float tx;
        float ty;
        int action = event.getAction();
        
        switch(action)
        {
            // Touch-down records the start point for panning and picks the object under the
            // finger. The result, possibly null, replaces any earlier selection.
            case MotionEvent.ACTION_DOWN:
                sx = event.getX();
                sy = event.getY();

                selected = getSelection(sx, sy);
                
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                tx = event.getX();
                ty = event.getY();

                // Lifting the finger sets the selected object moving along the route built while
                // dragging. The selection stays set until the next touch-down.
                if (selected != null)
                {
                    selected.startMoving();
                }

                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int historySize = event.getHistorySize();
                
                // The loop runs once per history entry, oldest first, and once for the event
                // itself, so an event without history still drags.
                for (int i = 0; i <= historySize; i++)
                {
                    tx = (i < historySize) ? event.getHistoricalX(i) : event.getX();
                    ty = (i < historySize) ? event.getHistoricalY(i) : event.getY(); 

                    if (selected == null)
                    {
                        // Drag map
                        pan(tx, ty);
                    }
                    else
                    {
                        // Drag route
                        routeFind(tx, ty);
                    }
                }

                result = true;
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    /**
     * Screen coordinates are shifted by the window origin into map coordinates before the level is
     * asked what lies there.
     */
    private StaticObject getSelection(float x, float y)
    {
        return world.getLevel().getSelection(
            viewArea.left + x,
            viewArea.top + y);
    }
    
    private synchronized void pan(float tx, float ty)
    {
        // Moving the finger 10 pixels left gives tx = sx - 10, which moves the window 10 pixels
        // right so the map follows the finger. sx and sy then take the new point, so each step
        // uses only the change since the previous one.
        float newX = x + sx - tx;
        float newY = y + sy - ty;

        sx = tx;
        sy = ty;

        setX(newX);
        setY(newY);
    }
    
    private void routeFind(float tx, float ty)
    {
        // The tile index is the floor of the map coordinate divided by the tile size. With
        // viewArea.left at 100, tx at 50 and tiles 32 pixels wide, 150 / 32 = 4.69 gives column 4.
        Size tileSize = world.getLevel().getTileSize();
        
        // Work out which tile is being dragged to
        findTile.x = (int) Math.round(Math.floor((viewArea.left + tx) / tileSize.width));
        findTile.y = (int) Math.round(Math.floor((viewArea.top + ty) / tileSize.height));
        
        // Called on every move step, so a route is requested again for each point the finger
        // passes.
        selected.findRouteTo(world.getLevel().getMap(), viewArea, findTile);
    }

}
