/*
 * Holds summary data for a marked quiz item: its ID, title, question, marker and marking date. The
 * raw JSON text is kept alongside, and all fields except rawData can be dumped as text.
 */
package com.torrevio.btv.model;

import java.util.Date;

public class ModelMetaMarkedTrainingResult {
	
	public String quizItemID;
	public String title;
	public String question;
	public String markedBy;
	public Date markedDate;

	//JSON Data
	public String rawData;

	@Override
	public String toString() {
		// Date prints with its default toString, or null if unset.
		return "***** ModelMetaMarkedTrainingResult Details *****\n" +
				"quizItemID=" + this.quizItemID    + "\n" + 
				"title=" + this.title    + "\n" + 
				"question=" + this.question    + "\n" + 
				"markedBy=" + this.markedBy    + "\n" + 
				"markedDate=" + this.markedDate    + "\n" +
				"*******************************";
	}

}
