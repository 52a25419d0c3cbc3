// Stand-in for the maker's Gson exclusion strategy (not served): keeps only fields carrying the given annotation.
package com.jdpay.json.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

public class b implements ExclusionStrategy {

    private final Class<? extends Annotation> annotation;

    public b(Class<? extends Annotation> annotation) {
        this.annotation = annotation;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(annotation) == null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
