/*
 * Holds one marked training answer: the module, question and user answer, and the trainer's
 * comment and scores kept as strings. The raw JSON text is stored alongside these fields.
 */
package com.torrevio.btv.model;

public class ModelMarkedTrainingResult {
	
	public String module;
	public String questionData;
	public String userAnswer;
	
	//Feedback
	public String trainerComment;
	public String scoreOutOf;
	public String userScore;

	//JSON Data
	public String rawData;
	
	@Override
	public String toString() {

		// Lists each field except rawData on its own line; null values print as null.
		return "***** ModelMarkedTrainingResult Details *****\n" +
				"module=" + this.module + "\n" + 
				"questionData=" + this.questionData + "\n" + 
				"userAnswer=" + this.userAnswer + "\n" +
				"trainerComment=" + this.trainerComment + "\n" + 
				"scoreOutOf=" + this.scoreOutOf + "\n" + 
				"userScore=" + this.userScore + "\n" +
		
				"*******************************";
	}
}
