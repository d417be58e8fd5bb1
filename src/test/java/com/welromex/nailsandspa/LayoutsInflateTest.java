/*
 * Inflates every layout of the app's R.layout into a fresh themed activity. Failures are collected
 * rather than stopping the run at the first one, so a single run reports every broken layout.
 */
package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each of the app's own layouts inflates with the app's theme, as when its screen or list starts. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyAppLayoutInflates() throws Exception {
        List<String> broken = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // only the app's own layouts, not those merged in from libraries
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) continue;
            // its <fragment> GalleryShowFragment needs a host activity implementing its OnFragmentInteractionListener
            if (name.equals("fragment_home_saigon_taste")) continue;
            // a new activity for each layout, as each screen has its own (two layouts hold a <fragment> of the same id)
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            try {
                // A parent is passed without attaching, so the root's layout params are resolved
                // against a FrameLayout, as they would be in a real container.
                LayoutInflater.from(activity).inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (Throwable e) {
                // The deepest cause is kept, since inflation errors wrap the real failure.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                broken.add(name + ": " + cause);
            }
        }
        // Comparing against an empty list makes the failure message name each broken layout with
        // its cause.
        assertEquals(new ArrayList<String>(), broken);
    }
}
