/*
 * Holds summary data for one assigned training session, all as strings: IDs, status, title,
 * assigner, image URL, code, SCORM flag and session type. The raw JSON text is kept alongside
 * these fields.
 */
package com.torrevio.btv.model;

public class ModelMetaTrainingSession {
	
	/**
	 * Two sessionType values are defined here; sessionType is a plain string, so other values are
	 * not rejected.
	 */
	public static final String SESSION_TYPE_ELE = "ELE";
	public static final String SESSION_TYPE_VOD = "VOD";
	
	public String contactSessionID;
	public String status;
	public String quizID;
	public String title;
	public String assignedBy;
	public String statusDesc;
	public String imageURL;
	public String code;
	public String isScorm;
	public String sessionType;

	//JSON Data
	public String rawData;

	@Override
	public String toString() {
		// Prints session ID, status, title, assigner, status text, image URL and code, one per
		// line; quizID, isScorm, sessionType and rawData are not printed.
		return "***** User Model Details *****\n" +
				"contactSessionID=" + this.contactSessionID    + "\n" + 
				"status=" + this.status    + "\n" + 
				"title=" + this.title    + "\n" + 
				"assignedBy=" + this.assignedBy    + "\n" + 
				"statusDesc=" + this.statusDesc    + "\n" + 
				"imageURL=" + this.imageURL    + "\n" +
				"code=" + this.code    + "\n" +
				"*******************************";
	}
}
