/*
 * Writes a Content into a Parcel and reads it back for Parceler. Each object starts with an
 * identity number from an IdentityCollection. An object already written in the same parcel is
 * written as that number alone, and read returns the instance it already built for a known number,
 * so a content that appears twice stays one shared instance. write and read must handle the same
 * fields in the same order with the same encodings; a field added to Content goes at the same
 * place in both. Each list is a count, -1 for null, followed by its elements.
 */
package com.brinerix.av.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for Content; write and read handle the same fields in the same order, and
 * related contents are written through this same class.
 */
@SuppressWarnings("unchecked")
public class Content$$Parcelable
    implements Parcelable, ParcelWrapper<com.brinerix.av.objects.Content>
{

  /**
   * The wrapped content, handed out again by getParcel.
   */
  private Content content$$0;

  public Content$$Parcelable(Content parcel$$2) {
    content$$0 = parcel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new IdentityCollection for each call means identities are shared only within one parcel.
    write(content$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Content object$$0, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an object not yet written in this parcel.
    int identity$$0 = identityMap$$0 .getKey(object$$0);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
    } else {
      // put assigns a new key, which is written ahead of the fields so the reader meets a number
      // it has not seen and reads the full object.
      parcel$$0 .writeInt(identityMap$$0 .put(object$$0));
      parcel$$0 .writeString(object$$0 .id);
      parcel$$0 .writeString(object$$0 .type);
      parcel$$0 .writeString(object$$0 .title);
      parcel$$0 .writeString(object$$0 .owner);
      parcel$$0 .writeString(object$$0 .description);
      parcel$$0 .writeString(object$$0 .thumbnailPath);
      // Ints go through writeInt; the two booleans at the end go as 1 or 0.
      parcel$$0 .writeInt(object$$0 .bookmark);
      parcel$$0 .writeString(object$$0 .externalUrl);
      parcel$$0 .writeString(object$$0 .seoUrl);
      parcel$$0 .writeString(object$$0 .idKaltura);
      parcel$$0 .writeString(object$$0 .published);
      parcel$$0 .writeInt(object$$0 .favourite);
      parcel$$0 .writeInt(object$$0 .avgRating);
      parcel$$0 .writeInt(object$$0 .ratingUser);
      parcel$$0 .writeInt(object$$0 .year);
      // -1 marks a null list, so a null list comes back as null rather than empty.
      if (object$$0 .genres == null) {
        parcel$$0 .writeInt(-1);
      } else {
        // For example, genres ["a","b"] are written as 2, "a", "b"; an empty list is written as 0
        // and comes back empty, not null.
        parcel$$0 .writeInt(object$$0 .genres.size());
        for (String string$$1: object$$0 .genres) {
          parcel$$0 .writeString(string$$1);
        }
      }
      parcel$$0 .writeInt(object$$0 .duration);
      if (object$$0 .cuepoints == null) {
        parcel$$0 .writeInt(-1);
      } else {
        parcel$$0 .writeInt(object$$0 .cuepoints.size());
        // For example, cuepoints [0.5, null] are written as 2, 1, 0.5, -1.
        for (Double double$$1: object$$0 .cuepoints) {
          // Each element carries its own null mark, 1 before a value and -1 for a null one.
          if (double$$1 == null) {
            parcel$$0 .writeInt(-1);
          } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeDouble(double$$1);
          }
        }
      }
      if (object$$0 .relatedContent == null) {
        parcel$$0 .writeInt(-1);
      } else {
        parcel$$0 .writeInt(object$$0 .relatedContent.size());
        for (Content content$$1: object$$0 .relatedContent) {
          // The recursive call shares identityMap, so a content met again anywhere in the related
          // tree is written as its number alone.
          Content$$Parcelable.write(content$$1, parcel$$0, flags, identityMap$$0);
        }
      }
      parcel$$0 .writeInt(object$$0 .expanded ? 1 : 0);
      parcel$$0 .writeInt(object$$0 .playing ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    // 0 means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public com.brinerix.av.objects.Content getParcel() {
    return content$$0;
  }

  public static Content read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = parcel$$0 .readInt();
    // A known number is either finished, and returned as is, or only reserved, which means it is
    // still being read.
    if (identityMap$$0 .containsKey(identity$$0)) {
      if (identityMap$$0 .isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Content) identityMap$$0 .get(identity$$0);
    } else {
      // The key is reserved before the related contents are read, so a related content that
      // points back to this one causes an error instead of endless recursion.
      int key$$1 = identityMap$$0 .reserve();
      // The no-argument constructor fills in defaults, and every field is overwritten from the
      // parcel below.
      Content content$$2 = new Content();
      identityMap$$0 .put(key$$1, content$$2);
      content$$2 .id = parcel$$0 .readString();
      content$$2 .type = parcel$$0 .readString();
      content$$2 .title = parcel$$0 .readString();
      content$$2 .owner = parcel$$0 .readString();
      content$$2 .description = parcel$$0 .readString();
      content$$2 .thumbnailPath = parcel$$0 .readString();
      content$$2 .bookmark = parcel$$0 .readInt();
      content$$2 .externalUrl = parcel$$0 .readString();
      content$$2 .seoUrl = parcel$$0 .readString();
      content$$2 .idKaltura = parcel$$0 .readString();
      content$$2 .published = parcel$$0 .readString();
      content$$2 .favourite = parcel$$0 .readInt();
      content$$2 .avgRating = parcel$$0 .readInt();
      content$$2 .ratingUser = parcel$$0 .readInt();
      content$$2 .year = parcel$$0 .readInt();
      ArrayList<String> arrayList$$0;
      int nCnt$$2 = parcel$$0 .readInt();
      // Any negative count is read as a null list.
      if (nCnt$$2 < 0) {
        arrayList$$0 = null;
      } else {
        arrayList$$0 = new ArrayList<String>(nCnt$$2);
        for (int nCnt$$1 = 0; nCnt$$1 < nCnt$$2; nCnt$$1++) {
          arrayList$$0 .add(parcel$$0 .readString());
        }
      }
      content$$2 .genres = arrayList$$0;
      content$$2 .duration = parcel$$0 .readInt();
      ArrayList<Double> arrayList$$1;
      int nCnt$$4 = parcel$$0 .readInt();
      if (nCnt$$4 < 0) {
        arrayList$$1 = null;
      } else {
        arrayList$$1 = new ArrayList<Double>(nCnt$$4);
        for (int nCnt$$3 = 0; nCnt$$3 < nCnt$$4; nCnt$$3++) {
          Double double$$0;
          // Any negative mark is read as a null element, so reading [0.5, null] takes 1, 0.5, then
          // -1.
          if (parcel$$0 .readInt() < 0) {
            double$$0 = null;
          } else {
            double$$0 = parcel$$0 .readDouble();
          }
          arrayList$$1 .add(double$$0);
        }
      }
      content$$2 .cuepoints = arrayList$$1;
      ArrayList<Content> arrayList$$2;
      int nCnt$$6 = parcel$$0 .readInt();
      if (nCnt$$6 < 0) {
        arrayList$$2 = null;
      } else {
        arrayList$$2 = new ArrayList<Content>(nCnt$$6);
        for (int nCnt$$5 = 0; nCnt$$5 < nCnt$$6; nCnt$$5++) {
          arrayList$$2 .add(Content$$Parcelable.read(parcel$$0, identityMap$$0));
        }
      }
      content$$2 .relatedContent = arrayList$$2;
      // Only 1 reads as true; any other int gives false.
      content$$2 .expanded = parcel$$0 .readInt()== 1;
      content$$2 .playing = parcel$$0 .readInt()== 1;
      // Registers the finished content under the identity number from the parcel, for later
      // back-references.
      identityMap$$0 .put(identity$$0, content$$2);
      return content$$2;
    }
  }

  public static final Parcelable.Creator<Content$$Parcelable> CREATOR = new Parcelable.Creator<Content$$Parcelable>() {


    @Override
    public Content$$Parcelable[] newArray(int size) {
      return new Content$$Parcelable[size];
    }

    @Override
    public Content$$Parcelable createFromParcel(Parcel parcel$$1) {
      // Each top-level read starts with its own identity collection, matching writeToParcel.
      return new Content$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }
  }
  ;
}
