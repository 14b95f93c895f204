/*
 * Holds one member record from the members collection and names the document keys that other code
 * uses for map-based reads and writes. Its public fields and getter and setter pairs give
 * Firestore's object mapping the properties to fill. @IgnoreExtraProperties lets documents carry
 * keys with no matching property, and @Keep keeps the class from being removed or renamed by code
 * shrinking, which name-based mapping depends on.
 */
package com.brinolix.user;

import androidx.annotation.Keep;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class MemberModel {

    /**
     * Collection name; LoginActivity reads and writes members/<uid> under it.
     */
    public static final String MEMBER_DATABASE = "members";

    /**
     * Written as a java.util.Date by LoginActivity when a record is first created, matching the
     * Date field timestamp.
     */
    public static final String MEMBER_REGISTER_TIMESTAMP = "timestamp";
    /**
     * Read back as a boolean to decide where a signed-in user goes; new records start with false.
     */
    public static final String MEMBER_COMPLETE_PROFILE = "completeProfile";
    /**
     * No field in this class carries memberType, so mapping a document into this class skips it.
     */
    public static final String MEMBER_TYPE = "memberType";

    public static final String MEMBER_FIRST_NAME = "firstName";
    public static final String MEMBER_LAST_NAME = "lastName";
    public static final String MEMBER_SURNAME = "surname";
    public static final String MEMBER_GENDER = "gender";
    /**
     * The key name differs from the constant name: the phone number lives under contactNumber,
     * matching that field.
     */
    public static final String MEMBER_PHONE = "contactNumber";
    public static final String MEMBER_PHONE_IS_WHATSAPP = "isWhatsApp";
    public static final String MEMBER_ANNIVERSARY = "anniversary";
    /**
     * Anniversary and birth dates each have a whole-value key and separate day, month and year
     * keys, all stored as strings in the fields below.
     */
    public static final String MEMBER_ANN_DD = "annDD";
    public static final String MEMBER_ANN_MM = "annMM";
    public static final String MEMBER_ANN_YYYY = "annYYYY";
    /**
     * anniversaryDDMM and birthdayDDMM have no matching field here, so they are skipped when a
     * document is mapped into this class.
     */
    public static final String MEMBER_ANNIVERSARY_DDMM = "anniversaryDDMM";
    public static final String MEMBER_BIRTHDATE = "birthDate";
    public static final String MEMBER_DOB_DD = "dobDD";
    public static final String MEMBER_DOB_MM = "dobMM";
    public static final String MEMBER_DOB_YYYY = "dobYYYY";
    public static final String MEMBER_DOB_DDMM = "birthdayDDMM";
    public static final String MEMBER_REFERENCE = "reference";
    /**
     * Set with update after the record exists; there is no tokenId field, so the value is not read
     * into this class.
     */
    public static final String MEMBER_TOKEN_ID = "tokenId";
    public static final String MEMBER_ID = "memberId";
    public static final String MEMBER_SEAT_NUMBER = "seatNumber";
    public static final String MEMBER_SEAT_ALPHABET = "seatAlphabet";
    /**
     * The photo is stored under image, matching the image field.
     */
    public static final String MEMBER_PHOTO_URL = "image";
    /**
     * No field in this class has this name.
     */
    public static final String MEMBER_PHOTO_BUCKET = "photographs";

    /**
     * state and city match fields of the same name; address1, address2, country, pincode and email
     * are fields with no key constant.
     */
    public static final String MEMBER_ADDRESS_STATE = "state";
    public static final String MEMBER_ADDRESS_CITY = "city";


    public String memberId;

    public Date timestamp;

    public String firstName;

    public String lastName;

    public String surname;

    public String gender;

    public String dobDD;
    public String address1;
    public String address2;
    public String annMM;
    public String birthDate;
    public String city;

    public String dobYYYY;
    public String country;
    public String state;
    public String pincode;
    public String dobMM;
    public String annDD;
    public String email;

    /**
     * Boolean, so an absent value stays null; the key isWhatsApp matches this field's name, while
     * its accessor pair below drops the is prefix.
     */
    public Boolean isWhatsApp;
    public String anniversary;
    public String contactNumber;
    public String reference;
    /**
     * Primitive, so it reads false when the document lacks it.
     */
    public boolean completeProfile;
    public String annYYYY;
    public String image;

    public String seatNumber;
    public String seatAlphabet;


    /**
     * Plain accessors with no checks; getTimestamp hands back the stored Date instance itself.
     */
    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAnnDD() {
        return annDD;
    }

    public String getAnnMM() {
        return annMM;
    }

    public String getAnnYYYY() {
        return annYYYY;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCity() {
        return city;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getDobDD() {
        return dobDD;
    }

    public String getDobMM() {
        return dobMM;
    }

    public String getDobYYYY() {
        return dobYYYY;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPincode() {
        return pincode;
    }

    public String getReference() {
        return reference;
    }

    public String getSeatAlphabet() {
        return seatAlphabet;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getState() {
        return state;
    }

    public String getSurname() {
        return surname;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Boolean getWhatsApp() {
        return isWhatsApp;
    }

    public boolean isCompleteProfile() {
        return completeProfile;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAnnDD(String annDD) {
        this.annDD = annDD;
    }

    public void setAnnMM(String annMM) {
        this.annMM = annMM;
    }

    public void setAnnYYYY(String annYYYY) {
        this.annYYYY = annYYYY;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompleteProfile(boolean completeProfile) {
        this.completeProfile = completeProfile;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDobDD(String dobDD) {
        this.dobDD = dobDD;
    }

    public void setDobMM(String dobMM) {
        this.dobMM = dobMM;
    }

    public void setDobYYYY(String dobYYYY) {
        this.dobYYYY = dobYYYY;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSeatAlphabet(String seatAlphabet) {
        this.seatAlphabet = seatAlphabet;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Assigns isWhatsApp; named setWhatsApp to pair with getWhatsApp.
     */
    public void setWhatsApp(Boolean whatsApp) {
        isWhatsApp = whatsApp;
    }
}
