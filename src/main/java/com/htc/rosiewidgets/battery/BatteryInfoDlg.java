/*
 * Shows and keeps up a battery details dialog. ShowDialog inflates the layout and looks up its
 * child views. It fills in the health, voltage, technology, temperature, status and level text,
 * chooses a capacity image or the charging animation, and builds a horizontal gauge by cropping
 * one of three coloured bitmaps to the charge percentage. While the dialog is showing,
 * OnUpdateBatteryInfo pushes new readings into the same views, and UpdateLayout re-applies margins
 * from dimension resources. The cached view references, the decoded gauge bitmaps and the charging
 * AnimationDrawable are shared state, valid only between ShowDialog and dismissal, and onDestroy
 * releases them on either way of closing.
 */
package com.htc.rosiewidgets.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.htc.home.HostActivity;
import com.htc.widget.HtcAlertDialog;

/**
 * Registered in ShowDialog as its own dialog's dismiss listener. Closing the dialog from outside
 * this class therefore releases resources the same way an explicit close does.
 */
public class BatteryInfoDlg implements  DialogInterface.OnDismissListener
{
    /**
     * InitDlgItem fills these references from the inflated layout. An id missing from the layout
     * leaves its field null, so the update and layout methods test each one before use.
     */
    TextView mHealth = null;
    TextView mVoltage = null;
    TextView mTechnology = null;
    TextView mTemperature = null;
    TextView mStatus = null;
    TextView mLevel = null;
    ImageView mDlgChargingView = null;
    ImageView mDlgCapacityView = null;
    ImageView mGageIndicatorView = null;
    /**
     * Non-null only from ShowDialog until dismissal. While it is null, onDestroy,
     * onCloseBatteryInfoDialog and OnUpdateBatteryInfo all do nothing.
     */
    HtcAlertDialog mDialog = null;
    /**
     * Full-width gauge fronts decoded in ShowDialog and recycled in onDestroy. Red is used for
     * levels 1 to 14, yellow for 15 to 29 and green for 30 and up.
     */
    Bitmap mBitmapGageGreen = null;
    Bitmap mBitmapGageYellow = null;
    Bitmap mBitmapGageRed = null;
    /**
     * Cropped copy of one gauge front, sized to the current level. The update path recycles it and
     * makes a new one on each refresh below 100 percent.
     */
    Bitmap mBitmapGageIndicator = null;
    /**
     * Frame animation taken from the charging view's background. It exists once ShowDialog or
     * UpdateLayout has set that background, and it runs only after start() is called.
     */
    AnimationDrawable mDlgChargingAnimation = null;
    private View mDlgView = null;
    ImageView mGageMeterView = null;
    TextView mGageMinView = null;    
    TextView mGageMaxView = null;
    ImageView mGageBgView = null;
    TextView mEmptyView = null;
    TextView mStatusLabelView = null;    
    LinearLayout mLevelLinearLayout = null;
    LinearLayout mTemperatureLinearLayout = null;
    LinearLayout mTechnologyLinearLayout = null;
    LinearLayout mVoltageLinearLayout = null;
    LinearLayout mHealthLinearLayout = null;
    FrameLayout mBatteryImageFrameLayout = null;    
    
    private static final String TAG = "BatteryWidget";
    /**
     * Inclusive percentage bands for setCapacityView, each selecting one of the big_level_00 to
     * big_level_10 images. The bands cover 0 to 100 with no gaps, so 35 falls in band 3 (30 to
     * 40), and 99 and 100 share band 10.
     */
    private final int DLG_BATTERY_CAPACITY_LEVEL_0_MIN  = 0;
    private final int DLG_BATTERY_CAPACITY_LEVEL_0_MAX  = 4;
    private final int DLG_BATTERY_CAPACITY_LEVEL_1_MIN  = 5;
    private final int DLG_BATTERY_CAPACITY_LEVEL_1_MAX  = 14;
    private final int DLG_BATTERY_CAPACITY_LEVEL_2_MIN  = 15;
    private final int DLG_BATTERY_CAPACITY_LEVEL_2_MAX  = 29;
    private final int DLG_BATTERY_CAPACITY_LEVEL_3_MIN  = 30;
    private final int DLG_BATTERY_CAPACITY_LEVEL_3_MAX  = 40;
    private final int DLG_BATTERY_CAPACITY_LEVEL_4_MIN  = 41;
    private final int DLG_BATTERY_CAPACITY_LEVEL_4_MAX  = 50;
    private final int DLG_BATTERY_CAPACITY_LEVEL_5_MIN  = 51;
    private final int DLG_BATTERY_CAPACITY_LEVEL_5_MAX  = 60;
    private final int DLG_BATTERY_CAPACITY_LEVEL_6_MIN  = 61;
    private final int DLG_BATTERY_CAPACITY_LEVEL_6_MAX  = 70;
    private final int DLG_BATTERY_CAPACITY_LEVEL_7_MIN  = 71;
    private final int DLG_BATTERY_CAPACITY_LEVEL_7_MAX  = 80;
    private final int DLG_BATTERY_CAPACITY_LEVEL_8_MIN  = 81;
    private final int DLG_BATTERY_CAPACITY_LEVEL_8_MAX  = 90;
    private final int DLG_BATTERY_CAPACITY_LEVEL_9_MIN  = 91;
    private final int DLG_BATTERY_CAPACITY_LEVEL_9_MAX  = 98;
    private final int DLG_BATTERY_CAPACITY_LEVEL_10_MIN = 99;
    private final int DLG_BATTERY_CAPACITY_LEVEL_10_MAX = 100;

    /**
     * Releases everything tied to the current dialog, but only while mDialog is still set, so both
     * callers run it before clearing mDialog. Each release is null-guarded, so calling it twice
     * for one dialog does no harm.
     */
    public void onDestroy()
    {
        if(mDialog != null) {
            if(mDlgChargingAnimation != null) {
                mDlgChargingAnimation.stop();
                mDlgChargingAnimation = null;
            }
            if(mDlgChargingView != null) {
                // Clearing the background of a visible charging view detaches the animation frames
                // from that view before the reference is dropped.
                if(mDlgChargingView.getVisibility() == View.VISIBLE) {
                    mDlgChargingView.setBackgroundResource(0);
                }
            }
            mDlgChargingView = null;
            mHealth = null;
            mVoltage = null;
            mTechnology = null;
            mTemperature = null;
            mStatus = null;
            mLevel = null;
            mGageIndicatorView = null;

            mDlgView = null;
            mGageMeterView = null;
            mGageMinView = null;        
            mGageMaxView = null;
            mGageBgView = null;
            mEmptyView = null;
            mStatusLabelView = null;
            mLevelLinearLayout = null;
            mTemperatureLinearLayout = null;
            mTechnologyLinearLayout = null;
            mVoltageLinearLayout = null;
            mHealthLinearLayout = null;
            mBatteryImageFrameLayout = null;
            
            // recycle frees the pixel memory at once instead of waiting for garbage collection.
            // After this the bitmaps must not be drawn again, so this belongs only in teardown.
            if(mBitmapGageGreen != null) {
                mBitmapGageGreen.recycle();
                mBitmapGageGreen = null;
            }
            
            if(mBitmapGageYellow != null) {
                mBitmapGageYellow.recycle();
                mBitmapGageYellow = null;
            }
            
            if(mBitmapGageRed!= null) {
                mBitmapGageRed.recycle();
                mBitmapGageRed = null;
            }
            if(mBitmapGageIndicator!= null) {
                mBitmapGageIndicator.recycle();
                mBitmapGageIndicator  = null;
            }
        }
    }

    /**
     * Explicit close: tear down, dismiss, then forget the dialog. onDismiss may run during
     * dismiss() or later. In the first case onDestroy repeats harmlessly; in the second, mDialog
     * is already null and the identity check skips it.
     */
    public void onCloseBatteryInfoDialog() 
    {
        if(mDialog != null) 
        {
            onDestroy();
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Dismiss callback. The identity check ignores a dialog other than the one currently held,
     * such as one already closed through onCloseBatteryInfoDialog.
     */
    public void onDismiss(DialogInterface dialog)
    {
        if (dialog == mDialog)
        {
            onDestroy();
            mDialog = null;
        }
    }
    
    /**
     * Starts the charging frames if ShowDialog or UpdateLayout has prepared them. ShowDialog only
     * attaches the animation and does not start it.
     */
    public void showChargingAnimation()
    {
        if( mDlgChargingAnimation !=  null)
        {
            this.mDlgChargingAnimation.start();
        }
    }
    
    /**
     * Refreshes the dialog only while it exists and is showing; otherwise the call does nothing.
     * iPlugType is not read here. iLevel drives both the capacity image and the gauge, while
     * strLevel is only the displayed text.
     */
    public void OnUpdateBatteryInfo(Context resContext, String strHealth, String strVoltage, String strTechnology, String strTemperature, 
            String strStatus, String strLevel, int iPlugType, int iLevel, boolean fCharging)
    {
        if( (null != mDialog)  && (true == mDialog.isShowing()) )
        {
            if(mHealth!= null)
            {
                mHealth.setText(strHealth);
            }
            
            if(mVoltage!= null)
            {
                mVoltage.setText(strVoltage);
            }
            
            if(mTechnology!= null)
            {
                mTechnology.setText(strTechnology);
            }
            
            if(mTemperature!= null)
            {
                mTemperature.setText(strTemperature);
            }
            
            if(mStatus!= null)
            {
                mStatus.setText(strStatus);
            }
            
            if(mLevel!= null)
            {   
                
                mLevel.setText(strLevel);
            }
            
            // The charging/capacity swap happens only when the animation exists, so the two image
            // views and the animation state change together. When charging, the animation is shown
            // and started; otherwise the capacity image for iLevel is shown and the animation
            // stopped.
            if(mDlgChargingView != null)
            {
                if(mDlgChargingAnimation!= null)
                {
                    if(fCharging)
                    {
                        mDlgCapacityView.setVisibility(View.GONE);
                        mDlgChargingView.setVisibility(View.VISIBLE);
                        this.mDlgChargingAnimation.start();                        
                    }
                    else
                    {
                        setCapacityView( iLevel );
                        mDlgCapacityView.setVisibility(View.VISIBLE);
                        mDlgChargingView.setVisibility(View.GONE);
                        this.mDlgChargingAnimation.stop();
                    }
                }
            }
            
            if(mGageIndicatorView!= null)
            {
                if(mBitmapGageGreen!= null && mBitmapGageYellow!= null && mBitmapGageRed!= null )
                {
                    // Gauge rules: a level of 0 or less shows no indicator, 100 or more shows the
                    // uncropped green front, and anything in between is cropped to length.
                    if( iLevel <= 0 )
                    {
                        mGageIndicatorView.setImageBitmap(null);
                    }
                    else
                    {
                        if(iLevel >=100)
                        {
                            mGageIndicatorView.setImageBitmap(mBitmapGageGreen);
                        }
                        else
                        {
                            // The previous cropped bitmap is recycled before a new one replaces
                            // it, so repeated updates do not pile up bitmaps.
                            if(mBitmapGageIndicator!= null)
                            {
                                mBitmapGageIndicator.recycle();
                                mBitmapGageIndicator = null;
                            }

                            // Colour by band: 1 to 14 red, 15 to 29 yellow, 30 to 99 green. A
                            // level of 0 cannot reach this test because levels of 0 or less were
                            // handled above.
                            if ( iLevel >= 0 && iLevel <= 14 )
                            {
                                mBitmapGageIndicator = CreateGageIndicator( resContext,
                                        mBitmapGageRed, iLevel );
                            }
                            else if ( iLevel >= 15 && iLevel <= 29 )
                            {
                                mBitmapGageIndicator = CreateGageIndicator( resContext,
                                        mBitmapGageYellow, iLevel );
                            }
                            else
                            {
                                mBitmapGageIndicator = CreateGageIndicator( resContext,
                                        mBitmapGageGreen, iLevel );
                            }

                            if (mBitmapGageIndicator != null)
                            {
                                mGageIndicatorView.setImageBitmap( mBitmapGageIndicator );
                            }
                        }
                    }
                }
            }
        }
        
    }
    
    
    /**
     * Crops src from its left edge, keeping the left padding and a part of the track between the
     * paddings scaled by iLevel percent; the height is unchanged. Example: a 200-pixel front with
     * paddings 10 and 10 has a 180-pixel track, so level 33 gives 10 + 180*33/100 = 10 + 59 = 69
     * pixels wide.
     */
    private  Bitmap CreateGageIndicator( Context resContext, Bitmap src, int iLevel )
    {
        int iWidth = src.getWidth();
        int iHeight =  src.getHeight();
        int iLeftPadding = resContext.getResources().getInteger( R.integer.gage_front_left_padding );
        int iRightPadding = resContext.getResources().getInteger( R.integer.gage_front_right_padding );
        int iIndicatorWidth = iWidth - iLeftPadding -iRightPadding;
        // Multiplying before dividing keeps the integer truncation under one pixel, where
        // iLevel/100 alone would be 0. Bitmap.createBitmap needs a width of at least 1 that does
        // not pass the source width; callers pass iLevel between 1 and 99.
        return Bitmap.createBitmap( src, 0, 0,   iLeftPadding+iIndicatorWidth*iLevel/100, iHeight);
    }
    
    /**
     * Maps a percentage to one of eleven capacity images through the band constants and shows it
     * in mDlgCapacityView. It reads resources through mDlgView, so it may run only after
     * ShowDialog has set that view. A value outside 0 to 100, such as -1 or 101, only logs an
     * error and leaves the previous image in place.
     */
    private void setCapacityView(int iPercentage)
    {

        if(  iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_0_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_0_MAX)
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_00);
            mDlgCapacityView.setImageBitmap(bmp);

        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_1_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_1_MAX
               )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_01);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_2_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_2_MAX
               )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_02);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_3_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_3_MAX
               )
        {

            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_03);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_4_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_4_MAX
               )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_04);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_5_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_5_MAX
               )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_05);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_6_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_6_MAX
                )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_06);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_7_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_7_MAX
                )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_07);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_8_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_8_MAX
                )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_08);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_9_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_9_MAX
               )
        {

            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_09);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else if (iPercentage >= DLG_BATTERY_CAPACITY_LEVEL_10_MIN && iPercentage <= DLG_BATTERY_CAPACITY_LEVEL_10_MAX
              )
        {
            Bitmap bmp = WidgetView1.getBitmap(mDlgView.getContext().getResources(),
                    R.drawable.big_level_10);
            mDlgCapacityView.setImageBitmap(bmp);
        }
        else
        {
            Log.e(TAG, "Error Battery Percentage: " + iPercentage);
        }
    }
    
    /**
     * Re-reads every margin from dimension resources and applies it to the matching view. Values
     * that differ by configuration therefore reach the existing views without rebuilding the
     * dialog. bPort only controls horizontal centring of the gauge meter, and iLevel is used to
     * redraw the capacity image.
     */
    public void UpdateLayout(boolean bPort, int iLevel)
    {
        if(mDlgView!= null)
        {            
            if(mHealthLinearLayout!= null)
            {
                // getDimension returns pixels as a float and the cast truncates, so 12.6 becomes
                // 12. In every block the right and bottom margins are reset to 0.
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.health_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.label_marginleft);
                // The cast to the imported RelativeLayout.LayoutParams requires each of these
                // views to sit directly inside a RelativeLayout, or a ClassCastException follows.
                LayoutParams params = (LayoutParams)mHealthLinearLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mHealthLinearLayout.setLayoutParams(params);
            }
            
            if(mVoltageLinearLayout!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.voltage_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.label_marginleft);
                LayoutParams params = (LayoutParams)mVoltageLinearLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mVoltageLinearLayout.setLayoutParams(params);
            }
            
            if(mTechnologyLinearLayout!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.technology_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.label_marginleft);
                LayoutParams params = (LayoutParams)mTechnologyLinearLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mTechnologyLinearLayout.setLayoutParams(params);
            }
            
            if(mTemperatureLinearLayout!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.temperature_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.label_marginleft);
                LayoutParams params = (LayoutParams)mTemperatureLinearLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mTemperatureLinearLayout.setLayoutParams(params);
            }
            
            if(mStatusLabelView!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.status_label_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.status_label_marginleft);
                LayoutParams params = (LayoutParams)mStatusLabelView.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mStatusLabelView.setLayoutParams(params);
            }
            
            if(mStatus!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.status_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.status_marginleft);
                LayoutParams params = (LayoutParams)mStatus.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mStatus.setLayoutParams(params);
            }
            
            if(mLevelLinearLayout!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.level_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.status_label_marginleft);
                LayoutParams params = (LayoutParams)mLevelLinearLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mLevelLinearLayout.setLayoutParams(params);
            }
            
            if (mGageMinView != null)
            {
                int iTop = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_text_margintop );
                int iLeft = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_min_text_marginleft );
                LayoutParams params = (LayoutParams) mGageMinView.getLayoutParams();
                params.setMargins( iLeft, iTop, 0, 0 );
                mGageMinView.setLayoutParams( params );
            }
            
            if (mGageMaxView != null)
            {
                int iTop = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_text_margintop );
                int iLeft = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_max_text_marginleft );
                LayoutParams params = (LayoutParams) mGageMaxView.getLayoutParams();
                params.setMargins( iLeft, iTop, 0, 0 );
                mGageMaxView.setLayoutParams( params );
            }
            
            if(mEmptyView!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.empty_text_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.label_marginleft);
                LayoutParams params = (LayoutParams)mEmptyView.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mEmptyView.setLayoutParams(params);
            }            
        
            if(mGageBgView!= null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.gage_bg_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.gage_bg_marginleft);
                LayoutParams params = (LayoutParams)mGageBgView.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mGageBgView.setLayoutParams(params);
            }              
        
            if (mGageMeterView != null)
            {
                int iTop = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_margintop );
                int iLeft = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.gage_meter_marginleft );
                // A new params object is built instead of reusing the old one. That way a
                // CENTER_HORIZONTAL rule added in portrait does not stay on in landscape.
                LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                params.setMargins( iLeft, iTop, 0, 0 );
                if (bPort)
                {
                    params.addRule( RelativeLayout.CENTER_HORIZONTAL );
                }
                mGageMeterView.setLayoutParams( params );
            }
            
            if(mGageIndicatorView!= null)
            {
                // The indicator takes the same margins as the gauge background, so the cropped
                // front lines up over it.
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.gage_bg_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.gage_bg_marginleft);
                LayoutParams params = (LayoutParams)mGageIndicatorView.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);
                mGageIndicatorView.setLayoutParams(params);
            }
            if (mBatteryImageFrameLayout != null)
            {
                int  iTop = (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.capacityview_margintop);
                int iLeft= (int)(mDlgView.getContext().getResources()).getDimension(R.dimen.capacityview_marginleft);
                LayoutParams params = (LayoutParams)mBatteryImageFrameLayout.getLayoutParams();
                params.setMargins(iLeft, iTop, 0, 0);               
                mBatteryImageFrameLayout.setLayoutParams(params);
                // getWindowVisibility reports whether the containing window is visible, not the
                // view's own visibility. So this runs while the dialog is on screen even if the
                // capacity view itself is GONE.
                if (mDlgCapacityView != null && mDlgCapacityView.getWindowVisibility() == View.VISIBLE)
                {
                    int iWidth = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.capacityview_width );
                    int iHeight = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.capacityview_height );
                    FrameLayout.LayoutParams paramLayer  = new FrameLayout.LayoutParams( iWidth, iHeight);
                    mDlgCapacityView.setLayoutParams( paramLayer );
                    paramLayer.setMargins( iLeft, iTop, 0, 0 );
                    // The capacity image is reloaded for iLevel once the view has its new size.
                    setCapacityView( iLevel );
                }
                if (mDlgChargingView != null && mDlgChargingView.getWindowVisibility() == View.VISIBLE)
                {
                    int iWidth = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.capacityview_width );
                    int iHeight = (int) (mDlgView.getContext().getResources()).getDimension( R.dimen.capacityview_height );
                    FrameLayout.LayoutParams paramLayer  = new FrameLayout.LayoutParams( iWidth, iHeight);
                    paramLayer.setMargins( iLeft, iTop, 0, 0 );
                    mDlgChargingView.setLayoutParams( paramLayer );
                    // Setting the background again yields a new AnimationDrawable that replaces
                    // mDlgChargingAnimation. It is not started here, so showChargingAnimation or
                    // the next charging update must start it.
                    mDlgChargingView.setBackgroundResource( R.anim.big_charging );
                    mDlgChargingAnimation = (AnimationDrawable) mDlgChargingView.getBackground();
                }
            }
        }              
    }
    
    
    /**
     * Looks up each child view by id in mDlgView, so it must run after mDlgView is assigned. Ids
     * absent from the layout leave the matching field null.
     */
    private void InitDlgItem()
    {
        mGageIndicatorView = (ImageView) mDlgView.findViewById( R.id.gage_indicator );
        mDlgChargingView = (ImageView) mDlgView.findViewById( R.id.dlg_chargingview );
        mDlgCapacityView = (ImageView) mDlgView.findViewById( R.id.dlg_capacityview );
        mLevel = (TextView) mDlgView.findViewById( R.id.level_text );
        mVoltage = (TextView) mDlgView.findViewById( R.id.voltage );
        mTechnology = (TextView) mDlgView.findViewById( R.id.technology );
        mTemperature = (TextView) mDlgView.findViewById( R.id.temperature );
        mStatus = (TextView) mDlgView.findViewById( R.id.status );
        mHealth = (TextView) mDlgView.findViewById( R.id.health );
        mGageMeterView = (ImageView) mDlgView.findViewById( R.id.gage_meter );
        mGageMinView = (TextView) mDlgView.findViewById( R.id.gage_min );    
        mGageMaxView = (TextView) mDlgView.findViewById( R.id.gage_max );
        mGageBgView = (ImageView) mDlgView.findViewById( R.id.gage_bg );
        mEmptyView = (TextView)mDlgView.findViewById(R.id.empty);        
        mStatusLabelView = (TextView)mDlgView.findViewById(R.id.status_lable);    
        mLevelLinearLayout = (LinearLayout)mDlgView.findViewById(R.id.LevelLinearLayout);
        mTemperatureLinearLayout = (LinearLayout)mDlgView.findViewById(R.id.temperature_linearlayout);
        mTechnologyLinearLayout = (LinearLayout)mDlgView.findViewById(R.id.technology_linearlayout);
        mVoltageLinearLayout = (LinearLayout)mDlgView.findViewById(R.id.voltage_linearlayout);
        mHealthLinearLayout = (LinearLayout)mDlgView.findViewById(R.id.health_linearlayout);
        mBatteryImageFrameLayout = (FrameLayout)mDlgView.findViewById(R.id.battery_image_frameLayout);         
    }
    
    /**
     * Decides orientation by comparing the default display's width and height rather than reading
     * the configuration; a square display counts as portrait. It needs mDlgView to reach a
     * context.
     */
    public int GetOrientation()
    {
        WindowManager w = (WindowManager) mDlgView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        if (d.getWidth() > d.getHeight())
        {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        else
        {
            return Configuration.ORIENTATION_PORTRAIT;
        }

    }

    /**
     * Builds and shows a new dialog. The order of steps matters: mDlgView must be set before
     * InitDlgItem, and the views must exist before the text, capacity image and charging
     * background are applied. iPlugType is not read.
     */
    public void ShowDialog(View v, Context resContext, HostActivity hostActivity, String strHealth, String strVoltage, 
            String strTechnology, String strTemperature, String strStatus, String strLevel, int iPlugType, int iLevel, boolean fCharging )
    {        
        HtcAlertDialog.Builder builder = hostActivity.newHtcAlertDialogBuilder();

        LayoutInflater inflater =(LayoutInflater)(resContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE) );
        // With a non-null root, LayoutInflater attaches the layout to that container and returns
        // the container, which then becomes the dialog content. If the lookup returns null, the
        // inflated layout itself is returned.
        View view  = inflater.inflate( R.layout.battery_info_dialog, (ViewGroup)v.findViewById( R.id.battery_info_dlg_layout ) );

        builder.setView( view );
        mDlgView = view;
        InitDlgItem();
        mHealth.setText(strHealth);
        mVoltage.setText(strVoltage);
        mTechnology.setText(strTechnology);
        mTemperature.setText(strTemperature);
        mStatus.setText(strStatus);
        mLevel.setText(strLevel);
        if(mGageMeterView!= null)
        {
            LayoutParams params = (LayoutParams)mGageMeterView.getLayoutParams();
            int iOrientation = GetOrientation();
            // In portrait the meter is centred horizontally; in landscape it keeps the placement
            // from the layout file.
            if (iOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                params.addRule( RelativeLayout.CENTER_HORIZONTAL );
            }
            mGageMeterView.setLayoutParams(params);
            
        }
        setCapacityView(iLevel);
        // The charging animation is attached in both states, so later updates can switch to
        // charging without loading it again; it is not started here.
        mDlgChargingView.setBackgroundResource(R.anim.big_charging);
        mDlgChargingAnimation = (AnimationDrawable)mDlgChargingView.getBackground();
        if( fCharging )
        {
            mDlgCapacityView.setVisibility(View.GONE);
            mDlgChargingView.setVisibility(View.VISIBLE);
        }
        else
        {
            mDlgCapacityView.setVisibility(View.VISIBLE);
            mDlgChargingView.setVisibility(View.GONE);
        }
        
        builder.setTitle(resContext.getString(R.string.battery_info_dialog_title));        
        Resources res = resContext.getResources();
        builder.setIcon(res.getDrawable(R.drawable.dlg_icon ));        
                        
        // The three fronts are decoded at full size and kept until onDestroy. The gauge code below
        // runs only if all three decoded.
        mBitmapGageGreen = BitmapFactory.decodeResource( res, R.drawable.gage_front);
        mBitmapGageYellow = BitmapFactory.decodeResource( res, R.drawable.gage_front_yellow );
        mBitmapGageRed = BitmapFactory.decodeResource( res, R.drawable.gage_front_red );
        // A level of 0 or less leaves the indicator empty; otherwise the same band rules as in
        // OnUpdateBatteryInfo pick the colour and crop.
        if( iLevel > 0 )
        {
            if (mBitmapGageGreen != null && mBitmapGageYellow != null && mBitmapGageRed != null)
            {
                if (iLevel >= 100)
                {
                    mGageIndicatorView.setImageBitmap( mBitmapGageGreen );
                }
                else
                {
                    if ( iLevel >= 0 && iLevel <= 14 )
                    {
                        mBitmapGageIndicator = CreateGageIndicator( resContext,
                                mBitmapGageRed, iLevel );
                    }
                    else if ( iLevel >= 15 && iLevel <= 29 )
                    {
                        mBitmapGageIndicator = CreateGageIndicator( resContext,
                                mBitmapGageYellow, iLevel );
                    }
                    else
                    {
                        mBitmapGageIndicator = CreateGageIndicator( resContext,
                                mBitmapGageGreen, iLevel );
                    }

                    if (mBitmapGageIndicator != null)
                    {
                        mGageIndicatorView.setImageBitmap( mBitmapGageIndicator );
                    }
                }
            }
        }
                        
        // OK has no click listener of its own; resource cleanup relies on the dismiss listener
        // registered below.
        builder.setPositiveButton(resContext.getResources().getText(android.R.string.ok), null);
        
        mDialog = builder.create();
        // Registering this object means onDismiss releases the bitmaps and view references for
        // this dialog.
        mDialog.setOnDismissListener( this );
        mDialog.show();
       
    }
}
