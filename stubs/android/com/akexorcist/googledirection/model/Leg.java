// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): one leg of a
// route; its points are the decoded polylines of its steps, in order.
package com.akexorcist.googledirection.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class Leg {
    @SerializedName("steps")
    private List<Step> stepList;

    public ArrayList<LatLng> getDirectionPoint() {
        ArrayList<LatLng> points = new ArrayList<>();
        if (stepList != null) {
            for (Step step : stepList) {
                if (step.polyline != null && step.polyline.points != null) {
                    points.addAll(PolyUtil.decode(step.polyline.points));
                }
            }
        }
        return points;
    }

    private static class Step {
        @SerializedName("polyline")
        Polyline polyline;
    }

    private static class Polyline {
        @SerializedName("points")
        String points;
    }
}
