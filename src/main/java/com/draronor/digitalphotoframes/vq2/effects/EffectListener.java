/*
 * Receives a tapped effect's Filter, or its list position when it has none.
 */
package com.draronor.digitalphotoframes.vq2.effects;

import com.zomato.photofilters.imageprocessors.Filter;

public interface EffectListener {

    void onFilterSelected(Filter filter);

    void onPositionSelected(int position);
}
