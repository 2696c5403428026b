/*
 * Click callback that reports the clicked view and its list position.
 */
package com.tormelio.rsuser.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View v, int position);
}
