/*
 * Draws a bar chart: one rounded column per value, each with its own color, above a row of
 * centered titles. initPaints sets up default titles, colors and values. onDraw lays the bars and
 * titles out on the same evenly spaced x positions. setData and setFontSize swap in new values or
 * text size and ask for a redraw.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veldato.async.AppContext;
import com.dalbevio.R;

public class ColumnView extends View {
	
	private TextPaint textPaint;
	private String[] titles;
	private double[] values;
	private Paint barPaint;
	private int[] colors;
	
	public ColumnView(Context context) {
		this(context, null);
	}
	
	public ColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context, attrs);
	}
	
	private void initPaints(Context context, AttributeSet attrs){
		//Initialize the instance of TextPaint
		textPaint = new TextPaint();
		textPaint.setColor(Color.GRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20f);
		
		//Set data
		titles = new String[]{"性价比","培训效果","软硬件","外部评价","学生口碑"};
		// Colors are picked by bar index in onDraw, so this array sets the color of each of the
		// five default positions.
		colors = new int[]{
			AppContext.context.getResources().getColor(R.color.column_first), 
			AppContext.context.getResources().getColor(R.color.column_second),
			AppContext.context.getResources().getColor(R.color.column_third),
			AppContext.context.getResources().getColor(R.color.column_fourth),
			AppContext.context.getResources().getColor(R.color.column_fifth)
		};
		values = new double[]{4.5, 3, 4.7, 5, 4.3};
		
		//Initialize the instance of Paint
		barPaint = new Paint();
		barPaint.setColor(Color.rgb(16, 118, 206));
		barPaint.setStyle(Paint.Style.FILL);
		return;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// xLeft shifts every title and bar right by 20 px. yBottom leaves 10 px between the bars'
		// bottom and the title text.
		int xLeft = 20, yBottom = 10, yTop = 0, yClient = 0, xClient = 0;
		float fontSize = textPaint.getTextSize();
		//Get the information of FontMetrics.
		android.graphics.Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		//Draw the titles along the X axis.
		yTop = (int) (this.getHeight() - fontSize - yBottom);
		// Divides the width into titles.length + 1 slots, with slot i+1 used as position i. For
		// example, a width of 600 with 5 titles gives 100, so centers fall at 120, 220, 320, 420
		// and 520.
		xClient = (int) (this.getWidth() / (titles.length + 1));
		int i = 0;
		for(String str : titles){
			// Places the baseline so the text's descent ends at the bottom edge of the view.
			yClient = (int) (this.getHeight() - fontMetrics.descent);
			canvas.drawText(str, xClient * (i+1) + xLeft, yClient, textPaint);
			i ++;
		}
		//Draw the rect of column.
		if(values != null){
			// half width of a column, also used as corner radius
			int xUnit = 15;
			for(i=0; i<values.length; i++){
				//Draw a column; a value of 5 fills the full height.
				int xCenter = xClient * (i+1) + xLeft;
				double value = values[i];
				barPaint.setColor(colors[i]);
				// The top is scaled so a value of 5 reaches the top of the view. With yTop = 270,
				// a value of 2.5 gives a top of 270 - 135 + descent = 135 + descent.
				RectF barRect = new RectF(xCenter - xUnit, (int)(yTop - value * yTop / 5.0 + fontMetrics.descent), xCenter + xUnit, yTop);
				canvas.drawRoundRect(barRect, xUnit, xUnit, barPaint);
			}
		}
	}
	
	/**
	 * Storing null clears the bars for the next draw, but only a non-null array triggers a redraw
	 * here.
	 */
	public void setData(double[] datas){
		this.values = datas;
		if(datas != null){
			this.postInvalidate();
		}
	}
	
	public void setFontSize(float fontSize){
		this.textPaint.setTextSize(fontSize);
		this.postInvalidate();
	}
	
	public void setTitles(String[] titles){
		this.titles = titles;
	}
}
