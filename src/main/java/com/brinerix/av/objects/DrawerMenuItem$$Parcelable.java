/*
 * Writes a DrawerMenuItem, with its settings and playlists, into an Android Parcel and reads it
 * back in the same fixed field order, which read must mirror exactly. An IdentityCollection
 * records each object already handled, so an instance reached twice is written in full once and
 * then only by its key. Nested settings and playlists go through their own wrappers with the same
 * collection. writeToParcel and CREATOR each start a new collection, so this sharing holds only
 * within one parcel.
 */
package com.brinerix.av.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class DrawerMenuItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.brinerix.av.objects.DrawerMenuItem>
{

  private DrawerMenuItem drawerMenuItem$$0;

  public DrawerMenuItem$$Parcelable(DrawerMenuItem parcel$$2) {
    drawerMenuItem$$0 = parcel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(drawerMenuItem$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(DrawerMenuItem object$$0, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an object not yet written; otherwise only its key is written, and read
    // resolves that key to the instance it already built.
    int identity$$0 = identityMap$$0 .getKey(object$$0);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(object$$0));
      if (object$$0 .settings == null) {
        // -1 marks a null list so read can restore null rather than an empty list; a size of 0
        // stands for an empty list.
        parcel$$0 .writeInt(-1);
      } else {
        parcel$$0 .writeInt(object$$0 .settings.size());
        for (Setting setting$$1: object$$0 .settings) {
          Setting$$Parcelable.write(setting$$1, parcel$$0, flags, identityMap$$0);
        }
      }
      if (object$$0 .playlist == null) {
        parcel$$0 .writeInt(-1);
      } else {
        parcel$$0 .writeInt(object$$0 .playlist.size());
        for (Playlist playlist$$1: object$$0 .playlist) {
          Playlist$$Parcelable.write(playlist$$1, parcel$$0, flags, identityMap$$0);
        }
      }
      // Booleans are written as ints, 1 for true and 0 for false.
      parcel$$0 .writeInt(object$$0 .isSelected ? 1 : 0);
      parcel$$0 .writeString(object$$0 .menuType);
      parcel$$0 .writeString(object$$0 .id);
      parcel$$0 .writeInt(object$$0 .place);
      parcel$$0 .writeString(object$$0 .title);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.brinerix.av.objects.DrawerMenuItem getParcel() {
    return drawerMenuItem$$0;
  }

  public static DrawerMenuItem read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = parcel$$0 .readInt();
    // A known key that is still reserved means the object is referenced again before its own read
    // has finished; that is treated as a loop and throws.
    if (identityMap$$0 .containsKey(identity$$0)) {
      if (identityMap$$0 .isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (DrawerMenuItem) identityMap$$0 .get(identity$$0);
    } else {
      // The new instance is registered under a reserved key before its fields are read, so nested
      // reads that point back to it can find it.
      int key$$1 = identityMap$$0 .reserve();
      DrawerMenuItem drawerMenuItem$$1 = new DrawerMenuItem();
      identityMap$$0 .put(key$$1, drawerMenuItem$$1);
      ArrayList<Setting> arrayList$$5;
      // A negative count restores null; otherwise, for example, a count of 2 reads exactly two
      // settings, taking the parcel in the order write produced.
      int nCnt$$2 = parcel$$0 .readInt();
      if (nCnt$$2 < 0) {
        arrayList$$5 = null;
      } else {
        arrayList$$5 = new ArrayList<Setting>(nCnt$$2);
        for (int nCnt$$1 = 0; nCnt$$1 < nCnt$$2; nCnt$$1++) {
          arrayList$$5 .add(Setting$$Parcelable.read(parcel$$0, identityMap$$0));
        }
      }
      ArrayList<Playlist> arrayList$$6;
      drawerMenuItem$$1 .settings = arrayList$$5;
      int nCnt$$4 = parcel$$0 .readInt();
      if (nCnt$$4 < 0) {
        arrayList$$6 = null;
      } else {
        arrayList$$6 = new ArrayList<Playlist>(nCnt$$4);
        for (int nCnt$$3 = 0; nCnt$$3 < nCnt$$4; nCnt$$3++) {
          arrayList$$6 .add(Playlist$$Parcelable.read(parcel$$0, identityMap$$0));
        }
      }
      boolean boolean$$0;
      drawerMenuItem$$1 .playlist = arrayList$$6;
      boolean$$0 = parcel$$0 .readInt()== 1;
      drawerMenuItem$$1 .isSelected = boolean$$0;
      String string$$1;
      drawerMenuItem$$1 .menuType = parcel$$0 .readString();
      string$$1 = parcel$$0 .readString();
      drawerMenuItem$$1 .id = string$$1;
      drawerMenuItem$$1 .place = parcel$$0 .readInt();
      drawerMenuItem$$1 .title = parcel$$0 .readString();
      // Also registered under the identity read from the parcel, so later references that carry
      // that key resolve to this same instance.
      identityMap$$0 .put(identity$$0, drawerMenuItem$$1);
      return drawerMenuItem$$1;
    }
  }

  public static final Parcelable.Creator<DrawerMenuItem$$Parcelable> CREATOR = new Parcelable.Creator<DrawerMenuItem$$Parcelable>() {


    @Override
    public DrawerMenuItem$$Parcelable[] newArray(int size) {
      return new DrawerMenuItem$$Parcelable[size];
    }

    @Override
    public DrawerMenuItem$$Parcelable createFromParcel(Parcel parcel$$1) {
      // Each parcel is read with a new IdentityCollection, matching the new one used in
      // writeToParcel.
      return new DrawerMenuItem$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }
  }
  ;
}
