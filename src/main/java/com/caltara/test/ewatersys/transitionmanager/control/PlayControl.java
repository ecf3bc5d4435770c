package com.caltara.test.ewatersys.transitionmanager.control;

import android.animation.ValueAnimator;

import com.transitionseverywhere.Transition;

import java.util.ArrayList;

/**
 * Hook run before a transition starts its animators. Implementations may edit the scheduled list
 * in place.
 */
public interface PlayControl {

    /**
     * Provides control over modifications of the transition by allowing modifications of the list of
     * scheduled animations.
     *
     * @param transition        The transition being run.
     * @param currentAnimations The collection of animations that will be run.
     */
    void onPreRunAnimator(Transition transition, ArrayList<ValueAnimator> currentAnimations);
}
