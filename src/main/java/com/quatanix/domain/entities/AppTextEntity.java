package com.quatanix.domain.entities;

/**
 * One UI text: the LBL_* label it is looked up by and the text shown for it.
 */
public class AppTextEntity {
    /**
     * Only getters: the fields are filled from JSON by name.
     */
    private String label;
    private String text;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
