/*
 * Plain data holder that Firestore fills from each score document through its public no-argument
 * constructor and bean properties. The static strings name the document fields that queries sort
 * by.
 */
package com.brinolix.quiz;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

/**
 * Document fields that match no property are ignored instead of raising warnings, and the class is
 * kept from shrinking so that reflection-based mapping still finds its members.
 */
@IgnoreExtraProperties
@Keep
public class ScoreModel {

    public static final String SCORE_NAME = "scoreName";
    /**
     * ScoreActivity sorts by SCORE_MARKS and SCORE_TIMESTAMP, so these must match the stored field
     * names exactly.
     */
    public static final String SCORE_MARKS = "scoreMarks";
    public static final String SCORE_TIMESTAMP = "timestamp";
    public static final String REFERENCE = "reference";
    public static final String QUESTION_ID = "scoreID";
    public static final String SCORECITY = "scoreCity";
    public static final String SCORE_USER_ID = "userId";

    public String scoreName;
    /**
     * Boxed, so a document that lacks marks maps to null rather than zero.
     */
    public Integer scoreMarks;
    public Date timestamp;
    public String reference;
    public String scoreId;
    public String scoreCity;
    public String userId;

    /**
     * Needed for mapping, because Firestore creates the object empty and then fills it through its
     * setters or fields.
     */
    public ScoreModel() {
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScoreCity() {
        return scoreCity;
    }

    public void setScoreCity(String city) {
        this.scoreCity = city;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public Integer getScoreMarks() {
        return scoreMarks;
    }

    public void setScoreMarks(Integer scoreMarks) {
        this.scoreMarks = scoreMarks;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
