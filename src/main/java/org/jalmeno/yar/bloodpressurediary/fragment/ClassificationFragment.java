/*
 * Shows a diagram and legend that classify blood pressure measurements. update() starts
 * LoadClassificationMeasurementsTask only when the activity reports tab index 3; otherwise it
 * hides both views and clears isUpdated. setUpInnerView takes a measurement list, builds a
 * ClassificationModel from it through ClassificationModelHelper, and gives that model to both
 * views. updateIfNotUpdated allows a later load when the earlier one was skipped.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.asynctask.LoadClassificationMeasurementsTask;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModel;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModelHelper;
import org.jalmeno.yar.bloodpressurediary.view.DiagramView;
import org.jalmeno.yar.bloodpressurediary.view.LegendView;

public class ClassificationFragment extends AnalyticsFragment {

	/**
	 * True once a load has been started, and false after the views were hidden, so
	 * updateIfNotUpdated knows whether to reload.
	 */
	private boolean isUpdated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.classificationpage, container, false);
	}

	/**
	 * The helper supplies values, colors and labels from the list, and the same model goes to both
	 * views so the diagram and legend match.
	 */
	public void setUpInnerView(ArrayList<BloodPressureMeasurement> bpms) {
		ClassificationModelHelper helper = new ClassificationModelHelper(bpms);
		ClassificationModel model = new ClassificationModel(helper.getValues(),
				helper.getColors(), helper.getLabels());
		DiagramView diagramView = ((DiagramView) getActivity().findViewById(
				R.id.classification_diagram));
		LegendView legendView = ((LegendView) getActivity().findViewById(
				R.id.classification_legend));
		setUpModelAndVisibility(bpms, diagramView, legendView, model);
	}

	@Override
	public void update() {
		// The cast requires a BloodPressureActivity host.
		if (((BloodPressureActivity) getActivity()).getCurrentBloodPressureFragmentTabIndex() == 3)
        {	
        	// Set before the task starts, so a later updateIfNotUpdated does not start a second
        	// load.
        	isUpdated = true;
			new LoadClassificationMeasurementsTask(this).execute();
        }
		else 
		{
  		    getActivity().findViewById(R.id.classification_diagram).setVisibility(View.GONE);
  		    getActivity().findViewById(R.id.classification_legend).setVisibility(View.GONE);
            isUpdated = false;
		}			
	}

	public void updateIfNotUpdated() {
		if (!isUpdated)
			update();
	}

	private void setUpModelAndVisibility(
			ArrayList<BloodPressureMeasurement> bpms, DiagramView diagramView,
			LegendView legendView, ClassificationModel model) {
		// An empty list hides both views. If the DAO still reports stored measurements, the
		// following label check then shows the empty-period label.
		if (bpms.isEmpty()) {
			diagramView.setVisibility(View.GONE);
			legendView.setVisibility(View.GONE);
		} else {
			diagramView.setVisibility(View.VISIBLE);
			legendView.setVisibility(View.VISIBLE);
			diagramView.setModel(model);
			legendView.setModel(model);
			// Forces both views to redraw with the new model.
			diagramView.invalidate();
			legendView.invalidate();
		}
		updateEmptyViewLabelVisibility();
	}

	@Override
	public int getMainViewId() {
		// The diagram is the view whose GONE state the empty-label check in AnalyticsFragment
		// tests.
		return R.id.classification_diagram;
	}
}
