/*
 * Wraps a Setting so it can travel through an Android Parcel, writing its seven string fields and
 * rebuilding them in the same order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read methods. Those methods can also be
 * given a collection shared with other wrappers. Each instance is prefixed by an integer key, so
 * an instance already seen is written and read back as that key alone.
 */
package com.brinerix.av.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Setting$$Parcelable
    implements Parcelable, ParcelWrapper<com.brinerix.av.objects.Setting>
{

    /**
     * The wrapped instance, set by the constructor or by createFromParcel and returned unchanged
     * by getParcel.
     */
    private com.brinerix.av.objects.Setting setting$$0;
    public final static Parcelable.Creator<Setting$$Parcelable> CREATOR = new Setting$$Parcelable.Creator<Setting$$Parcelable>() {


        @Override
        public Setting$$Parcelable createFromParcel(Parcel parcel) {
            return new Setting$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Setting$$Parcelable[] newArray(int count) {
            return new Setting$$Parcelable[count] ;
        }

    }
    ;

    public Setting$$Parcelable(com.brinerix.av.objects.Setting setting$$2) {
        setting$$0 = setting$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(setting$$0, parcel$$1, flags, new IdentityCollection());
    }

    /**
     * On first sight the instance is stored in the collection and its new key is written, followed
     * by the fields. A repeat writes only the existing key. The writeString order, buttonText
     * first and htmlContent last, must match the readString order in read.
     */
    public static void write(com.brinerix.av.objects.Setting setting$$2, Parcel parcel$$1, int parcelableFlags, IdentityCollection identityCollection$$7) {
        int identity$$8 = identityCollection$$7 .getKey(setting$$2);
        if (identity$$8 != -1) {
            parcel$$1 .writeInt(identity$$8);
        } else {
            parcel$$1 .writeInt(identityCollection$$7 .put(setting$$2));
            parcel$$1 .writeString(setting$$2 .buttonText);
            parcel$$1 .writeString(setting$$2 .subTitle);
            parcel$$1 .writeString(setting$$2 .textContent);
            parcel$$1 .writeString(setting$$2 .id);
            parcel$$1 .writeString(setting$$2 .title);
            parcel$$1 .writeString(setting$$2 .type);
            parcel$$1 .writeString(setting$$2 .htmlContent);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public com.brinerix.av.objects.Setting getParcel() {
        return setting$$0;
    }

    /**
     * Reads the key first. A known key returns the instance already built, unless that key is
     * still reserved, which means the instance is only partly built and its construction has
     * looped.
     */
    public static com.brinerix.av.objects.Setting read(Parcel parcel$$3, IdentityCollection identityCollection$$9) {
        com.brinerix.av.objects.Setting setting$$4;
        int key = parcel$$3 .readInt();
        if (identityCollection$$9 .containsKey(key)) {
            if (identityCollection$$9 .isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.brinerix.av.objects.Setting) identityCollection$$9 .get(key));
        } else {
            // The instance is registered under a reserved local id before its fields are read, so
            // the collection already holds it while it is being filled.
            int localId = identityCollection$$9 .reserve();
            setting$$4 = new com.brinerix.av.objects.Setting();
            identityCollection$$9 .put(localId, setting$$4);
            setting$$4 .buttonText = parcel$$3 .readString();
            setting$$4 .subTitle = parcel$$3 .readString();
            setting$$4 .textContent = parcel$$3 .readString();
            setting$$4 .id = parcel$$3 .readString();
            setting$$4 .title = parcel$$3 .readString();
            setting$$4 .type = parcel$$3 .readString();
            setting$$4 .htmlContent = parcel$$3 .readString();
            // Maps the key taken from the parcel to this instance, so later occurrences of the
            // same key return it.
            identityCollection$$9 .put(key, setting$$4);
            return setting$$4;
        }
    }

}
