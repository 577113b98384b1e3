/*
 * Finds the two package views of a BuyFeaturesView by id and stores them in its fields. Each
 * lookup fails if the view is absent or has another type. unbind clears those fields and throws if
 * it is called a second time.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class BuyFeaturesView_ViewBinding implements Unbinder {
  private BuyFeaturesView target;

  public BuyFeaturesView_ViewBinding(BuyFeaturesView target) {
    // The view itself is the root that the lookups search.
    this(target, target);
  }

  public BuyFeaturesView_ViewBinding(BuyFeaturesView target, View source) {
    this.target = target;

    target.proFeaturesPackageView = Utils.findRequiredViewAsType(source, R.id.pro_package_view, "field 'proFeaturesPackageView'", FeaturesPackageView.class);
    target.medicationPackageView = Utils.findRequiredViewAsType(source, R.id.medication_package_view, "field 'medicationPackageView'", FeaturesPackageView.class);
  }

  @Override
  public void unbind() {
    BuyFeaturesView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFeaturesPackageView = null;
    target.medicationPackageView = null;
  }
}
