/*
 * Lists Service items with today's buy and sell prices and animated gold and money bag icons. A
 * row flagged for a quick deal plays a one-shot transaction: the matching add and remove icons, a
 * gain or loss label that fades in and later fades out, and a short shake of both bags. All other
 * rows show the four icons pulsing endlessly. Pulse animators are tracked per icon view in a map,
 * so when a ListView recycles a row, the earlier pulse is cancelled and its scale reset before the
 * row is bound again.
 */
package com.welromex.content.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuickDealServicesAdapter extends BaseAdapter {
    private List<Service> mServicesList;
    /**
     * Shared static inflater, reassigned each time an instance is constructed.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds at most one running pulse per view, because initPulse always stops the old one first.
     * A quick-deal bind removes the entries for its row.
     */
    private final Map<View, ObjectAnimator> mPulseAnimators = new HashMap<>();

    @Override
    public long getItemId(int position) {
        return position;
    }

    public QuickDealServicesAdapter(Context context, List<Service> services) {
        this.mServicesList = services;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Assumes the list is not null.
        return this.mServicesList.size();
    }

    @Override
    public Service getItem(int i) {
        return this.mServicesList.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated without a parent, so layout attributes on the row's root element are not
            // applied.
            view = inflater.inflate(R.layout.list_item_quick_deal_service, null);

            holder.price_textView = view.findViewById(com.welromex.pikup.R.id.price_textView);
            holder.add_bag_money_imageView = view.findViewById(R.id.add_bag_money_imageView);
            holder.remove_bag_money_imageView = view.findViewById(R.id.remove_bag_money_imageView);
            holder.remove_bag_gold_imageView = view.findViewById(R.id.remove_bag_gold_imageView);
            holder.add_bag_gold_imageView = view.findViewById(R.id.add_bag_gold_imageView);
            holder.bag_gold_view = view.findViewById(R.id.bag_gold_view);
            holder.bag_money_view = view.findViewById(R.id.bag_money_view);
            holder.update_gold_textView = view.findViewById(R.id.update_gold_textView);
            holder.update_money_textView = view.findViewById(R.id.update_money_textView);
            holder.currency_label = view.findViewById(R.id.currency_label);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        Service service = getItem(position);
        // Joins the translated today, buy and sell labels around two slots. The slots are filled
        // with the formatted buy and sell values, giving one line of the form "<today> <buy>: X  |
        // <sell>: Y".
        String price = String.format(Locale.getDefault(),NailSpaApplication.getInstance().getStringTranslated("today_") + " " + NailSpaApplication.getInstance().getStringTranslated("buy") + ": %s  |  " +  NailSpaApplication.getInstance().getStringTranslated("sell")+": %s",
                Utils.formatNumber(service.getBuy()),
                Utils.formatNumber(service.getSell()));
        holder.price_textView.setText(price);
        // The currency text comes from the application instance and is the same for every row.
        holder.currency_label.setText(NailSpaApplication.getInstance().mCurrencyUnit);

            // Animations start on every bind. Pulses from an earlier bind of a recycled view are
            // cancelled before new ones start, and quick-deal rows do not pulse.
            if (service.isShowQuickDeal()) {
                stopPulse(holder.add_bag_gold_imageView);
                stopPulse(holder.remove_bag_money_imageView);
                stopPulse(holder.remove_bag_gold_imageView);
                stopPulse(holder.add_bag_money_imageView);
                // isAddGold picks the direction. Adding gold spends money at the sell price;
                // otherwise gold is removed and money is received at the buy price.
                if (service.isAddGold()) {
                    addGold(holder, service);
                } else {
                    addMoney(holder, service);
                }
                // Both bags shake after either kind of transaction.
                initFlip(holder.bag_gold_view);
                initFlip(holder.bag_money_view);
            } else {
                // Visibility is restored here because a recycled row may have had two icons hidden
                // by addGold or addMoney.
                holder.add_bag_gold_imageView.setVisibility(View.VISIBLE);
                holder.remove_bag_money_imageView.setVisibility(View.VISIBLE);
                holder.remove_bag_gold_imageView.setVisibility(View.VISIBLE);
                holder.add_bag_money_imageView.setVisibility(View.VISIBLE);
                initPulse(holder.add_bag_gold_imageView);
                initPulse(holder.remove_bag_money_imageView);
                initPulse(holder.remove_bag_gold_imageView);
                initPulse(holder.add_bag_money_imageView);
            }
        return view;
    }

    /**
     * Shows gold going up and money going down. The add-gold and remove-money icons stay visible,
     * and the other two become INVISIBLE so the layout keeps their space. The labels read "+1" and
     * a minus sign followed by the formatted sell price.
     */
    private void addGold(Holder viewHolder, Service service) {
        viewHolder.add_bag_gold_imageView.setVisibility(View.VISIBLE);
        viewHolder.remove_bag_gold_imageView.setVisibility(View.INVISIBLE);

        viewHolder.remove_bag_money_imageView.setVisibility(View.VISIBLE);
        viewHolder.add_bag_money_imageView.setVisibility(View.INVISIBLE);

        viewHolder.update_gold_textView.setText("+1");
        // The fade-in runs for 1000 ms and the fade-out is delayed 2000 ms. Each label is
        // therefore fully shown for about 1000 ms before leaving to the right, finishing near 3000
        // ms.
        YoYo.with(Techniques.FadeInLeft)
                .duration(1000)
                .playOn(viewHolder.update_gold_textView);
        YoYo.with(Techniques.FadeOutRight)
                .duration(1000)
                .delay(2000)
                .playOn(viewHolder.update_gold_textView);

        viewHolder.update_money_textView.setText("-" + Utils.formatNumber(service.getSell()));
        YoYo.with(Techniques.FadeInLeft)
                .duration(1000)
                .playOn(viewHolder.update_money_textView);
        YoYo.with(Techniques.FadeOutRight)
                .duration(1000)
                .delay(2000)
                .playOn(viewHolder.update_money_textView);

    }

    /**
     * Mirrors addGold: gold drops by one and money rises by the formatted buy price. The fades run
     * right to left with the same 1000 ms and 2000 ms timing.
     */
    private void addMoney(Holder viewHolder, Service service) {
        viewHolder.add_bag_gold_imageView.setVisibility(View.INVISIBLE);
        viewHolder.remove_bag_gold_imageView.setVisibility(View.VISIBLE);

        viewHolder.remove_bag_money_imageView.setVisibility(View.INVISIBLE);
        viewHolder.add_bag_money_imageView.setVisibility(View.VISIBLE);

        viewHolder.update_gold_textView.setText("-1");
        YoYo.with(Techniques.FadeInRight)
                .duration(1000)
                .playOn(viewHolder.update_gold_textView);
        YoYo.with(Techniques.FadeOutLeft)
                .duration(1000)
                .delay(2000)
                .playOn(viewHolder.update_gold_textView);

        viewHolder.update_money_textView.setText("+" + Utils.formatNumber(service.getBuy()));
        YoYo.with(Techniques.FadeInRight)
                .duration(1000)
                .playOn(viewHolder.update_money_textView);
        YoYo.with(Techniques.FadeOutLeft)
                .duration(1000)
                .delay(2000)
                .playOn(viewHolder.update_money_textView);

    }

    private void initFlip(View bagView) {
        // Offsets are in pixels, and the keyframes end at 0 so the bag comes to rest where it
        // started. Three runs take about 3000 ms in total.
        ObjectAnimator translateAnimation1 = ObjectAnimator.ofFloat(bagView, View.TRANSLATION_X, 0, 6, -6, 6, -6, 0);
        // Set Duration
        translateAnimation1.setDuration(1000);
        // Set Mode
        translateAnimation1.setRepeatMode(ValueAnimator.RESTART);
        // How many times will the animator repeat.
        // In this case it repeats twice. So it will bounce three times.
        translateAnimation1.setRepeatCount(2);
        // Set linear interpolation
        translateAnimation1.setInterpolator(new LinearInterpolator());
        // Start the animation
        translateAnimation1.start();
    }

    private void initPulse(ImageView viewBtn) {
        // Stopping first also resets the scale to 1. Since only an end value of 1.2 is given, the
        // animator starts from that current scale.
        stopPulse(viewBtn);
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewBtn, p1, p2);
        // One grow takes 500 ms and REVERSE shrinks the icon back over the next 500 ms. Each pulse
        // cycle therefore lasts one second and never ends on its own.
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        mPulseAnimators.put(viewBtn, animator);
    }

    private void stopPulse(ImageView viewBtn) {
        // Also works when no pulse was registered for this view; only the scale reset then has any
        // effect.
        ObjectAnimator previous = mPulseAnimators.remove(viewBtn);
        if (previous != null) {
            previous.cancel();
        }
        // Cancelling leaves the scale wherever the pulse had reached, so it is reset to normal
        // size here.
        viewBtn.setScaleX(1f);
        viewBtn.setScaleY(1f);
    }

    public class Holder {
        TextView price_textView;
        ImageView add_bag_money_imageView;
        ImageView remove_bag_money_imageView;
        ImageView remove_bag_gold_imageView;
        ImageView add_bag_gold_imageView;
        View bag_gold_view;
        View bag_money_view;
        TextView update_gold_textView;
        TextView update_money_textView;
        TextView currency_label;
    }
}
