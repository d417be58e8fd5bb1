// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): one route of the
// Directions reply.
package com.akexorcist.googledirection.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("legs")
    private List<Leg> legList;

    public List<Leg> getLegList() {
        return legList;
    }
}
