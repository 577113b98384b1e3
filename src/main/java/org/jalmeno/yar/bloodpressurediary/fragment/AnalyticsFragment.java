/*
 * Abstract base for analytics tabs, each supplying the id of its main view and an update(). Every
 * onResume calls update(), so a tab's data is refreshed whenever it comes back to the foreground.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import androidx.fragment.app.Fragment;
import android.view.View;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;

public abstract class AnalyticsFragment extends Fragment implements Updatable
{
	abstract int getMainViewId();
	public void updateEmptyViewLabelVisibility()
	{
		// Runs a DAO query on each call. If the main view is GONE and measurements exist, the
		// label is VISIBLE; if no measurements exist at all, it stays INVISIBLE.
		if(getView().findViewById(getMainViewId()).getVisibility() == View.GONE && new BloodPressureMeasurementDao().isMeasurementsExist())
        	getView().findViewById(R.id.empty_period_label).setVisibility(View.VISIBLE);	  
	        else getView().findViewById(R.id.empty_period_label).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        update();
	}
}
