/*
 * Gives Mortar screens a LinearLayout that its lifecycle wires up: the constructor fills @Inject
 * fields, onFinishInflate runs ButterKnife.bind, and the attach and detach callbacks pair takeView
 * with dropView on getPresenter(). Subclasses only supply that presenter.
 */
package org.jalmeno.yar.mandala.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import mortar.ViewPresenter;

import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;

/**
 * LinearLayout of a screen: injected from its context's object graph when created, bound to its
 * Butterknife views when inflated, and taken by its presenter while it is attached to a window.
 */
public abstract class CustomLinearLayout<T extends ViewPresenter> extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout preview has no object graph, so injection is skipped there and injected
        // fields stay null.
        if (!isInEditMode()) {
            ObjectGraphService.getObjectGraph(context).inject(this);
        }
    }

    public abstract T getPresenter();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter takes the view only after super, so the view it gets is already attached;
        // on detach the order is reversed.
        getPresenter().takeView(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDetachedFromWindow() {
        getPresenter().dropView(this);
        super.onDetachedFromWindow();
    }
}
