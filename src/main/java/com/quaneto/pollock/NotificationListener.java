/*
 * A notification listener service that tracks which subscribed apps currently have notifications.
 * When a notification is posted, its package name is looked up in the "subs" file, where each
 * line's key is the text before the first ';'. The matching line is appended to
 * "active_notifications" unless that line is already there. When a notification is removed, every
 * line for that package is dropped from the file, which is rewritten whole each time.
 */
package com.quaneto.pollock;

import android.annotation.TargetApi;
import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

@TargetApi(18)
public class NotificationListener extends NotificationListenerService {

	/**
	 * Returns the first whole line whose key equals packageName. Returns "" when nothing matches
	 * or the file can't be read, such as before any subscription was saved.
	 */
	private String findSubscription(String filename, String packageName) {
		// Reads the list of subscriptions, then checks each one against the package name given
		try {
			FileInputStream fis = openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (getSubscriptionKey(line).equals(packageName)) {
					Log.d("DripListener", "Sub has been found: " + getSubscriptionKey(line));
					isr.close();
					return line;
				}
			}
			isr.close();

		} catch (Exception e) {
			Log.e("DripListener", "Error getting subs: " + e.toString());
			return "";
		}

		// Terminate if no match found
		Log.d("DripListener", "Sub not found: " + packageName);
		return "";
	}

	/**
	 * Rebuilds the file in memory, joined with "\n" and with no trailing newline, then writes it
	 * back with sub at the end. It returns false without writing when an identical line exists.
	 * Example: "a;1\nb;2" plus "c;3" becomes "a;1\nb;2\nc;3".
	 */
	private boolean addActiveNotification(String sub) {
		String activeNotifications = "";

		try {
			FileInputStream fis = openFileInput("active_notifications");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// Duplicates are judged on the whole line, so the same package with a different
				// line would still be added.
				if (line.equals(sub)) {
					Log.d("DripListener", "New notification is already in this file.");
					isr.close();
					return false;
				} else {
					if (activeNotifications.equals("")) {
						activeNotifications = line;
					} else {
						activeNotifications += "\n" + line;
					}
				}
			}
			isr.close();

		} catch (Exception e) {
			Log.e("DripListener", "Error getting active notifications: " + e.toString());
		}

		// A missing or unreadable file leaves the text empty, so the file is recreated holding
		// only sub.
		if (!activeNotifications.equals("")) {
			activeNotifications = activeNotifications + "\n" + sub;
		} else {
			activeNotifications = sub;
		}

		try {
			FileOutputStream fos = openFileOutput("active_notifications", Context.MODE_PRIVATE);
			fos.write(activeNotifications.getBytes());
			fos.close();
			return true;
		} catch (Exception e) {
			Log.e("DripListener", "Error writing to active notifications file: " + e.toString());
		}
		return false;
	}

	/**
	 * Drops the lines whose key equals packageName, the same exact match as findSubscription.
	 */
	private void removeActiveNotification(String packageName) {
		String activeNotifications = "";

		try {
			FileInputStream fis = openFileInput("active_notifications");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				if (getSubscriptionKey(line).equals(packageName)) {
					Log.d("DripListener", "Notification has been found and will be removed.");
				} else {
					if (activeNotifications.equals("")) {
						activeNotifications = line;
					} else {
						activeNotifications += "\n" + line;
					}
				}
			}
			isr.close();

		} catch (Exception e) {
			Log.e("DripListener", "Error getting active notifications: " + e.toString());
		}

		// The file is rewritten even when no line matched, and if reading failed this writes an
		// empty file.
		try {
			FileOutputStream fos = openFileOutput("active_notifications", Context.MODE_PRIVATE);
			fos.write(activeNotifications.getBytes());
			fos.close();

		} catch (Exception e) {
			Log.e("DripListener", "Error writing to active notifications file: " + e.toString());
		}
	}

	/**
	 * Example: "com.app;x;y" gives "com.app"; a string with no ';' is returned whole.
	 */
	public String getSubscriptionKey(String str) {
		return str.split(";")[0];
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		sbn.getNotification();

		String sub = findSubscription("subs", sbn.getPackageName());

		if (!sub.equals("")) {
			Log.d("DripListener", "Subscribed: adding notification to active file");
			addActiveNotification(sub);
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		removeActiveNotification(sbn.getPackageName());
	}
}
