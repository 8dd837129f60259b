package ads.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The platform slots behind the app's sids: which loader type and platform id serve each sid.
 * The table ships as the text file ads/config/slots.csv next to the classes.
 */
public class AdConfig {
    public static final String SLOTS_FILE = "ads/config/slots.csv";

    public final List<AdSlot> slots;

    public AdConfig(List<AdSlot> slots) {
        this.slots = Collections.unmodifiableList(slots);
    }

    /**
     * Reads one slot per line: sid,type,platform,pid,bidding,landscape,ecpm. Lines starting with #
     * and blank lines are skipped.
     */
    public static AdConfig parse(InputStream in) throws IOException {
        List<AdSlot> slots = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            slots.add(new AdSlot(f[0].trim(), f[1].trim(), new Ssp(f[2].trim()), f[3].trim(),
                    Boolean.parseBoolean(f[4].trim()), Boolean.parseBoolean(f[5].trim()),
                    f[6].trim().isEmpty() ? 0 : Double.parseDouble(f[6].trim())));
        }
        return new AdConfig(slots);
    }

    /**
     * The table shipped with the app.
     */
    public static AdConfig load() throws IOException {
        InputStream in = AdConfig.class.getClassLoader().getResourceAsStream(SLOTS_FILE);
        if (in == null) {
            throw new IOException(SLOTS_FILE + " not found");
        }
        try {
            return parse(in);
        } finally {
            in.close();
        }
    }

    /**
     * One platform slot. type names the loader ("ksRewardVideo"), pid is the platform's own slot
     * id, sid the app's slot id it serves. ecpm is the fixed price of a non-bidding slot.
     */
    public static class AdSlot {
        public final String sid;
        public final String type;
        public final Ssp ssp;
        public final String pid;
        public final boolean bidding;
        public final boolean landscape;
        public final double ecpm;

        public AdSlot(String sid, String type, Ssp ssp, String pid, boolean bidding, boolean landscape, double ecpm) {
            this.sid = sid;
            this.type = type;
            this.ssp = ssp;
            this.pid = pid;
            this.bidding = bidding;
            this.landscape = landscape;
            this.ecpm = ecpm;
        }
    }

    /**
     * The ad platform of a slot, by its short name ("ks").
     */
    public static class Ssp {
        public final String name;

        public Ssp(String name) {
            this.name = name;
        }
    }
}
