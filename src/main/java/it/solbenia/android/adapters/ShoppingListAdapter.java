/*
 * Shows a shopping list in a RecyclerView, grouped into sections. setData sorts the items by
 * descArticolo, ignoring case, and prepareData splits them into recipe ingredients, ingredients
 * and others, putting a synthetic separator item before each group. getItemViewType returns a
 * layout id depending on whether the row is a separator, and onCreateViewHolder inflates that id
 * directly. Item rows report checkbox toggles to the check listener and overflow clicks to the
 * click listener, finding the item by the position stored at bind. Separator rows open the recipes
 * detail activity.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import it.solbenia.android.R;
import it.solbenia.android.activities.ShoppingListRecipesDetailActivity;
import it.solbenia.android.models.ShoppingList;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ShoppingListAdapter.class.getSimpleName();

    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    /**
     * Shows at most two fraction digits and drops trailing zeros, using the default locale's
     * decimal separator, e.g. 2.0 gives "2", 1.5 gives "1.5" and 0.333 gives "0.33".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("###.##");
    private Context mContext;
    private List<ShoppingList> mData;
    private ShoppingListAdapterClickListener mListener;
    private ShoppingListCheckBehaviorListener mCheckListener;

    public ShoppingListAdapter(final Context pContext, final ShoppingListAdapterClickListener pAdapterClickListener, final ShoppingListCheckBehaviorListener pCheckListener) {
        mContext = pContext;
        mListener = pAdapterClickListener;
        mCheckListener = pCheckListener;
    }

    /**
     * The sort reorders the caller's own list in place, and a null descArticolo throws.
     * Collections.sort is stable and prepareData keeps input order, so each section stays
     * alphabetical.
     */
    public void setData(final List<ShoppingList> pData) {
        Collections.sort(pData, new Comparator<ShoppingList>() {
            @Override
            public int compare(ShoppingList shoppingList, ShoppingList t1) {
                return shoppingList.descArticolo.toLowerCase().compareTo(t1.descArticolo.toLowerCase());
            }
        });
        // mData is the new sectioned list, which is longer than pData by one separator per
        // non-empty group.
        mData = prepareData(pData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it is inflated without any mapping.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder vh;
        if (viewType == R.layout.view_shopping_list_item_separator) {
            vh = new ViewHolderSeparator(v);
        } else {
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        ShoppingList.SeparatorType separatorType = mData.get(position).separatorType;
        return separatorType != null ? R.layout.view_shopping_list_item_separator : R.layout.view_shopping_list_item_versione_2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ShoppingList item = mData.get(position);
        if (item.separatorType == null) {

            final ViewHolder vh = (ViewHolder) holder;

            // The position from this bind is what the click and check handlers use to fetch the
            // item from mData. It stays correct because setData rebinds every row through
            // notifyDataSetChanged.
            vh.position = position;
            vh.ingredientTv.setText(item.descArticolo);

            // A null or zero quantity leaves the field blank. For example, 0.0 shows "" and 2.5
            // shows "2.5".
            if (item.quantita != null && item.quantita != 0d) {
                vh.quantityTv.setText(getFormattedQt(item.quantita));
            } else {
                vh.quantityTv.setText("");
            }

            vh.unitsOfMeasureTv.setText(item.descUnita);

            // The listener is switched off around setChecked. A recycled holder changing its
            // checkbox to match the new item would otherwise report onItemChecked or
            // onItemUnchecked for a change the user never made.
            vh.disableCheckListener();
            vh.ingredientCb.setChecked(item.checked);
            vh.enableCheckListener();
            if (item.checked) {
                vh.rootView.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.colorGreyAlternative2));
            } else {
                vh.rootView.setBackgroundColor(HdxUiUtility.getColor(mContext, R.color.hdx_transparent));
            }
            // This must come after setChecked, because it decides the strike-through from the
            // checkbox state rather than from item.checked.
            vh.strikeTextIfChecked();

            boolean removeDivider = false;
            // The divider is hidden on the last row and on any row whose next entry is a
            // separator, e.g. in [sep, A, B, sep, C] only A keeps its divider.
            if (mData != null && mData.size() > 0
                    && (position + 1 == mData.size()
                    || (position + 1 < mData.size() && mData.get(position + 1).separatorText != null))) {
                removeDivider = true;
            }

            if (removeDivider) {
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.divider.setVisibility(View.VISIBLE);
            }

        } else {
            ViewHolderSeparator vh = (ViewHolderSeparator) holder;
            vh.separatorTv.setText(item.separatorText);

            // Only the recipe-ingredients section shows the image, which is the tap target that
            // opens the recipes detail.
            if (!item.separatorType.equals(ShoppingList.SeparatorType.DA_RICETTE)) {
                vh.recipeImg.setVisibility(View.GONE);
            } else {
                vh.recipeImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setData there are zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * This replaces the click listener given to the constructor.
     */
    public void addItemclickListener(ShoppingListAdapterClickListener pListener) {
        this.mListener = pListener;
    }

    private String getFormattedQt(Double quantita) {
        return decimalFormat.format(quantita);
    }

    /**
     * Each item goes to the first group whose predicate matches, checked in the order recipe,
     * ingredient, other. An item matching none of the three is dropped. Groups appear in that same
     * order, and an empty group gets no separator, so empty input gives an empty list.
     */
    private ArrayList<ShoppingList> prepareData(List<ShoppingList> lista) {
        ArrayList<ShoppingList> res = new ArrayList<ShoppingList>();
        ArrayList<ShoppingList> daRicetta = new ArrayList<ShoppingList>();
        ArrayList<ShoppingList> ingredienti = new ArrayList<ShoppingList>();
        ArrayList<ShoppingList> altri = new ArrayList<ShoppingList>();
        for (ShoppingList shoppingList : lista) {
            if (shoppingList.isIngredienteDaRicetta()) {
                daRicetta.add(shoppingList);
            } else if (shoppingList.isIngrediente()) {
                ingredienti.add(shoppingList);
            } else if (shoppingList.isAltro()) {
                altri.add(shoppingList);
            }
        }

        if (daRicetta.size() > 0) {
            ShoppingList separatore = new ShoppingList();
            separatore.separatorType = ShoppingList.SeparatorType.DA_RICETTE;
            separatore.separatorText = mContext.getString(R.string.item_shopping_list_da_ricette);
            res.add(separatore);
            res.addAll(daRicetta);
        }
        if (ingredienti.size() > 0) {
            ShoppingList separatore = new ShoppingList();
            separatore.separatorType = ShoppingList.SeparatorType.INGREDIENTI;
            separatore.separatorText = mContext.getString(R.string.item_shopping_list_ingredienti);
            res.add(separatore);
            res.addAll(ingredienti);
        }
        if (altri.size() > 0) {
            ShoppingList separatore = new ShoppingList();
            separatore.separatorType = ShoppingList.SeparatorType.ALTRO;
            separatore.separatorText = mContext.getString(R.string.item_shopping_list_altro);
            res.add(separatore);
            res.addAll(altri);
        }
        return res;
    }

    public interface ShoppingListAdapterClickListener {
        void onItemClicked(ShoppingList item);
    }

    public interface ShoppingListCheckBehaviorListener {
        void onItemChecked(ShoppingList item);

        void onItemUnchecked(ShoppingList item);
    }

    /**
     * Row holder for a normal item; its view fields are filled by ButterKnife.bind in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ingredient_tv)
        TextView ingredientTv;
        @Bind(R.id.quantity_tv)
        TextView quantityTv;
        @Bind(R.id.units_m_tv)
        TextView unitsOfMeasureTv;
        @Bind(R.id.ingredient_cb)
        AppCompatCheckBox ingredientCb;
        @Bind(R.id.rootview)
        RelativeLayout rootView;
        @Bind(R.id.divider)
        View divider;
        int position;
        /**
         * Gates checkedChanged so that only user toggles are reported, not the setChecked call
         * made during bind.
         */
        public boolean isCheckListenerActive = false;
        /**
         * These are the paint flags from construction. Unchecking restores them, which clears the
         * strike-through flag added while the item was checked.
         */
        private int originalPaintFlag;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            originalPaintFlag = ingredientTv.getPaintFlags();
        }

        @OnClick(R.id.overflow_iv)
        public void onClick(View view) {
            // This reports the item at the position stored by the last onBindViewHolder.
            mListener.onItemClicked(mData.get(position));
        }

        @OnCheckedChanged(R.id.ingredient_cb)
        void checkedChanged() {
            // Only reports the new state; background and strike-through here are set in
            // onBindViewHolder, so they change when the row is bound again.
            if (mCheckListener != null && isCheckListenerActive) {
                if (ingredientCb.isChecked()) {
                    mCheckListener.onItemChecked(mData.get(position));
                } else {
                    mCheckListener.onItemUnchecked(mData.get(position));
                }
            }
        }

        public void strikeTextIfChecked() {
            if (ingredientCb.isChecked()) {
                // OR adds the strike-through and keeps any other flags already on the text.
                ingredientTv.setPaintFlags(ingredientTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ingredientTv.setPaintFlags(originalPaintFlag);
            }
        }

        public void enableCheckListener() {
            isCheckListenerActive = true;
        }

        public void disableCheckListener() {
            isCheckListenerActive = false;
        }
    }

    public class ViewHolderSeparator extends RecyclerView.ViewHolder {
        @Bind(R.id.separator_text_tv)
        TextView separatorTv;
        @Bind(R.id.separator_recipe_img)
        ImageView recipeImg;
        int position;

        public ViewHolderSeparator(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.separator_recipe_img)
        public void onClick(View v) {
            // Starts the recipes detail activity using the intent that activity builds, from the
            // clicked view's context.
            v.getContext().startActivity(ShoppingListRecipesDetailActivity.getCallingIntent(v.getContext()));
        }
    }
}
