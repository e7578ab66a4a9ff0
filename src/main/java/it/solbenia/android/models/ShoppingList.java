/*
 * Shopping list entry read from JSON and stored by ORMLite; its kind comes from which fields are
 * null instead of from a type column. isIngrediente, isIngredienteDaRicetta and isAltro each test
 * one null pattern, and an item matching none, for example one with only quantita missing, has no
 * kind. equals compares five fields through null-aware check helpers and ignores checked and the
 * separator fields; hashCode uses the same five fields.
 */
package it.solbenia.android.models;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ShoppingList implements Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * Used only by the unannotated separatorType field, so it is never written to the database.
     */
    public enum SeparatorType {
        DA_RICETTE,
        INGREDIENTI,
        ALTRO
    }

	@SerializedName("id_articolo")
	@DatabaseField
	public Integer idArticolo;

	@SerializedName("quantita")
	@DatabaseField
	public Double quantita;

	@SerializedName("id_unita")
	@DatabaseField
	public Integer idUnita;

	@SerializedName("descArticolo")
	@DatabaseField
	public String descArticolo;

    @SerializedName("descUnita")
    @DatabaseField
    public String descUnita;

	/**
	 * A nullable Boolean, so unboxing it straight to boolean throws when the value is null; equals
	 * does not look at it.
	 */
	@SerializedName("checked")
	@DatabaseField
	public Boolean checked;

    /**
     * volatile elements for manage ui data
     */
    public SeparatorType separatorType;
    public String separatorText;

    /**
     * ORMLite and Gson create instances reflectively through this constructor.
     */
    public ShoppingList() {
        super();
    }

    /**
     * Stores the values as given, and their null pattern picks the kind: an idArticolo and a
     * descArticolo with the other three null gives an isIngrediente item.
     */
    public ShoppingList(Integer idArticolo, Double quantita, Integer idUnita, String descArticolo, String descUnita, Boolean checked) {
        this.idArticolo = idArticolo;
        this.quantita = quantita;
        this.idUnita = idUnita;
        this.descArticolo = descArticolo;
        this.descUnita = descUnita;
        this.checked = checked;
    }

    /**
     * method for check if shopping list item is an Ingredient
     */
    public boolean isIngrediente() {
        // Example: descArticolo "Salt" and idArticolo 7 with quantita, idUnita and descUnita all
        // null returns true; since all three kind tests need descArticolo, an item without it
        // matches none.
        return descArticolo != null &&
                idArticolo != null &&
                quantita == null &&
                idUnita == null &&
                descUnita == null;
    }

    /**
     * method for check if shopping list item is a Ingredient of Recipe
     */
    public boolean isIngredienteDaRicetta() {
        // All five fields must be set; if only descUnita is null, this returns false and so do the
        // other two tests.
        return descArticolo != null &&
                idArticolo != null &&
                quantita != null &&
                idUnita != null &&
                descUnita != null;
    }

    /**
     * method for check if shopping list item is an Other
     */
    public boolean isAltro() {
        // Free-text item: descArticolo is set and there is no idArticolo, amount or unit.
        return descArticolo != null &&
                idArticolo == null &&
                quantita == null &&
                idUnita == null &&
                descUnita == null;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;

        // Any other object, null included, goes to Object.equals, which compares identity and
        // therefore returns false here.
        if (other instanceof ShoppingList) {
            ShoppingList referenceItem = (ShoppingList) other;

            // checked, separatorType and separatorText are not compared, so a ticked and an
            // unticked copy of the same item are equal.
            result = check(this.idArticolo, referenceItem.idArticolo) &&
                    check(this.idUnita, referenceItem.idUnita) &&
                    check(this.descArticolo, referenceItem.descArticolo) &&
                    check(this.quantita, referenceItem.quantita) &&
                    check(this.descUnita, referenceItem.descUnita);
        } else {
            result = super.equals(other);
        }

        return result;
    }

    /**
     * Built from the same five fields as equals, so equal items share a hash.
     */
    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{idArticolo, idUnita, descArticolo, quantita, descUnita});
    }

    /**
     * Two nulls match and a single null does not; otherwise values are compared with intValue, so
     * two distinct Integer objects holding 1000 match even though == on them would not.
     */
    private boolean check(Integer first, Integer second) {
        boolean result = true;

        if (!checkObject(first, second)) {
            result = false;
        } else if ((first != null) && (first.intValue() != second.intValue())) {
            result = false;
        }

        return result;
    }

    /**
     * Same null rule as the Integer version; the values are compared as primitives, so two
     * separate Double objects holding 2.0 match.
     */
    private boolean check(Double first, Double second) {
        boolean result = true;

        if (!checkObject(first, second)) {
            result = false;
        } else if ((first != null) && (first.doubleValue() != second.doubleValue())) {
            result = false;
        }

        return result;
    }

    /**
     * Two nulls match; otherwise String.equals compares content case-sensitively, so "Milk" and
     * "milk" do not match.
     */
    private boolean check(String first, String second) {
        boolean result;

        if (!checkObject(first, second)) {
            result = false;
        } else if (first == null) {
            result = true;
        } else {
            result = first.equals(second);
        }

        return result;
    }

    /**
     * Checks only which values are null, not the values themselves: both null or both set gives
     * true, while (null, 3) gives false.
     */
    private boolean checkObject(Object first, Object second) {
        boolean result;

        if (first == null && second == null) {
            result = true;
        } else if (first != null && second != null) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
