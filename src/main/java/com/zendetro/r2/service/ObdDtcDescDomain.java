/*
 * One fault-code entry (time, code, description) that can travel both through Java serialization
 * and through an Android Parcel. writeToParcel and CREATOR form a matched pair: the three strings
 * are written and read back in the same order.
 */
package com.zendetro.r2.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消息相关
 * 
 *
 */
public class ObdDtcDescDomain implements Serializable ,Parcelable
{
	private String msgTime; 
	
	private String dtc; 
	
	private String dtcDesc;

	/**
	 * Needed for Java serialization and bean-style filling. All fields stay null.
	 */
	public ObdDtcDescDomain() {
		
	}
	
	public ObdDtcDescDomain(String msgTime, String dtc,
			String dtcDesc) {
		super();
		this.msgTime = msgTime;
		this.dtc = dtc;
		this.dtcDesc = dtcDesc;
	}

	
	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getDtc() {
		return dtc;
	}

	public void setDtc(String dtc) {
		this.dtc = dtc;
	}

	public String getDtcDesc() {
		return dtcDesc;
	}

	public void setDtcDesc(String dtcDesc) {
		this.dtcDesc = dtcDesc;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is msgTime, dtc, dtcDesc. createFromParcel reads in this order, so any change here
		// must be mirrored there.
		dest.writeString(msgTime);
		dest.writeString(dtc);
		dest.writeString(dtcDesc);	
	}
	
	public static final Parcelable.Creator<ObdDtcDescDomain> CREATOR = new Parcelable.Creator<ObdDtcDescDomain>() {
        
		@Override
        public ObdDtcDescDomain createFromParcel(Parcel source) {
          // Java evaluates arguments left to right, so the three reads fill msgTime, dtc and
          // dtcDesc in the order they were written.
          return new ObdDtcDescDomain(source.readString(),source.readString(),source.readString());
        }

        @Override
        public ObdDtcDescDomain[] newArray(int size) {
          return new ObdDtcDescDomain[size];
        }
    };
	
}
