/*
 * Adds equal horizontal padding around each RecyclerView item, half the given space per side, so
 * neighbours end up a full space apart; integer division makes 15 give 7 per side.
 */
package com.jy.patient.bluetooth.searchBle.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BltSpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int space;

  public BltSpaceItemDecoration(int spance) {
    this.space = spance;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.left = space / 2;
    outRect.right = space/2;
  }
}
