/*
 * Draws a four-step horizontal progress header and moves it forward through setType. initViews
 * inflates the layout into this LinearLayout and caches each step's icon, its title and the blue
 * and grey connector views on either side of it. setType then marks every step up to the requested
 * one as passed: it sets the pass drawable on the step icon, shows the blue connectors, hides the
 * grey ones and recolours the title. No branch restores the grey state, so a lower step set after
 * a higher one leaves the later highlighting on screen.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class LoanHeaderFlowChartView extends LinearLayout {
	/**
	 * These are the values setType accepts. STEP_1 matches no case there, so it only stores the
	 * value and leaves the layout as inflated.
	 */
	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;
	public static final int STEP_3 = 3;
	public static final int STEP_4 = 4;
	
	/**
	 * Source of the drawables and colours used by setType. It is taken from
	 * AppGlobals.getContext(), not from the context passed to the constructor.
	 */
	private Context context;
	private ImageView step1Img, step2Img, step3Img, step4Img;
	/**
	 * Connectors come in blue/grey pairs on each side of a step. For each pair it passes, setType
	 * shows the blue view and hides the grey one, so this class never makes both members of a pair
	 * visible.
	 */
	private View step1RightBlueLine, step1RightGreyLine, step2LeftBlueLine, step2LeftGreyLine;
	private View step2RightBlueLine, step2RightGreyLine, step3LeftBlueLine, step3LeftGreyLine;
	private View step3RightBlueLine, step3RightGreyLine, step4LeftBlueLine, step4LeftGreyLine;
	private TextView step1Title, step2Title, step3Title, step4Title;
	
	private int type;//流程图当前步骤，1-4
	
	/**
	 * Both constructors run initViews, so every cached view is set before setType can be called.
	 */
	public LoanHeaderFlowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoanHeaderFlowChartView(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		// This must be assigned before any call to setType, which reads resources through it.
		context = AppGlobals.getContext();
		
        // Inflating with attachToRoot true puts the layout's children directly under this view,
        // which is why the findViewById calls below can find the step views.
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.loan_header_flowchart_layout, this, true);  
		
        step1Img = (ImageView)findViewById(R.id.loan_flowchart_step1_img);
        step1RightBlueLine = findViewById(R.id.loan_flowchart_step1_right_line2_blue);
        step1RightGreyLine = findViewById(R.id.loan_flowchart_step1_right_line2_grey);
        step1Title = (TextView)findViewById(R.id.loan_flowchart_step1_title);
        
        step2Img = (ImageView)findViewById(R.id.loan_flowchart_step2_img);
        step2LeftBlueLine = findViewById(R.id.loan_flowchart_step2_left_line2_blue);
        step2LeftGreyLine = findViewById(R.id.loan_flowchart_step2_left_line2_grey);
        step2RightBlueLine = findViewById(R.id.loan_flowchart_step2_right_line2_blue);
        step2RightGreyLine = findViewById(R.id.loan_flowchart_step2_right_line2_grey);
        step2Title = (TextView)findViewById(R.id.loan_flowchart_step2_title);
        
        step3Img = (ImageView)findViewById(R.id.loan_flowchart_step3_img);
        step3LeftBlueLine = findViewById(R.id.loan_flowchart_step3_left_line2_blue);
        step3LeftGreyLine = findViewById(R.id.loan_flowchart_step3_left_line2_grey);
        step3RightBlueLine = findViewById(R.id.loan_flowchart_step3_right_line2_blue);
        step3RightGreyLine = findViewById(R.id.loan_flowchart_step3_right_line2_grey);
        step3Title = (TextView)findViewById(R.id.loan_flowchart_step3_title);
        
        step4Img = (ImageView)findViewById(R.id.loan_flowchart_step4_img);
        step4LeftBlueLine = findViewById(R.id.loan_flowchart_step4_left_line2_blue);
        step4LeftGreyLine = findViewById(R.id.loan_flowchart_step4_left_line2_grey);
        step4Title = (TextView)findViewById(R.id.loan_flowchart_step4_title);
	}
	
	/**
	 * The switch is cumulative, since each higher case repeats the lower cases' work. For example,
	 * setType(3) passes steps 2 and 3 and turns the connectors between steps 1–2 and 2–3 blue,
	 * while step 4's icon, title and connectors keep their inflated state. Values outside 2–4
	 * change nothing on screen.
	 */
	public void setType(int type) {
		this.type = type;
		
		
		
		switch (type) {
		case STEP_2:
            step2Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            // INVISIBLE rather than GONE keeps the grey connector's layout space, so the row does
            // not shift when the lines switch.
            step1RightGreyLine.setVisibility(View.INVISIBLE);
            step1RightBlueLine.setVisibility(View.VISIBLE);
            step2LeftBlueLine.setVisibility(View.VISIBLE);
            step2LeftGreyLine.setVisibility(View.INVISIBLE);
            step2Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
			break;
		case STEP_3:
            step2Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            step1RightGreyLine.setVisibility(View.INVISIBLE);
            step1RightBlueLine.setVisibility(View.VISIBLE);
            step2LeftBlueLine.setVisibility(View.VISIBLE);
            step2LeftGreyLine.setVisibility(View.INVISIBLE);
            step2Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
            
            step3Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            step2RightBlueLine.setVisibility(View.VISIBLE);
            step2RightGreyLine.setVisibility(View.INVISIBLE);
            step3LeftBlueLine.setVisibility(View.VISIBLE);
            step3LeftGreyLine.setVisibility(View.INVISIBLE);
            step3Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
			break;
		// Only this branch touches the last step and the connectors between steps 3 and 4.
		case STEP_4:
            step2Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            step1RightGreyLine.setVisibility(View.INVISIBLE);
            step1RightBlueLine.setVisibility(View.VISIBLE);
            step2LeftBlueLine.setVisibility(View.VISIBLE);
            step2LeftGreyLine.setVisibility(View.INVISIBLE);
            step2Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
            
            step3Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            step2RightBlueLine.setVisibility(View.VISIBLE);
            step2RightGreyLine.setVisibility(View.INVISIBLE);
            step3LeftBlueLine.setVisibility(View.VISIBLE);
            step3LeftGreyLine.setVisibility(View.INVISIBLE);
            step3Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
            
            step4Img.setImageDrawable(context.getResources().getDrawable(R.drawable.loan_header_flowchart_pass));
            step3RightBlueLine.setVisibility(View.VISIBLE);
            step3RightGreyLine.setVisibility(View.INVISIBLE);
            step4LeftBlueLine.setVisibility(View.VISIBLE);
            step4LeftGreyLine.setVisibility(View.INVISIBLE);
            step4Title.setTextColor(context.getResources().getColor(R.color.loan_textColor));
			break;
		}
	}
}
