/*
 * Plain holder for one quiz or training result, with dates as java.util.Date and everything else
 * as strings; it is not Parcelable.
 */
package com.torrevio.btv.model;

import java.util.Date;

public class ModelTrainingResult{
    public String quizID, score, status, assignedBy, statusDesc, imageURL, code, timeSpent, rawData;

    public Date startDate, completionDate;
    public String title;

    @Override
    public String toString() {
        // Builds a labelled multi-line dump; null fields print as "null", and title and rawData
        // are left out.
        return
        "***** User Model Details *****\n" +
                "quizID=" + quizID + '\n' +
                "score=" + score + '\n' +
                "status=" + status + '\n' +
                "assignedBy=" + assignedBy + '\n' +
                "statusDesc=" + statusDesc + '\n' +
                "imageURL=" + imageURL + '\n' +
                "code=" + code + '\n' +
                "timeSpent=" + timeSpent + '\n' +
                "startDate=" + startDate + '\n'+
                "completionDate=" + completionDate + '\n'+
                "*******************************";
    }
}
