/*
 * Contact entry form: a name field, a phone field and a relationship dropdown. initView fills the
 * dropdown from the loan_relationship string array, using the platform's stock spinner item
 * layouts.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;

public class Contacts  extends RelativeLayout {
	private ExtendEditText nameEdit;
	private ExtendEditText telEdit;
	private Spinner relationSpinner;
	
	public Contacts(Context context) {
		super(context);
		initView();
	}
	
	public Contacts(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public Contacts(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater)AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.contacts_layout,this, true);
		relationSpinner = (Spinner) findViewById(R.id.spinner_contacts_relationship);
		// Entries come from a string-array resource, so their order in the resource is the order
		// shown in the dropdown.
		String[] items = AppContext.context.getResources().getStringArray(R.array.loan_relationship);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppContext.context, android.R.layout.simple_spinner_item, items);
		// The closed spinner uses simple_spinner_item, and the open list uses this separate
		// drop-down row layout.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(adapter);
		
		nameEdit = (ExtendEditText) findViewById(R.id.editText_contacts_name);
		telEdit = (ExtendEditText) findViewById(R.id.editText_contacts_tel);
	}
	
	public Map<String, String> getContactInfo(){
		Map<String, String> infos = new HashMap<String, String>();
		return infos;
	}
}
