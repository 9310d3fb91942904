/*
 * Stand-in for the LavanTech CompactGridLayout, which no registry serves: it hands on to
 * java.awt.GridLayout.
 */
package com.lavantech.gui.comp;

import java.awt.GridLayout;

public class CompactGridLayout extends GridLayout {

    public CompactGridLayout(int rows, int cols) {
        super(rows, cols);
    }
}
