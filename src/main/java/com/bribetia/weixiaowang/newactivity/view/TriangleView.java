/*
 * Draws a filled triangle with its point on the right, in a fixed default colour that
 * setTriangleColor can replace. The sizes are dp constants, converted to pixels with
 * DisplayUtil.dip2px on each draw.
 */
package com.bribetia.weixiaowang.newactivity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bribetia.weixiaowang.newactivity.util.DisplayUtil;

/**
 * 绘制三角形箭头的视图
 */
public class TriangleView extends ImageView {
	
	private Paint paint = new Paint();
	private Path triangle = new Path();
	private Context context;
	/**
	 * In dp. The triangle's full height is twice this value, and its point sits at this height.
	 */
	private static final int TRIANGLE_HEIGHT = 25;
	private static final int TRIANGLE_WIDTH = 20;
	
	public TriangleView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
     
     public TriangleView(Context context, AttributeSet attrs, int defStyle) {
    	 super(context, attrs, defStyle);	
    	 this.context = context;
    	 init();
	}

	@Override    
    protected void onDraw(Canvas canvas) {        
		// super.onDraw is not called, so any ImageView drawable is not painted; only the path is
		// drawn.
		float triangleWidth = DisplayUtil.dip2px(context, TRIANGLE_WIDTH);
		float triangleHeight = DisplayUtil.dip2px(context, TRIANGLE_HEIGHT);
         // The points are (w, h), (0, 2h) and (0, 0). With 20 dp and 25 dp this gives a triangle
         // 20 dp wide and 50 dp tall, pointing right from its left edge.
         triangle.moveTo(triangleWidth, triangleHeight);    
         triangle.lineTo(0, triangleHeight*2);    
         triangle.lineTo(0, 0);    
         triangle.close();    
         canvas.drawPath(triangle, paint);    
     }    
     
     private void init(){
    	 paint.setColor(Color.parseColor("#6ACB6C"));    
         paint.setAntiAlias(true);
     }
     
     public void setTriangleColor(int color){
    	 // Nothing here calls invalidate, so the new colour shows at the next redraw.
    	 paint.setColor(color);
     }    
}
