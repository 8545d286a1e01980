/*
 * Writes a Playlist, with its Content list, into an Android Parcel and reads it back, field by
 * field in one fixed order: flag, selected position, contents, name, id, place, type. An
 * IdentityCollection records each object already written, so an instance reached twice goes out
 * once in full and later only as its key. Content entries use their own wrapper with the same
 * collection. writeToParcel and CREATOR each start a new collection.
 */
package com.brinerix.av.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class Playlist$$Parcelable
    implements Parcelable, ParcelWrapper<com.brinerix.av.objects.Playlist>
{

  private Playlist playlist$$0;

  public Playlist$$Parcelable(Playlist parcel$$2) {
    playlist$$0 = parcel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(playlist$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Playlist object$$0, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // -1 means this playlist has not been written yet; any other value is its earlier key, and
    // only that key is written.
    int identity$$0 = identityMap$$0 .getKey(object$$0);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(object$$0));
      // The boolean travels as an int, 1 for true and 0 for false.
      parcel$$0 .writeInt(object$$0 .hasMoreItems ? 1 : 0);
      parcel$$0 .writeInt(object$$0 .selectedPosition);
      // -1 stands for a null list and 0 for an empty one, so read can tell them apart.
      if (object$$0 .contentArrayList == null) {
        parcel$$0 .writeInt(-1);
      } else {
        parcel$$0 .writeInt(object$$0 .contentArrayList.size());
        for (Content content$$1: object$$0 .contentArrayList) {
          Content$$Parcelable.write(content$$1, parcel$$0, flags, identityMap$$0);
        }
      }
      parcel$$0 .writeString(object$$0 .name);
      parcel$$0 .writeString(object$$0 .id);
      parcel$$0 .writeInt(object$$0 .place);
      parcel$$0 .writeString(object$$0 .type);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.brinerix.av.objects.Playlist getParcel() {
    return playlist$$0;
  }

  public static Playlist read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = parcel$$0 .readInt();
    // A known key that is still reserved means this playlist is referenced again before its own
    // read has finished, so reading stops with an exception.
    if (identityMap$$0 .containsKey(identity$$0)) {
      if (identityMap$$0 .isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Playlist) identityMap$$0 .get(identity$$0);
    } else {
      int key$$1 = identityMap$$0 .reserve();
      // Registered under a reserved key before any field is read, so nested Content reads that
      // point back to it can resolve it.
      Playlist playlist$$1 = new Playlist();
      identityMap$$0 .put(key$$1, playlist$$1);
      boolean boolean$$0;
      boolean$$0 = parcel$$0 .readInt()== 1;
      playlist$$1 .hasMoreItems = boolean$$0;
      int int$$0;
      int$$0 = parcel$$0 .readInt();
      playlist$$1 .selectedPosition = int$$0;
      ArrayList<Content> arrayList$$8;
      // For example, a count of 3 reads three Content entries in a row; -1 leaves the list null.
      int nCnt$$2 = parcel$$0 .readInt();
      if (nCnt$$2 < 0) {
        arrayList$$8 = null;
      } else {
        arrayList$$8 = new ArrayList<Content>(nCnt$$2);
        for (int nCnt$$1 = 0; nCnt$$1 < nCnt$$2; nCnt$$1++) {
          arrayList$$8 .add(Content$$Parcelable.read(parcel$$0, identityMap$$0));
        }
      }
      String string$$0;
      playlist$$1 .contentArrayList = arrayList$$8;
      string$$0 = parcel$$0 .readString();
      playlist$$1 .name = string$$0;
      playlist$$1 .id = parcel$$0 .readString();
      playlist$$1 .place = parcel$$0 .readInt();
      playlist$$1 .type = parcel$$0 .readString();
      // Registered under the parcel's own identity too, so a later bare key for it returns this
      // instance.
      identityMap$$0 .put(identity$$0, playlist$$1);
      return playlist$$1;
    }
  }

  public static final Parcelable.Creator<Playlist$$Parcelable> CREATOR = new Parcelable.Creator<Playlist$$Parcelable>() {


    @Override
    public Playlist$$Parcelable[] newArray(int size) {
      return new Playlist$$Parcelable[size];
    }

    @Override
    public Playlist$$Parcelable createFromParcel(Parcel parcel$$1) {
      // Uses a new IdentityCollection for each parcel, like writeToParcel.
      return new Playlist$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }
  }
  ;
}
