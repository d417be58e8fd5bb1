// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): the Directions
// reply (status and routes).
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Direction {
    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<Route> routeList;

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routeList;
    }
}
