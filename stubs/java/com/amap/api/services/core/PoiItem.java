// Stands in for AMap search's PoiItem (com.amap.api.services.core): one place found by a POI search;
// toString gives its name.
package com.amap.api.services.core;

public class PoiItem {

    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    /**
     * Always empty here; AMap gives the place's city.
     */
    private String cityName = "";
    private int distance = -1;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /** Distance in metres from the search centre, or -1 when the search had no centre. */
    public int getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return title;
    }
}
