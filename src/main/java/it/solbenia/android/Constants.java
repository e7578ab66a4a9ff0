package it.solbenia.android;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Channel ids (id_canale) and section and tag ids of the server's catalogue, with the bundled
 * pictures and messages that belong to them.
 */
public class Constants {

    public static final String INGREDIENT_CHANNEL = "3";

    public static final List<String> INGREDIENTS_CHANNEL = Arrays.asList(INGREDIENT_CHANNEL);

    /** Base preparations ("4") are recipes that can also be used as ingredients. */
    public static final List<String> INGREDIENTS_BASE_PREPARATION_CHANNELS = Arrays.asList(INGREDIENT_CHANNEL, "4");

    public static final List<String> RECIPES_CHANNEL = Arrays.asList("1", "4");

    /**
     * Ids of the rows that lists add beside the real articles, which all have positive ids.
     */
    public static final int INGREDIENT_HEADER_ID = -1;
    public static final Integer FILTER_RECIPES_ARTICLE_ID = -2;
    public static final Integer FILTER_RECIPES_ARTICLE_SEARCH_ALL_ID = -3;

    /** Bundled pictures by id_sezione. Other sections take the picture of an article. */
    public static final HashMap<String, Integer> SECTION_PIC_RESID = new HashMap<>();

    /** Pictures of the tags of the categories shown as lists: 1 (portata) and 11 (tipologia). */
    public static final HashMap<Integer, Integer> TAG_PIC_RESID = new HashMap<>();

    /** By id_tag_categoria, for the categories shown as pills. */
    public static final HashMap<Integer, Integer> TAG_CATEGORY_WHITE_PIC_RESID = new HashMap<>();
    public static final HashMap<Integer, Integer> TAG_CATEGORY_EMPTY_MSG_RESID = new HashMap<>();

    static {
        SECTION_PIC_RESID.put("10", R.drawable.ic_section_antipasti);
        SECTION_PIC_RESID.put("11", R.drawable.ic_section_primi);
        SECTION_PIC_RESID.put("12", R.drawable.ic_section_secondi);
        SECTION_PIC_RESID.put("13", R.drawable.ic_section_dolci);

        TAG_PIC_RESID.put(101, R.drawable.ic_tag_antipasti);
        TAG_PIC_RESID.put(102, R.drawable.ic_tag_primi);
        TAG_PIC_RESID.put(103, R.drawable.ic_tag_secondi);
        TAG_PIC_RESID.put(104, R.drawable.ic_tag_dolci);
        TAG_PIC_RESID.put(1101, R.drawable.ic_tag_vegetariano);
        TAG_PIC_RESID.put(1102, R.drawable.ic_tag_senza_glutine);
        TAG_PIC_RESID.put(1103, R.drawable.ic_tag_light);

        TAG_CATEGORY_WHITE_PIC_RESID.put(2, R.drawable.ic_tag_category_cottura_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(3, R.drawable.ic_tag_category_tipo_ricetta_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(4, R.drawable.ic_tag_category_tempo_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(5, R.drawable.ic_tag_category_difficolta_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(8, R.drawable.ic_tag_category_cocktail_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(9, R.drawable.ic_tag_category_regione_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(10, R.drawable.ic_tag_category_mese_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(12, R.drawable.ic_tag_category_paese_white);
        TAG_CATEGORY_WHITE_PIC_RESID.put(14, R.drawable.ic_tag_category_ricorrenze_white);

        TAG_CATEGORY_EMPTY_MSG_RESID.put(2, R.string.tag_category_empty_cottura);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(3, R.string.tag_category_empty_tipo_ricetta);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(4, R.string.tag_category_empty_tempo);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(5, R.string.tag_category_empty_difficolta);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(8, R.string.tag_category_empty_cocktail);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(9, R.string.tag_category_empty_regione);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(10, R.string.tag_category_empty_mese);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(12, R.string.tag_category_empty_paese);
        TAG_CATEGORY_EMPTY_MSG_RESID.put(14, R.string.tag_category_empty_ricorrenze);
    }
}
