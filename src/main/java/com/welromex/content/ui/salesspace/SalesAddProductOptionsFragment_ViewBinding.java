/*
 * Fills the fragment's view fields from a given root view and connects the Add button to AddItem.
 * unbind nulls every field, removes the button's click listener, and throws if it is called a
 * second time. Each lookup fails at once if its id is missing or the view has the wrong type. Only
 * one constructor exists, and it needs the root view explicitly, such as the view returned from
 * onCreateView.
 */
package com.welromex.content.ui.salesspace;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.ui.customview.AddMinusView;
import com.welromex.nailsandspa.R;

public class SalesAddProductOptionsFragment_ViewBinding implements Unbinder {
  private SalesAddProductOptionsFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View addButtonView;

  @UiThread
  public SalesAddProductOptionsFragment_ViewBinding(final SalesAddProductOptionsFragment target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    // This id comes from the com.welromex.pikup.R resource class, as in the field's annotation.
    target.mPriceTextView = Utils.findRequiredViewAsType(source, com.welromex.pikup.R.id.price_textView, "field 'mPriceTextView'", TextView.class);
    target.mUnitLabel = Utils.findRequiredViewAsType(source, R.id.unit_label, "field 'mUnitLabel'", TextView.class);
    target.mSelectedLabel = Utils.findRequiredViewAsType(source, R.id.selected_label, "field 'mSelectedLabel'", TextView.class);
    target.mSelectedListView = Utils.findRequiredViewAsType(source, R.id.selected_listView, "field 'mSelectedListView'", ListView.class);
    target.mOptionsLabel = Utils.findRequiredViewAsType(source, R.id.options_label, "field 'mOptionsLabel'", TextInputLayout.class);
    target.mOptionsEditText = Utils.findRequiredViewAsType(source, R.id.options_textView, "field 'mOptionsEditText'", EditText.class);
    target.mOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.options_recyclerView, "field 'mOptionsRecyclerView'", RecyclerView.class);
    target.mAddMinusView = Utils.findRequiredViewAsType(source, R.id.add_minus_view, "field 'mAddMinusView'", AddMinusView.class);
    target.mNormalAddMinusView = Utils.findRequiredViewAsType(source, R.id.normal_add_minus_view, "field 'mNormalAddMinusView'", AddMinusView.class);
    target.mNormal = Utils.findRequiredView(source, R.id.normal_view, "field 'mNormal'");
    // One lookup supplies both the field and the click target. The description names both, so a
    // missing id reports both uses.
    View view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'AddItem'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    addButtonView = view;
    // butterknife's debouncing listener ignores clicks that come in quick succession, so one tap
    // calls AddItem once.
    addButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AddItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesAddProductOptionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw instead of dereferencing cleared
    // fields.
    this.target = null;

    target.mNameTextView = null;
    target.mPriceTextView = null;
    target.mUnitLabel = null;
    target.mSelectedLabel = null;
    target.mSelectedListView = null;
    target.mOptionsLabel = null;
    target.mOptionsEditText = null;
    target.mOptionsRecyclerView = null;
    target.mAddMinusView = null;
    target.mNormalAddMinusView = null;
    target.mNormal = null;
    target.mAddButton = null;

    // The listener holds the fragment, so removing it stops the button from keeping the fragment
    // reachable.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
