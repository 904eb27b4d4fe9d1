package com.lormezo.college.view.layoutmanager;

/**
 * Told by {@link HomeLayoutManager} about its full-screen pages. Every call has an empty default:
 * a listener overrides what it needs. The short-video screen names three of them differently
 * (autoPlayIfReady, onPlayStateChange, onPlayReleased); the defaults pass the calls on to those.
 */
public interface HomePageListener {

    /** The first page has been laid out. */
    default void onPageInit() {
        // These forwarding defaults let a listener written with the play names work unchanged.
        autoPlayIfReady();
    }

    /** The list is moving; isNext is true when it moves towards later pages. */
    default void onPageScrolled(boolean isNext, int position) {
        onPlayStateChange(isNext, position);
    }

    /** The list came to rest on a page; isBottom is true on the last one. */
    default void onPageSelected(int position, boolean isBottom) {
    }

    /** A page left the screen; isNext is 1 when the list moved to later pages, else 0. */
    default void onPageReleased(int isNext, int position) {
        onPlayReleased(isNext, position);
    }

    /**
     * Reached only through the defaults above; does nothing unless overridden.
     */
    default void autoPlayIfReady() {
    }

    default void onPlayStateChange(boolean isNext, int position) {
    }

    default void onPlayReleased(int isNext, int position) {
    }
}
