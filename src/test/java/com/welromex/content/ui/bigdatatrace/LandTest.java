/*
 * Walks one land's whole life on the farmer's land list: add it with a photo, draw its outline
 * from simulated GPS fixes, rename it, then delete it together with a land the server has locked.
 * Each child screen is started for result from the list, rebuilt from that intent, and its reply
 * is fed back so the list reloads. Server state is read from, and sometimes written straight into,
 * the stub store's row objects, so later waits see changes as they happen. The test ends by
 * scanning a stamp from the deleted locked land on the home scanner.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.nailsandspa.R;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The farmer's lands, from the hub's menu of the bigdatatrace tenant. */
@RunWith(RobolectricTestRunner.class)
public class LandTest extends FarmTest {

    /**
     * Waits until the newest dialog is a showing AlertDialog, then taps its positive button; a
     * confirmation that has not yet appeared is waited for rather than missed.
     */
    private static void clickPositive() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }


    /**
     * Turns the GPS provider on and pushes one fix through the shadow LocationManager. A new
     * Location has time 0, so the current time is set before it is delivered.
     */
    private static void standAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void farmerAddsDrawsAndDeletesALand() throws Exception {
        LandListActivity lands = openLands();
        RecyclerView list = lands.findViewById(R.id.lands_recyclerView);
        // The first row is the seeded greenhouse, which also fixes which positions the later steps
        // use.
        assertEquals("Tomato greenhouse", ((TextView) row(list, 0).findViewById(R.id.name_textView)).getText().toString());

        // add a land with a picked photo
        lands.findViewById(R.id.fab).performClick();
        // The add intent is kept so that RESULT_OK can be delivered back to the list after saving.
        Intent add = startedForResult(lands, CreateLandActivity.class.getName());
        CreateLandActivity create = Robolectric.buildActivity(CreateLandActivity.class, add).setup().get();
        TextView code = create.findViewById(R.id.code_textView);
        // The land code is filled in after the screen starts, so it is awaited before saving; it
        // is later compared with the stored row.
        await(() -> code.getText().toString().startsWith("RG"));
        create.findViewById(R.id.save_button).performClick();
        // A save with no name sets this error on the name field and sends nothing.
        assertEquals("Nhập tên ruộng", ((EditText) create.findViewById(R.id.name_editText)).getError().toString());
        ((EditText) create.findViewById(R.id.name_editText)).setText("Lettuce field");
        ((EditText) create.findViewById(R.id.address_editText)).setText("Lien Nghia, Duc Trong");
        ((EditText) create.findViewById(R.id.area_editText)).setText("800");
        RecyclerView photos = create.findViewById(R.id.photos_recyclerView);
        // The photo list starts with a single item, the one tapped to pick a photo.
        await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1 && photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.item_photo).performClick();
        File picture = new File(create.getCacheDir(), "lettuce.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG written to the cache gives the chooser reply a real file URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser's result is delivered by hand, as if the user picked the file.
        shadowOf(create).receiveResult(startedForResult(create, Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // A second item means the picked photo was added after the first one.
        await(() -> photos.getAdapter().getItemCount() == 2);
        create.findViewById(R.id.save_button).performClick();
        // The store's land table reaches four rows once the new land is saved.
        await(() -> server.store.table("lands").size() == 4);
        JsonObject added = server.store.row("lands", l -> Store.str(l, "name").equals("Lettuce field"));
        assertEquals(code.getText().toString(), Store.str(added, "code"));
        assertEquals(800, Store.num(added, "area"));
        // One gallery entry, the single photo picked above.
        assertEquals(1, added.getAsJsonArray("gallery").size());
        clickPositive();
        // The list reloads only after it receives the add screen's result; three rows then show.
        shadowOf(lands).receiveResult(add, Activity.RESULT_OK, null);
        await(() -> list.getAdapter().getItemCount() == 3);

        // draw it on the map from three positions walked around it
        row(list, 2).performClick();
        // The tap expands the third row, the new land; the measure action waits until the expanded
        // part shows.
        await(() -> list.findViewHolderForAdapterPosition(2) != null && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.expand_view).isShown());
        row(list, 2).findViewById(R.id.measure_view).performClick();
        UpdateFieldActivity field = Robolectric.buildActivity(UpdateFieldActivity.class, startedForResult(lands, UpdateFieldActivity.class.getName())).setup().get();
        // Three corners as latitude/longitude pairs; each one becomes one point of the outline.
        double[][] corners = {{11.7401, 108.3801}, {11.7404, 108.3806}, {11.7399, 108.3808}};
        for (double[] corner : corners) {
            standAt(corner[0], corner[1]);
            field.findViewById(R.id.add_point_button).performClick();
            // One await pass between points lets each fix be taken before the next one is
            // simulated.
            await(() -> true);
        }
        field.findViewById(R.id.update_button).performClick();
        // The wait polls the same JsonObject the store row lookup returned, so the server's update
        // to that row shows on it.
        await(() -> added.has("locations"));
        // The first location holds three coords, one per add_point tap above.
        assertEquals(3, added.getAsJsonArray("locations").get(0).getAsJsonObject().getAsJsonArray("coords").size());
        clickPositive(); // the screen's "done", whose reply may come after the server stored it

        // rename it: the server's confirmation shows
        await(() -> list.findViewHolderForAdapterPosition(2) != null && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.edit_view).isShown());
        row(list, 2).findViewById(R.id.edit_view).performClick();
        CreateLandActivity edit = Robolectric.buildActivity(CreateLandActivity.class, startedForResult(lands, CreateLandActivity.class.getName())).setup().get();
        ((EditText) edit.findViewById(R.id.name_editText)).setText("Lettuce terrace");
        edit.findViewById(R.id.save_button).performClick();
        // The wait covers both the stored new name and the confirmation dialog, since either may
        // come first.
        await(() -> Store.str(added, "name").equals("Lettuce terrace") && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Đã cập nhật ruộng Lettuce terrace", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickPositive();

        // meanwhile the cooperative locks the cabbage terrace, whose harvest is registered and stamped
        server.store.byId("lands", 2).addProperty("status", 2);

        // delete it
        shadowOf(lands).clickMenuItem(Menu.FIRST);
        await(() -> list.findViewHolderForAdapterPosition(2) != null && list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_button).isShown());
        row(list, 2).findViewById(R.id.delete_button).performClick();
        clickPositive();
        // Both the store and the list must drop the land before the locked terrace, now at
        // position 1, is deleted.
        await(() -> server.store.table("lands").size() == 3 && list.getAdapter().getItemCount() == 2);
        // and the locked terrace; the stamp of its registration still traces on the home's scanner
        await(() -> list.findViewHolderForAdapterPosition(1) != null && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_button).isShown());
        row(list, 1).findViewById(R.id.delete_button).performClick();
        clickPositive();
        // Only one land is left in both the store and the list once the locked terrace goes too.
        await(() -> server.store.table("lands").size() == 2 && list.getAdapter().getItemCount() == 1);
        ((QRCodeFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QRSCAN"))
                .handleResult(new Result("https://muarau.online/TR0002/271828", null, null, BarcodeFormat.QR_CODE));
        // The trace screen still shows the cabbage after its land was removed, which is what this
        // last wait checks.
        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, nextScreen(hub)).setup().get();
        await(() -> trace.findViewById(R.id.name_textView) != null
                && "Cabbage".equals(((TextView) trace.findViewById(R.id.name_textView)).getText().toString()));
    }
}
