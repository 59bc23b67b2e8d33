// Stand-in for the bands themselves (devices): the simulated bands in range, shared by the VP band
// SDK and wristband SDK stand-ins. They come from the JSON file that the system property
// "bands.file" names (stubs/bands.json is a sample; "{today}" or "{today-N}" in it stands for that
// day's date, yyyy-MM-dd); tests may build them in code instead.
package sim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SimBands {
    /** One simulated band: what it advertises, what it has recorded, and what it keeps. */
    public static final class Band {
        public final String name;
        public final String mac;
        /** "V19" or "BD2". */
        public final String kind;
        public int battery;
        public String firmware;
        /** The band's records, in the shape its SDK stand-in reads (see stubs/bands.json). */
        public final JsonObject records;
        /** What the app wrote to the band (settings, alarms, person info), by the SDK's own keys. */
        public final Map<String, Object> kept = new LinkedHashMap<>();
        /** What the app sent to be shown on the band (messages, calls), oldest first. */
        public final List<String> shown = new CopyOnWriteArrayList<>();
        private boolean inRange = true;

        public Band(String name, String mac, String kind, int battery, String firmware, JsonObject records) {
            this.name = name;
            this.mac = mac;
            this.kind = kind;
            this.battery = battery;
            this.firmware = firmware;
            this.records = records != null ? records : new JsonObject();
        }

        public boolean isInRange() {
            return inRange;
        }

        /** Takes the band out of range or brings it back; the SDK stand-ins hear it. */
        public void setInRange(boolean inRange) {
            if (this.inRange == inRange) {
                return;
            }
            this.inRange = inRange;
            for (Consumer<Band> listener : RANGE_LISTENERS) {
                listener.accept(this);
            }
        }

        public JsonArray records(String key) {
            JsonElement element = records.get(key);
            return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        }

        public void show(String text) {
            shown.add(text);
            System.out.println("[band " + name + "] shows: " + text);
        }
    }

    private static final List<Consumer<Band>> RANGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static List<Band> bands;

    private SimBands() {
    }

    /** Every simulated band, loaded from "bands.file" on first use (none without it). */
    public static synchronized List<Band> all() {
        if (bands == null) {
            bands = new CopyOnWriteArrayList<>(load(System.getProperty("bands.file")));
        }
        return bands;
    }

    /** Replaces the simulated bands (tests). */
    public static synchronized void set(List<Band> newBands) {
        bands = new CopyOnWriteArrayList<>(newBands);
    }

    public static List<Band> inRange(String kind) {
        List<Band> result = new ArrayList<>();
        for (Band band : all()) {
            if (band.isInRange() && (kind == null || kind.equals(band.kind))) {
                result.add(band);
            }
        }
        return result;
    }

    public static Band find(String mac) {
        for (Band band : all()) {
            if (band.mac.equalsIgnoreCase(String.valueOf(mac))) {
                return band;
            }
        }
        return null;
    }

    public static void addRangeListener(Consumer<Band> listener) {
        RANGE_LISTENERS.add(listener);
    }

    static List<Band> load(String file) {
        List<Band> result = new ArrayList<>();
        if (file == null || file.isEmpty()) {
            return result;
        }
        try {
            Matcher today = Pattern.compile("\\{today(?:-(\\d+))?}")
                    .matcher(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            StringBuffer text = new StringBuffer();
            while (today.find()) {
                int daysBack = today.group(1) == null ? 0 : Integer.parseInt(today.group(1));
                today.appendReplacement(text, LocalDate.now().minusDays(daysBack).toString());
            }
            today.appendTail(text);
            for (JsonElement element : JsonParser.parseString(text.toString()).getAsJsonObject().getAsJsonArray("bands")) {
                JsonObject band = element.getAsJsonObject();
                result.add(new Band(band.get("name").getAsString(), band.get("mac").getAsString(),
                        band.get("kind").getAsString(),
                        band.has("battery") ? band.get("battery").getAsInt() : 100,
                        band.has("firmware") ? band.get("firmware").getAsString() : "",
                        band.has("records") ? band.getAsJsonObject("records") : null));
            }
        } catch (IOException e) {
            throw new IllegalStateException("bands.file " + file + ": " + e, e);
        }
        return result;
    }
}
