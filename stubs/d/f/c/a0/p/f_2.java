// Stands in for Remote Config's ConfigContainer (the values of one cache) and its Builder (b_2).
package d.f.c.a0.p;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {
    final JSONObject configs;

    f_2(JSONObject configs) {
        this.configs = configs;
    }

    /** A container of the values in a JSON object file. */
    static f_2 read(File file) throws IOException, JSONException {
        return new f_2(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public static b_2 b() {
        return new b_2();
    }

    public static class b_2 {
        public JSONObject a = new JSONObject();

        public f_2 a() throws JSONException {
            return new f_2(new JSONObject(a.toString()));
        }
    }
}
