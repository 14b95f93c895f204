/*
 * Plain data holder that Firestore maps question documents into and out of. The public no-argument
 * constructor and the getter/setter pairs define the mapped properties, and @IgnoreExtraProperties
 * lets documents carry fields that have no matching property. @Keep stops code shrinking from
 * removing or renaming the members that this mapping finds by reflection. The string constants
 * give the collection name and field keys used in queries and updates.
 */
package com.brinolix.quiz;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

/**
 * QuizModel object to handle operations locally
 */
@IgnoreExtraProperties
@Keep
public class QuizModel {

    //Database references
    public static final String QUESTION_DATABASE = "quiz";
    public static final String QUESTION_OPTION_A = "optionA";
    public static final String QUESTION_OPTION_B = "optionB";
    public static final String QUESTION_OPTION_C = "optionC";
    public static final String QUESTION_OPTION_D = "optionD";
    public static final String QUESTION_CORRECT_ANS = "correctAns";
    public static final String QUESTION_ID = "questionId";
    public static final String QUESTION_SET = "questionSet";
    /**
     * Field key for the archive flag; it must match the property named by
     * getIsArchived/setIsArchived, since the activity both orders by it and writes it.
     */
    public static final String QUESTION_IS_ARCHIVED = "isArchived";
    public static final String QUESTION_TEXT = "questionText";
    public static final String QUESTION_TIMESTAMP = "timestamp";

    //Variables
    public String questionId;
    public String optionA,
            optionB,
            optionC,
            optionD;
    public String questionText;
    /**
     * Firestore Timestamp values are read into this Date.
     */
    public Date timestamp;
    /**
     * Boxed types stay null when a document lacks the field.
     */
    public Boolean isArchived;
    public Long questionSet;
    /**
     * Firestore stores whole numbers as 64-bit integers, which map to Long.
     */
    public Long correctAns;

    //Constructor
    public QuizModel() {
    }

    //Getters
    public Long getCorrectAns() {
        return correctAns;
    }

    /**
     * The getIs prefix makes the mapped property name isArchived, matching the constant above.
     */
    public Boolean getIsArchived() {
        return isArchived;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Long getQuestionSet() {
        return questionSet;
    }

    public String getQuestionText() {
        return questionText;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    //Setters
    public void setCorrectAns(Long correctAns) {
        this.correctAns = correctAns;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionSet(Long questionSet) {
        this.questionSet = questionSet;
    }

    public void setQuestionText(String question) {
        this.questionText = question;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
