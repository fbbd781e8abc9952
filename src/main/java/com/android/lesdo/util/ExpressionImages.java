package com.android.lesdo.util;

import com.android.lesdo.R;

/**
 * The two expression sets of the expression pager, three pages each: the pictures and, at the same
 * index, the name an expression stands for in text.
 */
public final class ExpressionImages {

    public static final int[] SET1_IMAGES_PAGE1 = {R.drawable.expression_1_1_1, R.drawable.expression_1_1_2};
    public static final int[] SET1_IMAGES_PAGE2 = {R.drawable.expression_1_2_1, R.drawable.expression_1_2_2};
    public static final int[] SET1_IMAGES_PAGE3 = {R.drawable.expression_1_3_1, R.drawable.expression_1_3_2};
    public static final String[] SET1_NAMES_PAGE1 = {"[1_1_1]", "[1_1_2]"};
    public static final String[] SET1_NAMES_PAGE2 = {"[1_2_1]", "[1_2_2]"};
    public static final String[] SET1_NAMES_PAGE3 = {"[1_3_1]", "[1_3_2]"};

    public static final int[] SET2_IMAGES_PAGE1 = {R.drawable.expression_2_1_1, R.drawable.expression_2_1_2};
    public static final int[] SET2_IMAGES_PAGE2 = {R.drawable.expression_2_2_1, R.drawable.expression_2_2_2};
    public static final int[] SET2_IMAGES_PAGE3 = {R.drawable.expression_2_3_1, R.drawable.expression_2_3_2};
    public static final String[] SET2_NAMES_PAGE1 = {"[2_1_1]", "[2_1_2]"};
    public static final String[] SET2_NAMES_PAGE2 = {"[2_2_1]", "[2_2_2]"};
    public static final String[] SET2_NAMES_PAGE3 = {"[2_3_1]", "[2_3_2]"};

    private ExpressionImages() {
    }
}
