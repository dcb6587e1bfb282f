/*
 * Keeps label-to-text pairs in a map filled by copying on construction. fromList builds one from a
 * list of AppTextEntity, and getString looks texts up with a fallback.
 */
package app.model;

import com.quatanix.domain.entities.AppTextEntity;

import java.util.HashMap;
import java.util.List;

public final class DetailsState {
    public final HashMap<String, String> texts = new HashMap<>();

    public DetailsState(HashMap<String, String> texts) {
        this.texts.clear();
        this.texts.putAll(texts);
    }

    public static DetailsState fromList(List<AppTextEntity> items) {
        final HashMap<String, String> mapped = new HashMap<>();
        for(final AppTextEntity item: items) {
            // A repeated label keeps the text of its last occurrence in the list.
            mapped.put(item.getLabel(), item.getText());
        }
        return new DetailsState(mapped);
    }

    public final String getString(String key, final String fallback) {
        String value = this.texts.get(key);
        // A key mapped to a null text also yields the fallback.
        return value != null ? value : fallback;
    }
}
