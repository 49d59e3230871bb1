// Stand-in for the Google Mobile Ads SDK's request settings
// (com.google.android.gms.ads.RequestConfiguration): only the child-directed tag.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;

    /**
     * Nothing reads this tag in this stub, unlike the SDK's class, whose
     * getTagForChildDirectedTreatment returns it.
     */
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(int tag) {
        tagForChildDirectedTreatment = tag;
    }

    public static class Builder {
        private int tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;

        public Builder setTagForChildDirectedTreatment(int tag) {
            this.tag = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag);
        }
    }
}
