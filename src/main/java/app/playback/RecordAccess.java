/*
 * Returns FreeColorStore's list of colour records as it is given, and keeps a Parcelable
 * savedState for the caller.
 */
package app.playback;

import android.os.Parcelable;

import com.app.newziyou.bean.DrawInfo;

import app.coloring.FreeColorStore;

import java.util.ArrayList;

public class RecordAccess {
    public Parcelable savedState;

    public ArrayList<DrawInfo> getRecords() {
        return FreeColorStore.getInstance().getDrawInfos();
    }
}
