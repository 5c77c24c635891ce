/*
 * Feeds the book names to a grid, one framework single-line text cell per name, positions matching
 * the array.
 */
package com.apps.mesfin.mybible;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the book grid: one cell per book name, showing the name.
 */
public class CustomGrid extends ArrayAdapter<String> {

    public CustomGrid(Context context, String[] bookNames) {
        super(context, android.R.layout.simple_list_item_1, bookNames);
    }
}
