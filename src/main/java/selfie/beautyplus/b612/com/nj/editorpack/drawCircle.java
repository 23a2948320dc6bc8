/*
 * Copies a region of the shared bitmap Utils.bmp into an overlay and paints it back at the same
 * screen position, framed by a white 15-pixel outline. In rect mode the region is a full-width
 * band starting at top. Otherwise it is a circle of diameter width with its bounding box at (left,
 * top). onDraw paints the overlay only after setRect has built it and set setcanvas.
 */
package selfie.beautyplus.b612.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;

public class drawCircle extends View{
	
	Bitmap overlay ;
	boolean setcanvas=false; 
	
	Paint p ;
	Canvas mCanvas; 
	
	int left,top;
	int screenWidth=0;
	int screenHeight=0;
	int width,height;
	boolean isHide=false;
	Paint paint;
	boolean isRect=false;
	Context mContext;
	public drawCircle(Context context,int screenWidth,int screenHeight,boolean isRect) {
		super(context);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(15);
		paint.setStyle(Style.STROKE);
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
		mContext=context;
		this.isRect=isRect;
	}
	
	public void setRect(int l,int t,int w,int h){
		this.left=l;
		this.top=t;
		this.width=w;
		this.height=h;
		p = new Paint();
        p.setAntiAlias(true);
		if(isRect){
			// The band spans the whole screen width and is drawn at -top, so overlay row 0 holds
			// bitmap row top; onDraw shifts it back down by top.
			overlay = Bitmap.createBitmap(screenWidth,height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(overlay);
			
			mCanvas.drawBitmap(Utils.bmp, 0, -top, null);
			
		}else{
			Path mPath=new Path();
			overlay = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(overlay);
           
            // min(width, width/2) is width/2 for any non-negative width, and both centre
            // coordinates use width, matching the circle onDraw strokes. For example, width 200
            // gives centre (100,100) and radius 100.
            mPath.addCircle(width/2, width/2, Math.min(width, width/2), Path.Direction.CCW);
           
            mCanvas.clipPath(mPath);
            
			mCanvas.drawBitmap(Utils.bmp, -left, -top, null);
		}
		
		setcanvas=true;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(isRect){
			if(!isHide)
			canvas.drawRect(-2, top, screenWidth+2, height+top, paint);
			if(setcanvas)
				{
			Matrix m=new Matrix();
			 m.postTranslate(0,top);
			
			canvas.drawBitmap(overlay,m, null);
				}
		}
		else{
			if(!isHide){
		    canvas.save();
	        canvas.translate(left+width/2, top+width/2);
	        canvas.drawCircle(0, 0, width/2, paint);
	        canvas.restore();
			}
			if(setcanvas)
			{
				Matrix m=new Matrix();
			
				 m.postTranslate(left,top);
			  
				canvas.drawBitmap(overlay,m, null);
			}
		}
		
	}
	/**
	 * Sets show or hide rectangle
	 * @param isHide 
	 */
	public void sethideRect(boolean isHide){
     // Also hides the circle outline; the overlay itself keeps being drawn.
     this.isHide=isHide;
     invalidate();
	}
}
