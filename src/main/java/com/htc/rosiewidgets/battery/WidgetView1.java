/*
 * Shows the device battery as a one-cell home-screen widget: a capacity image picked from eleven
 * percentage bands, or an animated charging image, with the percentage as shadowed text. Each
 * ACTION_BATTERY_CHANGED broadcast rewrites the shared fields (percentage, charging flag,
 * formatted detail strings). It then queues UPDATE_ALL_UI, which turns the percentage and flag
 * into a range index and image, and pushes the same strings to BatteryInfoDlg, which a tap on the
 * images opens. Host messages 1 and 2 set mfOnScreen and register or unregister the receiver, and
 * clear() tears everything down on removal or destroy. onLayoutInflated must run before any other
 * path, since it looks up the views and the charging animation that every later step uses.
 */
package com.htc.rosiewidgets.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.home.AbstractWidgetView;

/**
 * Host callbacks drive this view: layout inflation, orientation changes, host messages in
 * handleMessage and handler messages in handleUiMessage, and removal or destroy.
 */
public class WidgetView1 extends AbstractWidgetView {

	private static final String TAG = "Battery";
	
	/**
	 * Codes for messages posted to mUiHandler and dispatched in handleUiMessage; they are kept
	 * apart from the codes 1 and 2 that handleMessage reads.
	 */
	private final int UPDATE_ALL_UI = 8001;
	private final int SHOW_DIALOG_ANIMATION = 8002;
	private final int CLOSE_BATTERY_DIALOG = 8003;
	
	/**
	 * Plug type and display strings written by the battery receiver and passed unchanged to the
	 * dialog; each string starts with a space.
	 */
	private int miPlugType;
	private String mHealth, mVoltage, mTechnology, mTemperature, mBatteryStatus, mLevel;
	/**
	 * Range indexes returned by getRangeIndex and switched on in SetRangeImage; charging uses 100
	 * so it cannot collide with a capacity band 0 to 10.
	 */
	private final int BATTERY_STATUS_UNKNOWN = -1;
	private final int BATTERY_STATUS_LEVEL_0 = 0;
	private final int BATTERY_STATUS_LEVEL_1 = 1;
	private final int BATTERY_STATUS_LEVEL_2 = 2;
	private final int BATTERY_STATUS_LEVEL_3 = 3;
	private final int BATTERY_STATUS_LEVEL_4 = 4;
	private final int BATTERY_STATUS_LEVEL_5 = 5;
	private final int BATTERY_STATUS_LEVEL_6 = 6;
	private final int BATTERY_STATUS_LEVEL_7 = 7;
	private final int BATTERY_STATUS_LEVEL_8 = 8;
	private final int BATTERY_STATUS_LEVEL_9 = 9;
	private final int BATTERY_STATUS_LEVEL_10 = 10;
	private final int BATTERY_STATUS_CHARGING = 100;
	
	/**
	 * Inclusive bounds that tile 0 to 100 with no gaps, in bands of uneven width: band 1 is 5 to
	 * 14, band 9 is 91 to 98, and band 10 is only 99 and 100.
	 */
	private final int BATTERY_CAPACITY_LEVEL_0_MIN = 0;
	private final int BATTERY_CAPACITY_LEVEL_0_MAX = 4;
	private final int BATTERY_CAPACITY_LEVEL_1_MIN = 5;
	private final int BATTERY_CAPACITY_LEVEL_1_MAX = 14;
	private final int BATTERY_CAPACITY_LEVEL_2_MIN = 15;
	private final int BATTERY_CAPACITY_LEVEL_2_MAX = 29;
	private final int BATTERY_CAPACITY_LEVEL_3_MIN = 30;
	private final int BATTERY_CAPACITY_LEVEL_3_MAX = 40;
	private final int BATTERY_CAPACITY_LEVEL_4_MIN = 41;
	private final int BATTERY_CAPACITY_LEVEL_4_MAX = 50;
	private final int BATTERY_CAPACITY_LEVEL_5_MIN = 51;
	private final int BATTERY_CAPACITY_LEVEL_5_MAX = 60;
	private final int BATTERY_CAPACITY_LEVEL_6_MIN = 61;
	private final int BATTERY_CAPACITY_LEVEL_6_MAX = 70;
	private final int BATTERY_CAPACITY_LEVEL_7_MIN = 71;
	private final int BATTERY_CAPACITY_LEVEL_7_MAX = 80;
	private final int BATTERY_CAPACITY_LEVEL_8_MIN = 81;
	private final int BATTERY_CAPACITY_LEVEL_8_MAX = 90;
	private final int BATTERY_CAPACITY_LEVEL_9_MIN = 91;
	private final int BATTERY_CAPACITY_LEVEL_9_MAX = 98;
	private final int BATTERY_CAPACITY_LEVEL_10_MIN = 99;
	private final int BATTERY_CAPACITY_LEVEL_10_MAX = 100;
	
	private ImageView mCapacityView = null;
	private ImageView mChargingView = null;
	private TextView mPercentageShadowView = null;
	private TextView mPercentageView = null;
	private TextView mLabelText = null;
	
	/**
	 * Starts at 100 so any redraw before the first broadcast shows the full band-10 image.
	 */
	private int miPercentage = 100;
	private boolean mfCharging = false;
	/**
	 * Last index computed by getRangeIndex; it is recomputed before each use rather than compared
	 * against.
	 */
	private int miRangeIndex = BATTERY_STATUS_UNKNOWN;
	
	/**
	 * Frame animation taken from the charging view's background in onLayoutInflated; SetRangeImage
	 * starts or stops it on every redraw.
	 */
	AnimationDrawable mChargingAnimation = null;
	private BatteryInfoDlg mBatteryInfoDlg = null;
	
	/**
	 * Tracks whether mBatteryInfoReceiver is registered, so each register is matched by exactly
	 * one unregister.
	 */
	private boolean mfReceiverRegistered = false;
	/**
	 * True between host messages 1 and 2; it gates both the receiver registration and the start of
	 * the charging animation.
	 */
	private boolean mfOnScreen = false;
	
	private FrameLayout mFrameLayoutBg = null;
	private View uiView = null;

	public int getLayoutResource() {
		return R.layout.main;
	}

	public int getSpanX() {
		return 1;
	}

	public int getSpanY() {
		return 1;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public int getNotifyType() {
		return 20;
	}

	/**
	 * Converts a value in tenths to text, so 312 becomes "31.2", 5 becomes "0.5" and -5 becomes "-0.5".
	 */
	private final String tenthsToFixedString(int x) {
		// The whole part and the digit come from the absolute value and the sign is prefixed once,
		// so -312 gives tens 31 and digit 2, producing "-31.2".
		int tens = Math.abs(x) / 10;
		return (x < 0 ? "-" : "") + tens + "." + (Math.abs(x) - 10 * tens);
	}
	
	/**
	 * Charging wins over the percentage, so 35% while charging gives 100. When not charging, the
	 * percentage is matched against the inclusive bands: 35 gives 3, 98 gives 9, 99 gives 10. A
	 * value outside 0 to 100 gives BATTERY_STATUS_UNKNOWN.
	 */
	private int getRangeIndex(int iPercentage, boolean fCharging) {
		int iRangeIndex = BATTERY_STATUS_UNKNOWN;
		
		if (fCharging == true) {
			iRangeIndex = BATTERY_STATUS_CHARGING;
		}
		else {
			if (iPercentage >= BATTERY_CAPACITY_LEVEL_0_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_0_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_0;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_1_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_1_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_1;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_2_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_2_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_2;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_3_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_3_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_3;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_4_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_4_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_4;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_5_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_5_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_5;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_6_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_6_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_6;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_7_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_7_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_7;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_8_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_8_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_8;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_9_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_9_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_9;
			}
			else if (iPercentage >= BATTERY_CAPACITY_LEVEL_10_MIN && iPercentage <= BATTERY_CAPACITY_LEVEL_10_MAX) {
				iRangeIndex = BATTERY_STATUS_LEVEL_10;
			}
			else {
				iRangeIndex = BATTERY_STATUS_UNKNOWN;
			}
		}
		
		return iRangeIndex;
	}
	
	/**
	 * Decodes a drawable resource to a bitmap and returns null instead of throwing when decoding
	 * fails, OutOfMemoryError included.
	 */
	public static Bitmap getBitmap(Resources res, int resID)
	{
		Bitmap ret = null;

		try
		{
			ret = BitmapFactory.decodeResource(res, resID);
		}
		catch (OutOfMemoryError ex)
		{
		}
		catch (Exception ex)
		{
		}

		return ret;
	}

	
	/**
	 * Each band case loads that band's bitmap and shows the capacity view. It hides the charging
	 * view and stops the animation, so a switch from charging back to a band never leaves the
	 * animation running. The default case, reached for BATTERY_STATUS_UNKNOWN, reuses the level_10
	 * image.
	 */
	private void SetRangeImage(int iRangeIndex) {
		
		switch(iRangeIndex) {
			
			//BATTERY_CAPACITY_LEVEL_0

		case BATTERY_STATUS_LEVEL_0:
			Bitmap bmpLevel00 = getBitmap(uiView.getContext().getResources(), R.drawable.level_00);
			mCapacityView.setImageBitmap(bmpLevel00);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_1

		case BATTERY_STATUS_LEVEL_1:
			Bitmap bmpLevel01 = getBitmap(uiView.getContext().getResources(), R.drawable.level_01);
			mCapacityView.setImageBitmap(bmpLevel01);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_2
		case BATTERY_STATUS_LEVEL_2:
			Bitmap bmpLevel02 = getBitmap(uiView.getContext().getResources(), R.drawable.level_02);
			mCapacityView.setImageBitmap(bmpLevel02);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_3
		case BATTERY_STATUS_LEVEL_3:
			Bitmap bmpLevel03 = getBitmap(uiView.getContext().getResources(), R.drawable.level_03);
			mCapacityView.setImageBitmap(bmpLevel03);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_4
		case BATTERY_STATUS_LEVEL_4:
			Bitmap bmpLevel04 = getBitmap(uiView.getContext().getResources(), R.drawable.level_04);
			mCapacityView.setImageBitmap(bmpLevel04);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_5
		case BATTERY_STATUS_LEVEL_5:
			Bitmap bmpLevel05 = getBitmap(uiView.getContext().getResources(), R.drawable.level_05);
			mCapacityView.setImageBitmap(bmpLevel05);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_6
		case BATTERY_STATUS_LEVEL_6:
			Bitmap bmpLevel06 = getBitmap(uiView.getContext().getResources(), R.drawable.level_06);
			mCapacityView.setImageBitmap(bmpLevel06);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_7
		case BATTERY_STATUS_LEVEL_7:
			Bitmap bmpLevel07 = getBitmap(uiView.getContext().getResources(), R.drawable.level_07);
			mCapacityView.setImageBitmap(bmpLevel07);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_8
		case BATTERY_STATUS_LEVEL_8:
			Bitmap bmpLevel08 = getBitmap(uiView.getContext().getResources(), R.drawable.level_08);
			mCapacityView.setImageBitmap(bmpLevel08);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_9
		case BATTERY_STATUS_LEVEL_9:
			Bitmap bmpLevel09 = getBitmap(uiView.getContext().getResources(), R.drawable.level_09);
			mCapacityView.setImageBitmap(bmpLevel09);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_CAPACITY_LEVEL_10
		case BATTERY_STATUS_LEVEL_10:
			Bitmap bmpLevel10 = getBitmap(uiView.getContext().getResources(), R.drawable.level_10);
			mCapacityView.setImageBitmap(bmpLevel10);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
			
			//BATTERY_STATUS_CHARGING
		case BATTERY_STATUS_CHARGING:
			
			// The charging case sets no bitmap; only the animated background of the charging view
			// is shown.
			mCapacityView.setVisibility(View.GONE);
			mChargingView.setVisibility(View.VISIBLE);
			
			// animate only while the widget is on screen
			if(mfOnScreen) {
				mChargingAnimation.start();
			}
			
			break;
			
		default:
			Bitmap bmpLevelUnknown = getBitmap(uiView.getContext().getResources(), R.drawable.level_10);
			mCapacityView.setImageBitmap(bmpLevelUnknown);
			
			mCapacityView.setVisibility(View.VISIBLE);
			mChargingView.setVisibility(View.GONE);
			
			mChargingAnimation.stop();
			
			break;
		}
		
	}

	private void onUpdateAllUi() {

		// The index is recomputed from the shared fields that the receiver wrote before queuing
		// this update.
		miRangeIndex = getRangeIndex(miPercentage, mfCharging);
		
		SetRangeImage(miRangeIndex);
		
		// "%3d%%" pads to three digits, so 5 becomes "  5%" and 100 becomes "100%", keeping the
		// shadow and the main text the same width; both get the same string so the shadow lines
		// up.
		mPercentageShadowView.setText(String.format("%3d%%", miPercentage));
		mPercentageView.setText(String.format("%3d%%", miPercentage));

	}

	@Override
	public void onLayoutInflated(View mainView, int layoutId, Intent intent) {
		super.onLayoutInflated(mainView, layoutId, intent);
		
		// Kept so SetRangeImage and UpdateLayout can reach the view's resources.
		uiView = mainView;
		mBatteryInfoDlg = new BatteryInfoDlg();

		
		mFrameLayoutBg = (FrameLayout) mainView.findViewById(R.id.backgroundlayout);
		mPercentageShadowView = (TextView) mainView.findViewById(R.id.percentageshadow);
		mPercentageView = (TextView) mainView.findViewById(R.id.percentagetext);
		mLabelText = (TextView) mainView.findViewById(R.id.labeltext);
		

		mPercentageShadowView.setTextColor(Color.BLACK);
		mPercentageView.setTextColor(Color.WHITE);
		mLabelText.setTextColor(Color.WHITE);
		

		// The label is padded with one space on each side.
		mLabelText.setText(String.format(" %s ", mResContext.getResources().getString(R.string.app_name)));
		

		mCapacityView = (ImageView) mainView.findViewById(R.id.capacityview);
		mCapacityView.setOnClickListener(mOnClickListener);
		mCapacityView.setOnLongClickListener(mOnLongClickListener);
		
		mChargingView = (ImageView) mainView.findViewById(R.id.chargingview);
		mChargingView.setVisibility(View.GONE);
		mChargingView.setOnClickListener(mOnClickListener);
		mChargingView.setOnLongClickListener(mOnLongClickListener);
		// The animation must be fetched after the background is set, because getBackground returns
		// the drawable that setBackgroundResource just inflated.
		mChargingView.setBackgroundResource(R.anim.charging);
		mChargingAnimation = (AnimationDrawable) mChargingView.getBackground();
		

		
		// Registering for the sticky ACTION_BATTERY_CHANGED makes the system deliver the current
		// battery state straight away.
		if(mfReceiverRegistered == false) {
			mResContext.registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			mfReceiverRegistered = true;
		}
		
		// If the home screen has already resumed the widget, it keeps listening.
		if(mfReceiverRegistered && !mfOnScreen) {
			mResContext.unregisterReceiver(mBatteryInfoReceiver);
			mfReceiverRegistered = false;
		}
	}

	/**
	 * Moves the percentage shadow, the background frame and the label to dimensions read again on
	 * each call. It then redraws the range image and forwards the orientation and percentage to
	 * the dialog. Each view is null-checked, but uiView is dereferenced unguarded, so
	 * onLayoutInflated must have run first.
	 */
	private void UpdateLayout(boolean bPort) {
		
		if(mPercentageShadowView != null) {
			RelativeLayout.LayoutParams paramsPercentage = (RelativeLayout.LayoutParams) mPercentageShadowView.getLayoutParams();
			int iPercentageTextMarginTop = (int)uiView.getContext().getResources().getDimension(R.dimen.percentage_text_y);
			paramsPercentage.topMargin = iPercentageTextMarginTop;
			mPercentageShadowView.setLayoutParams(paramsPercentage);
		}

		if(mFrameLayoutBg != null) {
			int iImageViewTop = (int) uiView.getContext().getResources().getDimension(R.dimen.bg_image_margintop);
			RelativeLayout.LayoutParams paramsImageView = (RelativeLayout.LayoutParams) mFrameLayoutBg.getLayoutParams();
		
			paramsImageView.topMargin = iImageViewTop;
			mFrameLayoutBg.setLayoutParams(paramsImageView);
		}
		
		if(mLabelText != null) {
			int iLabelTextMarginTop = (int)uiView.getContext().getResources().getDimension(R.dimen.label_text_y);
			int iLabelTextMarginLeft = (int)uiView.getContext().getResources().getDimension(R.dimen.label_text_x);
			
			RelativeLayout.LayoutParams paramsLabeltext = (RelativeLayout.LayoutParams) mLabelText.getLayoutParams();
			paramsLabeltext.topMargin = iLabelTextMarginTop;
			paramsLabeltext.leftMargin = iLabelTextMarginLeft;
			
			// The size is given in raw pixels because getDimension already returns pixels.
			mLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResContext.getResources().getDimension(R.dimen.label_text_size));
		}
		
		miRangeIndex = getRangeIndex(miPercentage, mfCharging);
		SetRangeImage(miRangeIndex);
	
		if(mBatteryInfoDlg != null) {
			mBatteryInfoDlg.UpdateLayout(bPort, miPercentage);
		}
		
	}
	
	/**
	 * Both orientation hooks share UpdateLayout and differ only in the flag the dialog receives.
	 */
	protected void onLandscape() {
		UpdateLayout(false);
	}

	protected void onPortrait() {
		UpdateLayout(true);
	}

	/**
	 * The animation is stopped before its reference is dropped. Clearing the background detaches
	 * the drawable from the view. The receiver is unregistered and pending UPDATE_ALL_UI messages
	 * are removed because they would reach SetRangeImage after the animation has been nulled.
	 */
	private void clear()
	{
		if(mfReceiverRegistered) {
			mResContext.unregisterReceiver(mBatteryInfoReceiver);
			mfReceiverRegistered = false;
		}
		mChargingAnimation.stop();
		mChargingAnimation = null;
		mChargingView.setBackgroundResource(0);
		mChargingView = null;
		
		mUiHandler.removeMessages(UPDATE_ALL_UI);
		// Any open battery dialog is closed along with the widget.
		mBatteryInfoDlg.onCloseBatteryInfoDialog();
	}
	
	@Override
	public void onLayoutRemoved() {
		// Removal and activity destroy run the same teardown after the superclass has handled the
		// event.
		super.onLayoutRemoved();
		clear();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		clear();
	}
	
	public void handleMessage(Message msg) {
		// The superclass sees every host message first; only codes 1 and 2 are acted on here.
		super.handleMessage(msg);
        switch (msg.what) {
	        case 1:
	        	
	        	mfOnScreen = true; //ON_ACTIVITY_RESUMED
	        	if(mfReceiverRegistered == false) {
	    			// Registering again on resume re-delivers the sticky battery state, so the
	    			// widget catches up on changes it missed while paused.
	    			mResContext.registerReceiver(mBatteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    			mfReceiverRegistered = true;
	    		}
	        	break;
	        case 2:
	        	
	        	mfOnScreen = false; //ON_ACTIVITY_PAUSED
	        	if(mfReceiverRegistered) {
	    			mResContext.unregisterReceiver(mBatteryInfoReceiver);
	    			mfReceiverRegistered = false;
	    		}	        	
	        	// The animation is null-checked here, unlike in clear(), so a pause after teardown
	        	// does not dereference it.
	        	if(mChargingAnimation != null) {
	        		mChargingAnimation.stop();
	        	}
	        	mUiHandler.removeMessages(UPDATE_ALL_UI);

	        	// Dropping a pending SHOW_DIALOG_ANIMATION keeps a tap made just before the pause
	        	// from starting the dialog animation once paused.
	        	mUiHandler.removeMessages(SHOW_DIALOG_ANIMATION);
	        	// The dialog is closed through the UI handler path rather than directly, reaching
	        	// onCloseBatteryInfoDialog via handleUiMessage.
	        	mUiHandler.sendEmptyMessageDelayed(CLOSE_BATTERY_DIALOG, 1);
	        	break;
	        default:
	            break;
        }
	}
	
	public void handleUiMessage(Message msg) {
    	switch(msg.what) {
    		case UPDATE_ALL_UI:
    			onUpdateAllUi();
    			break;
    			
    		case SHOW_DIALOG_ANIMATION:
    			mBatteryInfoDlg.showChargingAnimation();
    			break;
    			
    		case CLOSE_BATTERY_DIALOG:
    			mBatteryInfoDlg.onCloseBatteryInfoDialog();
    			break;
    			
    		default:
    			// Unknown codes go back to the superclass, so the codes above must stay unique.
    			super.handleUiMessage(msg);
    			break;
    	}
	}
	
    /**
     * Passes a long press on the widget images to the host activity as a long press on the host
     * view, treating the activity as a View.OnLongClickListener. It returns true, consuming the
     * press, only when both host references are set; otherwise the press is left unhandled.
     */
    private boolean emulateLongClickOnLauncher() {
        if (mHostView != null && mHostActivity!=null) {
        	((View.OnLongClickListener) mHostActivity).onLongClick(mHostView);
            return true;
        }

        return false;
    }
    
    private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            	// The percentage is level scaled to 100 with integer division: level 115 on scale
            	// 200 gives 11500 / 200 = 57. The scale defaults to 100 so a missing extra reads
            	// as a plain percentage.
            	int level = intent.getIntExtra("level", 0);
            	int scale = intent.getIntExtra("scale", 100);
            	miPercentage = (100 * level) / scale;
            	mLevel = String.format(" %d%%", miPercentage);
            	
            	int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Only the CHARGING status sets the flag, so a full battery on the charger reports
                // FULL and shows the band-10 image rather than the animation.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                	mfCharging = true;
                }
                else {
                	mfCharging = false;
                }
                
                // Queued as soon as percentage and flag are set, because the redraw needs only
                // those two; the text fields below are for the dialog alone.
                mUiHandler.sendEmptyMessageDelayed(UPDATE_ALL_UI, 1);
                
                miPlugType = intent.getIntExtra("plugged", 0);
                // Voltage is shown as the raw integer extra, e.g. 3950, followed by the units
                // string.
                mVoltage = " " + intent.getIntExtra("voltage", 0) + mResContext.getString(R.string.battery_info_voltage_units);
                // Temperature arrives in tenths of a degree, so 312 is shown as " 31.2" plus the
                // units string.
                mTemperature = String.format(" %s%s", tenthsToFixedString(intent.getIntExtra("temperature", 0)), mResContext.getString(R.string.battery_info_temperature_units));
                mTechnology = String.format(" %s", intent.getStringExtra("technology"));
                
                mBatteryStatus = " ";
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                	mBatteryStatus += mResContext.getString(R.string.battery_info_status_charging) + " ";
                    // The source is named only when some plug type is reported: AC gets its own
                    // string and any other nonzero type uses the USB string.
                    if(miPlugType>0) {
                    	mBatteryStatus += (miPlugType==BatteryManager.BATTERY_PLUGGED_AC) ? mResContext.getString(R.string.battery_info_status_charging_ac) : mResContext.getString(R.string.battery_info_status_charging_usb);
                    }
                } 
                else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                	mBatteryStatus += mResContext.getString(R.string.battery_info_status_discharging);
                } 
                else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                	mBatteryStatus += mResContext.getString(R.string.battery_info_status_not_charging);
                } 
                else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                	mBatteryStatus += mResContext.getString(R.string.battery_info_status_full);
                } 
                else {
                	// Any status other than the four checked, unknown included, uses the unknown
                	// string.
                	mBatteryStatus += mResContext.getString(R.string.battery_info_status_unknown);
                }
                
                mHealth = " ";
                int health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
                if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                	mHealth += mResContext.getString(R.string.battery_info_health_good) ;
                } 
                else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                	mHealth += mResContext.getString(R.string.battery_info_health_overheat) ;
                } 
                else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                	mHealth += mResContext.getString(R.string.battery_info_health_dead) ;
                } 
                else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                	mHealth += mResContext.getString(R.string.battery_info_health_over_voltage) ;
                } 
                else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                	mHealth += mResContext.getString(R.string.battery_info_health_unspecified_failure) ;
                } 
                else {
                	// Health codes not listed above fall through to the unknown string.
                	mHealth += mResContext.getString(R.string.battery_info_health_unknown);
                }
                
                Log.d(TAG, "mBatteryInfoReceiver: " + "mfCharging = " + mfCharging + ", " +
                		"mHealth = " + mHealth + ", " +
                		"mVoltage = " + mVoltage + ", " +
                		"mTechnology = " + mTechnology + ", " +
                		"mTemperature = " + mTemperature + ", " +
                		"mBatteryStatus = " + mBatteryStatus + ", " +
                		"mLevel = " + mLevel + ", " +
                		"miPlugType = " + miPlugType + ", " +
                		"miPercentage = " + miPercentage );
                
                // The dialog gets every derived value on each broadcast, whether or not it is
                // showing.
                mBatteryInfoDlg.OnUpdateBatteryInfo(mResContext, mHealth, mVoltage, mTechnology, mTemperature, mBatteryStatus, mLevel,
               		 miPlugType, miPercentage, mfCharging);
            }
            
        }
    };
	
	/**
	 * Long presses on either image go to the host, so the widget can still be picked up from the
	 * home screen.
	 */
	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			return emulateLongClickOnLauncher();
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A second tap while the dialog is already showing is ignored, so dialogs never stack.
			if (mBatteryInfoDlg.mDialog == null || !mBatteryInfoDlg.mDialog.isShowing()) {
				mBatteryInfoDlg.ShowDialog(mHostView, mResContext, mHostActivity, mHealth, mVoltage, mTechnology, mTemperature, mBatteryStatus, mLevel,
	            		miPlugType, miPercentage, mfCharging);
				
				if(mfCharging == true) {
					// When charging, the dialog's charging animation is started 200 ms later
					// through handleUiMessage; a pause before then cancels it.
					mUiHandler.sendEmptyMessageDelayed(SHOW_DIALOG_ANIMATION, 200);
				}
			}

		}
	};
}
