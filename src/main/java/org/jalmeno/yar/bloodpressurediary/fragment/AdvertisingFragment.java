/*
 * Base fragment that links an ad's lifecycle to the fragment's whenever showAdvertising() is true.
 * The ad is set up after the activity is created, resumed and paused with the fragment, and
 * destroyed with its view. Each call passes this fragment to the shared AdViewManager instance.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.advertising.AdViewManager;

public class AdvertisingFragment extends Fragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		if(BloodPressureDiary.showAdvertising())
			AdViewManager.getInstance().manageAd(this);
	}
	@Override
	public void onResume() 
	{
		super.onResume();
		if(BloodPressureDiary.showAdvertising())
		   AdViewManager.getInstance().resumeAd(this);
	}
	@Override
	public void onPause() 
	{
		// The ad is paused before super.onPause(), mirroring onResume, which resumes it after the
		// super call.
		if(BloodPressureDiary.showAdvertising())
		    AdViewManager.getInstance().pauseAd(this);
		super.onPause();
	}
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		if(BloodPressureDiary.showAdvertising())
			AdViewManager.getInstance().destroyAd(this);
	}
}
