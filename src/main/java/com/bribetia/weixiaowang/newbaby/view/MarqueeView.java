/*
 * Draws a scrolling notice bar: two copies of an icon plus a text line move left across the view
 * and jump back to the right edge. init loads the bitmap and string and works out the message
 * size, which onMeasure uses as the default size. startMarquee posts a Runnable on the Handler
 * made in the constructor. Each run shifts oldX and newX, calls invalidate so onDraw repaints at
 * the new positions, and posts itself again. stopMarquee removes that Runnable. viewWidth, the
 * wrap target, is only set by onMeasure.
 */
package com.bribetia.weixiaowang.newbaby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bribetia.wwwdr.R;

/**
 * 自定义控件广告栏
 */
public class MarqueeView extends View {
    private String footText;
    private Bitmap headBitmap;
    //第一条消息的位置
    private int oldX = 0, oldY = 0;
    //第二条消息的位置
    private int newX = 0, newY = 0;
    // 每次移动的间隔时间，单位毫秒
    private int moveTime = 10;
    // X轴，Y轴方移动的距离，单位PX
    private int distanceX = 1, distanceY = 0;
    //消息宽度
    private int marqueeWidth = 0, marqueeHeight = 0;
    // 控件的宽，高
    private int viewWidth, viewHeight;
    private Paint imagePaint = new Paint();
    private Paint textPaint = new Paint();
    private Handler handler =null;
    private Runnable runnable;

    public  MarqueeView(Context context){
        super(context);
        handler = new Handler();
        init();
    }
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        init();
    }
    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        handler = new Handler();
        init();
    }

    private void init(){
        //读取一张图片
        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_baby_score_notification);
        footText = getResources().getString(R.string.marquee_text);
        textPaint.setColor(Color.parseColor("#323232"));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(26);
        Rect rect = new Rect();
        // The message is the bitmap width plus a 20 px gap plus the text width. For example, a 40
        // px icon and 200 px of text give 260 px, so the first copy starts at x = 130 and the
        // second at 520. The height is the larger of bitmap height + 2 and the text height.
        textPaint.getTextBounds(footText, 0, footText.length(), rect);
        //文字宽
        int textWidth = rect.width();
        //文字高
        int textHeight = rect.height();
        //计算消息的宽度（长 = 文字长 + 图片长 + 间距）
        marqueeWidth = headBitmap.getWidth() + 20 + textWidth;
        //计算消息的高度
        marqueeHeight = Math.max(headBitmap.getHeight()+2, textHeight);
        Log.d("init", "headBitmap.getHeight()"+headBitmap.getHeight());
        Log.d("init", "textHeight"+textHeight);
        //第一条消息的起始位置为半个消息宽度
        oldX = marqueeWidth / 2;
        //第二条消息的起始位置为两倍消息宽度
        newX = marqueeWidth * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制第一条信息
        //getHeight()（控件高度）
        canvas.drawBitmap(headBitmap, oldX, oldY + (getHeight() - headBitmap.getHeight()) / 2, imagePaint);
        // Each copy's bitmap is centred vertically. Its text starts 20 px to the right of the
        // bitmap, with the baseline at the bitmap's bottom edge.
        canvas.drawText(footText, headBitmap.getWidth() + 20 + oldX, headBitmap.getHeight() + oldY + (getHeight() - headBitmap.getHeight()) / 2, textPaint);
        //绘制第二条信息
        canvas.drawBitmap(headBitmap, newX, newY + (getHeight() - headBitmap.getHeight()) / 2, imagePaint);
        canvas.drawText(footText, headBitmap.getWidth() + 20 + newX, headBitmap.getHeight() + newY + (getHeight() - headBitmap.getHeight()) / 2, textPaint);

    }

    //开始广告栏
    public void startMarquee() {
        runnable = new Runnable() {
            public void run() {
                //oldX不断减小，向左移动
                oldX = oldX - distanceX;
                //newX不断减小，向左移动
                newX = newX - distanceX;
                //整条消息移出左侧后回到控件右端
                if (oldX < 0 && Math.abs(oldX) > marqueeWidth) {
                    oldX = viewWidth;
                }
                if (newX < 0 && Math.abs(newX) > marqueeWidth) {
                    newX = viewWidth;
                }
                //重绘onDraw()
                MarqueeView.this.invalidate();
                // 每隔moveTime重新绘制View
                MarqueeView.this.handler.postDelayed(this, moveTime);
            }
        };
        // The defaults move 1 px every 10 ms. Each call replaces the runnable field, so
        // stopMarquee removes only the Runnable from the latest call.
        handler.postDelayed(runnable, moveTime);
    }

    // 停止广告栏
    public void stopMarquee() {
        MarqueeView.this.handler.removeCallbacks(runnable);
    }

    //设置广告栏速度
    // @param moveX
    // x轴移动的距离，单位PX
    // @param moveY
    // y轴移动的距离，单位PX
    // @param moveTime
    // 每次移动间隔的时间
    public void setMarqueeSpeed(int moveX, int moveY, int moveTime) {
        // The Runnable reads these fields on every step, so new values apply from the next step.
        this.moveTime = moveTime;
        distanceX = moveX;
        distanceY = moveY;
    }

    //设置消息内容
    public void setMarqueeText(String text) {
        // Only the drawn text changes. marqueeWidth keeps the value from init, so the measured
        // size and the wrap distance stay as they were.
        footText = text;
    }

    //指定宽度和高度(这个动画条宽高应该是确定的值，所以设置宽高不动)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(marqueeWidth, widthMeasureSpec);
        int height = measureDimension(marqueeHeight, heightMeasureSpec);
        // The measured width is kept so that a wrapped copy restarts at the right edge.
        viewWidth = width;
        setMeasuredDimension(width, height);
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size as given. AT_MOST caps the message size, so a 260 px
        // message with a 1080 px limit gets 260. UNSPECIFIED keeps the message size.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
        }
        return result;
    }
}
