package com.calvidor.blue.shirt.photo.suit.ads;

/**
 * Told by AppLifecycleObserver when the whole app comes to or leaves the foreground.
 */
public interface AppOpenLifeCycleChange {
    /**
     * The app came to the foreground.
     */
    void onForeground();

    /**
     * The app left the foreground.
     */
    void onBackground();
}
