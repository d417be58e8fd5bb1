// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): result callback,
// called on the main thread.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}
