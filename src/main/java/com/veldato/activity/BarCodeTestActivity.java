/*
 * Demo screen whose single button opens CaptureActivity for a scan and waits for a result under
 * request code 0.
 */
package com.veldato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldato.zxing.activity.CaptureActivity;
import com.dalbevio.R;

/**
 * 二维码扫描Demo
 * 
 */
public class BarCodeTestActivity extends Activity {

	/**
	 * Scan-result label, looked up once when the screen is created.
	 */
	private TextView resultView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		resultView = (TextView) this.findViewById(R.id.tv_scan_result);
		Button scanBtn = (Button) this.findViewById(R.id.btn_scan_barcode);
		scanBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(BarCodeTestActivity.this,
						CaptureActivity.class);
				// Request code 0 tags this launch, so onActivityResult can tell which request a
				// returned result answers.
				startActivityForResult(intent, 0);
			}
		});
	}

}
