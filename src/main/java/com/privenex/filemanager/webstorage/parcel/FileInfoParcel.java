/*
 * Wraps a FileInfo so it can pass through a Parcel. writeToParcel writes its eight fields in a
 * fixed sequence, and the private parcel constructor, reached through CREATOR, reads them back in
 * that same sequence into a new FileInfo.
 */
package com.privenex.filemanager.webstorage.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier of one FileInfo in the FILE_LIST extra of a plug-in's answer. The field order
 * written here is the format both sides read, so it must not change.
 */
public class FileInfoParcel implements Parcelable
{
	/**
	 * Kept by reference; getFileInfo returns this same object, so any change to it is seen by
	 * everyone holding it.
	 */
	private final FileInfo m_oFileInfo;

	public FileInfoParcel(FileInfo a_oFileInfo)
	{
		m_oFileInfo = a_oFileInfo;
	}

	private FileInfoParcel(Parcel a_oParcel)
	{
		m_oFileInfo = new FileInfo();
		m_oFileInfo.id = a_oParcel.readString();
		m_oFileInfo.name = a_oParcel.readString();
		m_oFileInfo.parentPath = a_oParcel.readString();
		m_oFileInfo.exportFormat = a_oParcel.readString();
		m_oFileInfo.contentSrc = a_oParcel.readString();
		// The boolean travels as an int: 1 for a folder, 0 otherwise; on reading, any non-zero
		// value counts as true.
		m_oFileInfo.isFolder = a_oParcel.readInt() != 0;
		m_oFileInfo.size = a_oParcel.readLong();
		m_oFileInfo.updateTime = a_oParcel.readLong();
	}

	public FileInfo getFileInfo()
	{
		return m_oFileInfo;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel a_oParcel, int a_nFlags)
	{
		a_oParcel.writeString(m_oFileInfo.id);
		a_oParcel.writeString(m_oFileInfo.name);
		a_oParcel.writeString(m_oFileInfo.parentPath);
		a_oParcel.writeString(m_oFileInfo.exportFormat);
		a_oParcel.writeString(m_oFileInfo.contentSrc);
		a_oParcel.writeInt(m_oFileInfo.isFolder ? 1 : 0);
		a_oParcel.writeLong(m_oFileInfo.size);
		a_oParcel.writeLong(m_oFileInfo.updateTime);
	}

	public static final Parcelable.Creator<FileInfoParcel> CREATOR = new Parcelable.Creator<FileInfoParcel>()
	{
		public FileInfoParcel createFromParcel(Parcel a_oParcel)
		{
			return new FileInfoParcel(a_oParcel);
		}

		public FileInfoParcel[] newArray(int a_nSize)
		{
			return new FileInfoParcel[a_nSize];
		}
	};
}
