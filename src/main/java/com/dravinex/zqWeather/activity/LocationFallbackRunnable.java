/*
 * Opens the sliding menu and then the city picker, but only when the menu is not already showing.
 */
package com.dravinex.zqWeather.activity;

final class LocationFallbackRunnable implements Runnable {
    final MainActivity activity;

    LocationFallbackRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.slidingMenu.isMenuShowing()) {
            activity.toggleMenu();
            MainActivity.openCityPicker(activity);
        }
    }
}
