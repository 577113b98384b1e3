/*
 * Connects AboutView's five TextView fields to views found by id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the view itself as the source.
 * findRequiredViewAsType fails if an id is missing or has another type, so the layout and the
 * field list must agree. unbind may be called once; a second call throws IllegalStateException.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class AboutView_ViewBinding implements Unbinder {
  private AboutView target;

  public AboutView_ViewBinding(AboutView target) {
    this(target, target);
  }

  public AboutView_ViewBinding(AboutView target, View source) {
    this.target = target;

    target.authorsTextView = Utils.findRequiredViewAsType(source, R.id.authorsTextView, "field 'authorsTextView'", TextView.class);
    target.supportEmailTextView = Utils.findRequiredViewAsType(source, R.id.supportEmailTextView, "field 'supportEmailTextView'", TextView.class);
    target.helpWithTranslationTextView = Utils.findRequiredViewAsType(source, R.id.helpWithTranslationTextViewing, "field 'helpWithTranslationTextView'", TextView.class);
    target.webInterfaceTextView = Utils.findRequiredViewAsType(source, R.id.webInterfaceTextView, "field 'webInterfaceTextView'", TextView.class);
    target.privacyPolicyTextView = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTextView, "field 'privacyPolicyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.authorsTextView = null;
    target.supportEmailTextView = null;
    target.helpWithTranslationTextView = null;
    target.webInterfaceTextView = null;
    target.privacyPolicyTextView = null;
  }
}
