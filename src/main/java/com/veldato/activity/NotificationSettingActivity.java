/*
 * Lets the user turn push notifications, sound and vibration on and off, keeping each flag in
 * JPushPrefs. A click flips the item at once and refreshes its list, then posts a job through
 * AppContext.postDelay that writes the preference. Turning push off also stops JPush and clears
 * the sound and vibration flags. On each resume, three runnables read the stored flags and send
 * them back through handleMessage2, which writes them into the list items. The header's back
 * button passes the voice and shock values to PushSettings.setNotification.
 */
package com.veldato.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.veldato.adapter.SwitchSettingAdapter;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.async.AppContext;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.entity.SettingItemEntity;
import com.veldato.jpush.PushSettings;
import com.veldato.pref.JPushPrefs;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseNormalActivity {

	private SwitchSettingAdapter pushAdapter;

	private SwitchSettingAdapter bottomAdapter;

	/**
	 * These codes are posted by the preference-reading runnables and by the push switch's job.
	 */
	private final int MSG_PUSH_FLAG = 0x100;

	private final int MSG_CLOSE_ALL = 0x101;

	private final int MSG_VOICE_FLAG = 0x102;

	private final int MSG_SHOCK_FLAG = 0x103;

	/**
	 * Mirrors the push switch, and voice and shock clicks are ignored while it is false. It starts
	 * false and is set only when MSG_PUSH_FLAG arrives or the push switch is clicked, so the
	 * bottom switches stay inert until one of those happens.
	 */
	private boolean pushOpen;

	/**
	 * Created in initLists and read by the header's back button and by the push switch's job, as
	 * shockItem is.
	 */
	private SettingItemEntity voiceItem;

	private SettingItemEntity shockItem;
	
	@Override
	public void handleReceiveMsg(int topic, int requestId, Object data) {
	}

	/**
	 * Each flag code writes the Boolean in msg.obj into the item of that type (100, 101 or 102, as
	 * set in initLists), then refreshes the adapter holding it. MSG_CLOSE_ALL only refreshes the
	 * bottom list, because the push job has already set both items off.
	 */
	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		int event = msg.what;
		SwitchSettingAdapter adapter = null;
		switch (event) {
		case MSG_PUSH_FLAG: {
			SettingItemEntity pushItem = pushAdapter.getItemByType(100);
			pushItem.isOpen = (Boolean) msg.obj;
			pushOpen = pushItem.isOpen;
			adapter = pushAdapter;
			break;
		}
		case MSG_CLOSE_ALL: {
			adapter = bottomAdapter;
			break;
		}
		case MSG_SHOCK_FLAG: {
			SettingItemEntity shockItem = bottomAdapter.getItemByType(102);
			shockItem.isOpen = (Boolean) msg.obj;
			adapter = bottomAdapter;
			break;
		}
		case MSG_VOICE_FLAG: {
			SettingItemEntity voiceItem = bottomAdapter.getItemByType(101);
			voiceItem.isOpen = (Boolean) msg.obj;
			adapter = bottomAdapter;
			break;
		}
		// Unknown codes return before the notify step.
		default:
			return;
		}

		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the stored voice flag and sends it as MSG_VOICE_FLAG, so the item itself is changed
	 * only in handleMessage2.
	 */
	private Runnable voiceRunnable = new Runnable() {
		@Override
		public void run() {
			JPushPrefs pushPrefs = new JPushPrefs();
			boolean b = pushPrefs.isOpenVoice();
			Message msg = Message.obtain();
			msg.what = MSG_VOICE_FLAG;
			msg.obj = b;
			sendHandlerMessage(msg);
		}
	};

	private Runnable shockRunnable = new Runnable() {
		@Override
		public void run() {
			JPushPrefs pushPrefs = new JPushPrefs();
			boolean b = pushPrefs.isOpenShock();
			Message msg = Message.obtain();
			msg.what = MSG_SHOCK_FLAG;
			msg.obj = b;
			sendHandlerMessage(msg);
		}
	};

	private Runnable pushRunnable = new Runnable() {
		@Override
		public void run() {
			JPushPrefs pushPrefs = new JPushPrefs();
			boolean b = pushPrefs.isOpenFlag();
			Message msg = Message.obtain();
			msg.what = MSG_PUSH_FLAG;
			msg.obj = b;
			sendHandlerMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		initHeader();
	}

	/**
	 * The flags are re-read on every resume, and the stored values replace the defaults set in
	 * initLists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppContext.postDelay(voiceRunnable);
		AppContext.postDelay(shockRunnable);
		AppContext.postDelay(pushRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same runnable instances that onResume posted are passed to removeDelay, which is why
		// they are held in fields.
		AppContext.removeDelay(voiceRunnable);
		AppContext.removeDelay(shockRunnable);
		AppContext.removeDelay(pushRunnable);
	}

	private void initHeader() {
		KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_notification);
		headerView.updateType(1);
		headerView.setTitle(R.string.notify_title);
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				PushSettings.setNotification(voiceItem.isOpen, shockItem.isOpen);
				finish();
			}
		});
		initLists();
	}

	private void initLists() {
		ListView topListView = (ListView) findViewById(R.id.listview_top);
		List<SettingItemEntity> mlist = new ArrayList<SettingItemEntity>();
		final SettingItemEntity pushItem = new SettingItemEntity();
		pushItem.title = getResources().getString(R.string.setting_push);
		// The push switch starts on and the bottom switches start off until onResume's runnables
		// deliver the stored values.
		pushItem.isOpen = true;
		pushItem.type = 100;
		pushItem.textColor = getResources().getColor(R.color.common_font_black);
		pushItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is shown before the preference is saved, and the job posted below
				// does the saving.
				pushItem.isOpen = !pushItem.isOpen;
				notifiy(pushAdapter);
				pushOpen = pushItem.isOpen;
				AppContext.postDelay(new Runnable() {
					@Override
					public void run() {
						JPushPrefs pushPrefs = new JPushPrefs();
						pushPrefs.saveOpenFlag(pushItem.isOpen);
						// Turning push off sets both bottom items and their preferences to off and
						// posts MSG_CLOSE_ALL so the bottom list redraws. Turning push on only
						// resumes JPush and leaves voice and shock as they were.
						if(!pushItem.isOpen) {
							JPushInterface.stopPush(NotificationSettingActivity.this);
							shockItem.isOpen = false;
							voiceItem.isOpen = false;
							pushPrefs.saveOpenVoice(false);
							pushPrefs.saveOpenShock(false);
							Message msg = Message.obtain();
							msg.what = MSG_CLOSE_ALL;
							sendHandlerMessage(msg);
						} else {
							JPushInterface.resumePush(NotificationSettingActivity.this);
						}
					}
				});
			}
		};
		mlist.add(pushItem);
		pushAdapter = new SwitchSettingAdapter(mlist);
		topListView.setAdapter(pushAdapter);

		ListView bottomListView = (ListView) findViewById(R.id.listview_bottom);
		List<SettingItemEntity> blist = new ArrayList<SettingItemEntity>();
		voiceItem = new SettingItemEntity();
		voiceItem.title = getResources().getString(R.string.notify_voice);
		voiceItem.isOpen = false;
		voiceItem.type = 101;
		voiceItem.textColor = getResources().getColor(R.color.common_font_black);
		voiceItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Voice changes only while pushOpen is true, and the new value is saved by a
				// posted job; the shock switch below follows the same pattern.
				if (!pushOpen) {
					return;
				}
				voiceItem.isOpen = !voiceItem.isOpen;
				notifiy(bottomAdapter);
				AppContext.postDelay(new Runnable() {
					@Override
					public void run() {
						JPushPrefs pushPrefs = new JPushPrefs();
						pushPrefs.saveOpenVoice(voiceItem.isOpen);
					}
				});
			}
		};
		blist.add(voiceItem);
		shockItem = new SettingItemEntity();
		shockItem.title = getResources().getString(R.string.notify_shock);
		shockItem.isOpen = false;
		shockItem.type = 102;
		shockItem.textColor = getResources().getColor(R.color.common_font_black);
		shockItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pushOpen) {
					return;
				}
				shockItem.isOpen = !shockItem.isOpen;
				notifiy(bottomAdapter);
				AppContext.postDelay(new Runnable() {
					@Override
					public void run() {
						JPushPrefs pushPrefs = new JPushPrefs();
						pushPrefs.saveOpenShock(shockItem.isOpen);
					}
				});
			}
		};
		blist.add(shockItem);
		bottomAdapter = new SwitchSettingAdapter(blist);
		bottomListView.setAdapter(bottomAdapter);
	}

	/**
	 * Redraws a list after one of its items was changed in place.
	 */
	public void notifiy(BaseAdapter adapter) {
		adapter.notifyDataSetChanged();
	}

}
