package com.dorneria.seeyonugeetamulu.activity.dialog;

import android.graphics.Color;

import com.google.android.material.snackbar.Snackbar;

/**
 * Colours a snackbar by the kind of its message: green confirms, orange warns, red reports an error.
 */
public class ColoredSnackBar {

    private static final int GREEN = Color.parseColor("#2E7D32");
    private static final int ORANGE = Color.parseColor("#EF6C00");
    private static final int RED = Color.parseColor("#C62828");

    public Snackbar confirm(Snackbar snackbar) {
        return color(snackbar, GREEN);
    }

    public Snackbar warning(Snackbar snackbar) {
        return color(snackbar, ORANGE);
    }

    public Snackbar error(Snackbar snackbar) {
        return color(snackbar, RED);
    }

    private Snackbar color(Snackbar snackbar, int color) {
        snackbar.getView().setBackgroundColor(color);
        return snackbar;
    }
}
