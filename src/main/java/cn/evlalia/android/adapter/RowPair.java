/*
 * Two cigarettes shown side by side in one home row; pairRows leaves right null when the last row
 * has one item.
 */
package cn.evlalia.android.adapter;

import cn.evlalia.android.model.Cigarette;

class RowPair {
		public final Cigarette right;
		public final Cigarette left;

		RowPair(Cigarette left, Cigarette right) {
			this.left = left;
			this.right = right;
		}
	}
