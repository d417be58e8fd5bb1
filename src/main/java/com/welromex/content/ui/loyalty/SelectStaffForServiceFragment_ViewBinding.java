/*
 * Assigns the staff dialog's view fields from views found by id in the inflated layout and sends
 * clicks on the add-staff image and the add button to showSelectStaff and AddItem. A required view
 * that is missing or of another type makes the lookup throw. The two clicked views are kept so
 * unbind can detach their listeners. Unbind also clears every field and throws if it is called
 * twice.
 */
package com.welromex.content.ui.loyalty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welromex.content.ui.customview.AddMinusView;
import com.welromex.nailsandspa.R;

public class SelectStaffForServiceFragment_ViewBinding implements Unbinder {
  private SelectStaffForServiceFragment target;

  /**
   * Kept only so unbind can clear the click listeners.
   */
  private View viewAddStaffImageView;
  private View viewAddButton;

  @UiThread
  public SelectStaffForServiceFragment_ViewBinding(SelectStaffForServiceFragment target,
      View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mNewPriceLabel = Utils.findRequiredViewAsType(source, R.id.new_price_label, "field 'mNewPriceLabel'", TextView.class);
    target.mNewPriceEditText = Utils.findRequiredViewAsType(source, R.id.new_price_editText, "field 'mNewPriceEditText'", EditText.class);
    target.mAddMinusView = Utils.findRequiredViewAsType(source, R.id.add_minus_view, "field 'mAddMinusView'", AddMinusView.class);
    target.mStaffListLabel = Utils.findRequiredViewAsType(source, R.id.staff_list_label, "field 'mStaffListLabel'", TextView.class);
    target.mStaffsRecyclerView = Utils.findRequiredViewAsType(source, R.id.staffs_recyclerView, "field 'mStaffsRecyclerView'", RecyclerView.class);

    View view = Utils.findRequiredView(source, R.id.add_staff_imageView, "field 'mAddStaffImageView' and method 'showSelectStaff'");
    target.mAddStaffImageView = Utils.castView(view, R.id.add_staff_imageView, "field 'mAddStaffImageView'", ImageView.class);
    viewAddStaffImageView = view;

    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            target.showSelectStaff();
        }
    });

    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'AddItem'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    viewAddButton = view;

    // The same debouncing keeps a quick double tap from running AddItem twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            target.AddItem();
        }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStaffForServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mNewPriceLabel = null;
    target.mNewPriceEditText = null;
    target.mAddMinusView = null;
    target.mStaffListLabel = null;
    target.mStaffsRecyclerView = null;
    target.mAddStaffImageView = null;
    target.mAddButton = null;
    // The anonymous listeners hold the target, so removing them stops the views from keeping the
    // fragment reachable.
    viewAddStaffImageView.setOnClickListener(null);
    viewAddStaffImageView = null;
    viewAddButton.setOnClickListener(null);
    viewAddButton = null;

  }
}
