/*
 * Shows a bottom-anchored dialog with a non-cyclic wheel for picking one time-slot entry. init
 * sets the gravity, the window animation and the cancel rules. onCreate inflates the views and
 * routes both buttons to onClick. wheelView is only bound in onCreate, so the dialog must be shown
 * before calling updateInfo or setSelectInfo. updateInfo stores the list that both setSelectInfo
 * and onClick index into. onClick reports the picked entry or a cancel to the listener.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.datepicker.adapter.TimeAdapter;
import com.bridenia.component.datepicker.view.LoanWheelView;
import com.bridenia.entity.LoanVTimeEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

import java.util.List;

/**
 * @Description 时间段弹出框
 */
public class TimePickerDialog extends Dialog implements OnClickListener
{
	private LoanWheelView wheelView;
	private TextView	okButton;
	private TextView	cancelButton;
	private DialogButtonListener listener;
	private List<LoanVTimeEntity> timeList;
	private TimeAdapter adapter;

	public TimePickerDialog( Context context )
	{
		super( context );
		init();
	}

	public TimePickerDialog( Context context, int theme )
	{
		super( context, theme );
		init();
	}

	private void init()
	{
		Window window = getWindow();
		window.setGravity( Gravity.BOTTOM );
		window.setWindowAnimations( R.style.loan_popwin_animation );
		setCancelable( true );
		setCanceledOnTouchOutside( true );
	}

	@Override
	public void onClick( View v )
	{
		if ( listener != null )
		{
			if ( v == okButton )
			{
				int index = wheelView.getCurrentItem();
				LoanVTimeEntity chooseDate;
				// If no list has been given or the wheel position falls outside it, the OK
				// callback gets a null entry together with the raw index.
				if ( timeList != null && index >= 0 && index < timeList.size() )
				{
					chooseDate = timeList.get( index );
				}
				else
				{
					chooseDate = null;
				}
				listener.btnOk( chooseDate, index );
			}
			else if ( v == cancelButton )
			{
				listener.btnCancle();
			}
		}
		// Any click closes the dialog, even when no listener is set, in which case the choice is
		// lost.
		dismiss();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(  R.layout.loansdk_time_dialog, null );

		wheelView = (LoanWheelView) v.findViewById( R.id.loansdk_dialog_time_wheel_view);
		wheelView.setDrawShadows( true );
		wheelView.setCyclic(false);

		TextView tvTitle = (TextView) v.findViewById( R.id.loansdk_dialog_time_text_title);
		tvTitle.setText( getContext().getResources().getString( R.string.loan_forth_forward_time ) );

		okButton = (TextView) v.findViewById( R.id.loansdk_dialog_time_text_ok);
		okButton.setOnClickListener( this);
		cancelButton = (TextView)v.findViewById(R.id.loansdk_dialog_time_text_cancel);
		cancelButton.setOnClickListener( this);

		// The width comes from the shared screen-width value in DeviceInfo, so it is only right if
		// that value was filled in beforehand. The height comes from a dimension resource.
		int width = DeviceInfo.screenWidth;
		int height = (int) getContext().getResources().getDimension( R.dimen.loan_datepicker_height );
		setContentView( v, new ViewGroup.LayoutParams(width,height) );
		getWindow().setGravity( Gravity.BOTTOM );
	}

	public void setIBtnListener( DialogButtonListener listener )
	{
		this.listener = listener;
	}

	public void setSelectInfo( String info )
	{
		// A null or empty info leaves the wheel where it is.
		if ( !TextUtils.isEmpty( info ) )
		{
			// If no entry's strInfo matches, the index stays 0. For example, searching for an
			// unknown slot selects the first item.
			int  index = 0;
			if ( timeList != null )
			{
				for ( int i = 0; i < timeList.size(); i++ )
				{
					LoanVTimeEntity can = timeList.get( i );
					if ( can != null )
					{
						if ( can.strInfo.equals( info ))
						{
							index = i;
							break;
						}
					}
				}
			}
			wheelView.setCurrentItem( index );
		}
	}

	public void updateInfo( List<LoanVTimeEntity> timeList, int chooseIndex )
	{
		this.timeList = timeList;
		// Each call builds a new adapter over the given list, replacing whatever the wheel showed
		// before.
		adapter = new TimeAdapter( getContext(), timeList);
		wheelView.setViewAdapter( adapter);
	}
}
