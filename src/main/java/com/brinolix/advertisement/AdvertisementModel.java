/*
 * Firestore maps each ad document to this class through the no-argument constructor and the
 * setters, with @DocumentId putting the document id into adId instead of reading a stored field.
 * @IgnoreExtraProperties drops unknown fields without failing. @Keep stops code shrinking from
 * removing or renaming the members this mapping finds by name.
 */
package com.brinolix.advertisement;

import androidx.annotation.Keep;

import com.google.firebase.firestore.DocumentId;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class AdvertisementModel {

    public String adId;
    public String imgUrl;
    public Date timestamp;

    public AdvertisementModel() {
    }

    public AdvertisementModel(String adId, String imgUrl, Date timestamp) {
        this.adId = adId;
        this.imgUrl = imgUrl;
        this.timestamp = timestamp;
    }

    @DocumentId
    public String getAdId() {
        return adId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
