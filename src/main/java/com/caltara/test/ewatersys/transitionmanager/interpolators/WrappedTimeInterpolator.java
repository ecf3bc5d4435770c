/*
 * Base for interpolators that hold another TimeInterpolator in a package-visible field; subclasses
 * supply getInterpolation.
 */
package com.caltara.test.ewatersys.transitionmanager.interpolators;

import android.animation.TimeInterpolator;

public abstract class WrappedTimeInterpolator implements TimeInterpolator {

    TimeInterpolator wrapped;

    public WrappedTimeInterpolator(TimeInterpolator wrapped) {
        this.wrapped = wrapped;
    }
}
