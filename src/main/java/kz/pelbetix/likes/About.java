/*
 * Builds an about screen with four framed buttons. The rate and feedback buttons open this app's
 * store page, and the facebook and twitter buttons hand share text to a matching installed app.
 * Each button pairs a touch listener, which tints it while pressed, with a click listener that
 * does the action. One progress dialog, created in onCreate and toggled through setWaitScreen, is
 * shown while a launch is under way. onResume hides it again when the user comes back.
 */
package kz.pelbetix.likes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.pelbetix.fblikes.R;

public class About extends Activity {


	private Context context;


	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		context=this;
        // The dialog must exist before setWaitScreen is first called on the next lines, since that
        // method dereferences pd without a null check.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getString(R.string.wait));
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        setWaitScreen(false);
		ImageView close = (ImageView) findViewById(R.id.imageView1);
		
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		final FrameLayout rate = (FrameLayout) findViewById(R.id.rate);
		final FrameLayout feedback = (FrameLayout) findViewById(R.id.feedback);
		final FrameLayout facebook = (FrameLayout) findViewById(R.id.facebook);
		final FrameLayout twitter = (FrameLayout) findViewById(R.id.twitter);	
		final TextView rateTxt = (TextView) findViewById(R.id.textViewRate);
		final TextView feedbackTxt = (TextView) findViewById(R.id.textViewFeedback);
		final TextView facebookTxt = (TextView) findViewById(R.id.textViewFB);
		final TextView twitterTxt = (TextView) findViewById(R.id.textViewTW);		
		
		rate.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// mutate() gives this drawable its own state, so the pressed tint is not
					// shared with other drawables loaded from the same resource.
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_top).mutate();
					mDrawable.setColorFilter(context.getResources().getColor(R.color.color_about_button_pressed), Mode.MULTIPLY);
					rate.setBackgroundDrawable(mDrawable);				
					rateTxt.setTextColor(Color.WHITE);
			    }
			    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_top);
					// Multiplying by white leaves every color unchanged, so this restores the
					// unpressed look.
					mDrawable.setColorFilter(Color.WHITE, Mode.MULTIPLY);
					rate.setBackgroundDrawable(mDrawable);
					rateTxt.setTextColor(Color.BLACK);
			    }				
				
				// Returning false leaves the event unconsumed, so the view still turns the press
				// and release into the click handled below.
				return false;
			}
		});
		
		rate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The spinner stays up after a successful launch; onResume cancels it when this
				// screen returns.
				setWaitScreen(true);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=kz.pelbetix.fblikes"));
				// MyStartActivity returns false when no activity handles the market scheme, and
				// the code then retries with the web URL of the same page.
				if (!MyStartActivity(intent)) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=kz.pelbetix.fblikes"));
					setWaitScreen(false);
					if (!MyStartActivity(intent)) {
						setWaitScreen(false);
						// This alert is reached only when neither the market scheme nor the https
						// link resolves to an activity.
						alert("Could not open Android market, please install the market app.");
					}
				}				
			}
		});
		
		feedback.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_bottom).mutate();
					mDrawable.setColorFilter(context.getResources().getColor(R.color.color_about_button_pressed), Mode.MULTIPLY);
					feedback.setBackgroundDrawable(mDrawable);				
					feedbackTxt.setTextColor(Color.WHITE);
			    }
			    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_bottom);
					mDrawable.setColorFilter(Color.WHITE, Mode.MULTIPLY);
					feedback.setBackgroundDrawable(mDrawable);
					feedbackTxt.setTextColor(Color.BLACK);
			    }				
				
				return false;
			}
		});
		
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setWaitScreen(true);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=kz.pelbetix.fblikes"));
				// Same two-step launch as the rate button: market scheme first, then the web store
				// URL, then an alert.
				if (!MyStartActivity(intent)) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=kz.pelbetix.fblikes"));
					setWaitScreen(false);
					if (!MyStartActivity(intent)) {
						setWaitScreen(false);
						alert("Could not open Android market, please install the market app.");
					}
				}				
			}
		});
		
		facebook.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_top).mutate();
					mDrawable.setColorFilter(context.getResources().getColor(R.color.color_about_button_pressed), Mode.MULTIPLY);
					facebook.setBackgroundDrawable(mDrawable);				
					facebookTxt.setTextColor(Color.WHITE);
			    }
			    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_top);
					mDrawable.setColorFilter(Color.WHITE, Mode.MULTIPLY);
					facebook.setBackgroundDrawable(mDrawable);
					facebookTxt.setTextColor(Color.BLACK);
			    }				
				
				return false;
			}
		});
		
		facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "facebook" is matched as a lowercase substring of each share target's package or
				// activity name.
				share("facebook", "", context.getString(R.string.share_text));
			}
		});
		
		twitter.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_bottom).mutate();
					mDrawable.setColorFilter(context.getResources().getColor(R.color.color_about_button_pressed), Mode.MULTIPLY);
					twitter.setBackgroundDrawable(mDrawable);				
					twitterTxt.setTextColor(Color.WHITE);
			    }
			    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					Drawable mDrawable = context.getResources().getDrawable(R.drawable.button_about_bottom);
					mDrawable.setColorFilter(Color.WHITE, Mode.MULTIPLY);
					twitter.setBackgroundDrawable(mDrawable);
					twitterTxt.setTextColor(Color.BLACK);
			    }				
				
				return false;
			}
		});
		
		twitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, a package name containing "twitter" qualifies as a target.
				share("twitter", "", context.getString(R.string.share_text));
			}
		});		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any spinner left from a launch started before the activity was paused.
		setWaitScreen(false);
	}
	
	/**
	 * Assigned in onCreate; until then setWaitScreen would fail on null.
	 */
	private ProgressDialog pd = null;
	void alert(String message)		
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}	
	
	/**
	 * Shares text through apps whose package or activity name contains nameApp. Only the installed
	 * names are lowercased, so nameApp must already be lowercase to match. All matching targets go
	 * into a chooser titled with the app name. If none match, or no activity accepts text/plain
	 * sends, the user is alerted instead.
	 */
	private void share(String nameApp, String imagePath, String text) {
			try
			{
				setWaitScreen(true);
				boolean appFound = false;
				
				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
				if (!resInfo.isEmpty()) {
					for (ResolveInfo info : resInfo) {
						Intent targetedShare = new Intent(Intent.ACTION_SEND);
						targetedShare.setType("text/plain");
	
	
						// For example, with nameApp "facebook", a target in package
						// "com.facebook.katana" matches, and its intent is pinned to that package.
						if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
							targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Facebook likes top 100");
							targetedShare.putExtra(Intent.EXTRA_TEXT, text);
							targetedShare.setPackage(info.activityInfo.packageName);
							targetedShareIntents.add(targetedShare);
							appFound = true;
	
						}
					}
					if (appFound) {
						// appFound being true means the list holds at least one intent. The first
						// is removed to become the chooser's main target, and the rest are passed
						// as extra initial choices.
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), getResources().getString(R.string.app_name));
	
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	
						startActivity(chooserIntent);
						return;
					}
				}
				
				// Reached when no share target matched, so the spinner is hidden before the
				// message appears.
				setWaitScreen(false);
				alert(nameApp + " " +  context.getString(R.string.app_not_found));
				return;
			}catch(Exception e)
		 	{
		 		setWaitScreen(false);
		 	}				
	}
	
	/**
	 * Shows or cancels the shared progress dialog. Calling it with false when the dialog is not
	 * showing is harmless, which is why onCreate and onResume call it unconditionally.
	 */
	void setWaitScreen(boolean set)
	{
		if(set)
			pd.show();
		else
			pd.cancel();
	}
	
	/**
	 * Reports whether an activity accepted the intent. Only ActivityNotFoundException is turned
	 * into false; any other exception from startActivity propagates to the caller.
	 */
	private boolean MyStartActivity(Intent aIntent) {
	    try 
	    {
	        startActivity(aIntent);
	        return true;
	    }
	    catch (ActivityNotFoundException e)
	    {
	        return false;
	    }
	}
	
}
