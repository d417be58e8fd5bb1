// Stand-in for Simple Facebook (com.sromku.simple.fb.listeners.OnProfileListener).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {
    public void onComplete(Profile response) {
    }

    public void onThinking() {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }
}
