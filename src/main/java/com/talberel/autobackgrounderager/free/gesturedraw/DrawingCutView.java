/*
 * Shows a bitmap and lets the user remove parts of it in one of two modes picked by panMode. With
 * panMode false, each touch starts a Path that smoothLineTo extends. onDraw replays every stored
 * path with a CLEAR-mode paint over the bitmap, then draws a cursor and a magnifier. With panMode
 * true, a tap runs MagicEraseTask, which clears every pixel whose blue level falls in the tapped
 * pixel's 16-wide band, replaces baseBitmap and pushes the result on undoBitmaps. undoStroke and
 * redoStroke move paths between the drawn and undone lists, while getUndo and getRedo step
 * baseBitmap through the bitmap stacks.
 */
package com.talberel.autobackgrounderager.free.gesturedraw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.talberel.autobackgrounderager.free.R;

import java.util.ArrayList;
import java.util.List;

public class DrawingCutView extends View {

	Bitmap brushBitmap;
	int viewWidth;
	int viewHeight;
	/**
	 * Vertical gap between the finger and the point that is erased: stroke points are recorded at
	 * touchY - yOffset so the finger does not hide the spot being erased; setDiff changes it.
	 */
	float yOffset=140;
	Context context;

	/**
	 * Static, so every instance shares this paint; setEraseOffset and setEraseSmooth change it for
	 * all of them.
	 */
	static Paint erasePaint = new Paint();

	/**
	 * True makes a tap run the magic erase; false records erase strokes and shows the cursor and
	 * magnifier.
	 */
	Boolean panMode=true;
	boolean touchActive=false;

	//drawing path
	private ArrayList<Path> drawnPaths = new ArrayList<Path>();
	/**
	 * cursorRadius sizes the outline circle drawn at the erase point; strokeWidth is the width
	 * given to each new stroke.
	 */
	int cursorRadius=25;
	int strokeWidth=50;
	/**
	 * Kept parallel to drawnPaths: entry i is the width of path i, so every add or remove must
	 * touch both lists together, as undoStroke and redoStroke do.
	 */
	private ArrayList<Integer> drawnWidths = new ArrayList<Integer>();
	//undone paths
	private ArrayList<Path> undonePaths = new ArrayList<Path>();
	private ArrayList<Integer> undoneWidths = new ArrayList<Integer>();

	String doneLabel="Done";
	private float lastX, lastY;
	//pointer location
	private float touchX, touchY;

	boolean enabled=true;
	private int eraseSmooth=0;
	private int eraseSize=40;

	//drawing path
	private static Path eraserPath = new Path();
	/**
	 * The stroke being built; this same object is appended to drawnPaths, so edits made during a
	 * stroke show in the list until finishStroke swaps in a fresh Path.
	 */
	private Path currentPath;
	//drawing and canvas paint
	private Paint  bitmapPaint, strokePaint, cursorPaint;

	//canvas bitmap
	private Bitmap baseBitmap;
	/**
	 * Bitmap that getUndo shows once the undo stack is used up.
	 */
	private Bitmap originalBitmap;
	private Canvas canvas;
	/**
	 * 2^8 - 1 = 255, the top of an 8-bit channel, used to invert levels in eraseColorRegion.
	 */
	final int maxColor = (int) Math.pow(2, 8) - 1; //max value per channel

	// bitmap history for undo and redo
	private List<Bitmap> redoBitmaps = new ArrayList<Bitmap>();
	/**
	 * Each magic-erase result in order, newest last, and the newest is the one on screen; getUndo
	 * moves entries from here to redoBitmaps and getRedo moves them back.
	 */
	private List<Bitmap> undoBitmaps = new ArrayList<Bitmap>();

	/**
	 * sw and sh size a scratch bitmap wrapped by canvas and pick the cursor width (5 when sw is
	 * 320 or less, else 10); baseBitmap and originalBitmap both end up as the passed bitmap.
	 */
	@SuppressLint("NewApi")
	public DrawingCutView(Context context, Bitmap bitmap, int sw, int sh) {
		super(context);
		this.context=context;
		currentPath = new Path();
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		strokePaint = new Paint();
		strokePaint.setColor(0xFF);
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// CLEAR mode makes the stroke set pixels to transparent instead of painting a colour, so
		// the colour set above has no visible effect.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		strokePaint.setStrokeWidth(strokeWidth);

		viewWidth=sw;
		viewHeight=sh;
		baseBitmap=Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(baseBitmap);
		this.baseBitmap = bitmap;
		originalBitmap=bitmap;
		//setup cursor
		cursorPaint = new Paint();
		cursorPaint.setColor(Color.RED);

		if(sw<=320)
			cursorPaint.setStrokeWidth(5);
		else
			cursorPaint.setStrokeWidth(10);

		cursorPaint.setAntiAlias(true);
		//use a software layer
		setLayerType(View.LAYER_TYPE_SOFTWARE, bitmapPaint);
	}

	/**
	 * The output is a square whose side is the input height; a red filled circle of radius width/2
	 * is drawn, then SRC_IN draws the bitmap only where that circle is. All callers pass square
	 * bitmaps: for 70x70 the circle is centred at (35, 35) with radius 35, and the corners come
	 * out transparent.
	 */
	public static Bitmap cropCircle(Bitmap bitmap)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getHeight(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = Color.RED;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		float r = bitmap.getWidth() / (float) 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(r, r, r, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	//smooth lines
	private void smoothLineTo(float x, float y) {

		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		if (dx >= 4 || dy >= 4) {

			currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
			lastX = x;
			lastY = y;
		}
	}

	//magnifier function
	private void drawMagnifier(Canvas c) {

		if(viewWidth<=320)
		{
			Bitmap map=Bitmap.createBitmap(baseBitmap.getWidth()+140, baseBitmap.getHeight()+140, Bitmap.Config.ARGB_4444);
			Bitmap rBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.roundcen);
			Canvas ca=new Canvas(map);
			ca.drawColor(0xffffffff);
			ca.drawBitmap(baseBitmap, 35, 35, null);

			// Sample origin for the small path: the erase point shifted by 20 here and by 10 more
			// in each branch, on a map padded by 35.
			int a=((int)touchX) + 20;
			int b=((int)(touchY- yOffset)) + 20;
			//check that we are in valid area

			if(b<viewHeight && a>=-5 && b>=0)
			{
				// With both touchX and touchY under 100, the lens goes below-right of the finger;
				// otherwise it goes to a side away from the top-left corner.
				if(touchX>=100 || touchY>=100)
				{
					//upper right magnifier
					if(touchX<100)
					{
						a+=10;
						b+=10;
						// 40x40 sample scaled to 70x70, giving about 1.75x magnification.
						Bitmap bi=Bitmap.createBitmap(map, a, b, 40,
								40);
						bi=Bitmap.createScaledBitmap(bi, 70,
								70, true);
						bi=cropCircle(bi);
						c.drawBitmap(bi,((int) touchX)+60, ((int) touchY)-120,
								null);

						rBitmap = Bitmap.createScaledBitmap(rBitmap, 70,
								70, true);
						c.drawBitmap(rBitmap,((int) touchX)+60, ((int) touchY)-120,
								null);
						return;
					}
					//lower left magnifier
					else if(touchY<100)
					{
						a+=10;
						b+=10;
						Bitmap bi=Bitmap.createBitmap(map, a, b, 40,
								40);
						bi=Bitmap.createScaledBitmap(bi, 70,
								70, true);
						bi=cropCircle(bi);
						c.drawBitmap(bi,((int) touchX)-100, ((int) touchY)+60,
								null);

						rBitmap = Bitmap.createScaledBitmap(rBitmap, 70,
								70, true);
						c.drawBitmap(rBitmap,((int) touchX)-100, ((int) touchY)+60,
								null);
						return;
					}
					//upper left magnifier
					else
					{
						a+=10;
						b+=10;
						Bitmap bi=Bitmap.createBitmap(map, a, b, 40,
								40);
						bi=Bitmap.createScaledBitmap(bi, 70,
								70, true);
						bi=cropCircle(bi);
						c.drawBitmap(bi,((int) touchX)-100, ((int) touchY)-120,
								null);

						rBitmap = Bitmap.createScaledBitmap(rBitmap, 70,
								70, true);
						c.drawBitmap(rBitmap,((int) touchX)-100, ((int) touchY)-120,
								null);
						return;
					}
				}

				//lower right magnifier
				a+=10;
				// Reached when touchX and touchY are both under 100.
				b+=10;
				Bitmap bi=Bitmap.createBitmap(map, a, b, 40,
						40);
				bi=Bitmap.createScaledBitmap(bi, 70,
						70, true);
				bi=cropCircle(bi);
				c.drawBitmap(bi,((int) touchX)+60, ((int) touchY)+60,
						null);
				rBitmap = Bitmap.createScaledBitmap(rBitmap, 70,
						70, true);
				c.drawBitmap(rBitmap,((int) touchX)+60, ((int) touchY)+60,
						null);
				return;
			}

		}

		//big screen magnifier, also reached on small screens when nothing returned above
		Bitmap map=Bitmap.createBitmap(baseBitmap.getWidth()+100, baseBitmap.getHeight()+100, Bitmap.Config.ARGB_4444);
		Bitmap rBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.roundcen);
		Canvas ca=new Canvas(map);
		ca.drawColor(0xffffffff);
		// Large path: the map is padded by 50 and the sample is a 70 px square taken at the erase
		// point, magnified to 150 px.
		ca.drawBitmap(baseBitmap, 50, 50, null);

		int a=((int)touchX);
		int b=((int)(touchY- yOffset));


		//check that we are in valid area

		if(b>=viewHeight || a<-10 || b<0)
			return;

		// Second map with padding 40, used only by the edge branch below, which samples 50 px and
		// scales to 100.
		Bitmap oMap=Bitmap.createBitmap(baseBitmap.getWidth()+80, baseBitmap.getHeight()+80, Bitmap.Config.ARGB_4444);
		Bitmap oBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.roundcen);
		Canvas oCa=new Canvas(oMap);
		oCa.drawColor(0xffffffff);
		oCa.drawBitmap(baseBitmap, 40, 40, null);

		int alt=((int)touchX) + 10;
		int blt=((int)(touchY- yOffset)) + 10;

		// Since b passed the check above, this holds only near the bottom edge or the far left:
		// with viewHeight 800 and b 795, blt is 805, so the smaller 100 px lens is drawn instead
		// of the 150 px one.
		if(blt>=viewHeight || alt<-5 || blt<0)
		{
			if(touchX>=150 || touchY>=150)
			{
				//upper right magnifier
				if(touchX<150)
				{
					Bitmap bi=Bitmap.createBitmap(oMap, alt, blt, 50,
							50);
					bi=Bitmap.createScaledBitmap(bi, 100,
							100, true);
					bi=cropCircle(bi);
					c.drawBitmap(bi,((int) touchX)+75, ((int) touchY)-150,
							null);

					oBitmap = Bitmap.createScaledBitmap(oBitmap, 100,
							100, true);
					c.drawBitmap(oBitmap,((int) touchX)+75, ((int) touchY)-150,
							null);
				}
				//lower left magnifier
				else if(touchY<150)
				{
					Bitmap bi=Bitmap.createBitmap(oMap, alt, blt, 50,
							50);
					bi=Bitmap.createScaledBitmap(bi, 100,
							100, true);
					bi=cropCircle(bi);
					c.drawBitmap(bi,((int) touchX)-150, ((int) touchY)+75,
							null);

					oBitmap = Bitmap.createScaledBitmap(oBitmap, 100,
							100, true);
					c.drawBitmap(oBitmap,((int) touchX)-150, ((int) touchY)+75,
							null);
				}
				//upper left magnifier
				else
				{
					Bitmap bi=Bitmap.createBitmap(oMap, alt, blt, 50,
							50);
					bi=Bitmap.createScaledBitmap(bi, 100,
							100, true);
					bi=cropCircle(bi);
					c.drawBitmap(bi,((int) touchX)-150, ((int) touchY)-150,
							null);

					oBitmap = Bitmap.createScaledBitmap(oBitmap, 100,
							100, true);
					c.drawBitmap(oBitmap,((int) touchX)-150, ((int) touchY)-150,
							null);
				}
			}
			//lower right magnifier
			else
			{
				Bitmap bi=Bitmap.createBitmap(oMap, alt, blt, 50,
						50);
				bi=Bitmap.createScaledBitmap(bi, 100,
						100, true);
				bi=cropCircle(bi);
				c.drawBitmap(bi,((int) touchX)+75, ((int) touchY)+75,
						null);
				oBitmap = Bitmap.createScaledBitmap(oBitmap, 100,
						100, true);
				c.drawBitmap(oBitmap,((int) touchX)+75, ((int) touchY)+75,
						null);
			}
			return;
		}

		// Same side choice as the small path, with a threshold of 250 and the lens drawn 150 to
		// 250 px from the finger.
		if(touchX>=250 || touchY>=250)
		{
			//upper right magnifier
			if(touchX<250)
			{
				Bitmap bi=Bitmap.createBitmap(map, a, b, 70,
						70);
				bi=Bitmap.createScaledBitmap(bi, 150,
						150, true);
				bi=cropCircle(bi);
				c.drawBitmap(bi,((int) touchX)+150, ((int) touchY)-250,
						null);

				rBitmap = Bitmap.createScaledBitmap(rBitmap, 150,
						150, true);
				c.drawBitmap(rBitmap,((int) touchX)+150, ((int) touchY)-250,
						null);
			}
			//lower left magnifier
			else if(touchY<250)
			{
				Bitmap bi=Bitmap.createBitmap(map, a, b, 70,
						70);
				bi=Bitmap.createScaledBitmap(bi, 150,
						150, true);
				bi=cropCircle(bi);
				c.drawBitmap(bi,((int) touchX)-250, ((int) touchY)+150,
						null);

				rBitmap = Bitmap.createScaledBitmap(rBitmap, 150,
						150, true);
				c.drawBitmap(rBitmap,((int) touchX)-250, ((int) touchY)+150,
						null);
			}
			//upper left magnifier
			else
			{
				// Only this branch shifts the sample by 15 px on each axis.
				a+=15;
				b+=15;
				Bitmap bi=Bitmap.createBitmap(map, a, b, 70,
						70);
				bi=Bitmap.createScaledBitmap(bi, 150,
						150, true);
				bi=cropCircle(bi);
				c.drawBitmap(bi,((int) touchX)-250, ((int) touchY)-250,
						null);

				rBitmap = Bitmap.createScaledBitmap(rBitmap, 150,
						150, true);
				c.drawBitmap(rBitmap,((int) touchX)-250, ((int) touchY)-250,
						null);
			}
		}
		//lower right magnifier
		else
		{
			// Both touchX and touchY are under 250, so the lens goes below-right.
			Bitmap bi=Bitmap.createBitmap(map, a, b, 70,
					70);
			bi=Bitmap.createScaledBitmap(bi, 150,
					150, true);
			bi=cropCircle(bi);
			c.drawBitmap(bi,((int) touchX)+150, ((int) touchY)+150,
					null);
			rBitmap = Bitmap.createScaledBitmap(rBitmap, 150,
					150, true);
			c.drawBitmap(rBitmap,((int) touchX)+150, ((int) touchY)+150,
					null);
		}
	}

	/**
	 * With panMode false, begins a new path at the erase point and seeds lastX/lastY for
	 * smoothLineTo; with panMode true, makes the current baseBitmap the one getUndo falls back to.
	 */
	private void startStroke(float x, float y) {

		if(panMode)
		{
			originalBitmap=baseBitmap;
		}
		else
		{
			currentPath.reset();
			currentPath.moveTo(x, y);
			lastX = x;
			lastY = y;

		}
		touchActive=true;
	}

	/**
	 * The smoothed path ends at a midpoint, so a line to the last recorded point completes it.
	 * Replacing currentPath keeps the finished path in drawnPaths safe from later resets.
	 */
	private void finishStroke() {

		currentPath.lineTo(lastX, lastY);
		currentPath=new Path();

	}

	/**
	 * Moves the newest undone path and its width back to the drawn lists; does nothing when none
	 * are undone.
	 */
	public void redoStroke()
	{
		if(undonePaths.size()>0)
		{
			drawnPaths.add(undonePaths.remove(undonePaths.size()-1));
			drawnWidths.add(undoneWidths.remove(undoneWidths.size()-1));
			invalidate();
		}
	}

	//public function
	public void setPanMode(Boolean mode)
	{
		panMode=mode;
	}


	/**
	 * Moves the newest drawn path and its width to the undone lists; does nothing when none are
	 * drawn.
	 */
	public void undoStroke()
	{
		//undo stroke
		if(drawnPaths.size()>0)
		{
			undonePaths.add(drawnPaths.remove(drawnPaths.size()-1));
			undoneWidths.add(drawnWidths.remove(drawnWidths.size()-1));
			invalidate();
		}
	}

	/**
	 * Empties currentPath in place. During a stroke that object is also the last entry of
	 * drawnPaths, so the shape drawn so far disappears as well.
	 */
	public void clearPaths(){
		currentPath.reset();
		eraserPath.reset();
	}

	/**
	 * Moves the newest redo bitmap onto the undo stack and shows it. The try shows the top of
	 * undoBitmaps even when nothing was redone; with both stacks empty, get(-1) throws and is
	 * caught, leaving baseBitmap as it was.
	 */
	public void getRedo(){

		if(redoBitmaps.size()>0){
			undoBitmaps.add((redoBitmaps.get(redoBitmaps.size()-1 ) ));
			redoBitmaps.remove(redoBitmaps.size() -1);
			baseBitmap = undoBitmaps.get(undoBitmaps.size()-1);
		}
		try
		{
			baseBitmap = undoBitmaps.get(undoBitmaps.size()-1);
			invalidate();
		}
		catch(Exception e)
		{}
	}

	/**
	 * Moves the newest erase result onto the redo stack and shows the one below it, or
	 * originalBitmap when none is left, as it does with an empty undo stack.
	 */
	public void getUndo(){

		int undoSize=undoBitmaps.size();

		if ( undoSize>= 1  ) {
			redoBitmaps.add(undoBitmaps.get(undoBitmaps.size() -1));
			// Trace: with stack [A, B], B goes to redo, A is shown and the stack becomes [A];
			// calling again moves A to redo and shows originalBitmap.
			baseBitmap = undoBitmaps.size() == 1 ? originalBitmap : undoBitmaps
					.get(undoBitmaps.size() - 2);
			undoBitmaps.remove(undoSize-1);
		}
		else
			baseBitmap=originalBitmap;

		invalidate();
	}

	//view redraw method
	@Override
	protected void onDraw(Canvas canvas) {
		try
		{
			// The bitmap must be drawn first so the CLEAR strokes after it remove its pixels.
			canvas.drawBitmap(baseBitmap, 0, 0, bitmapPaint);

			for (int i = 0; i < drawnPaths.size(); i++) {
				// strokePaint is shared, so each path's own width is set before drawing it;
				// currentPath then uses whatever width was set last.
				strokePaint.setStrokeWidth(drawnWidths.get(i));
				canvas.drawPath(drawnPaths.get(i), strokePaint);
			}

			canvas.drawPath(currentPath, strokePaint);

			if(!panMode)
			{
				//draw erase area
				cursorPaint.setStyle(Paint.Style.STROKE);
				// Set on every frame, so a shadow given by setEraseSmooth to cursorPaint is
				// replaced by 40 here while panMode is false.
				cursorPaint.setShadowLayer(40, 0, 0, Color.BLACK);
				// Outline circle at the erase point, which sits yOffset above the finger, plus a
				// filled 10 px dot under the finger itself.
				canvas.drawCircle((int)touchX, (int)touchY- yOffset, cursorRadius, cursorPaint);
				cursorPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((int)touchX, (int)touchY, 10, cursorPaint);

				drawMagnifier(canvas);
			}

		}
		catch(Exception e)
		{
			// An exception stops drawing at the failing step, and the frame keeps whatever was
			// drawn before it.
			e.toString();
		}
	}

	//respond to touch interaction
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returns false while disabled, so touches go to other handlers.
		try
		{
			if(!enabled)
				return false;

			if(!panMode)
			{
				//detect user touch
				touchX = event.getX();
				touchY = event.getY();
				switch (event.getAction()) {
					//touch down and any other action start a stroke
					default:
						// The width is added before the path so both lists grow together. Every
						// action other than MOVE and UP lands here, including DOWN, and starts and
						// records a new path.
						drawnWidths.add(strokeWidth);
						startStroke(touchX, touchY- yOffset);
						drawnPaths.add(currentPath);
						invalidate();
						return true;
					case MotionEvent.ACTION_MOVE:
						// Only the erase point is shifted by yOffset; touchX/touchY stay raw so
						// onDraw can place the finger dot and the cursor.
						smoothLineTo( touchX, touchY- yOffset);
						invalidate();
						return true;
					case MotionEvent.ACTION_UP:
						finishStroke();
						invalidate();
						return true;
				}
			}
			else
			{
				// Touch coordinates serve directly as bitmap pixel coordinates, matching the
				// bitmap drawn unscaled at (0, 0) in onDraw. They are not shifted by yOffset, and a
				// tap beside a smaller bitmap erases nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < baseBitmap.getWidth()
						&& event.getY() < baseBitmap.getHeight()) {
					// get the color from the bitmap @ x-y position
					// start an background process (AsyncTask) to apply the Magic Erase
					new MagicEraseTask().execute(new Integer[] {
							(int) event.getX(),
							(int) event.getY()});
					return true;
				}
			}
		}
		catch(Exception e)
		{
			e.toString();
			return false;
		}
		// Reached in pan mode for taps outside the bitmap and for non-DOWN actions, so it returns
		// true and the gesture keeps coming to this view.
		return panMode;
	}


	public void setDiff(int diffy)
	{
		yOffset=diffy;
		invalidate();
	}


	/**
	 * Sets the width of the cursor and of the shared erasePaint, and builds brushBitmap from
	 * roundcen at eraseSize + 5 on each side (40 gives 45x45). It also clears the in-progress
	 * path.
	 */
	public void setEraseOffset(int eo)
	{
		eraseSize=eo;
		cursorPaint.setStrokeWidth(eo);
		erasePaint.setStrokeWidth(eo);
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.roundcen);
		b = Bitmap.createScaledBitmap(b, eraseSize+5,
				eraseSize+5, false);
		brushBitmap=b;
		currentPath.reset();
		clearPaths();
		invalidate();
	}

	/**
	 * Sets the shadow radius on both paints, although onDraw resets the cursor shadow to 40 on
	 * each draw while panMode is false.
	 */
	public void setEraseSmooth(int es)
	{
		eraseSmooth=es;
		cursorPaint.setShadowLayer(es, 0, 0, Color.BLACK);
		erasePaint.setShadowLayer(es, 0, 0, Color.BLACK);
		currentPath.reset();
		clearPaths();
		invalidate();
	}

	/**
	 * Changes only the width of later strokes, since each stored path keeps its own width in
	 * drawnWidths; cr sets the cursor circle radius.
	 */
	public void setStroke(int sw, int cr)
	{
		strokeWidth=sw;
		cursorRadius=cr;
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setTouch(boolean ts)
	{
		touchActive=ts;
		invalidate();
	}

	/**
	 * onPreExecute shows a spinner the user cannot cancel. doInBackground runs eraseColorRegion
	 * off the UI thread with the tap's {x, y}, and onPostExecute hands the new bitmap to
	 * finishErase on the UI thread.
	 */
	class MagicEraseTask extends AsyncTask {

		private ProgressDialog progressDialog;

		private MagicEraseTask() {}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Applying Magic Erase tool ..");
			progressDialog
			.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return eraseColorRegion((Integer[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// let's show result
			finishErase((Bitmap) result);
		}

		protected Bitmap eraseColorRegion(Integer[] params) {

			int oldWidth = baseBitmap.getWidth();
			int oldHeight = baseBitmap.getHeight();
			// x and y are known to lie inside the bitmap because onTouchEvent checks them against
			// its width and height before starting the task.
			int tappedPixel = baseBitmap.getPixel(params[0], params[1]);

			long tappedBlue = tappedPixel >> 0 & 255;
			long tappedRed = tappedPixel >> 16 & 255;
			long tappedGreen = tappedPixel >> 8 & 255;
			// Java assert statements run only when assertions are enabled, so gray input is
			// assumed rather than checked, and only blue decides the result.
			assert tappedRed == tappedBlue && tappedGreen == tappedBlue;
			// Inverted level of the tapped pixel: a blue of 250 gives 5.
			long Vd = maxColor - tappedBlue;

			int[] pixels = new int[oldWidth * oldHeight];
			baseBitmap.getPixels(pixels, 0, oldWidth, 0, 0, oldWidth,
					oldHeight);

			//perform magic erase 
			for (int j = 0; j < pixels.length; ++j) {
				int red = pixels[j] >> 16 & 255;
				int blue = pixels[j] >> 0 & 255;
				int green = pixels[j] >> 8 & 255;
				assert red == blue && green == blue;
				// Alpha is not read, so a pixel that is already transparent but has a blue value
				// in the band is zeroed as well.
				long V = maxColor - blue;

				// A pixel is cleared when its inverted level falls in the same 16-wide band as the
				// tapped pixel's. Example: a tapped blue of 250 gives Vd 5, band 0–15, so every
				// pixel with blue 240–255 turns transparent.
				if (Vd >= 0 && Vd <= 15 && V >= 0 && V <= 15) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 16 && Vd <= 31 && V >= 16 && V <= 31) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 32 && Vd <= 47 && V >= 32 && V <= 47) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 48 && Vd <= 63 && V >= 48 && V <= 63) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 64 && Vd <= 79 && V >= 64 && V <= 79) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 80 && Vd <= 95 && V >= 80 && V <= 95) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 96 && Vd <= 111 && V >= 96 && V <= 111) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 112 && Vd <= 127 && V >= 112 && V <= 127) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 128 && Vd <= 143 && V >= 128 && V <= 143) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 144 && Vd <= 159 && V >= 144 && V <= 159) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 160 && Vd <= 175 && V >= 160 && V <= 175) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 176 && Vd <= 191 && V >= 176 && V <= 191) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 192 && Vd <= 207 && V >= 192 && V <= 207) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 208 && Vd <= 223 && V >= 208 && V <= 223) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 224 && Vd <= 239 && V >= 224 && V <= 239) {
					pixels[j] = 0x00000000;
				}
				if (Vd >= 240 && Vd <= 255 && V >= 240 && V <= 255) {
					pixels[j] = 0x00000000;
				}
			}

			// create the result bitmap
			baseBitmap = Bitmap.createBitmap(pixels, baseBitmap.getWidth(),
					baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			undoBitmaps.add(baseBitmap);


			return baseBitmap;
		}

		/**
		 * Runs on the UI thread: invalidate makes onDraw show the new baseBitmap, then the spinner
		 * is removed.
		 */
		protected void finishErase(Bitmap result) {

			// redraw the view with the new bitmap
			invalidate();
			progressDialog.dismiss();

			super.onPostExecute(result);
		}
	}
}
