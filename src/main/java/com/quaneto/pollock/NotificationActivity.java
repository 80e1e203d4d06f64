/*
 * Manages a list of app subscriptions shown as swipeable cards, with a floating button for adding
 * more. The list lives in the private file "subs", one entry per line. readSubscriptions loads it
 * sorted, and writeSubscriptions saves the adapter's dataset on every pause and stop. onCreate
 * binds an empty list to the adapter and starts the loading tasks. On first launch it also shows a
 * welcome dialog leading to the notification listener settings.
 */
package com.quaneto.pollock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {
	/**
	 * Application context set in onCreate; readSubscriptions and the layout managers in
	 * setupRecyclerView read it.
	 */
	Context context;
	Toolbar toolbar;
	RecyclerView recyclerView;
	NotifyAdapter adapter;
	RecyclerView.LayoutManager layoutManager;
	/**
	 * Set by moveFab: true once the button has slid to the horizontal centre, false once it went
	 * to the right corner.
	 */
	boolean fabCentered = false;
	List items;
	List subscriptions;
	HashMap cache;

	/**
	 * A BitmapDrawable gives back its own bitmap. Any other drawable is drawn onto a new ARGB_8888
	 * bitmap at its intrinsic size, which must be positive for createBitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}


	private void setBooleanPreference(String sharedPref, String prefReference, Boolean value) {
		SharedPreferences.Editor editor = getSharedPreferences(sharedPref, Context.MODE_PRIVATE).edit();
		editor.putBoolean(prefReference, value);
		editor.commit();
	}


	int hueBucket(int color) {
		// Given a color return a 'hue category' that can be used to roughly compare, search or sort colors.

		final int PINK = 1;
		final int PURPLE = 2;
		final int BLUE = 5;
		final int GREEN = 9;
		final int YELLOW = 12;
		final int ORANGE = 14;
		final int GREY = 17;

		int colorBucket;

		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);

		float hue = hsv[0];

		// With zero saturation the hue carries no meaning, so greys, black and white all share one
		// bucket.
		if (hsv[1] == 0) { // Saturation = 0, color is gray scale
			colorBucket = GREY;
		} else {
			// Hue ranges in degrees map to fixed bucket numbers, and hues up to 14 give 0.
			// Example: pure green (0, 255, 0) has hue 120, which falls in the 70 to 180 range, so
			// the method returns 9.
			if (hue <= 14) {
				colorBucket = 0;
			} else if (hue <= 33) {
				colorBucket = ORANGE;
			} else if (hue <= 70) {
				colorBucket = YELLOW;
			} else if (hue <= 180) {
				colorBucket = GREEN;
			} else if (hue <= 260) {
				colorBucket = BLUE;
			} else if (hue <= 300) {
				colorBucket = PURPLE;
			} else if (hue <= 360) {
				colorBucket = PINK;
			} else {
				colorBucket = 0;
			}
		}
		return colorBucket;
	}

	final void setupRecyclerView() {
		recyclerView = findViewById(R.id.notifyRecyclerView);

		// Two-column grid for wide screens, LinearLayoutManager for regular
		int screenWidth = getResources().getConfiguration().screenWidthDp;
		// Example: a 600dp-wide screen gets two columns, and a 360dp screen gets a single list.
		if (screenWidth >= 500) {
			layoutManager = new android.support.v7.widget.GridLayoutManager(context, 2);
		} else {
			layoutManager = new LinearLayoutManager(context);
		}
		recyclerView.setLayoutManager(layoutManager);

		// Show prompt to user if list is currently empty
		if (subscriptions.size() == 0) {
			((View) findViewById(R.id.instructions)).setVisibility(View.VISIBLE);
		} else {
			((View) findViewById(R.id.instructions)).setVisibility(View.GONE);
		}

		// The adapter is built over the subscriptions list itself, so onCreate must create that
		// list first.
		adapter = new NotifyAdapter(subscriptions);
		adapter.setActivity(this);
		recyclerView.setAdapter(adapter);

		// One swipe listener serves both as the touch listener and as the source of the scroll
		// listener; swiped cards are reported to NotificationSwipeListener.
		SwipeDismissTouchListener swipeDismissTouchListener = new SwipeDismissTouchListener(
				recyclerView, new NotificationSwipeListener(this));
		recyclerView.setOnTouchListener(swipeDismissTouchListener);
		recyclerView.setOnScrollListener(swipeDismissTouchListener.createScrollListener());
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this,
				new NotificationItemClickListener(this)));
	}

	final void setupFab() {
		Log.d("Main", "Initiating FAB");
		FloatingActionButton actionButton = findViewById(R.id.fab);
		// Ties the button to the list's scrolling through the FAB library; a tap goes to
		// AppPickerClickListener.
		actionButton.attachToRecyclerView(recyclerView);
		actionButton.setOnClickListener(new AppPickerClickListener(this));
	}


	/**
	 * The flag defaults to true, so a missing key counts as a first run; onCreate clears it after
	 * the welcome dialog.
	 */
	private boolean isFirstRun() {
		SharedPreferences pref = getSharedPreferences("current", Context.MODE_PRIVATE);
		return pref.getBoolean("first_run", true);
	}

	/**
	 * Converts RGB to HSV and keeps the hue, but lifts dull parts at random. Saturation below 0.5
	 * becomes 0.4 to 1.0, and value below 0.5 becomes 0.5 to 1.0. Example: (40, 40, 40) has
	 * saturation 0 and hue 0, so it comes out a random red.
	 */
	public int toBrightColor(int r, int g, int b) {
		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);

		if (hsv[1] < 0.5) {
			hsv[1] = (float) (Math.random() * 0.6f + 0.4f);
		}
		if (hsv[2] < 0.5f) {
			hsv[2] = (float) (Math.random() * 0.5 + 0.5);
		}

		int color = Color.HSVToColor(hsv);
		// Alpha is forced to 255, so the result is always opaque.
		return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * A delay of 0 becomes 300 ms. The runnable is posted through a Handler on the calling
	 * thread's looper.
	 */
	public void postDelayedUpdate(int delay) {
		if (delay == 0) {
			delay = 300;    //ms
		}

		new Handler().postDelayed(
				new NotificationActivityRunnable(this), delay);
	}

	/**
	 * Writes each entry followed by "\n" to the private "subs" file, replacing its contents; an
	 * empty list leaves an empty file. NotificationListener reads this same file.
	 */
	public void writeSubscriptions(List dataset) {
		Log.d("Main", "Writing dataset to file: " + subscriptions.toString());
		Iterator<String> i = dataset.listIterator();
		String item;
		try {
			FileOutputStream fos = openFileOutput("subs", Context.MODE_PRIVATE);
			while (i.hasNext()) {
				item = i.next() + "\n";
				fos.write(item.getBytes());
			}
			fos.close();
		} catch (Exception e) {
			Log.e("Main", "Error writing to subs file: " + e.toString());
		}
	}

	public void hideFab() {
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.hide();
	}

	public void moveFab() {
		try {
			// Takes the last card currently attached to the RecyclerView. With no cards,
			// getChildAt(-1) gives null and the resulting exception is caught and logged below.
			View lastCard = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
			FloatingActionButton fab = findViewById(R.id.fab);
			hideFab();

			// If last card is hidden below the cards view, move fab to center
			int lastCardPosition = lastCard.getBottom() + (int) recyclerView.getY();
			Log.d("Main", "lastCardPosition = " + lastCardPosition);
			// The card's bottom is offset by the RecyclerView's Y before it is compared with the
			// top of fab_layout.
			if (lastCardPosition > findViewById(R.id.fab_layout).getTop()) {
				Log.d("Main", "Cards are higher than available screen space. FAB should move to center.");

				moveViewToXCenter(fab);
				fabCentered = true;
			} else {
				Log.d("Main", "Cards fit on screen. FAB should move to bottom right corner.");
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Target translation leaves a margin of 16 scaled by xdpi/160. Example: width
				// 1080, left 456, fab width 168 and xdpi 480 give 1080 - 456 - 168 - 48 = 408,
				// which puts the right edge at 1032.
				int distanceFromRight = metrics.widthPixels - fab.getLeft() - fab.getWidth() - (int) (16 * ((metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)));

				fab.animate().translationX(distanceFromRight).setInterpolator(new OvershootInterpolator()).setDuration(400);

				fabCentered = false;
			}
		} catch (Exception e) {
			Log.e("Main", "Error moving fab: " + e.toString());
		}
	}

	/**
	 * Returns every line of "subs" in natural string order. A missing or unreadable file yields an
	 * empty list.
	 */
	public List readSubscriptions() {
		List items;
		items = new ArrayList<String>();
		try {
			FileInputStream inputStream = context.openFileInput("subs");
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(isr);
			String line;
			while ((line = reader.readLine()) != null) {
				try {
					items.add(line);
				} catch (Exception e) {
					Log.e("Main", "Error while reading subs file: " + e.toString());
				}
			}
			isr.close();
		} catch (Exception e) {
			Log.e("Main", "Error getting subs: " + e.toString());
		}

		Collections.sort(items);
		return items;
	}

	public void moveViewToXCenter(View view) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int currentPosition = view.getLeft();
		int distanceToXCenter = metrics.widthPixels / 2;
		int offset = view.getWidth() / 2;
		// Works out to width/2 - left - viewWidth/2. Example: width 1080, left 900 and view width
		// 168 give -444, so the view's centre lands at 540.
		int moveBy = metrics.widthPixels - currentPosition - distanceToXCenter - offset;

		view.animate().translationX(moveBy).setInterpolator(new OvershootInterpolator()).setDuration(400);
	}

	/**
	 * Each channel is a random value from 0 to 255, then brightened by toBrightColor.
	 */
	public int randomColor() {
		return toBrightColor(
				(int) Math.round(Math.random() * 255),
				(int) Math.round(Math.random() * 255),
				(int) Math.round(Math.random() * 255));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_activity);

		context = getApplicationContext();

		// Must exist before setupRecyclerView, which reads its size to show the instructions and
		// hands it to the adapter.
		subscriptions = new ArrayList<String>();
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		TextView toolbarTitle = toolbar.findViewById(R.id.textTitle);
		toolbarTitle.setText(getString(R.string.notification_activity_title));

		setupRecyclerView();

		SubsLoadTask loadTask = new SubsLoadTask(this);
		loadTask.execute();

		AppLoadTask appTask = new AppLoadTask(this);
		appTask.execute();

		if (isFirstRun()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Welcome");
			builder.setMessage("In the next screen, find 'Drip LWP & Daydream' and make sure it is enabled.\n\nOnce you've done that, come back here and and add some apps to your list.");
			builder.setPositiveButton("Continue", new NotificationSettingsDialogListener(this));
			builder.setNegativeButton("Skip", new DismissDialogListener(this));

			AlertDialog dialog = builder.show();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				okButton.setTextColor(getResources().getColor(R.color.Accent));
				negativeButton.setTextColor(getResources().getColor(R.color.Accent));
			}

			// Cleared as soon as the dialog shows, so it appears only once whichever button is
			// pressed.
			setBooleanPreference("current", "first_run", false);
		}
	}

	//region Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notify, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_auth: {
				Intent notificationIntent =
						new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				startActivity(notificationIntent);
				return true;
			}

			case R.id.action_help: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Instructions");
				builder.setMessage(Html.fromHtml(
						"<p>In the next screen, find 'Drip LWP &amp; Daydream' and make sure it is enabled.</p>" +
								"<p>Once you've done that, come back to this app and press the red button to add apps to your list.</p>" +
								"<p>Anything else? Contact me by <a href=\"mailto:developer@mail.example\">email</a> or visit my <a href=\"https://plus.google.com/u/0/communities/000000000000000000000\">Google+ community</a>!</p>"
				));
				builder.setPositiveButton("Continue", new NotificationSettingsOpenListener(this));
				builder.setNegativeButton("Cancel", new NotificationDismissListener(this));

				AlertDialog dialog = builder.show();
				// The message view is looked up after show, and LinkMovementMethod makes the HTML
				// links in it tappable.
				TextView messageText = dialog.findViewById(android.R.id.message);
				messageText.setMovementMethod(LinkMovementMethod.getInstance());

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					okButton.setTextColor(getResources().getColor(R.color.Accent));
					negativeButton.setTextColor(getResources().getColor(R.color.Accent));
					messageText.setLinkTextColor(getResources().getColor(R.color.Accent));
				}
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}
	//endregion

	// Activity Lifecycle
	@Override
	protected void onPause() {
		super.onPause();
		// The dataset is saved both here and in onStop, so edits reach "subs" whenever the
		// activity leaves the foreground.
		writeSubscriptions(adapter.getDataset());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		writeSubscriptions(adapter.getDataset());
	}

}
