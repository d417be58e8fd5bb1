/*
 * Spinner adapter that shows each step of a registered land by its toString text, coloured with
 * the step's own colour. getView builds a fresh row for every position, and the item id is simply
 * the position.
 */
package com.welromex.content.ui.bigdatatrace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

class StepSpinnerAdapter extends BaseAdapter
{
  Context context;
  ArrayList<LandRegistered.Step> steps;

  public StepSpinnerAdapter( Context context, ArrayList<LandRegistered.Step> steps )
  {
    this.context = context;
    this.steps = steps;
  }

  @Override public int getCount()
  {
    return steps.size();
  }

  @Override public Object getItem( int position )
  {
    return steps.get( position );
  }

  @SuppressLint("ViewHolder")
  @Override public View getView( int position, View convertView, ViewGroup parent )
  {
    LayoutInflater inflater = LayoutInflater.from( context );
    // convertView is never reused; a new row is inflated on each call.
    convertView = inflater.inflate( R.layout.default_spinner_dropdown_item, null );

    TextView names =  convertView.findViewById( android.R.id.text1 );
    // A colour of 0 means the step has none, so the default dark text colour is used instead.
    names.setTextColor(
        steps.get( position ).color == 0 ? ContextCompat.getColor( context,
            com.welromex.pikup.R.color.textDarkPrimary ) : steps.get( position ).color );
    names.setTextSize( 17 );
    names.setText( steps.get( position ).toString() );
    return convertView;
  }

  @Override public long getItemId( int position )
  {
    return position;
  }
}
