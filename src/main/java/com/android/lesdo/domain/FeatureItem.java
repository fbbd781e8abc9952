/*
 * Plain data holder for one feature entry: a picture id, a text content and a video id, each
 * stored and returned exactly as set, with no validation or conversion.
 */
package com.android.lesdo.domain;

public class FeatureItem {
    private String featurePicId;
    private String featureContent;
    private String featureVideoId;

    public String getFeaturePicId() {
        return featurePicId;
    }

    public void setFeaturePicId(String featurePicId) {
        this.featurePicId = featurePicId;
    }

    public String getFeatureContent() {
        return featureContent;
    }

    public void setFeatureContent(String featureContent) {
        this.featureContent = featureContent;
    }

    public String getFeatureVideoId() {
        return featureVideoId;
    }

    public void setFeatureVideoId(String featureVideoId) {
        this.featureVideoId = featureVideoId;
    }
}
