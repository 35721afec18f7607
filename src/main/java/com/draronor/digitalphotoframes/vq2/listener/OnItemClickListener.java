/*
 * Receives item taps as the tapped view, which may be null, and its position.
 */
package com.draronor.digitalphotoframes.vq2.listener;

import android.view.View;

public interface OnItemClickListener {

	public void onItemClick(View view, int position);
}
