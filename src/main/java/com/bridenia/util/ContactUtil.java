/*
 * Turns a picker result into a LoanPhoneUserEntity. It queries the returned uri and takes the
 * display name, then takes either the number on that row or every number stored under the
 * contact's _ID. Numbers are kept as digits only.
 */
package com.bridenia.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanPhoneUserEntity;

/**
 * 通讯录工具: reads the contact the system picker returned.
 */
public class ContactUtil {

	private static final String TAG = "ContactUtil";

	/**
	 * Name and phone numbers of the contact whose uri the picker returned in data, or null when
	 * data has no uri or the contact cannot be read (e.g. no contacts permission).
	 */
	public static LoanPhoneUserEntity getPhonesByDetetail(Intent data, Activity activity) {
		if (data == null || data.getData() == null || activity == null) {
			return null;
		}
		Uri uri = data.getData();
		ContentResolver resolver = activity.getContentResolver();
		LoanPhoneUserEntity user = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, null, null, null);
			// An empty result gives null, not an entity with no name and no numbers.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			user = new LoanPhoneUserEntity();
			int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			if (nameIdx >= 0) {
				user.LastName = cursor.getString(nameIdx);
			}
			int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			if (numberIdx >= 0) {
				// picked from the phone list: the row is the number itself
				addPhone(user, cursor.getString(numberIdx));
			} else {
				// A contact row has no number column, so the numbers come from the phone table
				// filtered by CONTACT_ID, in the order the provider returns them.
				int idIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				String contactId = idIdx >= 0 ? cursor.getString(idIdx) : null;
				if (contactId != null) {
					Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
					if (phones != null) {
						int col = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						// col is tested on every pass, so a phone table without the number column
						// adds nothing.
						while (col >= 0 && phones.moveToNext()) {
							addPhone(user, phones.getString(col));
						}
						phones.close();
					}
				}
			}
		} catch (Exception e) {
			// A failure after the entity was made still returns it with whatever was read so far;
			// the outer cursor is always closed.
			DebugLog.error(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/** Keeps the digits of a number ("+86 138-0013-8000" gives "8613800138000"). */
	private static void addPhone(LoanPhoneUserEntity user, String number) {
		if (number == null) {
			return;
		}
		String digits = number.replaceAll("[^0-9]", "");
		// A number with no digits at all is skipped, so the list never holds empty strings.
		if (digits.length() > 0) {
			user.phones.add(digits);
		}
	}
}
