/*
 * Describes one upload: the module name, the resource to read (a file path or a Uri), its file
 * type, its options, and a running count of bytes written. Size, type, path and Uri are fixed when
 * the bean is built. Progress is tracked in writeBytes under the object's lock. The bean is
 * Parcelable, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. writeBytes is not written to the parcel, so a copy read back from a parcel starts at zero.
 */
package com.renvozo.puff;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.wrapper.ICustomPuffUploader;

public class PuffBean
  implements Parcelable
{
  /**
   * Rebuilds beans through the Parcel constructor.
   */
  public static final Creator<PuffBean> CREATOR = new Creator()
  {
    public PuffBean createFromParcel(Parcel parcel)
    {
      return new PuffBean(parcel);
    }

    public PuffBean[] newArray(int size)
    {
      return new PuffBean[size];
    }
  };
  private final long fileSize;
  private final String filePath;
  private final Uri uri;
  private final String module;
  private final PuffFileType puffFileType;
  private PuffOption puffOption;
  private PuffResource mPuffResource;
  /**
   * Counts bytes uploaded so far. Every method that reads or changes it is synchronized on the
   * bean.
   */
  private transient long writeBytes = 0L;

  @Deprecated
  public PuffBean(String module, String filePath)
  {
    this(module, filePath, new PuffOption());
  }

  @Deprecated
  public PuffBean(String module, String filePath, PuffOption puffOption)
  {
    this(module, filePath, null, puffOption);
  }

  @Deprecated
  public PuffBean(String module, String filePath, PuffFileType puffFileType)
  {
    this(module, filePath, puffFileType, new PuffOption());
  }

  /**
   * The deprecated path-based constructors wrap the path in a PuffResourceFile. When no file type
   * is given, it is derived from the path.
   */
  @Deprecated
  public PuffBean(String module, String filePath, PuffFileType puffFileType, PuffOption puffOption)
  {
    this.module = module;
    this.mPuffResource = new PuffResourceFile(filePath);
    if (puffFileType == null) {
      puffFileType = PuffFileType.fromFile(filePath);
    }
    this.puffFileType = puffFileType;
    // The size is read from the resource once and then stored back into it.
    this.fileSize = this.mPuffResource.getResourceSize();
    if (this.mPuffResource instanceof PuffResourceUri)
    {
      this.uri = ((PuffResourceUri)this.mPuffResource).getUri();
      this.filePath = null;
    }
    else
    {
      this.filePath = ((PuffResourceFile)this.mPuffResource).getFilePath();
      this.uri = null;
    }
    this.mPuffResource.setResourceSize(this.fileSize);
    this.puffOption = puffOption;
    // The option may be null here. The suffix is touched only when an option exists and keeps
    // suffixes.
    if ((getPuffOption() != null) && (getPuffOption().isKeepSuffix()))
      this.mPuffResource.setResourceSuffix(this.mPuffResource.getResourceSuffix());
  }

  public PuffBean(String module, PuffResource puffResource)
  {
    this(module, puffResource, new PuffOption());
  }

  public PuffBean(String module, PuffResource puffResource, PuffFileType puffFileType)
  {
    this(module, puffResource, puffFileType, new PuffOption());
  }

  public PuffBean(String module, PuffResource puffResource, PuffOption puffOption)
  {
    this(module, puffResource, null, puffOption);
  }

  public PuffBean(String module, PuffResource puffResource, PuffFileType puffFileType, PuffOption puffOption)
  {
    this.module = module;
    this.mPuffResource = puffResource;
    if (puffFileType == null) {
      puffFileType = PuffFileType.fromFile(puffResource);
    }
    this.puffFileType = puffFileType;
    this.fileSize = this.mPuffResource.getResourceSize();
    // A Uri resource sets uri and leaves filePath null. Any other resource is cast to
    // PuffResourceFile, so the resource must be one of these two types.
    if (this.mPuffResource instanceof PuffResourceUri)
    {
      this.uri = ((PuffResourceUri)this.mPuffResource).getUri();
      this.filePath = null;
    }
    else
    {
      this.filePath = ((PuffResourceFile)this.mPuffResource).getFilePath();
      this.uri = null;
    }
    this.mPuffResource.setResourceSize(this.fileSize);
    this.puffOption = puffOption;
    if ((getPuffOption() != null) && (getPuffOption().isKeepSuffix()))
    {
      String suffix = this.mPuffResource.getResourceSuffix();
      this.mPuffResource.setResourceSuffix(suffix);
      PLog.debug("newPuffBean suffix = " + suffix);
    }
  }

  public PuffBean(Parcel parcel)
  {
    this.puffFileType = ((PuffFileType)parcel.readParcelable(PuffFileType.class.getClassLoader()));
    this.filePath = parcel.readString();
    this.uri = ((Uri)parcel.readParcelable(Uri.class.getClassLoader()));
    this.module = parcel.readString();
    this.fileSize = parcel.readLong();
    this.puffOption = ((PuffOption)parcel.readParcelable(PuffOption.class.getClassLoader()));
    // The marker int from writeToParcel selects the class loader for the resource: 1 means a Uri
    // resource, and any other value means a file resource.
    if (parcel.readInt() == 1)
    {
      this.mPuffResource = ((PuffResource)parcel.readParcelable(PuffResourceUri.class.getClassLoader()));
    }
    else
    {
      this.mPuffResource = ((PuffResource)parcel.readParcelable(PuffResourceFile.class.getClassLoader()));
    }
  }

  public synchronized void addWriteBytes(long bytes)
  {
    // Negative deltas are allowed, but the total never drops below 0. For example, 100 plus -150
    // gives 0.
    this.writeBytes = Math.max(0L, bytes + this.writeBytes);
  }

  /**
   * Returns null here. Subclasses can override it to supply a custom uploader class.
   */
  public Class<? extends ICustomPuffUploader> customUploader()
  {
    return null;
  }

  public int describeContents()
  {
    return 0;
  }

  public String getFilePath()
  {
    return this.filePath;
  }

  public long getFileSize()
  {
    return this.fileSize;
  }

  /**
   * Requires a non-null option. With keepSuffix on, the resource's own suffix is used. If that
   * suffix is null or empty, or keepSuffix is off, the file type's suffix is returned instead.
   */
  public String getFileSuffix()
  {
    String suffix = null;
    if (getPuffOption().isKeepSuffix()) {
      suffix = this.mPuffResource.getResourceSuffix();
    }
    if (TextUtils.isEmpty(suffix)) {
      return this.puffFileType.getSuffix();
    }
    return suffix;
  }

  public String getModule()
  {
    return this.module;
  }

  public synchronized double getProgress()
  {
    // An empty file reports 0 instead of dividing by zero.
    if (this.fileSize == 0L) {
      return 0.0D;
    }
    // The result is capped at 1. With a fileSize of 1000, 250 bytes give 0.25 and 1200 bytes give
    // 1.0.
    return Math.min((1.0D * this.writeBytes) / this.fileSize, 1.0D);
  }

  public PuffFileType getPuffFileType()
  {
    return this.puffFileType;
  }

  public PuffOption getPuffOption()
  {
    return this.puffOption;
  }

  public PuffResource getPuffResource()
  {
    return this.mPuffResource;
  }

  public Uri getUri()
  {
    return this.uri;
  }

  public synchronized long getWriteBytes()
  {
    return this.writeBytes;
  }

  /**
   * Always returns true here. Subclasses can override it.
   */
  public boolean isNeedCheckUploadFile()
  {
    return true;
  }

  public synchronized boolean isUploadComplete()
  {
    // With a fileSize of 0 this is true before any bytes are written.
    return this.writeBytes >= this.fileSize;
  }

  /**
   * Clears the byte count, so getProgress returns 0 again.
   */
  public synchronized void reset()
  {
    this.writeBytes = 0L;
  }

  public String toString()
  {
    return "PuffBean{puffFileType=" + this.puffFileType + ", filePath='" + this.filePath + '\'' + ", module='" + this.module + '\'' + ", fileSize=" + this.fileSize + ", puffOption=" + this.puffOption + '}';
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeParcelable(this.puffFileType, flags);
    parcel.writeString(this.filePath);
    parcel.writeParcelable(this.uri, flags);
    parcel.writeString(this.module);
    parcel.writeLong(this.fileSize);
    parcel.writeParcelable(this.puffOption, flags);
    // Writes 1 before a Uri resource and 0 before any other resource. The Parcel constructor
    // relies on this marker.
    if ((this.mPuffResource instanceof PuffResourceUri))
    {
      parcel.writeInt(1);
      parcel.writeParcelable((PuffResourceUri)this.mPuffResource, flags);
      return;
    }
    parcel.writeInt(0);
    parcel.writeParcelable((PuffResourceFile)this.mPuffResource, flags);
  }
}
