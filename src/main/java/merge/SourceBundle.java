package merge;

import client.SocketClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quatanix.data.repository.config.models.ConfigResponseModel;
import com.quatanix.domain.entities.AppTextEntity;
import com.quatanix.domain.entities.ConfigEntity;

import data.ConfigProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import storage.KeyValueStore;

/**
 * A use case in one of two roles: fetching and parsing the config list, or reading the stored
 * texts. The fields of the other role stay null.
 */
public final class SourceBundle {
    public final SocketClient socket;
    public final List<ConfigProcessor> processors;
    public final KeyValueStore texts;
    public final KeyValueStore profile;

    /**
     * Fetching role: calling getTexts throws a NullPointerException.
     */
    public SourceBundle(SocketClient socket, List<ConfigProcessor> processors) {
        this.socket = socket;
        this.processors = processors;
        this.texts = null;
        this.profile = null;
    }

    /**
     * Texts role: calling fetch or parse throws a NullPointerException.
     */
    public SourceBundle(KeyValueStore texts, KeyValueStore profile) {
        this.socket = null;
        this.processors = null;
        this.texts = texts;
        this.profile = profile;
    }

    public List<AppTextEntity> getTexts() {
        return texts.getTexts();
    }

    public String fetch(String token) throws IOException {
        return socket.fetchConfigs(token);
    }

    /**
     * Parses the config list the backend sends; anything but a JSON array throws.
     */
    public List<ConfigEntity> parse(String json) {
        List<ConfigEntity> configs = new ArrayList<>();
        // Malformed JSON throws JsonSyntaxException, a non-array IllegalStateException; an empty
        // array gives an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            // Each element is turned back into a string and parsed as one config; one incomplete
            // element fails the whole list.
            ConfigEntity config = ConfigResponseModel.fromJson(element.toString()).toEntity();
            // Processors run in list order, each taking the previous result.
            for (ConfigProcessor processor : processors) {
                config = processor.process(config);
            }
            configs.add(config);
        }
        return configs;
    }
}
