/*
 * Parcelable creator that rebuilds DrawerLayout.SavedState objects from a Parcel and allocates
 * arrays of them.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
        return new DrawerLayout.SavedState(parcel);
    }

	@Override
	public final Object[] newArray(int size) {
		return new DrawerLayout.SavedState[size];
	}
}
