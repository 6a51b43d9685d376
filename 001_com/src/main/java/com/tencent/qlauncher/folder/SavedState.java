/*
 * Extends View.BaseSavedState so the view's own state travels with the pattern. The package
 * constructor captures values at save time. The Parcel constructor, reached through CREATOR,
 * rebuilds them on restore.
 */
package com.tencent.qlauncher.folder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of LockPatternView: the pattern as bytes (LockPatternUtils.toBytes) and the display
 * mode's ordinal.
 */
public final class SavedState extends View.BaseSavedState {
    /**
     * Parcelable requires a static CREATOR. Android uses it to rebuild this state from a Parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    private final byte[] serializedPattern;
    private final int displayMode;

    SavedState(Parcelable superState, byte[] serializedPattern, int displayMode) {
        super(superState);
        this.serializedPattern = serializedPattern;
        this.displayMode = displayMode;
    }

    private SavedState(Parcel in) {
        // Reads in the same order writeToParcel writes: superclass state, then pattern bytes, then
        // the mode ordinal. Changing one side alone misreads everything after it.
        super(in);
        // createByteArray returns null when null was written, so getSerializedPattern can return
        // null.
        this.serializedPattern = in.createByteArray();
        // An ordinal, so it has meaning only while DisplayMode keeps its order.
        this.displayMode = in.readInt();
    }

    public final byte[] getSerializedPattern() {
        return this.serializedPattern;
    }

    public final int getDisplayMode() {
        return this.displayMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(this.serializedPattern);
        dest.writeInt(this.displayMode);
    }
}
