/*
 * Shows a list of purchasable products in a RecyclerView, one card per ProductItem, in one of two
 * modes fixed at construction. In selectable mode a tap on a row's purchase button moves the
 * selection, kept as selectedIndex, and currentItem returns the chosen item. Otherwise the tap is
 * passed on as a product id to the OnProductClickListener. The button's tag carries the product id
 * from onBindViewHolder to onClick, and setItems replaces the list and the selection together
 * before a full redraw.
 */
package ru.prideren.englishwords.product;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import ru.prideren.englishwords.widget.CardViewWithCustomShadow;

class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> implements View.OnClickListener {
    /**
     * Starts as an empty list, so getItemCount is 0 until setItems is called; setItems keeps the
     * caller's list object itself.
     */
    private List<ProductItem> items;
    private final boolean selectable;
    private OnProductClickListener listener;
    /**
     * Position in items of the chosen row. It is drawn as selected only in selectable mode and is
     * never range-checked, so a value past the end selects no row.
     */
    private int selectedIndex;

    public ProductListAdapter(boolean selectable) {
        this.items = Collections.emptyList();
        this.selectedIndex = 0;
        this.selectable = selectable;
    }

    /**
     * Returns null when the list is empty or the index is at or past the end; for example, with 3
     * items and selectedIndex 3 the size test fails and null is returned.
     */
    public ProductItem currentItem() {
        return (items.size() > selectedIndex && !items.isEmpty()) ? items.get(selectedIndex) : null;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        ProductItem item = items.get(position);
        // A null or empty strikethroughPrice hides the old-price view. Each optional view is set
        // to VISIBLE or GONE on every bind, because holders are reused and would otherwise keep
        // another product's state.
        if (!TextUtils.isEmpty(item.strikethroughPrice)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(item.strikethroughPrice);
            ssb.setSpan(new StrikethroughSpan(), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.fullPriceView.setText(ssb);
            holder.fullPriceView.setVisibility(View.VISIBLE);
            // The crossed-out price uses textIcons for a highlighted item and textPrimary
            // otherwise.
            int textColor = ContextCompat.getColor(holder.itemView.getContext(), item.highlighted ? ColorIds.textIcons : ColorIds.textPrimary);
            holder.fullPriceView.setTextColor(textColor);
        } else {
            holder.fullPriceView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.title);
        // The tag carries the product id to onClick, and the adapter itself is the click listener
        // for every row.
        holder.purchaseButton.setTag(item.productId);
        holder.purchaseButton.setOnClickListener(this);

        // Only monthlyPrice decides whether the monthly row shows; the hint is shown with it even
        // when monthlyHint is null.
        if (item.monthlyPrice != null) {
            holder.monthlyPriceView.setText(item.monthlyPrice);
            holder.hintView.setText(item.monthlyHint);
            holder.monthlyPriceView.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.VISIBLE);
        } else {
            holder.monthlyPriceView.setVisibility(View.GONE);
            holder.hintView.setVisibility(View.GONE);
        }
        holder.premiumPriceView.setText(item.price);

        if (item.discountDescription != null && !item.discountDescription.isEmpty()) {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountView.setText(item.discountDescription);
        } else {
            holder.discountView.setVisibility(View.GONE);
        }

        holder.bestValueLabel.setVisibility(View.GONE);
        if (item.showTopDivider) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }
        if (item.showBottomDivider) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        holder.purchaseButton.setBackground(ResourcesCompat.getDrawable(holder.itemView.getResources(),
                selectable ? DrawableIds.ripple_product_selectable : DrawableIds.ripple_foreground_transparent, null));
        // In non-selectable mode this is always false, so no row looks selected.
        holder.purchaseButton.setSelected(selectable && position == selectedIndex);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_premium_product, parent, false);
        return new ProductViewHolder(viewRoot);
    }

    /**
     * The index is stored as given, and every row is redrawn because nothing is diffed.
     */
    public void setItems(List<ProductItem> items, int initialSelectedIndex) {
        this.items = items;
        this.selectedIndex = initialSelectedIndex;
        notifyDataSetChanged();
    }

    void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        String productId = (String) v.getTag();
        if (selectable) {
            // The tapped id is looked up in items. If it is not found, newIndex stays 0 and the
            // first row becomes selected.
            int newIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).productId.equals(productId)) {
                    newIndex = i;
                    break;
                }
            }
            if (selectedIndex == newIndex) {
                return;
            }
            // The old index is saved before it is overwritten so that both rows can be redrawn.
            // For example, with selection 0 and a tap on the third row, rows 2 and 0 are rebound.
            final int currentIndex = selectedIndex;
            this.selectedIndex = newIndex;
            // A non-null payload lets RecyclerView's default item animator rebind the same holder
            // instead of cross-fading a copy. The full onBindViewHolder still runs because the
            // payload overload is not overridden.
            notifyItemChanged(newIndex, new Object());
            notifyItemChanged(currentIndex, new Object());
        } else if (listener != null && productId != null) {
            listener.onProductClick(productId);
        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView premiumPriceView;
        final TextView titleView;
        final TextView monthlyPriceView;
        final TextView fullPriceView;
        final TextView hintView;
        final TextView bestValueLabel;
        final TextView discountView;
        final CardViewWithCustomShadow cardView;
        final View purchaseButton;
        final View topDivider, bottomDivider;

        ProductViewHolder(View itemView) {
            super(itemView);
            premiumPriceView = itemView.findViewById(ViewIds.premium_product_price);
            titleView = itemView.findViewById(ViewIds.premium_product_title);
            monthlyPriceView = itemView.findViewById(ViewIds.premium_product_price_monthly);
            fullPriceView = itemView.findViewById(ViewIds.product_full_price);
            hintView = itemView.findViewById(ViewIds.premium_product_hint);
            bestValueLabel = itemView.findViewById(ViewIds.best_value_label);
            discountView = itemView.findViewById(ViewIds.product_discount_description);
            cardView = itemView.findViewById(ViewIds.card_view);
            purchaseButton = itemView.findViewById(ViewIds.premium_button);
            topDivider = itemView.findViewById(ViewIds.top_divider);
            bottomDivider = itemView.findViewById(ViewIds.bottom_divider);
        }
    }

    /**
     * Display values for one row, fixed at construction. A null or empty strikethroughPrice or
     * discountDescription hides that view, and a null monthlyPrice hides both the monthly price
     * and the hint.
     */
    static class ProductItem {
        final String productId;
        final String title;
        final String monthlyPrice;
        final String monthlyHint;
        final String price;
        final String strikethroughPrice;
        final String discountDescription;
        final boolean highlighted;
        final boolean showTopDivider;
        final boolean showBottomDivider;

        ProductItem(String productId, String title, String monthlyPrice, String monthlyHint,
                    String price, String strikethroughPrice, String discountDescription,
                    boolean highlighted,
                    boolean showTopDivider, boolean showBottomDivider) {
            this.productId = productId;
            this.title = title;
            this.monthlyPrice = monthlyPrice;
            this.monthlyHint = monthlyHint;
            this.price = price;
            this.strikethroughPrice = strikethroughPrice;
            this.discountDescription = discountDescription;
            this.highlighted = highlighted;
            this.showTopDivider = showTopDivider;
            this.showBottomDivider = showBottomDivider;
        }
    }

    public interface OnProductClickListener {
        void onProductClick(String productId);
    }
}
