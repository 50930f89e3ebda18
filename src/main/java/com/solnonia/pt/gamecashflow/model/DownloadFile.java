/*
 * Records one downloadable file: its id and whether it was installed, downloaded or ignored. It
 * moves to and from a Bundle through DownloadFileCachingOperator, with createFromCache reading the
 * same four values that toCacheBundle writes. This round trip is what lets TWMGameCash keep the
 * file across instances.
 */
package com.solnonia.pt.gamecashflow.model;

import android.os.Bundle;

import com.solnonia.pt.gamecashflow.operator.DownloadFileCachingOperator;

import java.io.Serializable;

public class DownloadFile implements Serializable{

	/**
	 * The defaults describe no file: id -1 and every flag false, which is exactly what
	 * createEmptyDownloadFile returns.
	 */
	private Long fileId = -1L;
	private Boolean hasInstalled = false;
	private Boolean downloaded = false;
	private Boolean ignored = false;

	public DownloadFile() {
		
	}
	
	public DownloadFile( Long fileId, Boolean hasInstalled, Boolean downloaded, Boolean ignored) {
		this.fileId = fileId;
		this.hasInstalled = hasInstalled;
		this.downloaded = downloaded;
		this.ignored = ignored;
	
	}

	public Long getFileId() {
		return this.fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Boolean getHasInstalled() {
		return this.hasInstalled;
	}

	public void setHasInstalled(Boolean hasInstalled) {
		this.hasInstalled = hasInstalled;
	}

	public Boolean getDownloaded() {
		return this.downloaded;
	}

	public void setDownloaded(Boolean downloaded) {
		this.downloaded = downloaded;
	}

	public Boolean getIgnored() {
		return this.ignored;
	}

	public void setIgnored(Boolean ignored) {
		this.ignored = ignored;
	}
	
	/**
	 * Reads each of the four values from the bundle through the caching operator's getters, in the
	 * constructor's parameter order.
	 */
	public static DownloadFile createFromCache(Bundle bundle){
		
		return new DownloadFile( DownloadFileCachingOperator.getFileId(bundle),
								DownloadFileCachingOperator.getHasInstalled(bundle),
								DownloadFileCachingOperator.getDownloaded(bundle),
								DownloadFileCachingOperator.getIgnored(bundle));
	}
	

	public static DownloadFile createEmptyDownloadFile(){
		
		return new DownloadFile();
		
	}

	/**
	 * Writes all four fields, so createFromCache on the result rebuilds the same values.
	 */
	public Bundle toCacheBundle(){
		Bundle bundle = new Bundle();
		
		DownloadFileCachingOperator.putFileId(bundle, this.getFileId());	
		DownloadFileCachingOperator.putHasInstalled(bundle, this.getHasInstalled());
		DownloadFileCachingOperator.putDownloaded(bundle, this.getDownloaded());
		DownloadFileCachingOperator.putIgnored(bundle, this.getIgnored());
		
		return bundle;
	}

	public String toString(){
		
		return "{\n" + "fileId = " + this.fileId + "\n,hasInstalled = " + this.hasInstalled + "\n,downloaded = " + this.downloaded + "\n,ignored = " + this.ignored +"\n}";
		
	} 

}
