/*
 * Plain holder for a downloaded file's title, description, path and reference ID.
 */
package com.torrevio.btv.model;

public class ModelDownloadedFile {
	
	public String title;
	public String description;
	public String path;
	public Long referenceID;
}
