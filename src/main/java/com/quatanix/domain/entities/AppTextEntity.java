package com.quatanix.domain.entities;

public final class AppTextEntity {
    private String label;
    private String text;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
