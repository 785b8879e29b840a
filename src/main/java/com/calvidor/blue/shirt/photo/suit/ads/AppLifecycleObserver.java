package com.calvidor.blue.shirt.photo.suit.ads;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer for ProcessLifecycleOwner: its ON_START (first activity started) is the app coming to
 * the foreground, its ON_STOP (last activity stopped) the app leaving it.
 */
public class AppLifecycleObserver implements LifecycleEventObserver {
    private final AppOpenLifeCycleChange lifeCycleChange;

    public AppLifecycleObserver(AppOpenLifeCycleChange lifeCycleChange) {
        this.lifeCycleChange = lifeCycleChange;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ProcessLifecycleOwner sends ON_STOP after a short delay, so a rotation or a switch
        // between activities reports neither event. All other events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            lifeCycleChange.onForeground();
        } else if (event == Lifecycle.Event.ON_STOP) {
            lifeCycleChange.onBackground();
        }
    }
}
